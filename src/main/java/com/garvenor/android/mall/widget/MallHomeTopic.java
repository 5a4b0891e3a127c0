/*
 * Shows one mall home topic block from a JSON object: title, description, an optional new flag and
 * a list of goods cells whose price text depends on each good's price type. setData fills the
 * bound views and stores the object, and both tap paths read it later. The see-all area opens the
 * topic's goods list, and a cell opens that good's detail screen, each through
 * IOCFragmentActivity.showFragment.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.fragment.MallTopicGoodsListFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallHomeTopic extends MallHomeBaseModelView {

    @BindView(R.id.view_title_tv)
    TextView           mTitleTv;
    @BindView(R.id.view_sub_title_tv)
    TextView           mSubTitleTv;
    @BindView(R.id.topic_goods_layout)
    LinearLayout       mGoodsLayout;
    @BindView(R.id.topic_new_flat_tv)
    TextView           mNewFlagTv;

    /**
     * Object from the latest setData call; the tap handlers read subject_id, title and desc from
     * it when the tap happens, not when the cells are built.
     */
    private JSONObject mTopicData;

    public MallHomeTopic(Context context) {
        super(context);
    }

    public MallHomeTopic(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallHomeTopic(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

  @Override
  protected void initView() {
  }

  @Override
  public void setData(JSONObject arg) {
    mTopicData = arg;
    // A null topic hides the block; the early return leaves any earlier cells inside the hidden
    // container.
    if (mTopicData == null) {
            setVisibility(GONE);
      return;
        }
    // Title and description are set before the goods check, so they are filled even when an empty
    // goods array hides the block next.
    mTitleTv.setText(mTopicData.optString("title"));
    mSubTitleTv.setText(mTopicData.optString("desc"));

    JSONArray data = mTopicData.optJSONArray("data");
    if (data == null || data.length() <= 0) {
      setVisibility(GONE);
      return;
    }
    setVisibility(VISIBLE);
    // Only isnew equal to 1 shows the flag; a missing key defaults to 0, and any other value hides
    // it.
    boolean isNew = mTopicData.optInt("isnew", 0) == 1;
    if (isNew) {
      mNewFlagTv.setVisibility(VISIBLE);
    } else {
      mNewFlagTv.setVisibility(GONE);
    }
    // Clearing first keeps repeated setData calls from stacking cells from older data.
    mGoodsLayout.removeAllViews();
    for (int i = 0; i < data.length(); i++) {
      JSONObject item = data.optJSONObject(i);
      // Every call here passes true for lastItem, so each cell's divider is hidden; a null array
      // entry still adds an invisible cell that keeps its space.
      View itemView = createItemView(item, true);
      if (itemView != null) {
        mGoodsLayout.addView(itemView);
        }
      }
    }

  @OnClick(R.id.to_all_layout)
  void onToAllClick() {
    // Taps are ignored until setData has stored a topic.
    if (this.mTopicData != null) {
      final Bundle bundle = new Bundle();
      bundle.putString("subject", this.mTopicData.optString("subject_id"));
      bundle.putString("title", this.mTopicData.optString("title"));
      bundle.putString("sub_title", this.mTopicData.optString("desc"));
      IOCFragmentActivity.showFragment(mContext, MallTopicGoodsListFragment.class, bundle);
    }
  }

  /**
   * Inflates without a parent, so the cell takes its layout params from the container it is added
   * to. Entries without gid become invisible placeholders with no tap listener.
   */
  private View createItemView(final JSONObject good, boolean lastItem) {
    final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_home_topic_good, null);
    if (good == null || !good.has("gid")) {
      view.setVisibility(INVISIBLE);
    } else {
      final ImageView imgIv = (ImageView) view.findViewById(R.id.meta_img_iv);
      final TextView titleTv = (TextView) view.findViewById(R.id.meta_title_tv);
      final TextView priceTv = (TextView) view.findViewById(R.id.meta_price_tv);
      final TextView orgPriceTv = (TextView) view.findViewById(R.id.meta_org_price_tv);
      final View worthLineV = view.findViewById(R.id.item_worth_line_v);
      final View newFlagTv = view.findViewById(R.id.new_publish_flag_tv);
      if (lastItem) {
        worthLineV.setVisibility(GONE);
      } else {
        worthLineV.setVisibility(VISIBLE);
      }

      orgPriceTv.setPaintFlags(orgPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间加一横线
      ImageLoader.getInstance().displayImage(good.optString("icon"), imgIv, ImageManager.getToolImageOptions());
      titleTv.setText(good.optString("title"));
      int type = good.optInt("price_type");
      orgPriceTv.setVisibility(GONE);
      boolean isNew = good.optInt("isnew", 0) == 1;
      if (isNew) {
        newFlagTv.setVisibility(VISIBLE);
      } else {
        newFlagTv.setVisibility(GONE);
      }
      // A missing or unknown price_type leaves the layout's default price text. Type 1 with price
      // "12.5" and original_price 20 shows ￥12.5 plus a struck ￥20.0, because the double joins as
      // 20.0; a missing original_price gives NaN, which fails the > 0 test, so the struck price
      // stays hidden.
      switch (type) {
        case 1:
          priceTv.setText("￥" + good.optString("price"));
          final double orgPrice = good.optDouble("original_price");
          if (orgPrice > 0) {
            orgPriceTv.setVisibility(VISIBLE);
            orgPriceTv.setText("￥"+ orgPrice);
          }
          break;
        case 2: //积分
          priceTv.setText(good.optString("score") + "积分");
          break;
        case 3: 
          priceTv.setText("￥" + good.optString("price") +" / " + good.optString("score") + "积分");
          break;
        case 4:
          // Types 4 and 5 put the g_score plus g_price offer on a second line.
          priceTv.setText("￥"+ good.optString("price") +"\n或 " + good.optString("g_score") + "积分 + ￥" + good.optString("g_price"));
          break;
        case 5:
          priceTv.setText(good.optString("score") + "积分\n或 " + good.optString("g_score") + "积分 + ￥" + good.optString("g_price"));
          break;
      }
      view.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          Good goodObj = new Good();
          goodObj.id = good.optInt("gid");
          bundle.putSerializable("goodObj", goodObj);
          bundle.putString("from", "subject");
          bundle.putString("from_id", mTopicData.optString("subject_id"));
          IOCFragmentActivity.showFragment(getContext(), MallGoodDetailFragment.class, bundle);
        }
      });
    }
    return view;
  }


}
