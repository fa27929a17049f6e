// Stand-in for Google Mobile Ads' AdRequest: an empty request, never sent.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder b(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }

        public AdRequest a() {
            return build();
        }
    }
}
