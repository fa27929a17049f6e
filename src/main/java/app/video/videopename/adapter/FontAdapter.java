package app.video.videopename.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.video.videopename.util.FontItem;

import java.util.ArrayList;

// The font list, each row showing its font's name in that font; a tapped row goes to the activity
// (the Context) as a FontListener.
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<FontItem> fonts;

    public interface FontListener {
        void onFontSelected(int position);
    }

    public FontAdapter(Context context, ArrayList<FontItem> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cell = new TextView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        cell.setPadding(padding, padding, padding, padding);
        cell.setTextSize(20);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ((FontListener) context).onFontSelected(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String fileName = fonts.get(position).getFileName();
        TextView cell = (TextView) holder.itemView;
        cell.setText(fileName.replace(".ttf", ""));
        cell.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/" + fileName));
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }
}
