// Stand-in for the promotion SDK's AppTracker: track() loads nothing and never calls its listener.
package com.promotion.ads;

import android.content.Context;

import java.util.ArrayList;

public class AppTracker {

    public interface Listener {
        void onAdsLoaded(ArrayList<AdItem> ads);

        void onError(String error);

        void onMessage(String message);
    }

    public AppTracker(Context context) {
    }

    public void setListener(Listener listener) {
    }

    public void track(Context context, String packageName) {
    }
}
