/*
 * Holds a fixed table of 18 opaque ARGB colours that ColorAdapter reads by index; positions run 0
 * to 17 and any other index throws ArrayIndexOutOfBoundsException.
 */
package app.video.videopename.data;

/**
 * The text colours offered in the editor's colour grid.
 */
public class ColorCatalog {
    private final int[] colors = {
            0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFFFF5722, 0xFF795548
    };

    public int size() {
        return colors.length;
    }

    public int get(int position) {
        return colors[position];
    }
}
