/*
 * Shows a scrollable list of articles parsed from a JSON array string that the caller passes in
 * the arguments under ALL_ARTILCE_KEY. Each row is a CommunitySkuArticleItem given one JSONObject
 * from that array, and the back button hands control to the activity's back handling.
 */
package com.garvenor.android.community.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.community.widget.CommunitySkuArticleItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicSkuAllArticleFragment extends BaseFragment{
    /**
     * The value stored under this key must be a JSON array string.
     */
    public static final String ALL_ARTILCE_KEY = "sku_all_article_key";

    @BindView(R.id.sku_all_article_lv)
    ListView mAllArticleLv;
    /**
     * Stays null if the argument is missing or does not parse. The adapter then reports zero rows.
     */
    private JSONArray mAllArticles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_sku_all_article, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(){
        getActivity().onBackPressed();
    }

    protected void initView(){
        // Arguments must be set before the view is created. getArguments is dereferenced directly.
        String jsonStr = getArguments().getString(ALL_ARTILCE_KEY);
        // A missing or empty string returns before any adapter is attached.
        if (TextUtils.isEmpty(jsonStr)) return;
        // Malformed JSON is only logged. The adapter is still attached and shows no rows.
        try {
            mAllArticles = new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAllArticleLv.setAdapter(new ArticleAdapter());
    }

    class ArticleAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            if (mAllArticles == null) return 0;
            return mAllArticles.length();
        }

        @Override
        public JSONObject getItem(int i) {
            if (mAllArticles == null) return null;
            // optJSONObject yields null for an out-of-range index or a non-object entry, so
            // setData can receive null.
            return mAllArticles.optJSONObject(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so no stable ids are available.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            CommunitySkuArticleItem view;
            // Recycled rows are reused. The item layout's root must be a CommunitySkuArticleItem.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_topic_sku_detail_article, null);
                view = (CommunitySkuArticleItem) convertView;
            } else {
                view = (CommunitySkuArticleItem) convertView;
            }
            view.setData(getItem(i));
            return convertView;
        }
    }
}
