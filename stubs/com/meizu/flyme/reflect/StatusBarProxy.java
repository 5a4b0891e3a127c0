// Small replacement of Meizu's StatusBarProxy helper (com.meizu.flyme.reflect) written for this app.
package com.meizu.flyme.reflect;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Switches the status bar to dark icons (or back) with the system's light-status-bar flag;
 * before Android 6.0 there is no such flag and nothing changes.
 */
public class StatusBarProxy {

    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        // Unlike Meizu's helper, no Flyme-specific flag is tried.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }
}
