/*
 * Shows a full-width custom toast with text and an optional left icon just below the top bar, at
 * most once every four seconds. Calls made off the main looper are posted to App.handler first.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.util.DisplayUtil;

public class RefreshToast {
    /**
     * Time of the last toast actually shown, shared by every caller in the process.
     */
    private static long lastShowTime = 0;

    public static void show(final Context context, final int drawableId, final int textId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, drawableId, textId);
        } else {
            App.handler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, drawableId, textId);
                }
            });
        }
    }

    private static void showToast(Context context, int drawableId, int textId) {
        if (context == null) {
            return;
        }
        // Example: after a toast at 10000 ms, a call at 13500 is dropped because 3500 < 4000, and
        // a call at 14000 shows; dropped calls do not move lastShowTime.
        if (System.currentTimeMillis() - lastShowTime < 4000L) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.toast_refresh, null);
        TextView textView = (TextView) view.findViewById(R.id.toast_text);
        textView.setText(textId);
        // A drawableId of 0 or less means no icon; otherwise the icon sits left of the text with
        // 10 dp of padding.
        if (drawableId > 0) {
            textView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 10));
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        }
        Toast toast = new Toast(context);
        // The top-bar height is used as the y offset, so the toast appears under the bar and
        // stretches across the width.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, context.getResources().getDimensionPixelOffset(R.dimen.topbar_height));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setMargin(0, 0);
        toast.show();
    }
}
