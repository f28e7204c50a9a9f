// Stand-in for the list library's linear layout manager: it keeps its settings.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager {

    private int orientation = RecyclerView.VERTICAL;
    private boolean reverseLayout;
    private boolean stackFromEnd;

    public LinearLayoutManager(Context context) {
    }

    /** Orientation. */
    public void b(int orientation) {
        this.orientation = orientation;
    }

    /** Reverse layout. */
    public void a(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    /** Stack from end. */
    public void c(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
    }
}
