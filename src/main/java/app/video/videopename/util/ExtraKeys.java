/*
 * Static fields live as long as the process, so a value set by one screen stays visible to the
 * next until overwritten.
 */
package app.video.videopename.util;

import android.graphics.Bitmap;

/**
 * Values passed between screens: the intent extra key for the video path, and the static hand-offs
 * to and from the cut screen.
 */
public class ExtraKeys {
    public static final String VIDEO_PATH = "video_path";
    public static String imagePath;
    public static Bitmap cutBitmap;
}
