// Stand-in for the promotion SDK's InterstitialLoader: show() displays nothing.
package com.promotion.ads;

import android.app.Activity;

public class InterstitialLoader {

    public interface Listener {
        void onEvent(String event);
    }

    public InterstitialLoader(Activity activity) {
    }

    public void show() {
    }

    public void setListener(Listener listener) {
    }
}
