// Stand-in for the native promo loader of the entry screen: a load reports an empty list at once.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class b_2 {
    private final Context context;
    private a_2 listener;

    public interface a_2 {
        void a(ArrayList<c_2> ads);

        void a(String message);

        void b(String error);
    }

    public b_2(Context context) {
        this.context = context;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(Activity activity, String packageName) {
        if (listener != null) {
            listener.a(new ArrayList<c_2>());
        }
    }

    // Opens the ad's link; the held context may be an application context, hence NEW_TASK.
    public void d(String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
