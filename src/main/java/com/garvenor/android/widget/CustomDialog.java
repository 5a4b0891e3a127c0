package com.garvenor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog showing the given view with the given theme.
 */
public class CustomDialog extends Dialog {

    /**
     * themeResId goes to Dialog as its theme, and the given view is the whole content.
     */
    public CustomDialog(Context context, View contentView, int themeResId) {
        super(context, themeResId);
        setContentView(contentView);
    }
}
