// Stand-in for Google Mobile Ads' AdSize: only the two sizes the app names.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * These sizes carry no width or height, unlike Google Mobile Ads' AdSize.
     */
    public static final AdSize a = new AdSize(), c = new AdSize();
}
