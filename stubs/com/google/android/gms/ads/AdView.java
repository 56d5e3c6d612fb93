package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdView, which no registry here serves. The app only declares a
 * field of this type.
 */
public class AdView {
}
