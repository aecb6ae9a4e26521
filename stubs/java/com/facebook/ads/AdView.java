/*
 * Stand-in for the Facebook Audience Network ad service: no network, no ads shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner, as tall as its AdSize and as wide as it is offered.
 */
public class AdView extends View implements Ad {

    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void loadAd() {
    }
}
