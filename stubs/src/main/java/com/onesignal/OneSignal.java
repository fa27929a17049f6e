// Stand-in for OneSignal push: the init builder chain does nothing.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder a(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder a(boolean unsubscribeWhenDisabled) {
            return this;
        }

        public void a() {
        }
    }
}
