/*
 * Draws the sticker category names as tab cells sized to their text and to the list's height, and
 * reports a tapped tab's index to the hosting activity, which must implement StickerMenuListener.
 * Tapping does not move the highlight; the activity does that by calling setSelectedPosition,
 * which rebinds every tab so the old one clears and the new one turns grey.
 */
package app.video.videopename.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.video.videopename.model.StickerCategory;

import java.util.ArrayList;

/**
 * The sticker category tabs, the chosen one highlighted; a tapped tab goes to the activity (the
 * Context) as a StickerMenuListener.
 */
public class StickerMenuAdapter extends CellAdapter {
    private final ArrayList<StickerCategory> categories;
    /**
     * Index of the highlighted tab; the first category starts selected.
     */
    private int selectedPosition = 0;

    public interface StickerMenuListener {
        void onStickerCategorySelected(int position);
    }

    public StickerMenuAdapter(Context context, ArrayList<StickerCategory> categories) {
        super(context);
        this.categories = categories;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is used because two rows change, the old and the new selection.
        notifyDataSetChanged();
    }

    @Override
    View createCell(float density) {
        int padding = (int) (16 * density);
        TextView cell = new TextView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(padding, 0, padding, 0);
        return cell;
    }

    @Override
    void onCellTapped(int position) {
        ((StickerMenuListener) context).onStickerCategorySelected(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        cell.setText(categories.get(position).getFolderName());
        // Colour 0 is fully transparent, so unselected tabs show what lies behind them.
        cell.setBackgroundColor(position == selectedPosition ? 0xFFCCCCCC : 0);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
