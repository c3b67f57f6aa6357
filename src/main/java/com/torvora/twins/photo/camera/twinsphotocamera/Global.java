package com.torvora.twins.photo.camera.twinsphotocamera;

/**
 * Values every screen shares: the ad unit ids (placeholders, as no ad service is reached) and
 * whether the device is a tablet, which MainActivity sets at the start.
 */
public class Global {
    public static String bannerid = "banner-ad-unit-id";
    public static String interid = "interstitial-ad-unit-id";
    public static boolean isteb = false;
}
