/*
 * Immutable pair of a video's path, used to make its thumbnail, and the name shown under it in
 * VideoListAdapter.
 */
package app.video.videopename.model;

/**
 * A video file in My creations: full path and bare file name.
 */
public class VideoItem {
    private final String path;
    private final String name;

    public VideoItem(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
