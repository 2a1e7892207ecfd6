// Stand-in for com.google.android.libraries.places.api.Places (the Places SDK is not served): Google's place servers can't be reached, so its client finds nothing.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.Collections;

public final class Places {

    private static boolean initialized;

    private Places() {
    }

    /**
     * Context and key are ignored and only the flag is set, whereas the SDK keeps the key for its
     * client requests.
     */
    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * A search gives no suggestions; fetching a place fails.
     */
    public static PlacesClient createClient(Context context) {
        // No isInitialized check is made here, unlike the SDK, which throws IllegalStateException
        // before initialization.
        return new PlacesClient() {
            @Override
            public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
                return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(Collections.emptyList()));
            }

            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                return Tasks.forException(new IllegalStateException("Google Places can't be reached"));
            }
        };
    }
}
