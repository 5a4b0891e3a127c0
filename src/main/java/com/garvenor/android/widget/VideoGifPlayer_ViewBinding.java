/*
 * Binds a VideoGifPlayer's texture view, play label and cover image from a source view into its
 * fields, and routes clicks on the label to onPlayClick through a debouncing listener. unbind
 * nulls those fields and removes the listener. The one-argument constructor uses the player itself
 * as the source.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class VideoGifPlayer_ViewBinding implements Unbinder {
    private VideoGifPlayer target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View mInfoPlayView;

    @UiThread
    public VideoGifPlayer_ViewBinding(VideoGifPlayer target) {
        this(target, target);
    }

    @UiThread
    public VideoGifPlayer_ViewBinding(final VideoGifPlayer target, View source) {
        this.target = target;
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.video_player_tv, "field 'mTextureView'", TextureView.class);

        // Looked up once and used both for the field and for the click handler.
        View v = Utils.findRequiredView(source, R.id.video_info_play_tv, "field 'mInfoPlayTv' and method 'onPlayClick'");
        target.mInfoPlayTv = Utils.castView(v, R.id.video_info_play_tv, "field 'mInfoPlayTv'", TextView.class);
        mInfoPlayView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPlayClick(clickedView);
            }
        });

        target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.video_player_cover_iv, "field 'mCoverIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoGifPlayer target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextureView = null;
        target.mInfoPlayTv = null;
        target.mCoverIv = null;

        mInfoPlayView.setOnClickListener(null);
        mInfoPlayView = null;
    }
}
