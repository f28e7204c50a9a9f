// Stand-in for the support library's ContextCompat.
package androidx.core.a;

import android.content.Context;

public class a_2 {
    /** The colour of that resource. */
    public static int c(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}
