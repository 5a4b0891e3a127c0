/*
 * Shows a slide-up panel listing a good's benefits from a JSONArray and opens
 * MallBenefitGoodsFragment for the tapped row. The type passed to show() decides, for every row at
 * once, the panel title, the row text and which id and type the click sends. The first two type
 * constants select the full-reduction and direct branches, and any other string falls into the
 * shipping branch. After inflation, onFinishInflate binds the views and loads the animations.
 * isAnimationRunning, which both animation listeners set and clear, makes show and hide ignore
 * calls made while either animation plays. hide() only starts the slide-out, and its listener sets
 * the panel GONE at the end.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.MallBenefitGoodsFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallGoodDetailBenefitPannel extends LinearLayout {
    @BindView(R.id.benefit_pannel_content_layout)
    View mContentLayout;
    @BindView(R.id.benefit_pannel_title_tv)
    TextView mTitleTv;
    @BindView(R.id.benefit_data_content_layout)
    LinearLayout mDataContentLayout;
    /**
     * Kept from the constructor and used for animations, row inflation and starting the fragment.
     */
    private Context mContext;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * True from the start to the end of either animation; show and hide return early while it is
     * set.
     */
    private boolean isAnimationRunning = false;

    /**
     * Any type other than the first two, this ship constant included, takes the shipping branch in
     * showData and in the click handler.
     */
    public static final String BENEFIT_FULL_TYPE = "benefit_full_type";
    public static final String BENEFIT_DIRECT_TYPE = "benefit_direct_type";
    public static final String BENEFIT_SHIP_TYPE = "benefit_SHIP_type";

    public MallGoodDetailBenefitPannel(Context context) {
        super(context);
        this.mContext = context;
    }

    public MallGoodDetailBenefitPannel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public MallGoodDetailBenefitPannel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields can only be found once the children exist, so binding must wait for
        // inflation.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.in_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.out_to_bottom);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel goes GONE only after the content has slid out.
                MallGoodDetailBenefitPannel.this.setVisibility(GONE);
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Reached only by taps that no clickable child consumes, so touching the panel outside its
        // content closes it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * A show that arrives during a hide is dropped, and the panel still ends GONE.
     */
    public void show(final JSONArray array, final String type) {
        if (isAnimationRunning) {
            return;
        }
        setVisibility(VISIBLE);
        mContentLayout.startAnimation(showAnimation);
        showData(array, type);
    }

    private void showData(final JSONArray array, final String type) {
        // Rows are cleared first, so a null or empty array shows the panel with no rows.
        mDataContentLayout.removeAllViews();
        if (array == null || array.length() <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int length = array.length();
        View rowView;
        for (int i = 0; i < length; i++) {
            // With no parent given, the row root's layout attributes are not applied.
            rowView = inflater.inflate(R.layout.item_good_detail_benefit_pannel, null);
            TextView tagTv = (TextView) rowView.findViewById(R.id.benefit_tag_tv);
            TextView nameTv = (TextView) rowView.findViewById(R.id.benefit_name_tv);
            // opt lookups give an empty string or 0 for an absent key; for example, a missing btid
            // sends benefit_id 0.
            final JSONObject itemData = array.optJSONObject(i);
            // With require_money 100, discount 10 and bname A: the full type gives 满100减10  A, the
            // direct type gives 10元优惠券  A, and any other type gives 满100包邮  A.
            if (BENEFIT_FULL_TYPE.equals(type)) {
                mTitleTv.setText("满减优惠券");
                nameTv.setText("满" + itemData.optString("require_money") + "减" + itemData.optString("discount") + "  " + itemData.optString("bname"));
            } else if (BENEFIT_DIRECT_TYPE.equals(type)) {
                mTitleTv.setText("直抵优惠券");
                nameTv.setText(itemData.optString("discount") + "元优惠券  " + itemData.optString("bname"));
            } else {
                mTitleTv.setText("满包邮");
                nameTv.setText("满" + itemData.optString("require_money", "") + "包邮" + "  " + itemData.optString("bname", ""));
            }
            // The tag repeats the panel title, which is the same for every row because it depends
            // only on type.
            tagTv.setText(mTitleTv.getText());

            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // The shipping case reads the id key rather than btid and sends the type ship.
                    if (BENEFIT_FULL_TYPE.equals(type)) {
                        args.putInt("benefit_id", itemData.optInt("btid"));
                        args.putString("type", "benefit");
                    } else if (BENEFIT_DIRECT_TYPE.equals(type)) {
                        args.putInt("benefit_id", itemData.optInt("btid"));
                        args.putString("type", "direct");
                    } else {
                        args.putInt("benefit_id", itemData.optInt("id"));
                        args.putString("type", "ship");
                    }
                    // The source is always detail here, whatever the type.
                    args.putString("from", "detail");
                    IOCFragmentActivity.showFragment(mContext, MallBenefitGoodsFragment.class, args);
                }
            });

            mDataContentLayout.addView(rowView);
        }
    }

    /**
     * Dropped while an animation runs. Otherwise it starts the slide-out, and the listener hides
     * the panel at the end.
     */
    public void hide() {
        if (isAnimationRunning) {
            return;
        }
        mContentLayout.startAnimation(hideAnimation);
    }

    @OnClick(R.id.benefit_pannel_close_iv)
    void onCloseClick() {
        hide();
    }
}
