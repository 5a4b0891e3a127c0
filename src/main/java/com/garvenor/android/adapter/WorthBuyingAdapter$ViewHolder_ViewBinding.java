/*
 * Binds the nine view fields of a WorthBuyingAdapter.ViewHolder to the matching children of a row
 * view, and later clears them. The constructor looks up each view by id and assigns it directly
 * into the holder's fields. unbind nulls the same fields and works only once per binding.
 */
package com.garvenor.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class WorthBuyingAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private WorthBuyingAdapter.ViewHolder target;

    @UiThread
    public WorthBuyingAdapter$ViewHolder_ViewBinding(WorthBuyingAdapter.ViewHolder target, View source) {
        this.target = target;

        // These required lookups fail when the id is missing from the source view. The typed
        // lookups also fail when the view is of another class, and the quoted field name goes into
        // the failure message.
        target.imgIv = Utils.findRequiredViewAsType(source, R.id.meta_img_iv, "field 'imgIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.meta_title_tv, "field 'titleTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.meta_price_tv, "field 'priceTv'", TextView.class);
        target.publishDateTv = Utils.findRequiredViewAsType(source, R.id.publish_date_tv, "field 'publishDateTv'", TextView.class);
        target.sourceTv = Utils.findRequiredViewAsType(source, R.id.source_tv, "field 'sourceTv'", TextView.class);
        target.summaryTv = Utils.findRequiredViewAsType(source, R.id.summary_tv, "field 'summaryTv'", TextView.class);
        target.goUrlBtn = Utils.findRequiredView(source, R.id.go_url_btn, "field 'goUrlBtn'");
        target.couponListLayout = Utils.findRequiredViewAsType(source, R.id.coupon_list_layout, "field 'couponListLayout'", LinearLayout.class);
        target.shareBtn = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is copied to a local first so its fields can still be cleared after
        // this.target is nulled. A repeated call then throws instead of clearing twice.
        WorthBuyingAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgIv = null;
        target.titleTv = null;
        target.priceTv = null;
        target.publishDateTv = null;
        target.sourceTv = null;
        target.summaryTv = null;
        target.goUrlBtn = null;
        target.couponListLayout = null;
        target.shareBtn = null;
    }
}
