/*
 * Stand-in for the Facebook Audience Network ad service: no network, no ads shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty banner.
 */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
