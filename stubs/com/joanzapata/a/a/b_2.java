// Stand-in for the icon font library's icon drawable: one solid shape an icon, no font.
package com.joanzapata.a.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

public class b_2 extends ShapeDrawable {

    private final Context context;

    public b_2(Context context, c_2.a_2 icon) {
        super(icon == c_2.a_2.fa_share_alt ? new OvalShape() : new RectShape());
        this.context = context;
    }

    /** Colour. */
    public b_2 c(int color) {
        getPaint().setColor(color);
        return this;
    }

    /** Sized to the action bar's height. */
    public b_2 a() {
        TypedArray attrs = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int size = attrs.getDimensionPixelSize(0, 0);
        attrs.recycle();
        setIntrinsicWidth(size);
        setIntrinsicHeight(size);
        return this;
    }
}
