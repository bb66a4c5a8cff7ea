/*
 * Stand-in for the mobile ads SDK's ad request. It carries nothing: no ad server exists here.
 */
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
