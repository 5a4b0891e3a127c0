// Small replacement of Universal Image Loader 1.9.5's ImageLoadingListener (same four callbacks) with the extra callback this app's listeners declare, written for this app; it shadows the jar's interface.
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.InputStream;

public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    /** Not called by the loader; the app's listeners declare it. */
    default void onLoadingCompleteStream(String imageUri, View view, InputStream stream) {
    }
}
