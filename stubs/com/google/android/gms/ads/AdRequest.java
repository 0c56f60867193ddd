// Stand-in for AdMob's AdRequest (no targeting: the stand-in fetches nothing).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
