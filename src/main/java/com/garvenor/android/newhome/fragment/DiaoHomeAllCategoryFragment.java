/*
 * Shows one top category's sub-categories as a pull-to-refresh list, and each row leads to that
 * sub-category's page. onViewCreated parses the arguments and either draws the childs they already
 * carry or fetches them, while a pull-down always fetches. Both paths end in showCategories, which
 * rebuilds the adapter and decides whether the empty view shows. The network callbacks run when
 * the request returns, so they check mListView first and do nothing once the bindings have been
 * cleared.
 */
package com.garvenor.android.newhome.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.newhome.network.HttpManagerForNew;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sub-categories of one top category ("itemObj", a JSON string with tid, name and maybe childs);
 * without childs they are asked from the server. A row opens that category's page at level 2.
 */
public class DiaoHomeAllCategoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    @BindView(R.id.category_list_view)
    PullToRefreshListView mListView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.title_tv)
    TextView mTitleTv;

    /**
     * Holds the category JSON objects shown as rows; it is created in onViewCreated before any
     * load touches it.
     */
    private CategoryAdapter mAdapter;
    /**
     * The parsed itemObj argument. It is never null after onViewCreated and is an empty object
     * when parsing fails.
     */
    private JSONObject mCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_all_category, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new CategoryAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        try {
            mCategory = new JSONObject(getArguments().getString("itemObj"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Falling back to an empty object keeps the optString calls below working: the title
            // is blank, and loadCategory sees no tid and just shows the empty view.
            mCategory = new JSONObject();
        }
        mTitleTv.setText(mCategory.optString("name"));
        JSONArray childs = mCategory.optJSONArray("childs");
        // Childs passed in are used without a request; a missing or empty array triggers a fetch.
        if (childs != null && childs.length() > 0) {
            showCategories(childs);
        } else {
            loadCategory();
        }
    }

    @OnClick(R.id.btn_back)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void loadCategory() {
        // Without a network or a tid no request is made, but onRefreshComplete still runs so a
        // pull gesture's spinner stops.
        if (!NetUtil.isNetworkAvailable(getActivity()) || TextUtils.isEmpty(mCategory.optString("tid"))) {
            mListView.onRefreshComplete();
            emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            return;
        }
        HttpManagerForNew.getCategory(getActivity(), 1, mCategory.optString("tid"), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // The binding's unbind sets mListView to null, so a response that arrives after
                // the view is gone is dropped here.
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject res = jsonObject.optJSONObject("res");
                    // Only a body with result SUCCESS and a res object replaces the rows. Anything
                    // else, including unparsable text, keeps the current rows and only updates the
                    // empty view.
                    if ("SUCCESS".equals(jsonObject.optString("result")) && res != null) {
                        // A res without childs yields a null array, and showCategories then
                        // appends nothing.
                        showCategories(res.optJSONArray("childs"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void showCategories(JSONArray childs) {
        mAdapter.setData(null);
        // Example: childs [全部, A, null, B] gives two rows, A and B. The null check in the loop
        // condition also covers a null array.
        for (int i = 0; childs != null && i < childs.length(); i++) {
            JSONObject child = childs.optJSONObject(i);
            // "全部" is the filter's own entry that leads here
            if (child != null && !"全部".equals(child.optString("name"))) {
                mAdapter.append(child);
            }
        }
        mAdapter.notifyDataSetChanged();
        emptyView.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh asks the server again even when the rows came from the itemObj childs, and
        // replaces them on success.
        loadCategory();
    }

    private class CategoryAdapter extends EAdapter<JSONObject> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused: a recycled convertView keeps its layout, and its image, text
                // and click target are all reset below for the current position.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_all_category, parent, false);
            }
            final JSONObject category = getItem(position);
            ImageView picIv = ButterKnife.findById(convertView, R.id.category_pic_iv);
            TextView nameTv = ButterKnife.findById(convertView, R.id.category_name_tv);
            nameTv.setText(category.optString("name"));
            ImageLoader.getInstance().displayImage(category.optString("pic"), picIv, ImageManager.getToolImageOptions());
            // The listener is replaced on every bind so that a recycled row opens the category it
            // now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole sub-category JSON travels as a string, together with level 2, to
                    // DiaoHomeCategoryChildFragent.
                    bundle.putString("category", category.toString());
                    bundle.putInt("level", 2);
                    IOCFragmentActivity.showFragment(getActivity(), DiaoHomeCategoryChildFragent.class, bundle);
                }
            });
            return convertView;
        }
    }
}
