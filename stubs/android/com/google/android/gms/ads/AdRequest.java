// Stand-in for Google Mobile Ads' AdRequest (the SDK is not served on Maven Central):
// the stand-in ads serve every request alike, so it holds nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores the id, while the real SDK's builder marks that device as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
