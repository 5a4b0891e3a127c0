/*
 * Shows one question and its answers in a pull-to-refresh list, 10 answers per page. loadAnswers
 * requests the page in mPageNum and stores the response's "res" object in mQuestionDetail.
 * processData then fills both question headers on page 1, sets or appends the answers, and
 * advances mPageNum. Pulling down resets to page 1, and reaching the last row asks for the next
 * page. Adding an answer goes through a login check and a server check, then opens an editor with
 * request code 1. Its result is posted and the list reloads from page 1. The show methods switch
 * which of the same panels is visible.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.activity.TopicRichEditActivity;
import com.garvenor.android.topic.model.Question;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicQuestionAnswerItemNewView;
import com.garvenor.android.topic.widget.TopicQuestionDetailHeaderView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertDialog;
import com.garvenor.android.widget.AlertToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详情页
 */
public class TopicQuestionDetailFragment extends BaseFragment
		implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

	/**
	 * List of answers. Its inner ListView also carries mHeaderView as a header row.
	 */
	@BindView(R.id.content_list_view)
	PullToRefreshListView mListView;

	/**
	 * Question header shown inside the empty-answers panel. It is filled from the same data as
	 * mHeaderView, so the question is visible whether or not answers exist.
	 */
	@BindView(R.id.topic_question_detail_header_layout) TopicQuestionDetailHeaderView mNoResultHeaderView;
	@BindView(R.id.topic_question_no_answer_layout) View mNoAnswerLayout;
	@BindView(R.id.topic_no_network_layout) View mNoNetWorkLayout;
	@BindView(R.id.topic_no_question_tv) TextView mNoResultTv;
	@BindView(R.id.topic_question_add_answer) View mAddAnswer;

	private AnswerAdapter mAdapter;

	private String mQuestionId;

	/**
	 * One-based page of answers to request next. It is reset to 1 on refresh and after posting,
	 * and incremented after each successful parse.
	 */
	private int mPageNum = 1;

	/**
	 * The "res" object of the latest successful answers response. Page 1 reads the question fields
	 * from it, and modifyQuestion and checkAnswer read title, parentid and sku from it.
	 */
	private JSONObject mQuestionDetail;

	private TopicQuestionDetailHeaderView mHeaderView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_topic_qusetion_detail, container, false);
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
		// Arguments must be present, and a null bundle throws here. An empty or missing
		// "question_id" makes loadAnswers show the no-question state.
		Bundle bundle = getArguments();
		mQuestionId = bundle.getString("question_id");
		// The header is added before the adapter is set, since ListView on older platform versions
		// rejects headers added after setAdapter.
		addHeaderView();

		mAdapter = new AnswerAdapter();
		// init list
		mListView.setOnRefreshListener(this);
		mListView.setOnLastItemVisibleListener(this);
		mListView.setAdapter(mAdapter);
		// request data
		loadAnswers();

		try {
			JSONObject ajson = new JSONObject();
			ajson.put("qid", mQuestionId);
			ajson.put("from", bundle.getString("from"));
			// Logs the page view with the question id and the "from" argument. A JSON failure only
			// skips this log.
			AppLogStat.saveOperationLogData(getActivity(), "topic_questionPage", ajson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 写答案
	 */
	@OnClick({ R.id.topic_question_add_answer, R.id.topic_question_add_answer_center })
	void onAddAnswerClick() {
		// Logged-out users are sent to login and no answer check runs. The click is logged in both
		// cases.
		if (!LoginManager.isLogin()) {
			LoginManager.login(getActivity());
		} else {
			checkAnswer();
		}

		try {
			JSONObject ajson = new JSONObject();
			ajson.put("qid", mQuestionId);
			ajson.put("action", "questionPageAddAnswerClicked");
			AppLogStat.sendTopicOperationLog(getActivity(), ajson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retries the current mPageNum, which is 1 unless an earlier page already loaded.
	 */
	@OnClick(R.id.topic_no_network_refresh_btn)
	void onRefreshBtnClick() {
		loadAnswers();
	}

	private void addHeaderView() {
		mHeaderView = (TopicQuestionDetailHeaderView) LayoutInflater.from(getActivity())
				.inflate(R.layout.layout_topic_question_header, null);
		mListView.getRefreshableView().addHeaderView(mHeaderView);
	}

	/**
	 * Error state: only the no-network panel is shown, and the add-answer button is hidden.
	 */
	private void showFailed() {
		mNoNetWorkLayout.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mNoAnswerLayout.setVisibility(View.GONE);
		mNoResultTv.setVisibility(View.GONE);
		mAddAnswer.setVisibility(View.GONE);
	}

	private void showNoQuestion() {
		mNoNetWorkLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mNoAnswerLayout.setVisibility(View.GONE);
		mNoResultTv.setVisibility(View.VISIBLE);
		mAddAnswer.setVisibility(View.GONE);
	}

	/**
	 * The question exists but has no answers, so the add-answer button and empty panel show. The
	 * inline header appears only when question detail is held.
	 */
	private void showNoResult() {
		mNoNetWorkLayout.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mAddAnswer.setVisibility(View.VISIBLE);
		mNoAnswerLayout.setVisibility(View.VISIBLE);
		if (mQuestionDetail != null && mQuestionDetail.toString().length() > 0) {
			mNoResultHeaderView.setVisibility(View.VISIBLE);
		} else {
			mNoResultHeaderView.setVisibility(View.GONE);
		}
	}

	/**
	 * Both early exits end any running pull-refresh animation, because no request will be sent to
	 * complete it.
	 */
	private void loadAnswers() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			mListView.onRefreshComplete();
			showFailed();
			return;
		}

		if (TextUtils.isEmpty(mQuestionId)) {
			mListView.onRefreshComplete();
			showNoQuestion();
			return;
		}

		HttpManagerForTopic.getQuestionAnswers(getActivity(), mQuestionId, mPageNum, 10, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				L.d(responseString);
				// unbind clears this field when the view is destroyed, so a late response is
				// dropped here.
				if (mListView == null){
					return;
				}
				showFailed();
				mListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);
				if (mListView == null)
					return;
				// The refresh indicator stops before parsing, so it also stops when parsing fails.
				mListView.onRefreshComplete();
				try {
					JSONObject json = new JSONObject(responseString);
					// Any result other than "SUCCESS" is handled like a network error.
					if (!"SUCCESS".equals(json.optString("result"))) {
						showFailed();
						return;
					}
					// A missing "res" leaves null here, which processData shows as the no-answers
					// state.
					mQuestionDetail = json.optJSONObject("res");
					processData();
				} catch (JSONException e) {
					e.printStackTrace();
					showFailed();
				}
			}
		});
	}

	private void processData() {
		// Applies on any page, so an empty response to a later page also switches to the
		// no-answers state.
		if (mQuestionDetail == null || mQuestionDetail.length() <= 0) {
			showNoResult();
			return;
		}

		// Question fields and sku are read only on page 1. Later pages only add answers.
		if (mPageNum == 1) {
			mQuestionDetail.optString("title");
			TopicGood good = null;
			JSONObject skuJson = mQuestionDetail.optJSONObject("sku");
			// The sku is parsed into a TopicGood only when present and non-empty. A parse
			// exception is logged, and the good object is still passed to the headers.
			if (skuJson != null && skuJson.length() > 0) {
				good = new TopicGood();
				try {
					JsonParser.setJson2Obj(good, skuJson);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (java.lang.InstantiationException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			// optInt returns 0 for a missing status, so a status of 0 or no status at all shows
			// the no-question state and skips the answers.
			if (mQuestionDetail.optInt("status") == 0) {
				showNoQuestion();
				return;
			}
			mHeaderView.setData(mQuestionDetail, good);
			mNoResultHeaderView.setData(mQuestionDetail, good);
			mNoNetWorkLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mNoAnswerLayout.setVisibility(View.GONE);
			mNoResultTv.setVisibility(View.GONE);
			mAddAnswer.setVisibility(View.VISIBLE);
		}

		JSONArray answerArray = mQuestionDetail.optJSONArray("answer");

		List<Question> answers = new ArrayList<Question>();
		// Fills answers from the "answer" array of the same response.
		JsonParser.setJson2Obj(answers, answerArray, Question.class);

		// Page 1 replaces the list and later pages append. An empty later page changes nothing on
		// screen but still advances mPageNum. For example, after pages 1 and 2 mPageNum is 3, and
		// if page 3 is empty the next last-row event asks for page 4.
		if (answers.size() > 0) {
			if (mPageNum == 1) {
				mAdapter.setData(answers);
			} else {
				mAdapter.append(answers);
			}
			mAdapter.notifyDataSetChanged();
		} else if (mPageNum == 1) {
			showNoResult();
		}
		mPageNum++;

	}

	/**
	 * Requests whatever page mPageNum holds each time the last row becomes visible.
	 */
	@Override
	public void onLastItemVisible() {
		loadAnswers();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down reloads from the first page, whose data replaces the adapter contents in
		// processData.
		mPageNum = 1;
		loadAnswers();
	}

	private void addOrUpdateAnswer(String answerContent) {
		if (TextUtils.isEmpty(answerContent))
			return;

		if (!NetUtil.isNetworkAvailable(getActivity())) {
			return;
		}

		try {
			// answerContent must be a JSON array string. Otherwise the exception is logged and
			// nothing is sent.
			JSONArray array = new JSONArray(answerContent);

			HttpManagerForTopic.addQuestionAnswers(getActivity(), mQuestionId, array, new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					L.d(responseString);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					L.d(responseString);
					if (mListView == null)
						return;
					try {
						JSONObject json = new JSONObject(responseString);
						if (!"SUCCESS".equals(json.optString("result"))) {
							String explain = json.optString("explain");
							if (!TextUtils.isEmpty(explain)) {
								AlertToast.showFailedToast(getActivity(), explain);
							}
							return;
						}
						// After a post, the list scrolls to the top and reloads from page 1 so the
						// new answer appears. RESULT_OK tells the host activity that data changed.
						mPageNum = 1;
						mListView.getRefreshableView().setSelection(0);
						getActivity().setResult(Activity.RESULT_OK);
						loadAnswers();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void modifyQuestion(final String content) {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			return;
		}

		if (TextUtils.isEmpty(content))
			return;

		if (mQuestionDetail == null)
			return;

		// The sku id is sent empty when the question has no sku.
		JSONObject sku = mQuestionDetail.optJSONObject("sku");
		String skuId = "";
		if (sku != null) {
			skuId = sku.optString("id");
		}

		HttpManagerForTopic.modifyQuestion(getActivity(), mQuestionId, mQuestionDetail.optString("parentid"), skuId,
				content, new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						L.d(responseString);
						if (getActivity() == null)
							return;
						Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						L.d(responseString);
						if (getActivity() == null)
							return;
						try {
							JSONObject json = new JSONObject(responseString);
							if (!"SUCCESS".equals(json.optString("result"))) {
								String explain = json.optString("explain");
								if (!TextUtils.isEmpty(explain)) {
									AlertToast.showFailedToast(getActivity(), explain);
								}
								return;
							}
							// On success the new title is set in both headers locally, without
							// reloading.
							mHeaderView.setTitle(content);
							mNoResultHeaderView.setTitle(content);
							Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
							getActivity().setResult(Activity.RESULT_OK);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void checkAnswer() {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			return;
		}

		if (TextUtils.isEmpty(mQuestionId))
			return;

		HttpManagerForTopic.checkAnswer(getActivity(), mQuestionId, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				L.d(responseString);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				L.d(responseString);
				if (mListView == null)
					return;
				try {
					JSONObject json = new JSONObject(responseString);
					if (!"SUCCESS".equals(json.optString("result")))
						return;
					JSONObject res = json.optJSONObject("res");
					// "{}" has length 2, so a longer string means the server returned a non-empty
					// object. The dialog then refuses a second answer; otherwise the editor opens.
					if (res != null && res.toString().length() > 2) {
						AlertDialog.showNoCancell(getActivity(), "一个问题下只能添加一个回答", null);
					} else {
						Intent it = new Intent(getActivity(), TopicRichEditActivity.class);
						it.putExtra("editor_title", "回答问题");
						if (mQuestionDetail != null) {
							it.putExtra("content_title", mQuestionDetail.optString("title"));
						}
						// Request code 1 is the code onActivityResult handles as answer content
						// from the editor.
						getActivity().startActivityForResult(it, 1);
						ViewUtil.setActivityInAnim(getActivity());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 posts editor content and code 2 submits a question edit. Any other code reloads
		// from page 1 whatever the result code is.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String content = data.getStringExtra("richeditor_content_key");
				addOrUpdateAnswer(content);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String content = data.getStringExtra("content");
				if (!TextUtils.isEmpty(content)) {
					modifyQuestion(content);
				}
			}
			break;
		default:
			mPageNum = 1;
			loadAnswers();
			break;
		}

		// Passes RESULT_OK on to the host activity for any request code.
		if (resultCode == Activity.RESULT_OK) {
			getActivity().setResult(resultCode);
		}
	}

	/**
	 * Row views are reused through convertView. Every property is set again on each call, so a
	 * recycled row carries nothing over from its earlier position.
	 */
	class AnswerAdapter extends EAdapter<Question> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicQuestionAnswerItemNewView view = null;
			if (convertView == null) {
				view = (TopicQuestionAnswerItemNewView) LayoutInflater.from(getActivity())
						.inflate(R.layout.item_topic_question_answer_new, null);
			} else {
				view = (TopicQuestionAnswerItemNewView) convertView;
			}
			view.mCurrentPage = "question";
			view.setData(getItem(position));
			view.setIsQuestionDetail(true);
			// True only for the final row. For example, with 5 answers only position 4 gets true.
			view.setIsLastItem(position >= getCount()-1);
			return view;
		}

	}
}
