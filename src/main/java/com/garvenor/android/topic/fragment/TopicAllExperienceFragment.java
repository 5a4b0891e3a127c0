/*
 * Shows a pull-to-refresh list of experiences for one topic, ten rows per page, under a header
 * that is either a topic cover or, when a good is passed in the arguments, that good's card.
 * initView reads the arguments, builds the header and adapter, starts the first load and sends one
 * operation log entry. loadExperience is the one fetch path used by the first load, scroll-to-end,
 * pull-to-refresh and activity results. isLoading, mPageNum and mRequestSeq together decide
 * whether a request goes out, which page it asks for, and whether its reply is used; page one
 * replaces the rows, later pages append.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicDetailPageGoodView;
import com.garvenor.android.topic.widget.TopicExperienceItemView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicAllExperienceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {

    private String mTopicId;
    @BindView(R.id.topic_all_experience_listview) PullToRefreshListView mListView;
    private ExperienceAdapter mAdapter;
    private List<Experience> mExperienceList;
    /**
     * Next page to request, starting at 1; it only advances after a page with at least one row is
     * shown, so an empty or failed reply makes the next call ask for the same page again.
     */
    private int mPageNum = 1;
    /**
     * Set while a request is out so that repeated scroll events do not send duplicate requests;
     * cleared by the matching reply or by a refresh.
     */
    private boolean isLoading = false;
    /**
     * Raised by a refresh so that replies to requests sent before it are ignored.
     */
    private int mRequestSeq = 0;
    /**
     * Null means topic mode; when set it changes the header, the log action, the sid sent with
     * each request and how each row is drawn.
     */
    private TopicGood mGood;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_all_experience, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Runs after ButterKnife.bind in onCreateView so mListView is already set; getArguments() must
     * be non-null or the first line throws, while an empty topic id only drops "tid" from the log
     * entry.
     */
    private void initView() {
        Bundle bundle = getArguments();
        mTopicId = bundle.getString("topic_id");
        mGood = bundle.getParcelable("TopicGood_Object");

        mExperienceList = new ArrayList<>();
        // The header is added before the adapter is set, which ListView required on older
        // platforms.
        addHeaderView();

        mAdapter = new ExperienceAdapter();
        mAdapter.setData(mExperienceList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        loadExperience();
        try {
            JSONObject obj = new JSONObject();
            if (mGood == null) {
                obj.put("action", "allExperiencePageFromTopic");
            } else {
                obj.put("action", "allExperiencePageFromSku");
            }
            if (!TextUtils.isEmpty(mTopicId)) {
                obj.put("tid", mTopicId);
            }
            AppLogStat.sendTopicOperationLog(getActivity(), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Topic mode fills the cover header from the "cover_title" and "cover_url" arguments, leaving
     * a view untouched when its value is empty; good mode shows the good card with the same
     * subtitle and with the change control hidden.
     */
    private void addHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (mGood == null) {
            View headerView = inflater.inflate(R.layout.layout_topic_all_header_view, null);
            TextView titleTv = ButterKnife.findById(headerView, R.id.topic_all_title_tv);
            titleTv.setText(R.string.topic_all_experience_title);

            ImageView imageView = ButterKnife.findById(headerView, R.id.topic_all_cover_iv);
            TextView coverTitleTv = ButterKnife.findById(headerView, R.id.topic_all_cover_title_tv);

            Bundle bundle = getArguments();
            String coverTitle = bundle.getString("cover_title");
            String coverUrl = bundle.getString("cover_url");
            if (!TextUtils.isEmpty(coverTitle)) {
                coverTitleTv.setText(coverTitle);
            }
            if (!TextUtils.isEmpty(coverUrl)) {
                ImageLoader.getInstance().displayImage(coverUrl, imageView);
            }
            mListView.getRefreshableView().addHeaderView(headerView);
        } else {
            TopicDetailPageGoodView goodView = (TopicDetailPageGoodView) inflater
                    .inflate(R.layout.layout_topic_detail_page_good, null);
            goodView.setData(mGood);
            goodView.showSubTitle(getString(R.string.topic_all_experience_title));
            goodView.setShowChange(false);
            mListView.getRefreshableView().addHeaderView(goodView);
        }


    }

    /**
     * The network check comes before the isLoading check, so with no network the refresh spinner
     * is stopped and a toast shown even while a request is already out.
     */
    private void loadExperience() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mListView.onRefreshComplete();
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty in topic mode; in good mode it is the good's sid as text.
        String sid = "";
        if (mGood != null) {
            sid = mGood.sid + "";
        }
        if (isLoading)
            return;
        isLoading = true;
        // Captured per request: e.g. a request sent at seq 0, followed by a pull-to-refresh that
        // raises mRequestSeq to 1, sees 0 != 1 in its callback and drops its reply, leaving
        // isLoading as the refresh set it.
        final int seq = mRequestSeq;
        HttpManagerForTopic.getExperienceList(getActivity(), mTopicId, sid,
                mPageNum, 10, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        L.d(responseString);
                        if (seq != mRequestSeq) {
                            return;
                        }
                        isLoading = false;            
                        // mListView is set to null when the bindings are cleared, so a reply
                        // arriving after the view is gone stops here, after isLoading has already
                        // been cleared.
                        if(mListView == null){
                            return;
                        }
                        mListView.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                            String responseString) {
                        L.d(responseString);
                        if (seq != mRequestSeq) {
                            return;
                        }
                        isLoading = false;               
                        if(mListView == null){
                            return;
                        }
                        mListView.onRefreshComplete();
                        try {
                            JSONObject json = new JSONObject(responseString);
                            // A reply whose "result" is not "SUCCESS", or whose "res" is missing
                            // or empty, changes nothing and leaves mPageNum where it was.
                            if(!"SUCCESS".equals(json.optString(("result")))){
                                return;
                            }
                            JSONArray jsonArray = json.optJSONArray("res");
                            if(jsonArray == null || jsonArray.length() <= 0){
                                return;
                            }
                            List<Experience> subList = new ArrayList<Experience>();
                            JsonParser.setJson2Obj(subList, jsonArray, Experience.class);
                            // Trace: page 1 returns 10 rows, they replace the list and mPageNum
                            // becomes 2; reaching the last row then requests page 2 and its rows
                            // are appended.
                            if(mPageNum == 1){
                                mAdapter.setData(subList);
                            }else{
                                mAdapter.append(subList);
                            }
                            mAdapter.notifyDataSetChanged();
                            mPageNum++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }             
                    }

                });
    }

    @Override
    public void onLastItemVisible() {
        loadExperience();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the page makes the next success replace rows. A load already running is
        // superseded and its reply is ignored.
        mPageNum = 1;
        mRequestSeq++;
        // Cleared here because the superseded reply will no longer clear it; without this
        // loadExperience would return early and the refresh would send nothing.
        isLoading = false;
        loadExperience();
    }

    /**
     * 收到 RESULT_OK 时，向父 activity 传递结果并从第一页重新加载列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            getActivity().setResult(Activity.RESULT_OK);
            // Leaves mRequestSeq and isLoading unchanged, so if a request is already out
            // loadExperience returns without sending another.
            mPageNum = 1;
            loadExperience();
        }

    }

    /**
     * Each row is a TopicExperienceItemView inflated from item_topic_experience and reused through
     * covertView; every call tells the row which page it is on, whether it is the last row and,
     * only in topic mode, to show its good.
     */
    class ExperienceAdapter extends EAdapter<Experience> {

        @Override
        public View getView(int position, View covertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (covertView == null) {
                covertView = inflater.inflate(R.layout.item_topic_experience, null);
            }
            TopicExperienceItemView experienceItemView = (TopicExperienceItemView) covertView;
            if (mGood == null) {
                experienceItemView.mCurrentPage = "all_from_topic";
            } else {
                experienceItemView.mCurrentPage = "all_from_sku";
            }
            Experience experience = getItem(position);
            experienceItemView.setData(experience);
            // With 10 rows, only position 9 meets 9 >= 10 - 1.
            experienceItemView.setIsLastItem(position >= getCount() - 1);
            experienceItemView.setShowGood(mGood == null);
            return experienceItemView;
        }

    };


}
