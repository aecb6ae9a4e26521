/*
 * Stand-in for the Facebook Audience Network ad service: no network, no ads shown.
 */
package com.facebook.ads;

public interface Ad {
}
