/*
 * A home-page module that shows a title and a vertical list of categories taken from a JSON
 * object. setData rebuilds the list from the "data" array, adding one row for each non-null entry.
 * Each row shows the entry's name and a picture loaded through ImageLoader, and the divider is
 * hidden on the last row. Tapping a row logs the category's "tid" and opens the all-category
 * fragment with that row's JSON.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.newhome.fragment.DiaoHomeAllCategoryFragment;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCategoryView extends HomeBaseModelView {
    private Context mContext;
    @BindView(R.id.view_title_tv)
    TextView mTitleTv;
    @BindView(R.id.all_category_layout)
    LinearLayout mAllCategoryLayout;

    public HomeCategoryView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HomeCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HomeCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Nothing is prepared here; every row is built in setData.
     */
    @Override
    protected void initView() {

    }

    /**
     * Null data, or a missing or empty "data" array, hides the module. A non-empty "data" array
     * shows it again.
     */
    @Override
    public void setData(JSONObject data) {
        if (data == null) {
            setVisibility(GONE);
            return;
        }

        mTitleTv.setText(data.optString("title"));
        // Old rows are cleared before the array is read, so a missing or empty array leaves the
        // list empty as well as hidden.
        mAllCategoryLayout.removeAllViews();
        JSONArray dataArray = data.optJSONArray("data");

        if (dataArray != null && dataArray.length() > 0) {
            setVisibility(VISIBLE);
            for (int i=0; i<dataArray.length(); i++) {
                JSONObject category = dataArray.optJSONObject(i);
                // isLast is true only for the final index. With three entries, i = 2 gives 2 >= 2.
                // If that final entry is null it is skipped, and the last row actually added keeps
                // its divider.
                boolean isLast = i >= dataArray.length()-1;
                View itemView = createItemView(category, isLast);
                if (itemView != null) {
                    mAllCategoryLayout.addView(itemView);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Returns null for a null entry, and setData skips adding anything in that case.
     */
    private View createItemView(final JSONObject category, boolean isLast) {
        if (category == null) {
            return null;
        }

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_new_home_category, null);
        TextView categoryNameTv = ButterKnife.findById(itemView, R.id.category_name_tv);
        ImageView categoryPicIv = ButterKnife.findById(itemView, R.id.category_pic_iv);
        View bottomLine = ButterKnife.findById(itemView, R.id.bottom_line);

        String picUrl = category.optString("pic");
        categoryNameTv.setText(category.optString("name"));
        ImageLoader.getInstance().displayImage(
                picUrl,
                categoryPicIv,
                ImageManager.getDefaultDisplayOptions());
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logging failure is only printed and does not stop the navigation below.
                JSONObject logJson = new JSONObject();
                try {
                    logJson.put("type", "category");
                    logJson.put("value", category.optString("tid"));
                    AppLogStat.saveOperationLogData(
                            getContext(),
                            "v4_homeClicked",
                            logJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Bundle bundle = new Bundle();
                bundle.putString("itemObj", category.toString());
                IOCFragmentActivity.showFragment(mContext, DiaoHomeAllCategoryFragment.class, bundle);
            }
        });

        // The divider is set explicitly in both branches, so each row's visibility matches its
        // position in the list.
        if (isLast) {
            bottomLine.setVisibility(GONE);
        } else {
            bottomLine.setVisibility(VISIBLE);
        }

        return itemView;
    }
}
