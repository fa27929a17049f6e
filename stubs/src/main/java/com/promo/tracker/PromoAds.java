// Stand-in for the promo tracker's PromoAds: show() displays nothing.
package com.promo.tracker;

import android.app.Activity;

public class PromoAds {

    public interface CancelListener {
        void onCancelled(String appId);
    }

    public PromoAds(Activity activity) {
    }

    public void show() {
    }

    public void setCancelListener(CancelListener listener) {
    }
}
