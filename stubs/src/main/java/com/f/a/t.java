// Stand-in for the obfuscated image-loading library (Picasso-like): hands on to ImageLoader.
package com.f.a;

import android.content.Context;
import android.widget.ImageView;

import com.image.loader.ImageLoader;

public class t {
    private final ImageLoader loader;

    private t(ImageLoader loader) {
        this.loader = loader;
    }

    public static t a(Context context) {
        return new t(ImageLoader.with(context));
    }

    public Request a(String url) {
        return new Request(loader.load(url));
    }

    public static class Request {
        private final ImageLoader.Request request;

        Request(ImageLoader.Request request) {
            this.request = request;
        }

        public void a(ImageView view) {
            request.into(view);
        }
    }
}
