/*
 * A wizard page on which the user finds their business through place search and picks a
 * start-of-week day, and the page then submits customer and site details to the server. getRequest
 * fetches the country list, and onServerCommunicationComplete keys it by code. Typing in
 * storeSelectionView starts a place search. onPlaceSearchResult fills the dropdown, whose rows are
 * built by createRow. Tapping a row fetches the full place, and checkPlaceAvailability fills the
 * matching country record and stores it as the view's tag. That tag is the state the page shares:
 * isErrorOnPage requires it, and requestQuery builds its payload from it.
 */
package com.calvolia.foundation.ui.fragment;

import android.location.Address;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.android.foundation.entity.FNView;
import com.android.foundation.factory.FNUserFactory;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.task.FNAppConfigLoadTask;
import com.android.foundation.ui.adapter.FNListAdapter;
import com.android.foundation.ui.component.FNAutocompleteTextView;
import com.android.foundation.ui.component.FNDropDownG;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.ui.model.FNUIEntity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.GooglePlaceService;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNELookup;
import com.calvolia.foundation.entity.EOCurrentUser;
import com.calvolia.foundation.entity.EOGlkCountry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Used to setup of Global wizard pages
 */
public class HWGlbWizardPage extends HWWizardPage implements GooglePlaceService.IGooglePlaceCallback {

    private final TextWatcher searchTxtWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Handles every edit of the store field: it decides whether the current selection survives
        // and whether a new place search starts.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            storeSelectionView.setSelection(isNonEmptyStr(s.toString()) ? s.length() : 0);
            // When the text still equals the name of the selected store, the edit is ignored. This
            // happens when a picked row writes its display name into the field, so the selection
            // is kept and no new search runs.
            EOGlkCountry tag = (EOGlkCountry) storeSelectionView.getTag();
            if (tag != null) {
                String str = getTextFromView(storeSelectionView);
                if (str.equalsIgnoreCase(tag.storeName)) {
                    return;
                }
            }
            // Any other edit drops the chosen place, so isErrorOnPage fails until a row is picked
            // again.
            storeSelectionView.setTag(null);
            clear.setVisibility(count > 0 || isNonEmptyStr(s.toString())
                    ? View.VISIBLE
                    : View.GONE);
            // The threshold is set in setClickListeners from charCountForPlaceSearch. With a
            // threshold of 3, typing "ca" sends no query and "caf" does.
            if (s.length() >= storeSelectionView.getThreshold()) {
                GooglePlaceService.service().filter(s, HWGlbWizardPage.this);
            }
        }
    };
    private FNDropDownG weekDropDown;
    private View infoLayout;
    private FNTextView infoView1, infoView2;
    /**
     * Holds country records keyed by their code. onServerCommunicationComplete replaces the whole
     * map, and checkPlaceAvailability writes place details into its entries.
     */
    private HashMap<String, EOGlkCountry> countriesMapByCode = new HashMap<>();
    private FNAutocompleteTextView storeSelectionView;
    private FNFontViewField clear;
    private FNTextView userNameView;
    private BNELookup bneLookup;

    @Override
    public boolean isErrorOnPage() {

        if(isEmpty(storeSelectionView.getTag())) {
            showErrorIndicator(R.string.please_select_valid_business_name);
            return true;
        }

        if (weekDropDown.getSelectedItem() == null) {
            showErrorIndicator(R.string.error_start_of_week);
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FNHttpRequest requestQuery(View finishButton) {
        // The tag must be set, because it is dereferenced at once; isErrorOnPage is what
        // guarantees that.
        EOGlkCountry place = ((EOGlkCountry) storeSelectionView.getTag());
        FNHttpRequest request = FNHttpUtil.initPostRequest("RIBWizardBean_updateCustomerAndAddSite", new FNView(finishButton), application().actionURLs("RIBWizardBean_updateCustomerAndAddSite"));
        request.setResultEntityType(FNUserFactory.factory().userClass());
        // Starts the customer map with the four format settings that objectMapForKeys returns for
        // the tilde-separated key list, then adds the address fields of the chosen place.
        Map eoCustomer = place.objectMapForKeys("dateFormat~shortFormat~timeFormat~tempFormat");
        // For a logged-in user titled "Sam", the organization name becomes "Sam's Organization".
        eoCustomer.put("orgName", hwApplication().getLoggedInUser().getTitle() + "'s Organization");
        eoCustomer.put("lbrStartOfDay", weekStartOffset());
        eoCustomer.put("country", place.code);
        eoCustomer.put("city", place.city);
        eoCustomer.put("zipCode", place.zipCode);
        eoCustomer.put("addressLine1", place.storeAddress);
        eoCustomer.put("ctryName", place.name);
        eoCustomer.put("state", place.state);
        request.addToObjectHash("eoCustomer", eoCustomer);
        request.addToObjectHash("eoSiteMain", siteMap(place));
        request.addToObjectHash("wIndex", 1);
        return request;
    }

    /**
     * Builds the site part of the payload from the same country record. The formatted store
     * address is used for both addressLine1 and the geo address.
     */
    private Map<String, Object> siteMap(EOGlkCountry place) {
        Map<String, Object> siteMap = new HashMap<>();
        siteMap.put("textDescription", place.storeName);
        siteMap.put("zipCode", place.zipCode);
        siteMap.put("timezone", place.defaultTimezone);
        siteMap.put("city", place.city);
        siteMap.put("siteLatitude", place.storeLatitude);
        siteMap.put("siteLongitude", place.storeLongitude);
        siteMap.put("addressLine1", place.storeAddress);
        siteMap.put("state", place.state);

        siteMap.put("geoAddrees", place.storeAddress);
        siteMap.put("geoPlaceId", place.placeID);
        return siteMap;
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("RIBWizardBean_getGlbCountries", new FNView("PAGE_LOAD", "PAGE_LOAD"), application().actionURLs("RIBWizardBean_getGlbCountries"));
        // The element type is given through a TypeToken because a plain class literal cannot
        // express ArrayList<EOGlkCountry>.
        request.setResultEntityType(new TypeToken<ArrayList<EOGlkCountry>>() {
        }.getType());
        return request;
    }

    /**
     * Returns the index of the chosen day in the daynames array, or 0 when no day is chosen. For
     * example, the third day name yields 2.
     */
    private int weekStartOffset() {
        return weekDropDown.getSelectedItem() != null ? (int) weekDropDown.getSelectedItem().tag : 0;
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.wizard_global;
    }

    @Override
    protected void loadView() {
        // Binds the view fields. Until this runs they are null, so the other setup methods depend
        // on it having run.
        weekDropDown = findViewById(R.id.startOfWeekDropDown);
        infoView1 = findViewById(R.id.infoTextView1);
        infoView2 = findViewById(R.id.infoTextView2);
        infoLayout = findViewById(R.id.infoLayout);

        storeSelectionView = findViewById(R.id.storeSelectionView);
        clear = findViewById(R.id.clear);
        userNameView = findViewById(R.id.userName);

    }

    @Override
    protected void setClickListeners() {
        weekDropDown.setOnClickListener(this);

        clear.setOnClickListener(this);

        storeSelectionView.setThreshold(loginResponse().charCountForPlaceSearch());

        storeSelectionView.addTextChangedListener(searchTxtWatcher);

        // Hides the keyboard on a done or enter action. Returning false lets the view's default
        // handling still run.
        storeSelectionView.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (isDoneOnEnter(keyEvent, actionId))
                FNUIUtil.hideSoftKeyboard(getHostActivity());
            return false;
        });
    }

    @Override
    protected void setAccessibility() {
        // The info block appears only when at least one of the two texts is non-empty. Each text
        // view is shown only for its own text, which is rendered from HTML.
        if (menuComp != null) {
            if (isNonEmptyStr(menuComp.getInfoText1()) || isNonEmptyStr(menuComp.getInfoText2())) {
                infoLayout.setVisibility(View.VISIBLE);
                if (isNonEmptyStr(menuComp.getInfoText1())) {
                    infoView1.setVisibility(View.VISIBLE);
                    infoView1.setText(FNUIUtil.fromHtml(menuComp.getInfoText1()));
                }
                if (isNonEmptyStr(menuComp.getInfoText2())) {
                    infoView2.setVisibility(View.VISIBLE);
                    infoView2.setText(FNUIUtil.fromHtml(menuComp.getInfoText2()));
                }
            }
        }
    }

    @Override
    protected void dataToView() {
        View findViewById = findViewById(R.id.storeSelectionContainer);
        FNUIUtil.setBackgroundRect(findViewById, android.R.color.white, getDimension(R.dimen._10dp));

        // Loads the BNELookup config from the timezone lookup URL and file. An empty result is
        // ignored; otherwise it is stored and initialized.
        new FNAppConfigLoadTask<BNELookup>((bneLookup) -> {
            if(isEmpty(bneLookup)) return;

            this.bneLookup = bneLookup;
            bneLookup.init();

        }, true, false).loadConfig(hwApplication().tzLookupFileUrl(), BNELookup.class, hwApplication().tzLookupFile());

        // Fills the day dropdown with one entry per day name, tagged with its index.
        weekDropDown.setItems(fnuiEntityArrayList());

        // Greets the user by title, or by the generic user string when there is no current user.
        userNameView.setText(FNStringUtil.getStringForID(R.string.hi_user, !isEmpty(currentUser()) ? currentUser().getTitle() : getString(R.string.user)));
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        // Turns the server's country list into a map keyed by each record's code.
        countriesMapByCode = (HashMap<String, EOGlkCountry>) FNObjectUtil.arrayToKeyValue((List) response.resultObject(), "code");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(View v) {
        // The clear button resets the text and the selection, then reopens the keyboard so the
        // user can type again.
        if (v.getId() == R.id.clear) {
            storeSelectionView.setText(null);
            storeSelectionView.setTag(null);
            FNUIUtil.showKeyBoard(getActivity(), storeSelectionView);
        }
    }

    private ArrayList<FNUIEntity> fnuiEntityArrayList() {
        ArrayList<FNUIEntity> entities = new ArrayList<>();
        String[] daynames = getResources().getStringArray(R.array.daynames);
        for (int i = 0; i < daynames.length; i++) {
            FNUIEntity monUIEntity = new FNUIEntity();
            monUIEntity.setDetail1(daynames[i]);
            monUIEntity.tag = i;
            entities.add(monUIEntity);
        }
        return entities;
    }

    @Override
    public void onAjaxComplete(FNHttpResponse response, View actionView) {
        // A response from the skip button leaves the user alone. Any other response returns the
        // updated user, who gets the chosen week offset and becomes the logged-in user.
        if (actionView.getId() != R.id.skip_button) {
            EOCurrentUser user = (EOCurrentUser) response.resultObject();
            user.weekStartOffset = weekStartOffset();
            hwApplication().setLoggedInUser(user, false);
        }

    }

    @Override
    public void onPlaceSearchResult(ArrayList<GooglePlaceService.GooglePlacesResult> results) {
        // A new adapter is made for each result set, with this page as the row builder through
        // createRow.
        storeSelectionView.setAdapter(new FNListAdapter(getHostActivity(), results, HWGlbWizardPage.this, R.layout.site_search_item));
        EOGlkCountry place = (EOGlkCountry) storeSelectionView.getTag();
        // The dropdown opens only when there are results and the text differs from the selected
        // store's name. A search started by writing a picked name into the field therefore ends
        // with the dropdown closed.
        if (!isEmpty(results) && (place == null || !getTextFromView(storeSelectionView).equalsIgnoreCase(place.storeName))) {
            storeSelectionView.showDropDown();
        } else {
            storeSelectionView.dismissDropDown();
        }
    }

    /**
     * Fills the country record matching the place's address with the place details
     * and tags the store selection view with it.
     *
     * @param place the selected place
     */
    public void checkPlaceAvailability(Place place) {
        // A null or empty place leaves the current selection unchanged.
        if (isEmpty(place)) return;

        Address address = new Address(Locale.US);
        AddressComponents addressComponents = place.getAddressComponents();
        if (addressComponents != null) {
            List<AddressComponent> asList = addressComponents.asList();
            for (AddressComponent asListAdd : asList) {
                // Only the first type of each address component is checked, and components of
                // other types are skipped. A locality fills both locality and sub-locality.
                switch (asListAdd.getTypes().get(0)) {
                    case "postal_code":
                        address.setPostalCode(asListAdd.getName());
                        Log.d("AddressComponent", asListAdd.getName());

                        break;
                    case "locality":
                        address.setLocality(asListAdd.getName());
                        address.setSubLocality(asListAdd.getName());
                        Log.d("AddressComponent", asListAdd.getName());

                        break;
                    case "administrative_area_level_1":
                        address.setAdminArea(asListAdd.getName());
                        Log.d("AddressComponent", asListAdd.getName());

                        break;
                    case "country":
                        address.setCountryName(asListAdd.getName());
                        // The short name is the country code used as the map key. A country
                        // component with short name "FR", for example, looks up the "FR" entry.
                        address.setCountryCode(asListAdd.getShortName());
                        Log.d("AddressComponent", asListAdd.getName());

                        break;
                }
            }
        }

        String countryCode = address.getCountryCode();
        EOGlkCountry country = null;
        // Looks up the exact code first and falls back to the "others" entry. With no code, or no
        // entry for either key, a new blank record is used.
        if (isNonEmptyStr(countryCode)) {
            country = countriesMapByCode.get(countryCode);

            if (country == null)
                country = countriesMapByCode.get("others");
        }
        if (country == null)
            country = new EOGlkCountry();

        // The map entry itself is changed, not a copy, so postal code, city and state are always
        // replaced, even when this place lacks them.
        country.zipCode = address.getPostalCode();
        country.city = address.getLocality();
        country.state = address.getAdminArea();
        if (isNonEmpty(address.getCountryName())) country.country = address.getCountryName();

        if (isNonEmpty(address.getAdminArea())) {
            // A state-specific timezone from getStateTimeZone replaces the default only when it is
            // non-empty; otherwise defaultTimezone is kept.
            String tmpTz = country.getStateTimeZone(address.getAdminArea());
            country.defaultTimezone = !isNonEmptyStr(tmpTz) ? country.defaultTimezone : tmpTz;
            country.country = address.getCountryName();
        }
        // Location, name, address and place ID are written only when the place supplies them, so
        // earlier values remain otherwise.
        LatLng latLng = place.getLocation();
        if (latLng != null) {
            country.storeLatitude = latLng.latitude;
            country.storeLongitude = latLng.longitude;
        }

        String displayName = place.getDisplayName();
        if (isNonEmpty(displayName))
            country.storeName = displayName;

        String formattedAddress = place.getFormattedAddress();
        if (isNonEmpty(formattedAddress))
            country.storeAddress = formattedAddress;

        String placeID = place.getId();
        if (isNonEmpty(placeID))
            country.placeID = placeID;

        // Setting the tag is what makes the page pass isErrorOnPage and gives requestQuery its
        // data.
        storeSelectionView.setTag(country);


        String str = getTextFromView(storeSelectionView);
        if (str.equalsIgnoreCase(country.storeName)) {
            storeSelectionView.dismissDropDown();
        }
    }

    @Override
    public void createRow(View parent, Object object, int position) {
        GooglePlaceService.GooglePlacesResult result = (GooglePlaceService.GooglePlacesResult) object;

        FNTextView storeName = parent.findViewById(R.id.storeName);
        FNTextView storeAddress = parent.findViewById(R.id.storeAddress);
        View rowDivider = parent.findViewById(R.id.rowDivider);

        storeName.setText(result.primaryAddress);
        storeAddress.setText(result.secondaryAddress);
        rowDivider.setVisibility(result.isLastItem ? View.VISIBLE : View.GONE);

        parent.setOnClickListener((FNOnClickListener) (v) -> {
            FNUIUtil.hideSoftKeyboard(getHostActivity());

            GooglePlaceService.service().findPlace(result.placeId, (placeCallback) -> {
                Place place = placeCallback.getResult().getPlace();
                // The tag and adapter are cleared before the text is set. This way the watcher
                // treats the new text as a fresh edit and the old list is not offered again.
                // checkPlaceAvailability then sets the tag for the picked place.
                storeSelectionView.setTag(null);
                storeSelectionView.setAdapter(null);
                storeSelectionView.setText(place.getDisplayName());
                checkPlaceAvailability(place);
            });
        });
    }

    @Override
    public boolean setWizardIndexOnNext() {
        return false;
    }
}
