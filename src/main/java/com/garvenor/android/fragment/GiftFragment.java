/*
 * Shows the gift strategy home feed: a list with a fixed header that leads to the gift filter and
 * swipe-card screens, filled from a network request. On view creation, initView adds the header,
 * sets the adapter, starts the looping progress animation, wires item clicks to the detail page
 * and calls loadGiftData. The response carries an ordered id array and a map of meta records, and
 * processData rebuilds the list in id order before the adapter is refreshed. A failure shows the
 * empty view only when nothing is listed yet, and onFinish hides the progress image in either
 * case.
 */
package com.garvenor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.GiftStrategyHomeAdapter;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.parser.MetaParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftFragment extends IOCFragment {

      @BindView(R.id.empty_view)
      View emptyView;
      @BindView(R.id.progressbar)
      ImageView progressbar;
      @BindView(R.id.gift_list_view)
      ListView mGiftListView;

      /**
       * Created in initView; item positions reach it offset by one because of the header.
       */
      private GiftStrategyHomeAdapter mGiftAdapter;
      private View mHeaderView;

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
            final View layout = inflater
                        .inflate(R.layout.fragment_gift, container, false);
            ButterKnife.bind(this, layout);
            return layout;
      }

      @Override
      public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            initView();
            // Logged on each view creation, so re-creating the view counts again.
            Stat.onEvent(getActivity(), "GSFeed");
      }

      private void initView() {
            // The header is added before setAdapter because on API levels before 19 ListView
            // rejects headers added after an adapter is set.
            addHeaderView();

            mGiftAdapter = new GiftStrategyHomeAdapter();
            mGiftListView.setAdapter(mGiftAdapter);

            // The progress image's background must be an AnimationDrawable or this cast throws.
            // Clearing the image drawable lets the background frames show, and setOneShot(false)
            // loops them until the view is hidden.
            AnimationDrawable frameAnim = (AnimationDrawable) progressbar.getBackground();
            progressbar.setImageDrawable(null);
            frameAnim.setOneShot(false);
            frameAnim.start();

            if (emptyView != null && !ViewUtil.isEmpty(mGiftListView)) {
                  emptyView.setVisibility(View.GONE);
            }
            mGiftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                  @Override
                  public void onItemClick(AdapterView<?> parent, View view,
                              int position, long id) {
                        // position 0 is the header view
                        Meta meta = mGiftAdapter.getItem(position - 1);
                        // A header tap gives position 0, and feed rows start at 1; for example,
                        // position 3 asks the adapter for item 2. A null item opens nothing.
                        if (meta != null) {
                              Stat.onEvent(getActivity(), "GSFeedArticlClick");
                              DetailActivity.show(getActivity(), meta.getUrl());
                        }
                  }
            });
            loadGiftData();
            // Only logs the back key. Returning false leaves the event for the normal back
            // handling.
            getView().setOnKeyListener(new View.OnKeyListener() {
                  @Override
                  public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                              Stat.onEvent(getActivity(), "GSFeedReturn");
                        }
                        return false;
                  }
            });
      }

      @OnClick(R.id.back_btn)
      void onBackBtnClick() {
            getActivity().onBackPressed();
            Stat.onEvent(getActivity(), "GSFeedReturn");
      }

      private void addHeaderView() {
            // The header is built once for each list view. The count check stops a second header
            // being added to a list that already has one.
            if(mGiftListView.getHeaderViewsCount() <= 0){
                  // Inflated with no parent, so the layout_ attributes on the header's root are
                  // not applied.
                  mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_gift_home_header,
                              null);

                  View toGiftFilter = mHeaderView.findViewById(R.id.to_gift_filter_layout);
                  toGiftFilter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                              Stat.onEvent(getActivity(), "GSSelected");
                              IOCFragmentActivity.showFragment(getActivity(), GiftFilterFragment.class, null);
                        }
                  });

                  View toGuangGuang = mHeaderView.findViewById(R.id.to_guangguang_layout);
                  toGuangGuang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                              Stat.onEvent(getActivity(), "GSSwipCard");
                              IOCFragmentActivity.showFragment(getActivity(), GiftGuangGuangFragment.class, null);
                        }

                  });
                  if (mGiftListView.getHeaderViewsCount() <= 0) {
                        mGiftListView.addHeaderView(mHeaderView);
                  }
            }
      }

      private void loadGiftData() {
            // The empty view is hidden and the progress image shown before the request, so each
            // load starts in the loading state.
            emptyView.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);
            HttpManager.getGiftHomeData(getActivity(), 0L, new TextHttpResponseHandler() {
                  @Override
                  public void onSuccess(int statusCode, Header[] headers, String response) {
                        L.d(response);
                        // unbind nulls mGiftListView, so a response that arrives after the
                        // bindings are cleared stops here without touching any views.
                        if (mGiftListView == null) {
                              return;
                        }
                        mGiftListView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        try {
                              final JSONObject json = new JSONObject(response);
                              // aids gives the display order and meta_infos maps ids to records.
                              // For example, aids [b, a, c] with records only for a and b yields
                              // the list [b, a].
                              JSONArray aids = json.optJSONArray("aids");
                              JSONObject metaInfo = json.optJSONObject("meta_infos");
                              MetaParser parser = new MetaParser();
                              Map<String, Meta> metaMap = parser.parseList(metaInfo);
                              // A null or empty map leaves the adapter's current items untouched.
                              if (metaMap != null && !metaMap.isEmpty()) {
                                    List<Meta> stgs = processData(aids, metaMap);
                                    mGiftAdapter.setData(stgs);
                                    mGiftAdapter.notifyDataSetChanged();
                              }
                        } catch (JSONException e) {
                              // Malformed JSON is only logged; the list keeps what it already had.
                              e.printStackTrace();
                        }
                  }

                  @Override
                  public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
                        // A failure while items are already shown keeps them on screen; only with
                        // a count of 0 does the empty view replace the list.
                        int length = mGiftAdapter.getCount();
                        if (emptyView != null && length <= 0) {
                              emptyView.setVisibility(View.VISIBLE);
                              mGiftListView.setVisibility(View.GONE);
                        }
                  }

                  @Override
                  public void onFinish() {
                        // onFinish follows either onSuccess or onFailure, so the progress image is
                        // hidden on both paths. The null check covers bindings that were cleared
                        // first.
                        super.onFinish();
                        if (progressbar != null) {
                              progressbar.setVisibility(View.GONE);
                        }
                  }

            });
      }

      /**
       * Walks aids in order and keeps only ids found in metaMap. A repeated id adds the same Meta
       * twice, and null or empty input returns an empty list, never null.
       */
      private List<Meta> processData(JSONArray aids, Map<String, Meta> metaMap) {
            List<Meta> metas = new ArrayList<Meta>();
            if (aids != null && aids.length() > 0 && metaMap != null
                        && !metaMap.isEmpty()) {
                  for (int index = 0; index < aids.length(); index++) {
                        String aid = aids.optString(index);
                        if (metaMap.containsKey(aid)) {
                              metas.add(metaMap.get(aid));
                        }
                  }
            }
            return metas;
      }
}
