/*
 * Shared base for the editor's RecyclerView adapters: a subclass builds its cell view in code from
 * the screen density and maps a tap to its own listener call, while the view holders themselves
 * carry no state.
 */
package app.video.videopename.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * The editor's lists: each cell is built in code, and a tapped cell is handed on to the activity
 * (the Context) through onCellTapped.
 */
abstract class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final Context context;

    CellAdapter(Context context) {
        this.context = context;
    }

    abstract View createCell(float density);

    abstract void onCellTapped(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = createCell(context.getResources().getDisplayMetrics().density);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) {
        };
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not when the holder is made, because
                // RecyclerView reuses one holder for many rows.
                onCellTapped(holder.getAdapterPosition());
            }
        });
        return holder;
    }
}
