// Stand-in for com.google.android.libraries.places.api.model.Place (the Places SDK is not served): a place with the fields the app reads.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {

    /**
     * Only five fields are defined; the SDK enum has many more.
     */
    public enum Field {
        ID, DISPLAY_NAME, FORMATTED_ADDRESS, LOCATION, ADDRESS_COMPONENTS
    }

    private final String id;
    private final String displayName;
    private final String formattedAddress;
    private final LatLng location;
    private final AddressComponents addressComponents;

    public Place(String id, String displayName, String formattedAddress, LatLng location, AddressComponents addressComponents) {
        this.id = id;
        this.displayName = displayName;
        this.formattedAddress = formattedAddress;
        this.location = location;
        this.addressComponents = addressComponents;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
