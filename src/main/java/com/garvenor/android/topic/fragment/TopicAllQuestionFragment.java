/*
 * Shows a paged, pull-to-refresh list of questions, either for a topic or, when a TopicGood is
 * passed in the arguments, for that good. The arguments supply the topic id, the optional good and
 * the header cover data, and whether mGood is null decides the header layout, the log source, the
 * request's good id and how each row is shown. loadQuestion loads ten questions at a time. It
 * checks every response against the current mPageNum, so a page reset while a request is running
 * ends in a fresh load of the right page.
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
import com.garvenor.android.topic.model.Question;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicDetailPageGoodView;
import com.garvenor.android.topic.widget.TopicQuestionItemNewView;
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

/**
 * 全部疑问
 */
public class TopicAllQuestionFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {
    @BindView(R.id.topic_all_quesion_listview)
    PullToRefreshListView mListView;
    /**
     * Both are read from the fragment arguments in initView. If there is no good, mGood is null,
     * which puts the screen in topic mode.
     */
    private String mTopicId;
    private TopicGood mGood;
    /**
     * An empty list that the adapter starts with until the first page arrives.
     */
    private List<Question> mQuestionList;
    private QuestionAdapter mAdapter;
    /**
     * This is the next page to request. It starts at 1 and rises only after a page that returns at
     * least one question.
     */
    private int mPageNum = 1;
    /**
     * loadQuestion checks this flag, so the scroll, refresh and result callbacks can all call it
     * without starting overlapping requests.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_all_question, container, false);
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

    private void initView() {
        Bundle bundle = getArguments();
        // getArguments must not be null, or this line throws. The header code reads the same
        // bundle again.
        mTopicId = bundle.getString("topic_id");
        mGood = bundle.getParcelable("TopicGood_Object");
        mQuestionList = new ArrayList<>();
        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        addHeaderView();
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        mAdapter = new QuestionAdapter();
        mAdapter.setData(mQuestionList);
        mListView.setAdapter(mAdapter);
        loadQuestion();
        try {
            JSONObject pageReferrerObj = new JSONObject();
            // Each visit is logged with "from" set to "sku" when a good was passed and "topic"
            // otherwise, and with "tid" only when a topic id is present.
            if (null == mGood) {
                pageReferrerObj.put("from", "topic");
            } else {
                pageReferrerObj.put("from", "sku");
            }

            if(!TextUtils.isEmpty(mTopicId)) {
                pageReferrerObj.put("tid", mTopicId);
            }
            AppLogStat.saveOperationLogData(getActivity(), "topic_allQuestionPage", pageReferrerObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headerView;
        // In topic mode the generic header gets the all-questions title, and the cover title and
        // image from the arguments, each applied only when it is non-empty. In good mode the good
        // header view shows the good with the same title as its subtitle and without its change
        // control.
        if(mGood == null) {
            headerView = inflater.inflate(R.layout.layout_topic_all_header_view, null);
            TextView titleTv = ButterKnife.findById(headerView, R.id.topic_all_title_tv);
            titleTv.setText(R.string.topic_all_question_title);
            ImageView coverIv = ButterKnife.findById(headerView, R.id.topic_all_cover_iv);
            TextView coverTitleTv = ButterKnife.findById(headerView, R.id.topic_all_cover_title_tv);
            Bundle bundle = getArguments();
            String coverTitle = bundle.getString("cover_title");
            String coverUrl = bundle.getString("cover_url");
            if(!TextUtils.isEmpty(coverTitle)) {
                coverTitleTv.setText(coverTitle);
            }
            if(!TextUtils.isEmpty(coverUrl)) {
                ImageLoader.getInstance().displayImage(coverUrl, coverIv);
            }
            mListView.getRefreshableView().addHeaderView(headerView);
        } else {
            headerView = inflater.inflate(R.layout.layout_topic_detail_page_good, null);
            TopicDetailPageGoodView skuView = (TopicDetailPageGoodView) headerView;
            skuView.setData(mGood);
            skuView.showSubTitle(getString(R.string.topic_all_question_title));
            skuView.setShowChange(false);
            mListView.getRefreshableView().addHeaderView(headerView);
        }
    }

    private void loadQuestion() {
        // The network check comes before the isLoading check, so with no connection every call
        // ends any running refresh animation and shows a short toast.
        if(!NetUtil.isNetworkAvailable(getActivity())) {
            mListView.onRefreshComplete();
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        // With no good, the request sends an empty good id. Otherwise it sends the good's sid as a
        // string.
        String goodId = "";
        if(mGood != null) {
            goodId = "" + mGood.sid;
        }
        if(isLoading) {
            return;
        }

        isLoading = true;
        // This keeps the page that was actually requested, so each callback can tell whether
        // mPageNum was changed while the request was running.
        final int requestPage = mPageNum;
        HttpManagerForTopic.getQuestionList(getActivity(), mTopicId, goodId, mPageNum, 10, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                isLoading = false;
                if (mListView == null) {
                    return;
                }
                // If a refresh or activity result reset mPageNum while this request ran, its own
                // call to loadQuestion returned early because isLoading was true. This call sends
                // that pending request now. For example, page 3 is loading, a refresh sets
                // mPageNum to 1, page 3 fails, and page 1 is requested here.
                if (requestPage != mPageNum) {
                    loadQuestion();
                    return;
                }
                // A failure that still matches the current page only ends the refresh indicator.
                // mPageNum is not advanced, so the next attempt asks for the same page.
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                L.d(responseStr);
                isLoading = false;
                if (mListView == null) {
                    return;
                }
                // As on failure, a response for a page that is no longer current is thrown away
                // and the current page is requested instead, so stale rows are never added to a
                // reset list.
                if (requestPage != mPageNum) {
                    loadQuestion();
                    return;
                }
                mListView.onRefreshComplete();
                try {
                    JSONObject resObj = new JSONObject(responseStr);
                    // The body must carry "result" equal to SUCCESS. Otherwise, or when "res" is
                    // missing or empty, nothing changes and the same page is asked for next time.
                    if (!"SUCCESS".equals(resObj.optString("result"))) {
                        return;
                    }

                    JSONArray questionList = resObj.optJSONArray("res");
                    if(questionList != null && questionList.length() > 0) {
                        List<Question> list = new ArrayList<>();
                        JsonParser.setJson2Obj(list, questionList, Question.class);
                        // Page 1 replaces the rows and later pages are added to the end. For
                        // example, after page 1 mPageNum is 2, and the next scroll to the end adds
                        // page 2 below it.
                        if(mPageNum == 1)
                            mAdapter.setData(list);
                        else
                            mAdapter.append(list);

                        mAdapter.notifyDataSetChanged();
                        mPageNum++;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onLastItemVisible() {
        // There is no guard here. The isLoading check inside loadQuestion prevents duplicate
        // requests.
        loadQuestion();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is reset even during a load. The running request's callback then sees the
        // change and loads page 1.
        mPageNum = 1;
        loadQuestion();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the host activity's result is also set to OK, so that result passes on to
        // whoever opened this screen, and the list reloads from page 1.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            mPageNum = 1;
            loadQuestion();
        }
    }

    class QuestionAdapter extends EAdapter<Question> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            TopicQuestionItemNewView mQuesView;
            // The row view itself is the item, so a recycled convertView is cast and reused
            // directly, without a holder tag.
            if (convertView == null) {
                mQuesView = (TopicQuestionItemNewView) inflater.inflate(R.layout.item_topic_question_new, null);
            } else {
                mQuesView = (TopicQuestionItemNewView) convertView;
            }
            // The row's page label follows the mode: "all_from_topic" without a good and
            // "all_from_sku" with one.
            if(mGood == null)
                mQuesView.mCurrentPage = "all_from_topic";
            else
                mQuesView.mCurrentPage = "all_from_sku";
            mQuesView.setData(getItem(position));
            // Only the final row is marked as last. With 5 questions, that is position 4.
            mQuesView.setIsLastItem(position >= getCount() - 1);
            // The good is shown inside each row only in topic mode, because in good mode the
            // header already shows it.
            mQuesView.setShowGood(mGood == null);
            return mQuesView;
        }
    }
}
