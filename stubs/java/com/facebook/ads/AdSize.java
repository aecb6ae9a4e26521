/*
 * Stand-in for the Facebook Audience Network ad service: no network, no ads shown.
 */
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    /** Height of the banner in dp. */
    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
