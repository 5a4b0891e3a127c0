/*
 * Shows a home feed list of Meta items in an order that is cached locally and refreshed from the
 * web, with a header for carousel and tool data and a search bar whose width animates.
 * loadDataFromLocal parses the stored order into localOrderDatas, then showNextDatas looks up the
 * next batch of up to 20 ids from order_list on a worker thread and posts the result to
 * showDataViewHandler. That handler replaces the list when the batch is the first one and appends
 * otherwise. getOrderFromWeb replaces localOrderDatas with the server order, resets nextFetchedIdx
 * and calls checkLocalData, which fetches any Metas missing locally before the list is shown
 * again. The search bar widths are measured on first window focus (isInit), and scrolling, refresh
 * and search clicks then expand or collapse it.
 */
package com.garvenor.android.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.adapter.HomeMetaAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.search.activity.NewSearvhActivity;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.DiaoHomeHeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaoHomeFragment extends BaseTabFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener, AbsListView.OnScrollListener {
    /**
     * Persist key for the first-show mask; it reads as true until the mask is tapped or
     * onPageStart finds a non-empty list.
     */
    private static final String FIRST_SHOW_BOUTIQUE_HOME = "first_show_boutique_home";
    @BindView(R.id.diao_home_list)
    PullToRefreshListView listView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.progressbar)
    ImageView progressbar;
    @BindView(R.id.search_input_layout)
    View searchInputView;
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;
    @BindView(R.id.home_mask_view)
    View mHomeMaskView;

    /**
     * Pixel widths of the search bar layout, set once in onWindowFocusChanged; currentWidth
     * follows every animation frame so the next animation starts where the last one stopped.
     */
    private int allWidth, showCancelWidth, currentWidth, targetWidth;

    private HomeMetaAdapter adapter;
    /**
     * Index into order_list of the next id to load; 0 means the next batch replaces the list
     * instead of appending, so it is reset before every fresh load.
     */
    private int nextFetchedIdx = 0;
    /**
     * Holds either the object parsed from Persist or the server response, and is read by worker
     * threads; keys used are order_list, carousel and tool.
     */
    private JSONObject localOrderDatas;
    /**
     * Set on an item click and cleared 1500 ms later, so further clicks in that window are
     * ignored.
     */
    private boolean isClicking = false;

    /**
     * Receives the checkLocalData result on the thread this Handler was created on; what 1 means
     * nothing is missing and what 2 carries a JSONArray of missing entries.
     */
    private Handler loadLostMetaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://不是丢失的Meta
                    showNextDatas();
                    break;
                case 2://丢失的Meta
                    if (msg.obj == null) {
                        return;
                    }
                    JSONArray loseJSONArray = (JSONArray) msg.obj;
                    // Missing Metas are fetched from the web, and only a non-empty result restarts
                    // from the first batch by reparsing the stored order.
                    MetaDaoManager.getLoseMetas(getActivity(), loseJSONArray, new MetaDaoManager.OnGetMetasFromWebListener() {
                        @Override
                        public void onComplateSpecifie(List<Meta> metas) {
                            super.onComplateSpecifie(metas);
                            if (metas != null && metas.size() > 0) {
                                nextFetchedIdx = 0;
                                loadDataFromLocal();
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * what 0 clears the adapter and sets the new batch, and what 1 appends it; the message object
     * is the List of Meta built by showNextDatas.
     */
    private Handler showDataViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Meta> metas = (List<Meta>) msg.obj;
            switch (msg.what) {
                case 0:
                    adapter.setData(null);
                    adapter.setData(metas);
                    break;
                case 1:
                    adapter.append(metas);
                    break;
            }

            // The spinner is hidden once the first rows arrive, and the null check covers a
            // message that arrives after the views were unbound.
            adapter.notifyDataSetChanged();
            if (progressbar != null) {
                progressbar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_diaohome, container, false);
        ButterKnife.bind(this, parentView);
        initView();
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The web request is delayed by 100 ms while the cached order is loaded at once, so stored
        // items can appear before the server answers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextFetchedIdx = 0;
                getOrderFromWeb();
            }
        }, 100);
        loadDataFromLocal();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Once the list has content, the empty view and the first-show mask are hidden and the
        // mask flag is saved as false, so the mask does not return.
        if (emptyView != null && !ViewUtil.isEmpty(listView)) {
            emptyView.setVisibility(View.GONE);
            mHomeMaskView.setVisibility(View.GONE);
            Persist.set(FIRST_SHOW_BOUTIQUE_HOME, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        addHeaderView();
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this);
        adapter = new HomeMetaAdapter(getActivity());
        listView.setAdapter(adapter);
        // The spinner animates its background frames, so the image drawable is cleared to keep it
        // visible and the animation is set to loop.
        AnimationDrawable animaDrawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        animaDrawable.setOneShot(false);
        animaDrawable.start();
        boolean showHomeMask = Persist.getBoolean(FIRST_SHOW_BOUTIQUE_HOME, true);
        if (showHomeMask) {
            mHomeMaskView.setVisibility(View.VISIBLE);
        } else {
            mHomeMaskView.setVisibility(View.GONE);
        }

        mHomeMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeMaskView.setVisibility(View.GONE);
                Persist.set(FIRST_SHOW_BOUTIQUE_HOME, false);
            }
        });
    }

    private DiaoHomeHeaderView mHomeHeaderView;

    private void addHeaderView() {
        // The header is inflated with no parent; its carousel and tool content arrive later
        // through setData whenever the order JSON holds both keys.
        mHomeHeaderView = (DiaoHomeHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_diaohome_header, null);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 220));
        listView.getRefreshableView().addHeaderView(mHomeHeaderView);
    }

    @Override
    public void goTop() {
        if (listView == null || listView.getRefreshableView() == null) {
            return;
        }
        // From far down the list (past position 30) it first jumps to 15, so the smooth scroll to
        // the top covers only a short distance.
        if (listView.getRefreshableView().getFirstVisiblePosition() > 30) {
            listView.getRefreshableView().setSelection(15);
        }
        listView.getRefreshableView().smoothScrollToPosition(0);
    }

    @Override
    public void loadData() {
        // Cached items are shown first, then a fresh order is requested.
        loadDataFromLocal();
        getOrderFromWeb();
    }

    private void getOrderFromWeb() {
        // The spinner is shown only while the list is empty; when offline, a toast is shown and
        // both the spinner and the pull-to-refresh indicator are stopped.
        emptyView.setVisibility(View.GONE);
        if (ViewUtil.isEmpty(listView)) {
            progressbar.setVisibility(View.VISIBLE);
        }
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            progressbar.setVisibility(View.GONE);
            listView.onRefreshComplete();
        } else {
            MetaDaoManager.getOrderMetas(getActivity(), new MetaDaoManager.OnGetMetasFromWebListener() {
                @Override
                public void onComplateOrder(JSONObject jsonObject) {
                    super.onComplateOrder(jsonObject);
                    // The server order replaces the local one and the index returns to 0, so the
                    // next batch replaces the list; the header is updated only when both carousel
                    // and tool are present.
                    localOrderDatas = jsonObject;
                    nextFetchedIdx = 0;
                    if (localOrderDatas.has("carousel") && localOrderDatas.has("tool")) {
                        mHomeHeaderView.setData(localOrderDatas.optJSONArray("carousel"), localOrderDatas.optJSONArray("tool"));
                    }
                    // Rendering is handed to checkLocalData, which either shows the next batch
                    // directly or fetches missing Metas first.
                    checkLocalData();
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                }

                @Override
                public void onFailed() {
                    super.onFailed();
                    loadDataFail();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (progressbar != null) {
                        progressbar.setVisibility(View.GONE);
                    }
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                    // The search bar is expanded after a fetch only if its widths have been
                    // measured and the last scroll check left the list near the top.
                    if (isInit && canShow) {
                        showAnimation();
                    }
                }
            });
        }
    }

    /**
     * 检测下本地数据是否有二次拉取的数据，如果有，重新拉取并刷新当前的页面
     */
    private void checkLocalData() {
        // Runs off the UI thread because the MetaDaoManager lookup may block; the result goes back
        // through loadLostMetaHandler.
        new Thread() {
            public void run() {
                if (localOrderDatas == null || localOrderDatas.length() <= 0) {
                    return;
                }
                // Gathers every order_list entry as a long plus the cid of each carousel entry
                // that has one; for example order_list [5,7] and carousel [{cid:9},{}] give
                // [5,7,9].
                List<Long> allCids = new ArrayList<>();
                if (localOrderDatas.has("order_list")) {
                    JSONArray orderArray = localOrderDatas.optJSONArray("order_list");
                    for (int i = 0; i < orderArray.length(); i++) {
                        allCids.add(orderArray.optLong(i));
                    }
                }
                if (localOrderDatas.has("carousel")) {
                    JSONArray carouselArray = localOrderDatas.optJSONArray("carousel");
                    for (int i = 0; i < carouselArray.length(); i++) {
                        JSONObject carouselJo = carouselArray.optJSONObject(i);
                        if (carouselJo.has("cid")) {
                            allCids.add(carouselJo.optLong("cid"));
                        }
                    }
                }
                // A null or empty result posts what 1 (show the next batch); otherwise what 2
                // posts the array of missing entries for a web fetch.
                JSONArray loseMetaArray = MetaDaoManager.getLoseMetaByCids(getActivity(), allCids);
                if (loseMetaArray == null || loseMetaArray.length() <= 0) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = loseMetaArray;
                    loadLostMetaHandler.sendMessage(msg);
                    return;
                }
                Message msg = new Message();
                msg.what = 2;
                msg.obj = loseMetaArray;
                loadLostMetaHandler.sendMessage(msg);
            }
        }.start();
    }

    private void loadDataFromLocal() {
        // The stored string is either a bare JSON array of ids or an object containing order_list,
        // and a substring check chooses; "[3,4]" becomes {"order_list":[3,4]}.
        if (!TextUtils.isEmpty(Persist.getFeedOrderDatas())) {
            try {
                String localOrderStr = Persist.getFeedOrderDatas();
                if (!localOrderStr.contains("order_list")) {
                    localOrderDatas = new JSONObject();
                    localOrderDatas.put("order_list", new JSONArray(localOrderStr));
                } else {
                    localOrderDatas = new JSONObject(Persist.getFeedOrderDatas());
                }
                if (localOrderDatas.has("carousel") && localOrderDatas.has("tool")) {
                    mHomeHeaderView.setData(localOrderDatas.optJSONArray("carousel"), localOrderDatas.optJSONArray("tool"));
                }
                showNextDatas();
            } catch (JSONException e) {
                e.printStackTrace();
                loadDataFail();
            }
        } else {
            loadDataFail();
        }
    }

    private void loadDataFail() {
        // The empty view is shown only when no rows are displayed, so a failed refresh keeps the
        // existing items on screen.
        if (ViewUtil.isEmpty(listView) && emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showNextDatas() {
        new Thread() {
            public void run() {
                if (localOrderDatas == null || localOrderDatas.length() <= 0) {
                    return;
                }
                JSONArray orderArray = localOrderDatas.optJSONArray("order_list");
                // Captured before the index moves, so the batch that starts at 0 is posted as a
                // replacement (what 0).
                boolean isFirstTime = nextFetchedIdx <= 0;
                if (nextFetchedIdx >= orderArray.length()) {
                    return;
                }
                // Batches are 20 ids and any unused slots stay null; with 45 ids and an index of
                // 40, slots 0 to 4 get ids 40 to 44, idx is 5 and the index becomes 45.
                String[] nextFetchedCids = new String[20];
                int idx = 0;
                int nextNum = 20;
                for (int i = nextFetchedIdx; i < nextFetchedIdx + nextNum; i++) {
                    if (i >= orderArray.length()) {
                        break;
                    }
                    nextFetchedCids[idx] = orderArray.optString(i);
                    idx++;
                }
                // The index moves forward before the lookup, so if that batch yields no Metas it
                // is skipped and the next call continues after it.
                nextFetchedIdx += idx;
                if (idx == 0) {
                    //数据加载完毕
                    return;
                }
                List<Meta> newMetas = MetaDaoManager.getMetaByCids(getActivity(), nextFetchedCids);
                if (newMetas == null || newMetas.size() <= 0) {
                    return;
                }
                Message msg = new Message();
                msg.obj = newMetas;
                if (isFirstTime) {
                    msg.what = 0;
                } else {
                    msg.what = 1;
                }
                showDataViewHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Each time the last item becomes visible, the next batch is requested; once nextFetchedIdx
     * reaches the end of order_list, showNextDatas returns without posting.
     */
    @Override
    public void onLastItemVisible() {
        //加载下一页数据
        showNextDatas();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-to-refresh restarts from the first batch and collapses the search bar if its widths
        // have been measured.
        nextFetchedIdx = 0;
        getOrderFromWeb();
        if (isInit) {
            hidenAnimation();
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isClicking) {
            return;
        }
        isClicking = true;
        // The flag is cleared through the app-wide App.handler.
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1500);
        Meta meta = (Meta) parent.getItemAtPosition(position);
        if (meta != null) {
            // ctype 10 opens the topic page by tid and returns without recording stats; other
            // types open the detail page only when the url is non-empty and always record a
            // page-view event.
            if (meta.getCtype() == 10) {
                TopicMainNewActivity.show(getActivity(), meta.getTid() + "", "feed");
                ViewUtil.setActivityInAnim(getContext());
                return;
            }

            if (!TextUtils.isEmpty(meta.getUrl())) {
                JSONObject fromJson = new JSONObject();
                try {
                    fromJson.put("from_type", "feed");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DetailActivity.show(getActivity(), meta.getCid(), fromJson.toString());
            }

            // pageType is added only for ctype 1 to 4; other types log the event with just the
            // from field.
            Map<String, String> map = new HashMap<>();
            map.put("from", "mainFeed");
            switch (meta.getCtype()) {
                case 1:
                    map.put("pageType", "Article");
                    break;
                case 2:
                    map.put("pageType", "Good");
                    break;
                case 3:
                    map.put("pageType", "Topic");
                    break;
                case 4:
                    map.put("pageType", "Campaign");
                    break;
                default:
                    break;
            }
            Stat.onEvent(getActivity(), "v2_pageView", map);
        }
    }

    @OnClick(R.id.search_input_et_layout)
    public void onSearchInputClick(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("searchBarLocation", "MainFeed");
        Stat.onEvent(getActivity(), "v2_searchBarView", map);

        // When the config is loaded and use_newsearch is 1, a separate search screen opens;
        // otherwise MainActivity shows its hot-search view and the bar shrinks to allWidth minus
        // 40 dp.
        AppConfig appConfig = AppConfig.getInstance(getContext());
        if (appConfig.isInit && appConfig.use_newsearch == 1) {
            Intent intent = new Intent(getActivity(), NewSearvhActivity.class);
            intent.putExtra("origin", "mainFeed");
            startActivity(intent);
            ViewUtil.setActivityInAnim(getActivity());
            return;
        }

        ((MainActivity) getActivity()).setHotSearchView(true);
        searchBtnTv.setVisibility(View.INVISIBLE);
        targetWidth = allWidth - DisplayUtil.dip2px(getActivity(), 40);
        isHotShowing = true;
        // Animates only when the bar is wider than tall; a collapsed bar is shrunk to its height,
        // so a square bar (for example 48 by 48) is left unchanged.
        if (searchEtLayout.getMeasuredWidth() > searchEtLayout.getMeasuredHeight()) {
            showAnimation();
        }
    }


    /**
     * Restores the full width and clears isHotShowing so that scroll handling controls the bar
     * again.
     */
    public void showSearchInput() {
        searchBtnTv.setVisibility(View.GONE);
        targetWidth = allWidth;
        isHotShowing = false;
        if (searchEtLayout.getMeasuredWidth() > searchEtLayout.getMeasuredHeight()) {
            showAnimation();
        }
    }

    /**
     * Arguments are attached only when a bundle is given.
     */
    public static DiaoHomeFragment newInstance(Bundle bundle) {
        DiaoHomeFragment diaoHomeFragment = new DiaoHomeFragment();
        if (bundle != null) {
            diaoHomeFragment.setArguments(bundle);
        }
        return diaoHomeFragment;
    }


    /**
     * At most one of these is kept running, because starting either one cancels the other.
     */
    private ObjectAnimator showAnim;
    private ObjectAnimator hidenAnim;

    /**
     * Animates the search layout from currentWidth to targetWidth; a new animation is created only
     * when no show animation is already running, so repeated scroll callbacks do not restart it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showAnimation() {
        if (hidenAnim != null && hidenAnim.isRunning()) {
            hidenAnim.cancel();
            hidenAnim = null;
        }
        if (showAnim == null || !showAnim.isRunning()) {
            showAnim = ObjectAnimator.ofInt(searchEtLayout, "width", currentWidth, targetWidth);
            showAnim.addUpdateListener(animUpdateListener);
            showAnim.setDuration(300);
            showAnim.start();
        }
    }

    /**
     * Shrinks the search layout to its measured height, making the collapsed bar square, and uses
     * the same rule against restarting an animation that is already running.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hidenAnimation() {
        if (showAnim != null && showAnim.isRunning()) {
            showAnim.cancel();
            showAnim = null;
        }
        if (hidenAnim == null || !hidenAnim.isRunning()) {
            hidenAnim = ObjectAnimator.ofInt(searchEtLayout, "width", currentWidth, searchEtLayout.getMeasuredHeight());
            hidenAnim.addUpdateListener(animUpdateListener);
            hidenAnim.setDuration(300);
            hidenAnim.start();
        }
    }

    /**
     * Writes each animated value into the layout width and into currentWidth, so if an animation
     * is cancelled, the one that replaces it starts from the width already on screen.
     */
    @SuppressLint("NewApi")
    private ValueAnimator.AnimatorUpdateListener animUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int w = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            if (searchEtLayout == null) {
                return;
            }
            ViewGroup.LayoutParams params = searchEtLayout.getLayoutParams();
            params.width = w;
            currentWidth = w;
            searchEtLayout.setLayoutParams(params);
            searchEtLayout.requestLayout();
        }
    };

    /**
     * True while the hot-search view is open; onScroll then leaves the bar alone.
     */
    private boolean isHotShowing = false;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Near the top (first visible item at most 1 with more than 2 visible), the bar collapses when
     * child 0's height minus child 1's top exceeds 150 px; with a height of 600, a top of 400
     * gives 200 and collapses it, while a top of 500 gives 100 and expands it.
     */
    @TargetApi(11)
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!isInit) {
            // Nothing runs until widths are measured, since the animations need allWidth and
            // currentWidth.
            return;
        }
        if (isHotShowing) {
            canShow = false;
            return;
        }
        if (firstVisibleItem <= 1 && visibleItemCount > 2) {
            View v = view.getChildAt(0);
            View v1 = view.getChildAt(1);
            int top = v1.getTop();
            if (v.getMeasuredHeight() - top > 150) {
                canShow = false;
                hidenAnimation();
            } else {
                canShow = true;
                showAnimation();
            }
        } else {
            canShow = false;
            hidenAnimation();
        }
    }

    /**
     * Records whether the last scroll check wanted the bar expanded; onFinish of the web fetch
     * reads it.
     */
    private boolean canShow = false;
    /**
     * Set once, on the first window focus, after the search bar widths have been read.
     */
    private boolean isInit = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Widths are read on the first focus because views report zero width before layout; all
        // three working widths start at the full width.
        if (hasFocus && !isInit) {
            allWidth = searchEtLayout.getWidth();
            showCancelWidth = allWidth - searchBtnTv.getMeasuredWidth() - DisplayUtil.dip2px(getActivity(), 12);
            currentWidth = allWidth;
            targetWidth = allWidth;
            isInit = true;
            L.d("allWidth : " + allWidth + "   showCancelWidth:" + showCancelWidth);
        }
    }

    /**
     * Bound in the generated binding together with the onSearchInputClick listener.
     */
    @BindView(R.id.search_input_et_layout)
    View searchEtLayout;


}
