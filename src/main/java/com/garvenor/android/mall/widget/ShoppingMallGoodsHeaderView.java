/*
 * Renders a "new goods" section from a JSON object whose "new_goods" array holds product entries.
 * show() hides the whole section unless that array is non-empty, then showNewGoods() switches
 * between a single banner image and a horizontal row and fills the row with one item view per
 * entry. getItemView() parses each entry into a Good, builds its image URL and price text, and
 * opens the product detail screen on tap. The views are bound by ButterKnife in onFinishInflate(),
 * so show() may only be called after inflation.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallGoodsHeaderView extends LinearLayout {
    /**
     * Holds the last object passed to show() or the setter; the setter stores it without redrawing
     * any views.
     */
    private JSONObject mHeaderData;

    @BindView(R.id.mall_new_goods_layout)
    View newGoodsLayout;
    @BindView(R.id.mall_new_goods_mutil_layout)
    LinearLayout newGoodsMutilLayout;
    @BindView(R.id.mall_new_goods_mutil_scv)
    View newGoodsMutilScv;
    @BindView(R.id.mall_new_goods_single_iv)
    ImageView newGoodsSingleIv;

    /**
     * Shared by the single banner image and every item image, with the same placeholder drawable
     * while loading and on failure.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)  //是否缓存至内存
            .cacheOnDisk(true) //是否saveDir路径缓存中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.NONE) //设置图像的显示大小，缩放大小
            .showImageOnLoading(R.drawable.bg_default_activities) //加载中显示
            .showImageOnFail(R.drawable.bg_default_activities) //默认图片，加载失败时显示
            .bitmapConfig(Bitmap.Config.ARGB_8888) //设置图片的质量
            .build();
    DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true) //是否saveDir路径缓存中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.NONE) //设置图像的显示大小，缩放大小
            .showImageOnLoading(R.drawable.bg_default_activities_tool) //加载中显示
            .showImageOnFail(R.drawable.bg_default_activities_tool) //默认图片，加载失败时显示
            .bitmapConfig(Bitmap.Config.ARGB_8888) //设置图片的质量
            .build();

    public ShoppingMallGoodsHeaderView(Context context) {
        super(context);
    }

    public ShoppingMallGoodsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingMallGoodsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding fills the four annotated view fields; before this runs they are null and show()
        // would fail.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {

    }

    /**
     * A null object, a missing "new_goods" key or an empty array all lead to the same result: the
     * whole section is set to GONE.
     */
    public void show(JSONObject jsonObject) {
        mHeaderData = jsonObject;

        if (mHeaderData != null) {
            JSONArray newGoods=mHeaderData.optJSONArray("new_goods");
            if(newGoods!=null && newGoods.length()>0){
                newGoodsLayout.setVisibility(View.VISIBLE);
                showNewGoods(newGoods);
            }else{
                newGoodsLayout.setVisibility(View.GONE);
            }
        } else {
            newGoodsLayout.setVisibility(View.GONE);
        }
    }

    private void showNewGoods(JSONArray newGoods) {
        if (newGoods != null && newGoods.length() > 0) {
            // Exactly one entry shows the single image and hides the scroll container; two or more
            // entries do the reverse.
            if (newGoods.length() == 1) {
                //单个商品
                newGoodsMutilScv.setVisibility(View.GONE);
                newGoodsSingleIv.setVisibility(View.VISIBLE);
            } else {
                //多个
                newGoodsMutilScv.setVisibility(View.VISIBLE);
                newGoodsSingleIv.setVisibility(View.GONE);
            }

            // The first entry's icon is always loaded into the single image, even when that image
            // is hidden because there are several entries.
            JSONObject singleObject = newGoods.optJSONObject(0);
            String singleIcon = singleObject.optString("icon");
            // A relative icon path gets the configured image URL prefix; absolute http/https URLs
            // and empty strings are left as they are.
            if (!TextUtils.isEmpty(singleIcon) && !singleIcon.startsWith("http://") && !singleIcon.startsWith("https://")) {
                singleIcon = AppConfig.getInstance(getContext()).url_prefix.img_url_prefix + singleIcon;
            }
            ImageLoader.getInstance().displayImage(singleIcon, newGoodsSingleIv, options);

            // Clearing first means a repeated show() replaces the row instead of appending to it.
            newGoodsMutilLayout.removeAllViews();
            int width = DisplayUtil.getScreenWidth(getContext());
            // For example, on a 1080px-wide screen each item is 756px wide when there are several
            // entries; a single entry takes the width minus 20dp, which is 1020px at density 3.
            int itemWidth = (int) (width * 0.7f);
            if (newGoods.length() == 1) {
                itemWidth = width - DisplayUtil.dip2px(getContext(), 20);
            }
            for (int i = 0; i < newGoods.length(); i++) {
                JSONObject item = newGoods.optJSONObject(i);
                View view = getItemView(item);
                // Entries that are not objects or fail to parse produce no view and are skipped,
                // so the row can end up shorter than the array.
                if (view != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    newGoodsMutilLayout.addView(view, params);
                }
            }
        }
    }

    /**
     * 新品爆料item
     *
     * @param jsonObject
     */
    private View getItemView(JSONObject jsonObject) {
        // Stays null for null input or when parsing throws; the only calls that can throw these
        // checked exceptions come before inflation, so any failure leaves no half-built view.
        View view = null;

        if (jsonObject != null) {
            final Good good = new Good();
            try {
                JsonParser.setJson2Obj(good, jsonObject);

                view = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_new_good, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.meta_img_iv);
                TextView titleTv = (TextView) view.findViewById(R.id.meta_title_tv);
                TextView priceTv = (TextView) view.findViewById(R.id.meta_price_tv);

                String imgUrl = good.getIcon();
                if (!TextUtils.isEmpty(imgUrl)) {
                    //商城商品图片使用后缀参数
                    if (imgUrl.contains("@")) {
                        imgUrl = imgUrl.substring(0, imgUrl.indexOf("@")) + "@604w_432h_1e%7c604x432-8rc";
                    } else {
                        imgUrl = imgUrl + "@604w_432h_1e%7c604x432-8rc";
                    }

                    if(!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                        imgUrl = AppConfig.getInstance(getContext()).url_prefix.img_url_prefix + imgUrl;
                    }
                }

                // An empty icon skips the image loader and shows the local default drawable.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.getInstance().displayImage(imgUrl, imageView, options);
                } else {
                    imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_worth_buying));
                }

                titleTv.setText(good.getTitle());

                // price_type chooses which Good fields go into the text. For example, type 3 with
                // price 10 and score 200 gives "￥10 / 200积分". Any other value leaves priceTv as
                // the layout set it.
                switch (good.getPrice_type()) {
                    case 1://现金
                        priceTv.setText("￥" + good.getPrice());
                        break;
                    case 2://积分
                        priceTv.setText(good.getScore() + "积分");
                        break;
                    case 3: {//现金+积分
                        priceTv.setText("￥" + good.getPrice() + " / " + good.getScore() + "积分");
                        break;
                    }
                    case 4: {//现金+积分
                        priceTv.setText("￥" + good.getPrice() + " / " + good.getG_score() + "积分" + " + ￥" + good.getG_price());
                        break;
                    }
                    case 5: {//现金+积分
                        priceTv.setText(good.getScore() + "积分" + " / " + good.getG_score() + "积分" + " + ￥" + good.getG_price());
                        break;
                    }
                }

                // The final Good captured here is put into the bundle under "goodObj" as a
                // Serializable, and the detail fragment receives it from there.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goodObj", good);

                        IOCFragmentActivity.showFragment(getContext(), MallGoodDetailFragment.class, bundle);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    public JSONObject getmHeaderData() {
        return mHeaderData;
    }

    /**
     * Only stores the object; call show() to redraw the views.
     */
    public void setmHeaderData(JSONObject mHeaderData) {
        this.mHeaderData = mHeaderData;
    }

}
