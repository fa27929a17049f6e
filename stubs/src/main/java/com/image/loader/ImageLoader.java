// Stand-in for an image-loading library: downloads a URL on a background thread and sets it on an ImageView.
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public Request load(String url) {
        return new Request(url);
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        // Failures leave the view as it is.
        public void into(final ImageView view) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap;
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        try {
                            InputStream in = conn.getInputStream();
                            bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                        } finally {
                            conn.disconnect();
                        }
                    } catch (Exception e) {
                        return;
                    }
                    if (bitmap == null) return;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }).start();
        }
    }
}
