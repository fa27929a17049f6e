/*
 * Immutable wrapper for one font's asset file name, which also becomes its display name.
 */
package app.video.videopename.util;

/**
 * A font file in assets/font/.
 */
public class FontItem {
    private final String fileName;

    public FontItem(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
