/*
 * Immutable holder of one sticker folder name, used both as tab text and as the path under
 * stickers/.
 */
package app.video.videopename.model;

/**
 * A sticker folder in assets/stickers/.
 */
public class StickerCategory {
    private final String folderName;

    public StickerCategory(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }
}
