/*
 * Backs a grid of saved videos: each cell is a vertical LinearLayout built once and reused through
 * convertView, with an image at child 0 and a one-line name at child 1, both refilled from the
 * VideoItem on every call.
 */
package app.video.videopename.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.video.videopename.model.VideoItem;

import java.util.ArrayList;

/**
 * My creations' grid: each cell shows the video's thumbnail (a plain dark tile when there is none)
 * above its file name.
 */
public class VideoListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<VideoItem> videos;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a video when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is cast back to LinearLayout, so convertView must be a cell this method
        // made.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            // The thumbnail area is a fixed 120 dp tall (360 px at density 3.0) and fills the
            // cell's width.
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(0xFF333333);
            cell.addView(thumb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
            TextView name = new TextView(context);
            name.setSingleLine(true);
            cell.addView(name);
        }
        VideoItem video = videos.get(position);
        // Decoded from the video file on every call, on the calling thread; setting a null result
        // also clears any thumbnail left in a reused cell.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        ((ImageView) cell.getChildAt(0)).setImageBitmap(thumbnail);
        ((TextView) cell.getChildAt(1)).setText(video.getName());
        return cell;
    }
}
