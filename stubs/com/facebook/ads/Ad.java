package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's ad type, an ad service's.
 */
public interface Ad {
}
