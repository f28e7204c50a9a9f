// Stand-in for the list library's RecyclerView: one view holder per item, laid out in a scrolling column.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Unlike the library's RecyclerView, a ViewGroup that recycles holders, this stub is a ScrollView
 * that creates and binds a holder for every item in setAdapter and keeps them all.
 */
public class RecyclerView extends ScrollView {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final LinearLayout column;
    private Adapter<?> adapter;
    private LinearLayoutManager layoutManager;
    private c_2 itemAnimator;
    private boolean hasFixedSize;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        // Only stored: items always stack vertically, whatever the manager's settings.
        this.layoutManager = layoutManager;
    }

    public void setItemAnimator(c_2 itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        column.removeAllViews();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            addItem(position);
        }
    }

    /** Scrolls the item at that position into view; a position past the end means the last item. */
    public void d(int position) {
        int count = column.getChildCount();
        if (count > 0) {
            View item = column.getChildAt(Math.min(position, count - 1));
            post(() -> smoothScrollTo(0, item.getTop()));
        }
    }

    private <VH extends ViewHolder> void addItem(int position) {
        @SuppressWarnings("unchecked")
        Adapter<VH> typed = (Adapter<VH>) adapter;
        VH holder = typed.onCreateViewHolder(column, 0);
        typed.onBindViewHolder(holder, position);
        column.addView(holder.itemView, position);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyItemInserted(int position) {
            if (recyclerView != null) {
                recyclerView.addItem(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
