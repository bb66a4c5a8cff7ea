/*
 * Stand-in for the mobile ads SDK's entry point. There is no ad service to initialise.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
