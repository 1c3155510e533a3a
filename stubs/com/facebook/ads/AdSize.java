/*
 * The real AdSize is a class with more sizes.
 */
package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's banner sizes, an ad service's: the height in dp.
 */
public enum AdSize {
    BANNER_HEIGHT_50(50);

    public final int height;

    AdSize(int height) {
        this.height = height;
    }
}
