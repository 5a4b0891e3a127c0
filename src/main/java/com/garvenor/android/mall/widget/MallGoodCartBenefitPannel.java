/*
 * Shows a slide-up panel that lists cart benefits, one inflated row per Benefit, and opens
 * MallBenefitGoodsFragment when a row is tapped. Once inflation is done, onFinishInflate binds the
 * views and loads the show and hide animations. show() makes the panel visible, slides the content
 * in and rebuilds the rows. hide() slides the content out, and the hide listener sets the whole
 * panel GONE only when that animation ends. Both animation listeners set and clear
 * isAnimationRunning, and show and hide ignore calls while it is set.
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
import com.garvenor.android.mall.model.Benefit;

import java.util.List;

public class MallGoodCartBenefitPannel extends LinearLayout {
    @BindView(R.id.benefit_pannel_content_layout)
    View mContentLayout;
    @BindView(R.id.benefit_pannel_title_tv)
    TextView mTitleTv;
    @BindView(R.id.benefit_data_content_layout)
    LinearLayout mDataContentLayout;
    /**
     * Kept from the constructor and used to load the animations, inflate the rows and start the
     * fragment.
     */
    private Context mContext;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Set from the start to the end of either animation, so a show or hide call made mid-animation
     * is dropped rather than queued.
     */
    private boolean isAnimationRunning = false;

    /**
     * Passed to show() as type; only the full and direct values add a benefit id and type to the
     * click arguments here.
     */
    public static final String BENEFIT_FULL_TYPE = "benefit_full_type";
    public static final String BENEFIT_DIRECT_TYPE = "benefit_direct_type";
    public static final String BENEFIT_SHIP_TYPE = "benefit_SHIP_type";

    public MallGoodCartBenefitPannel(Context context) {
        super(context);
        this.mContext = context;
    }

    public MallGoodCartBenefitPannel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public MallGoodCartBenefitPannel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The annotated fields exist only after the children are inflated, so binding has to
        // happen here and not in the constructors.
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
                // The panel stays visible until the slide-out finishes, so the content can be seen
                // moving down.
                MallGoodCartBenefitPannel.this.setVisibility(GONE);
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This fires only for taps that no clickable child consumes, so touching the panel outside
        // its content closes it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * A show requested during a running hide is dropped, and the panel then ends up GONE.
     */
    public void show(final List<Benefit> list, final String type) {
        if (isAnimationRunning) {
            return;
        }
        setVisibility(VISIBLE);
        mContentLayout.startAnimation(showAnimation);
        showData(list, type);
    }

    private void showData(final List<Benefit> list, final String type) {
        // Old rows are removed first, so a null or empty list leaves the panel open with no rows.
        mDataContentLayout.removeAllViews();
        if (list == null || list.size() <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int length = list.size();
        View rowView;
        for (int i = 0; i < length; i++) {
            // Inflated without a parent, so the row's root layout attributes are not applied and
            // addView gives it default LinearLayout params.
            rowView = inflater.inflate(R.layout.item_good_detail_benefit_pannel, null);
            TextView tagTv = (TextView) rowView.findViewById(R.id.benefit_tag_tv);
            TextView nameTv = (TextView) rowView.findViewById(R.id.benefit_name_tv);
            final Benefit  itemData = list.get(i);
            // Type 1 shows the required amount and the discount, e.g. require 100, discount 10,
            // name A gives 满100减10  A. Type 2 shows the discount alone, e.g. 10元优惠券  A. The title
            // is set inside the loop, so the last matching row decides it.
            if(itemData.benefit_type == 1){
                mTitleTv.setText("优惠券");
                nameTv.setText("满" + itemData.getRequire_money() + "减" + itemData.getDiscount() + "  " + itemData.bname);
            }else if(itemData.benefit_type == 2){
                mTitleTv.setText("优惠券");
                nameTv.setText(itemData.getDiscount() + "元优惠券  " + itemData.bname);
            }
            // The tag copies the panel title as it stands after this row, so a row of any other
            // type shows whatever title an earlier row left.
            tagTv.setText(mTitleTv.getText());


            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // type and itemData are captured per row, so each click uses its own Benefit.
                    // For any other type, only the from key is put.
                    if (BENEFIT_FULL_TYPE.equals(type)) {
                        args.putInt("benefit_id", itemData.getBtid());
                        args.putString("type", "benefit");
                    } else if (BENEFIT_DIRECT_TYPE.equals(type)) {
                        args.putInt("benefit_id", itemData.getBtid());
                        args.putString("type", "direct");
                    }
                    args.putString("from", "cart");
                    IOCFragmentActivity.showFragment(mContext, MallBenefitGoodsFragment.class, args);
                }
            });

            mDataContentLayout.addView(rowView);
        }
    }

    /**
     * This only starts the slide-out. Visibility changes in the hide listener once the animation
     * ends.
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
