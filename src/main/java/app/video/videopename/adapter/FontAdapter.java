/*
 * Lists AssetCatalog's font files as rows of text, each bound with its own name set in its own
 * typeface loaded from assets/font/, and passes the tapped row's index to the hosting activity,
 * which must implement FontListener.
 */
package app.video.videopename.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.video.videopename.util.FontItem;

import java.util.ArrayList;

/**
 * The font list, each row showing its font's name in that font; a tapped row goes to the activity
 * (the Context) as a FontListener.
 */
public class FontAdapter extends CellAdapter {
    private final ArrayList<FontItem> fonts;

    public interface FontListener {
        void onFontSelected(int position);
    }

    public FontAdapter(Context context, ArrayList<FontItem> fonts) {
        super(context);
        this.fonts = fonts;
    }

    @Override
    View createCell(float density) {
        int padding = (int) (12 * density);
        TextView cell = new TextView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        cell.setPadding(padding, padding, padding, padding);
        // setTextSize(float) takes scaled pixels, so the rows grow with the user's font-size
        // setting.
        cell.setTextSize(20);
        return cell;
    }

    @Override
    void onCellTapped(int position) {
        ((FontListener) context).onFontSelected(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String fileName = fonts.get(position).getFileName();
        TextView cell = (TextView) holder.itemView;
        // The shown name drops the extension: DejaVuSans-Bold.ttf reads as DejaVuSans-Bold.
        cell.setText(fileName.replace(".ttf", ""));
        // The asset path is font/ plus the same file name, so each FontItem name must match a file
        // in that folder; the typeface is created again on every bind.
        cell.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + fileName));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
