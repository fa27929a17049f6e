/*
 * Lays out one category's sticker bitmaps as full-width image rows and reports the tapped index to
 * the hosting activity, which must implement StickerListener.
 */
package app.video.videopename.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The stickers of one category; a tapped sticker goes to the activity (the Context) as a StickerListener.
 */
public class StickerAdapter extends CellAdapter {
    private final ArrayList<Bitmap> stickers;

    public interface StickerListener {
        void onStickerSelected(int position);
    }

    public StickerAdapter(Context context, ArrayList<Bitmap> stickers) {
        super(context);
        this.stickers = stickers;
    }

    @Override
    View createCell(float density) {
        // Rows are 80 dp tall with an eighth of that as padding all round, so at density 2.0 a 160
        // px row leaves the image 120 px tall.
        int size = (int) (80 * density);
        ImageView cell = new ImageView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, size));
        cell.setPadding(size / 8, size / 8, size / 8, size / 8);
        return cell;
    }

    /**
     * The index refers to the bitmap list this adapter was built with.
     */
    @Override
    void onCellTapped(int position) {
        ((StickerListener) context).onStickerSelected(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(stickers.get(position));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }
}
