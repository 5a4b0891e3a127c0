/*
 * Shows a list of discover scenes in a ListView. It first fills the adapter from
 * Scenes.loadScenes(getActivity()), then asks HttpManager.getDiscoverScenes for newer data,
 * passing the version of the first loaded scene, or -1 when nothing was loaded. A response whose
 * "result" is "SUCCESS" is parsed from its "res" object, stored through Persist.setDiscoverScenes
 * and shown in place of the earlier list. The adapter is created once in initView and only its
 * data is swapped afterwards. reloadData repeats the same load-then-request sequence, and goTop
 * scrolls back to the first row.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.ScenesAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.model.DiscoverCategory;
import com.garvenor.android.data.model.Scenes;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ScenesFragment extends BaseTabFragment {
    @BindView(R.id.scenes_list_view)
    ListView scenesListView;
    private ScenesAdapter adapter;
    /**
     * scenesList holds the latest load even when it came back empty, while the adapter keeps the
     * last non-empty list.
     */
    private List<Scenes> scenesList = new ArrayList<Scenes>();

    private ImageView leftImg;
    private ImageView rightImg;
    private TextView leftText;
    private TextView rightText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenes, container, false);
        // Binding has to happen before initView, since initView uses scenesListView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The footer is added before setAdapter because older ListView versions reject footers
        // added after an adapter is set. The adapter starts with no data, so the list stays empty
        // until loadScenes fills it.
        addFooterView();
        adapter = new ScenesAdapter(getActivity(), null);
        adapter.setData(null);
        scenesListView.setAdapter(adapter);
        loadScenes();
    }

    @Override
    public void goTop() {
        // The check covers calls made before onCreateView has bound the list.
        if (scenesListView != null) {
            scenesListView.smoothScrollToPosition(0);
        }
    }

    private void addFooterView() {
        // A blank footer adds 50dp of space below the last row. DisplayUtil.dip2px turns that dp
        // value into pixels for the current screen.
        View footerView = new View(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 50));
        footerView.setLayoutParams(params);
        scenesListView.addFooterView(footerView);
    }

    @Override
    public void reloadData() {
        loadScenes();
    }

    private void loadScenes() {
        scenesList = Scenes.loadScenes(getActivity());
        // -1 is sent when no local scenes exist. Otherwise the first scene's version is sent, so a
        // list whose first item has version 3 yields a request with 3.
        int version = -1;
        if (scenesList != null && scenesList.size() > 0) {
            version = scenesList.get(0).getVersion();
            // Local data is shown at once, without waiting for the network response.
            adapter.setData(scenesList);
            adapter.notifyDataSetChanged();
        }
        HttpManager.getDiscoverScenes(getActivity(), version,
                new TextHttpResponseHandler() {
                    // A failed request changes nothing, so the locally loaded list stays on
                    // screen.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        L.d(responseString.toString());
                        // Text that is not valid JSON is only printed as a stack trace, and the
                        // list is left as it is.
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            parserScenes(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void parserScenes(JSONObject object) {
        if (object == null) {
            return;
        }
        // A response is ignored unless its result is exactly "SUCCESS" and it carries a "res"
        // object.
        String result = object.optString("result");
        if (!"SUCCESS".equals(result)) {
            return;
        }
        JSONObject jsonObject = object.optJSONObject("res");
        if (jsonObject == null) {
            return;
        }

        // The "res" object is turned back into text and parsed by Scenes.loadScenes. It is stored
        // and shown only when it yields at least one scene, so an empty answer keeps the previous
        // data both on screen and in Persist.
        scenesList = Scenes.loadScenes(getActivity(), jsonObject.toString());
        if (scenesList != null && scenesList.size() > 0) {
            Persist.setDiscoverScenes(jsonObject.toString());
            adapter.setData(scenesList);
            adapter.notifyDataSetChanged();
        }
    }

    private void showHeaderView() {
        DiscoverCategory discoverCategory =  DiscoverCategory.loadCategory();
        if (discoverCategory == null) {
            return;
        }
        List<DiscoverCategory.Activity> activities = discoverCategory.getActivity();
        if (activities != null && activities.size() > 0) {
            final DiscoverCategory.Activity firstActivity= activities.get(0);
            leftImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("search".equals(firstActivity.getAction())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("search_keyword", firstActivity.getTarget());
                        bundle.putString("search_type", "discoverQueries");
                        IOCFragmentActivity.showFragment(getActivity(),
                                SearchFragment.class, bundle);
                    }
                }
            });
            leftText.setText(firstActivity.getTitle());

            JSONObject background = firstActivity.getBackground();
            if (background != null) {
                String type = background.optString("type");
                String bgUrl = background.optString("url");
                ImageLoader.getInstance().displayImage(bgUrl, leftImg);
            }
        }
    }

    /**
     * Arguments are set only when a bundle is given, so a fragment made with null has no
     * arguments.
     */
    public static ScenesFragment newInstance(Bundle bundle) {
        ScenesFragment scenesFragment = new ScenesFragment();
        if (bundle != null) {
            scenesFragment.setArguments(bundle);
        }
        return scenesFragment;
    }

}
