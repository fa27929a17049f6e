// Stand-in for k4l-video-trimmer's trim listener: a() cut started, a(Uri) cut done, b() cancelled, a(String) error.
package life.knowledge4.videotrimmer.a;

import android.net.Uri;

public interface a_2 {
    void a();

    void a(Uri uri);

    void b();

    void a(String message);
}
