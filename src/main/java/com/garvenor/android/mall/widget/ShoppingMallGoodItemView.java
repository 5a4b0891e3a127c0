/*
 * Shows up to two goods side by side in one row, the left cell from goods.get(0) and the right
 * from goods.get(1). Once inflation finishes, ButterKnife fills the view fields; setGoods then
 * stores the list and calls show, which sets visibility and fills each cell with a title, a price
 * text chosen by price type, and an icon loaded through ImageLoader. Tapping a cell packs that
 * Good plus the public refer, from and from_id strings into a Bundle and opens
 * MallGoodDetailFragment for a result with request code 1. Those three strings are read at tap
 * time, so they may be set after setGoods.
 */
package com.garvenor.android.mall.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ShoppingMallGoodItemView extends LinearLayout {

    @BindView(R.id.meta_img_iv_left)
    ImageView imgIvLeft;
    @BindView(R.id.meta_title_tv_left)
    TextView titleTvLeft;
    @BindView(R.id.meta_price_tv_left)
    TextView priceTvLeft;
    @BindView(R.id.meta_org_price_left_tv)
    TextView origPriceTvLeft;
    @BindView(R.id.item_left_layout)
    View itemLeftLayout;
    @BindView(R.id.new_publish_flag_tv_left)
    TextView mNewFlagTvLeft;

    @BindView(R.id.meta_img_iv_right)
    ImageView imgIvRight;
    @BindView(R.id.meta_title_tv_right)
    TextView titleTvRight;
    @BindView(R.id.meta_price_tv_right)
    TextView priceTvRight;
    @BindView(R.id.item_right_layout)
    View itemRightLayout;
    @BindView(R.id.meta_org_price_right_tv)
    TextView origPriceTvRight;
    @BindView(R.id.new_publish_flag_tv_right)
    TextView mNewFlagTvRight;

    private Good currentGood = null;
    private List<Good> goods;
    private int position = -1;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Shared by both cells: images are cached in memory and on disk and drawn unscaled, and the
     * same placeholder shows while loading and on failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
    /**
     * Copied into the detail Bundle when a cell is tapped, not when setGoods runs.
     */
    public String refer;
    public String from;
    public String from_id;

    public ShoppingMallGoodItemView(Context context) {
        super(context);
    }

    public ShoppingMallGoodItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingMallGoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must wait for inflation to finish so the child ids exist; calling setGoods
        // before this point would hit null view fields.
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
    }

    private void show() {
        // A null or empty list returns without touching any view, so the row keeps whatever it
        // showed before.
        if ( goods != null && goods.size() > 0 ) {
            // Only the first two goods are shown; a list of three or more looks the same as a list
            // of two.
            if (goods.size() > 1) {
                itemRightLayout.setVisibility(VISIBLE);
                itemLeftLayout.setVisibility(VISIBLE);
                showLeft();
                showRight();
            }
            else {
                // INVISIBLE rather than GONE keeps the right cell's space in the layout while
                // hiding its stale content.
                itemRightLayout.setVisibility(INVISIBLE);
                itemLeftLayout.setVisibility(VISIBLE);
                showLeft();
            }
        }
    }

    /**
     * Fills the left cell from goods.get(0); show calls this only after checking that the list is
     * non-empty.
     */
    private void showLeft() {    // No.1
        titleTvLeft.setTextColor(getContext().getResources().getColor(R.color.black_title_color));
        priceTvLeft.setTextColor(getContext().getResources().getColor(R.color.default_btn_bg));
        int position = 0;
        final Good good = goods.get(position);
          /*
       * 去掉原价
       */
        origPriceTvLeft.setVisibility(View.GONE);
        // The original-price view is hidden and struck through on every call; only price type 1
        // with a positive original price shows it again, so a reused row never keeps an old
        // original price.
        origPriceTvLeft.setPaintFlags(origPriceTvLeft.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //中间划线
        // price tv
        String ptextLeft = good.getTitle();
        // Price type picks the text: 1 is ￥price, 2 is the score with its suffix, 3 joins both
        // with " / ", and 4 and 5 add a second line with the g_score and g_price alternative; for
        // example, type 3 with price 9.9 and score 100 gives "￥9.9 / 100" plus the suffix. Any
        // other type leaves the previous price text.
        switch (good.getPrice_type()) {
            case 1:
                priceTvLeft.setText("￥" + good.getPrice());
                if ( good.getOriginal_price() > 0 ) {
                    origPriceTvLeft.setVisibility(VISIBLE);
                    origPriceTvLeft.setText("￥" + good.getOriginal_price());
                }
                break;
            case 2:
                priceTvLeft.setText(good.getScore() + "积分");
                break;
            case 3:
                priceTvLeft.setText("￥" + good.getPrice() + " / " + good.getScore() + "积分");
                break;
            case 4:
                priceTvLeft.setText("￥" + good.getPrice() + "\n或 " + good.getG_score() + "积分 + ￥" + good.getG_price());
                break;
            case 5:
                priceTvLeft.setText(good.getScore() + "积分" + "\n或 " + good.getG_score() + "积分 + ￥" + good.getG_price());
                break;
            default:
                break;
        }
        titleTvLeft.setText(ptextLeft);
        String iconUrlLeft = good.getIcon();
        if (!TextUtils.isEmpty(iconUrlLeft)) {
            // Everything from the first "@" is replaced with a fixed suffix, so "a/b.jpg@100w"
            // becomes "a/b.jpg" plus the suffix, while "a/b.jpg" simply has the suffix appended.
            if (iconUrlLeft.contains("@")) {
                iconUrlLeft = iconUrlLeft.substring(0, iconUrlLeft.indexOf("@")) + "@450w_450h_1e%7c450x450-8rc";
            } else {
                iconUrlLeft = iconUrlLeft + "@450w_450h_1e%7c450x450-8rc";
            }
            // Only absolute http or https URLs are used as given; anything else is taken as a
            // relative path and prefixed with the configured image URL prefix.
            if (!iconUrlLeft.startsWith("http://") && !iconUrlLeft.startsWith("https://")) {
                iconUrlLeft = AppConfig.getInstance(getContext()).url_prefix.img_url_prefix + iconUrlLeft;
            }
        }
        // The emptiness check repeats because a null or empty icon skips the rewrite above; in
        // that case a default drawable is set and nothing is loaded.
        if (!TextUtils.isEmpty(iconUrlLeft)) {
            ImageLoader.getInstance().displayImage(iconUrlLeft, imgIvLeft, options);
        } else {
            imgIvLeft.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_worth_buying));
        }
        // The listener is replaced on each call and captures this good, so a reused row always
        // opens its latest item.
        itemLeftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // An id of -1 is replaced by gid before sending; this changes the Good object held
                // in the list, so later taps see the new id.
                if (good.id == -1) { good.id = good.gid;  }
                good.refer = refer;
                bundle.putSerializable("goodObj", good);
                bundle.putString("from", from);
                bundle.putString("from_id", from_id);
                // getContext must be an Activity or the cast throws; request code 1 lets that
                // Activity match the result returned from the detail screen.
                IOCFragmentActivity.showFragmentForResult((Activity)(getContext()), MallGoodDetailFragment.class, bundle, 1);
            }
        });
    }   // show left

    /**
     * Mirrors showLeft for the right cell using goods.get(1); show calls it only when the list
     * holds at least two items.
     */
    private void showRight() {    // No.2
        titleTvRight.setTextColor(getContext().getResources().getColor(R.color.black_title_color));
        priceTvRight.setTextColor(getContext().getResources().getColor(R.color.default_btn_bg));
        int position = 1;
        final Good good = goods.get(position);  // No.2
          /*
       * 去掉原价
       */
        origPriceTvRight.setVisibility(View.GONE);
        origPriceTvRight.setPaintFlags(origPriceTvRight.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //中间划线
        // price tv
        String ptextRight = good.getTitle();
        switch (good.getPrice_type()) {
            case 1:
                priceTvRight.setText("￥" + good.getPrice());
                if ( good.getOriginal_price() > 0 ) {
                    origPriceTvRight.setVisibility(VISIBLE);
                    origPriceTvRight.setText("￥" + good.getOriginal_price());
                }
                break;
            case 2:
                priceTvRight.setText(good.getScore() + "积分");
                break;
            case 3:
                priceTvRight.setText("￥" + good.getPrice() + " / " + good.getScore() + "积分");
                break;
            case 4:
                priceTvRight.setText("￥" + good.getPrice() + "\n或 " + good.getG_score() + "积分 + ￥" + good.getG_price());
                break;
            case 5:
                priceTvRight.setText(good.getScore() + "积分" + "\n或 " + good.getG_score() + "积分 + ￥" + good.getG_price());
                break;
            default:
                break;
        }
        titleTvRight.setText(ptextRight);
        String iconUrlRight = good.getIcon();
        // The same URL rewrite as the left cell: cut at the first "@", append the fixed suffix,
        // and prefix relative paths.
        if (!TextUtils.isEmpty(iconUrlRight)) {
            if (iconUrlRight.contains("@")) {
                iconUrlRight = iconUrlRight.substring(0, iconUrlRight.indexOf("@")) + "@450w_450h_1e%7c450x450-8rc";
            } else {
                iconUrlRight = iconUrlRight + "@450w_450h_1e%7c450x450-8rc";
            }
            if (!iconUrlRight.startsWith("http://") && !iconUrlRight.startsWith("https://")) {
                iconUrlRight = AppConfig.getInstance(getContext()).url_prefix.img_url_prefix + iconUrlRight;
            }
        }
        if (!TextUtils.isEmpty(iconUrlRight)) {
            ImageLoader.getInstance().displayImage(iconUrlRight, imgIvRight, options);
        } else {
            imgIvRight.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_worth_buying));
        }
        // Uses the same Bundle keys and request code as the left cell, so the receiving screen
        // handles both cells alike.
        itemRightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                if (good.id == -1) { good.id = good.gid;  }
                good.refer = refer;
                bundle.putSerializable("goodObj", good);
                bundle.putString("from", from);
                bundle.putString("from_id", from_id);
                IOCFragmentActivity.showFragmentForResult((Activity)(getContext()), MallGoodDetailFragment.class, bundle, 1);
            }
        });

    }   // show right

    public List<Good> getGoods() {
        return goods;
    }

    /**
     * The position is stored, but the cells always read indexes 0 and 1 of the given list, so the
     * list passed here must begin with this row's goods.
     */
    public void setGoods(List<Good> goods, int position) {
        this.position = position;
        this.goods = goods;
        show();
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
