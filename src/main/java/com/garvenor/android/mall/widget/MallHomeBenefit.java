/*
 * Mall home block that shows a title and a row of coupon cards. setData only sets the title, and
 * keeps the block hidden while it has no cards. setBenefitData fills the cards from a JSON array
 * and shows the block only when at least one card was made. Tapping a card opens the goods list
 * for that coupon.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.MallBenefitGoodsFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mall home block with the user's coupons; a coupon opens the goods it applies to.
 */
public class MallHomeBenefit extends MallHomeBaseModelView {

    private TextView mTitleTv;
    private LinearLayout mBenefitLayout;

    public MallHomeBenefit(Context context) {
        super(context);
    }

    public MallHomeBenefit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallHomeBenefit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Runs from onFinishInflate, so both views exist before setData or setBenefitData is used.
        mTitleTv = ButterKnife.findById(this, R.id.view_title_tv);
        mBenefitLayout = ButterKnife.findById(this, R.id.home_benefit_layout);
    }

    @Override
    public void setData(JSONObject d) {
        if (d == null) {
            setVisibility(GONE);
            return;
        }
        String title = d.optString("title");
        // optString gives an empty string for a missing title, and a default heading is shown in
        // that case.
        mTitleTv.setText(title.length() > 0 ? title : "我的优惠券");
        // The coupons come later through setBenefitData; until then the block stays hidden.
        if (mBenefitLayout.getChildCount() == 0) {
            setVisibility(GONE);
        }
    }

    /**
     * Shows one card per coupon of the benefit_list array; an empty list hides the block.
     */
    public void setBenefitData(JSONArray benefits) {
        // Old cards are cleared first, so repeated calls don't pile up cards.
        mBenefitLayout.removeAllViews();
        if (benefits == null || benefits.length() == 0) {
            setVisibility(GONE);
            return;
        }
        for (int i = 0; i < benefits.length(); i++) {
            View v = createItemView(benefits.optJSONObject(i));
            // Entries that aren't JSON objects make no card and are skipped. If every entry is
            // skipped, the block is hidden.
            if (v != null) {
                mBenefitLayout.addView(v);
            }
        }
        setVisibility(mBenefitLayout.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Inflated against mBenefitLayout without attaching, so the card gets that layout's params;
     * setBenefitData adds it.
     */
    private View createItemView(final JSONObject benefit) {
        if (benefit == null) return null;
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_mall_home_benefit, mBenefitLayout, false);
        TextView saveMoneyTv = ButterKnife.findById(v, R.id.benefit_save_money_tv);
        TextView requireMoneyTv = ButterKnife.findById(v, R.id.benefit_require_money_tv);
        TextView nameTv = ButterKnife.findById(v, R.id.benefit_name_tv);
        saveMoneyTv.setText("￥" + benefit.optString("discount"));
        // A require_money of 0 means no minimum spend.
        if (benefit.optDouble("require_money", 0) == 0) {
            requireMoneyTv.setText("直接抵扣");
        } else {
            requireMoneyTv.setText("满" + benefit.optString("require_money") + "元可用");
        }
        nameTv.setText(benefit.optString("bname"));
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                // optInt gives 0 when btid is missing.
                data.putInt("benefit_id", benefit.optInt("btid"));
                data.putString("from", "ec_home");
                IOCFragmentActivity.showFragment(mContext, MallBenefitGoodsFragment.class, data);
            }
        });
        return v;
    }
}
