package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network banner, which is not rebuilt here: MainActivity only
 * declares fields of this type and shows no ad.
 */
public class AdView {
}
