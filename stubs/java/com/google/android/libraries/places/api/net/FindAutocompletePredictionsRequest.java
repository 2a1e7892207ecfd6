// Stand-in for com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest (the Places SDK is not served): a search for typed text.
package com.google.android.libraries.places.api.net;

public class FindAutocompletePredictionsRequest {

    private final String query;

    private FindAutocompletePredictionsRequest(Builder builder) {
        query = builder.query;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only a query can be set; the SDK builder also takes session tokens, bounds and countries.
     */
    public static class Builder {
        private String query;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
