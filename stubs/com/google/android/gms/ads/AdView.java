/*
 * Stand-in for the mobile ads SDK's banner view, which no registry here serves. There is no ad
 * server, so the view stays empty: it only lets layouts hold it and the screens call loadAd.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad server answers, so nothing is loaded and the banner stays blank. */
    public void loadAd(AdRequest request) {
    }

    /** With no ad loaded the banner takes no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }
}
