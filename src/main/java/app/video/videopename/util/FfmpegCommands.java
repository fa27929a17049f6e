/*
 * Turns the editor's static overlayBitmap and frameBitmap into ffmpeg arguments: each present
 * layer is saved as a PNG, added as an extra input and chained through an overlay filter, and the
 * last filter output is mapped as the video. Audio is kept when the source has any, and video is
 * re-encoded as H.264 in yuv420p.
 */
package app.video.videopename.util;

import android.graphics.Bitmap;
import android.os.Environment;

import app.video.videopename.activity.VdpeNm_EditVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class FfmpegCommands {
    // ffmpeg arguments (without the program name) that burn the editor's sticker overlay and frame
    // onto the video at videoPath and write outputPath. Images that cannot be saved are left out.
    public static String[] buildCommand(String videoPath, String outputPath) {
        ArrayList<String> cmd = new ArrayList<>(Arrays.asList("-y", "-i", videoPath));
        StringBuilder filter = new StringBuilder();
        String last = "0:v";
        int inputs = 0;
        for (Bitmap bitmap : new Bitmap[]{VdpeNm_EditVideoActivity.overlayBitmap, VdpeNm_EditVideoActivity.frameBitmap}) {
            // The file name uses the count before this layer is added, so with no overlay the
            // frame is written as layer0.png.
            String png = savePng(bitmap, "layer" + inputs + ".png");
            if (png == null) {
                continue;
            }
            inputs++;
            cmd.add("-i");
            cmd.add(png);
            if (filter.length() > 0) {
                filter.append(';');
            }
            // With both layers this builds [0:v][1:v]overlay=0:0[v1];[v1][2:v]overlay=0:0[v2], so
            // the frame is drawn on top of the overlay, both anchored at the top left.
            filter.append('[').append(last).append("][").append(inputs).append(":v]overlay=0:0[v").append(inputs).append(']');
            last = "v" + inputs;
        }
        if (inputs > 0) {
            cmd.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[" + last + "]"));
        } else {
            // With no layers the source video stream is mapped straight through.
            cmd.addAll(Arrays.asList("-map", "0:v"));
        }
        // The ? after 0:a makes the audio mapping optional, so a silent source still converts.
        cmd.addAll(Arrays.asList("-map", "0:a?", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", outputPath));
        return cmd.toArray(new String[0]);
    }

    // Writes the bitmap to VideoEffect/Image/<name>; returns its path, or null when there is nothing to write.
    private static String savePng(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoEffect/Image");
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return ok ? file.getPath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
