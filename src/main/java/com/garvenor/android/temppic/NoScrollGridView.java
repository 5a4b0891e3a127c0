package com.garvenor.android.temppic;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height grid as widget.NoScrollGridView, under the name temppic's callers use.
 */
public class NoScrollGridView extends com.garvenor.android.widget.NoScrollGridView {

    /**
     * Both constructors only forward, so code and XML inflation behave like the widget version.
     */
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
