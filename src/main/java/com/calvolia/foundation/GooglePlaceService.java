package com.calvolia.foundation;

import com.android.foundation.FNApplicationHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Business lookup through Google Places: suggestions for typed text, then the details of the
 * picked suggestion.
 */
public class GooglePlaceService
{
	private static GooglePlaceService service;
	private final PlacesClient placesClient;

	private GooglePlaceService()
	{
		HWApplication application = FNApplicationHelper.application(HWApplication.class);
		if (!Places.isInitialized())
			Places.initialize(application, application.placesAPIKey());
		placesClient = Places.createClient(application);
	}

	public static GooglePlaceService service()
	{
		if (service == null)
			service = new GooglePlaceService();
		return service;
	}

	/**
	 * Hands the suggestions for the text to the callback, one result per suggestion; the last one
	 * is flagged.
	 */
	public void filter(CharSequence text, IGooglePlaceCallback callback)
	{
		FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder().setQuery(text.toString()).build();
		placesClient.findAutocompletePredictions(request).addOnSuccessListener(response -> {
			ArrayList<GooglePlacesResult> results = new ArrayList<>();
			for (AutocompletePrediction prediction : response.getAutocompletePredictions())
			{
				GooglePlacesResult result = new GooglePlacesResult();
				result.placeId = prediction.getPlaceId();
				result.primaryAddress = prediction.getPrimaryText(null).toString();
				result.secondaryAddress = prediction.getSecondaryText(null).toString();
				results.add(result);
			}
			if (!results.isEmpty())
				results.get(results.size() - 1).isLastItem = true;
			callback.onPlaceSearchResult(results);
		});
	}

	/**
	 * Fetches the place with the fields the wizard reads; only a found place reaches the callback.
	 */
	public void findPlace(String placeId, OnCompleteListener<FetchPlaceResponse> callback)
	{
		List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.DISPLAY_NAME, Place.Field.FORMATTED_ADDRESS,
				Place.Field.LOCATION, Place.Field.ADDRESS_COMPONENTS);
		placesClient.fetchPlace(FetchPlaceRequest.newInstance(placeId, fields)).addOnCompleteListener(task -> {
			if (task.isSuccessful())
				callback.onComplete(task);
		});
	}

	public interface IGooglePlaceCallback
	{
		void onPlaceSearchResult(ArrayList<GooglePlacesResult> results);
	}

	/**
	 * One suggestion: the business name, its address and the place id to fetch it with.
	 */
	public static class GooglePlacesResult
	{
		public String primaryAddress;
		public String secondaryAddress;
		public String placeId;
		public boolean isLastItem;
	}
}
