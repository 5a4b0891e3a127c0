/*
 * Shows one award category. setData fills the title and subtitle from a JSON object, passes its
 * "data" array to the CommunityDiaoTopItemView child and decides whether the "all" button shows.
 * The object is kept in mTopData so the button's click can open DiaoEvalTopSubFragment for the
 * same category. onFinishInflate binds the views and sets the child's currentPage, which its cells
 * send on as "from".
 */
package com.garvenor.android.community.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.community.fragment.DiaoEvalTopSubFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityDiaoTopView extends LinearLayout {

    public CommunityDiaoTopView(Context context) {
        super(context);
    }

    public CommunityDiaoTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityDiaoTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.diao_top_item_title_tv)
    TextView mItemTitleTv;
    @BindView(R.id.diao_top_item_subtitle_tv)
    TextView mItemSubTitleTv;

    @BindView(R.id.diao_top_item_child_layout)
    CommunityDiaoTopItemView mItemChildLayout;
    @BindView(R.id.diao_top_item_all_btn)
    View mAllBtn;

    private JSONObject mTopData;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        mItemChildLayout.currentPage = "all_spec_sku";
    }

    public void setData(JSONObject jsonObject) {
        mTopData = jsonObject;
        // The object is stored before the check, so onItemAllClick repeats the same guard; objects
        // with two keys or fewer change nothing on screen.
        if (mTopData == null || mTopData.length() <= 2) return;
        mItemTitleTv.setText(mTopData.optString("key"));
        // For type "new" the subtitle is fixed and the button is hidden. Otherwise the count (0
        // when absent) is shown, and the button appears only above 4: a count of 5 shows it and 4
        // hides it.
        if ("new".equals(mTopData.optString("type"))) {
            mItemSubTitleTv.setText("最近一期有调评测获奖选手");
            mAllBtn.setVisibility(GONE);
        } else {
            int count = mTopData.optInt("count");
            mItemSubTitleTv.setText("共" + count + "个获奖选手");
            if (count <= 4) {
                mAllBtn.setVisibility(GONE);
            } else {
                mAllBtn.setVisibility(VISIBLE);
            }
        }

        JSONArray jsonArray = mTopData.optJSONArray("data");
        // A missing or empty "data" array leaves the child's old rows in place.
        if (jsonArray != null && jsonArray.length() > 0) {
            mItemChildLayout.setData(jsonArray);
        }

    }

    @OnClick(R.id.diao_top_item_all_btn)
    void onItemAllClick() {
        if (mTopData == null || mTopData.length() <= 2) return;
        Bundle bundle = new Bundle();
        // The category passed to the fragment is the same "key" shown as the title.
        bundle.putString("category", mTopData.optString("key"));
        IOCFragmentActivity.showFragment(getContext(), DiaoEvalTopSubFragment.class, bundle);

    }

}
