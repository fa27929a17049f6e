// Stand-in for Google Mobile Ads' AdView: an empty banner view that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends e {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest request) {
    }
}
