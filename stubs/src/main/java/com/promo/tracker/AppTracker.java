// Stand-in for the promo tracker's AppTracker: tracks nothing and never calls its listener.
package com.promo.tracker;

import android.content.Context;

import java.util.ArrayList;

public class AppTracker {

    public interface Listener {
        void onAppsOpened(ArrayList<TrackedApp> apps);

        void onAppInstalled(String packageName);

        void onAppUninstalled(String packageName);
    }

    public AppTracker(Context context) {
    }

    public void setListener(Listener listener) {
    }

    public void showPromo(Context context, String packageName) {
    }
}
