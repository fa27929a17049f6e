/*
 * Fills a RecyclerView with plain views coloured from ColorCatalog and sends the tapped colour's
 * ARGB value to the hosting activity, which must implement ColorListener.
 */
package app.video.videopename.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.video.videopename.data.ColorCatalog;

/**
 * The colour grid; a tapped swatch's colour value goes to the activity (the Context) as a ColorListener.
 */
public class ColorAdapter extends CellAdapter {
    private final ColorCatalog colors;

    public interface ColorListener {
        void onColorSelected(int color);
    }

    public ColorAdapter(Context context, ColorCatalog colors) {
        super(context);
        this.colors = colors;
    }

    @Override
    View createCell(float density) {
        // Cells are 40 dp tall with a tenth of that as margin on each side: at density 2.0 that is
        // 80 px with 8 px margins.
        int size = (int) (40 * density);
        View cell = new View(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, size);
        params.setMargins(size / 10, size / 10, size / 10, size / 10);
        cell.setLayoutParams(params);
        return cell;
    }

    /**
     * The Context is cast to ColorListener on each tap, so an activity that does not implement it
     * throws ClassCastException.
     */
    @Override
    void onCellTapped(int position) {
        ((ColorListener) context).onColorSelected(colors.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(colors.get(position));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
