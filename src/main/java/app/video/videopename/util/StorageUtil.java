/*
 * Storage helpers for exported videos: the output folder under external storage, the FileProvider
 * authority used to share it, and recursive deletion.
 */
package app.video.videopename.util;

import android.os.Environment;

import java.io.File;

public class StorageUtil {
    // The manifest's FileProvider, which hands files of the output folder to other apps.
    public static final String FILE_PROVIDER = "app.video.videopename.fileprovider";

    // Exported videos go to <external storage>/VideoEffect/Creations, made here when missing.
    public static String getOutputDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoEffect/Creations");
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Only makes sure the output folder exists.
     */
    public static void refresh() {
        getOutputDirPath();
    }

    // Deletes a file, or a folder with everything in it.
    public static void deleteDir(File dir) {
        // listFiles gives null for a plain file, so recursion ends there and children are removed
        // before their folder.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f);
            }
        }
        dir.delete();
    }
}
