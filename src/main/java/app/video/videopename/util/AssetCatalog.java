/*
 * Builds the editor's lists from bundled assets: the font and sticker-category lists come from
 * fixed name tables, while sticker and frame bitmaps are decoded from asset folders by loadImages.
 * Every call returns a new list and decodes the images again.
 */
package app.video.videopename.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.video.videopename.model.StickerCategory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fonts, sticker categories, stickers and frames shipped in assets/.
 */
public class AssetCatalog {
    /**
     * Names must match files under assets/font/, since FontAdapter loads each one from there.
     */
    private static final String[] FONTS = {"DejaVuSans.ttf", "DejaVuSans-Bold.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
    /**
     * Each name is both a category tab and a subfolder of assets/stickers/.
     */
    private static final String[] STICKER_FOLDERS = {"emoji", "shapes", "stars"};

    public static ArrayList<FontItem> getFonts() {
        ArrayList<FontItem> fonts = new ArrayList<>();
        for (String name : FONTS) {
            fonts.add(new FontItem(name));
        }
        return fonts;
    }

    public static ArrayList<StickerCategory> getStickerCategories() {
        ArrayList<StickerCategory> categories = new ArrayList<>();
        for (String folder : STICKER_FOLDERS) {
            categories.add(new StickerCategory(folder));
        }
        return categories;
    }

    public static ArrayList<Bitmap> getStickers(Context context, String folder) {
        return loadImages(context, "stickers/" + folder);
    }

    // Entry 0 (00_none.png) stands for "no frame".
    public static ArrayList<Bitmap> getFrames(Context context) {
        return loadImages(context, "frames");
    }

    // Decodes the images of an asset folder in file name order; files that are not images are left out.
    private static ArrayList<Bitmap> loadImages(Context context, String dir) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(dir);
            // Sorting makes the order independent of how the asset listing comes back, which is
            // what puts 00_none.png at frame index 0.
            Arrays.sort(names);
            for (String name : names) {
                InputStream in = assets.open(dir + "/" + name);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
            }
        } catch (IOException e) {
            // An IOException on any file stops the loop, so the images decoded before it are still
            // returned and the rest are missing.
            e.printStackTrace();
        }
        return bitmaps;
    }
}
