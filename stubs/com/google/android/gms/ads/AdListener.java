/*
 * Stand-in for the mobile ads SDK's listener. Callers override the events they need.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
