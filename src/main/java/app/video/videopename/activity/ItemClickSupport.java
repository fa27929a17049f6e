/*
 * Delivers clicks and long clicks on a RecyclerView's rows to listeners, together with each row's
 * adapter position. One instance is kept per RecyclerView in a view tag, so attach returns the
 * existing instance on repeat calls. As each row view attaches to the window, the attach listener
 * installs the shared internal handlers. Those handlers look up the row's holder and pass its
 * adapter position on.
 */
package app.video.videopename.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.video.videopename.R;

public class ItemClickSupport {


    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
    /**
     * The instance stores itself in the tag before registering for attach events, so a later
     * attach call finds it instead of registering a second listener.
     */
    private ItemClickSupport(RecyclerView view) {
        recyclerView = view;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport attach(RecyclerView view) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(view);
        }
        return itemClickSupport;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private final RecyclerView recyclerView;

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    private View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while adapter
                // changes are pending, so a listener must be ready for that value.
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
            }
        }
    };

    private View.OnLongClickListener internalLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                //noinspection UnnecessaryLocalVariable
                boolean result = itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), view);
                return result;
            }
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A handler is installed only if a listener exists at attach time, so rows already on
            // screen when setOnItemClickListener is first called get it only on their next attach.
            if (itemClickListener != null) {
                view.setOnClickListener(internalClickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(internalLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

}
