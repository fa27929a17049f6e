// Stand-in for k4l-video-trimmer's file utility: turns a picked video's Uri into a file path.
package life.knowledge4.videotrimmer.b;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class b_2 {
    public static String a(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (c != null) {
                try {
                    int col = c.getColumnIndex("_data");
                    if (col >= 0 && c.moveToFirst() && c.getString(col) != null) {
                        return c.getString(col);
                    }
                } finally {
                    c.close();
                }
            }
        } catch (RuntimeException ignored) {
            // Some providers reject the _data column; fall back to copying.
        }
        // Copies the content into the cache directory when no _data path is found; the library's
        // path utility does no copy and returns null in that case.
        File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".mp4");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            os.close();
            in.close();
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
