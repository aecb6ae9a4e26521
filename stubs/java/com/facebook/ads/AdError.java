/*
 * Stand-in for the Facebook Audience Network ad service: no network, no ads shown.
 */
package com.facebook.ads;

/**
 * The stand-in's ads never fail, so none is made.
 */
public class AdError {

    public String getErrorMessage() {
        return "No ad";
    }
}
