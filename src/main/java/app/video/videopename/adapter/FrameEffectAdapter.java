/*
 * Shows the frame images from AssetCatalog.getFrames as square tiles and hands the tapped index
 * and its bitmap to the hosting activity, which must implement FrameListener; index 0 is the
 * no-frame entry.
 */
package app.video.videopename.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The editor's frame strip; a tapped frame goes to the activity (the Context) as a FrameListener.
 */
public class FrameEffectAdapter extends CellAdapter {
    private final ArrayList<Bitmap> frames;

    public interface FrameListener {
        void onFrameChosen(int position, Bitmap frame);
    }

    public FrameEffectAdapter(Context context, ArrayList<Bitmap> frames) {
        super(context);
        this.frames = frames;
    }

    @Override
    View createCell(float density) {
        // Tiles are 72 dp squares, 216 px at density 3.0.
        int size = (int) (72 * density);
        ImageView cell = new ImageView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The light grey backdrop shows through the transparent parts of a frame image.
        cell.setBackgroundColor(0xFFDDDDDD);
        return cell;
    }

    /**
     * Index and bitmap both come from the same list the tile was bound from, so they always agree.
     */
    @Override
    void onCellTapped(int position) {
        ((FrameListener) context).onFrameChosen(position, frames.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
