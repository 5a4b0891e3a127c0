/*
 * Shows a mixed list in which each Comment's local type picks the row: an answer header, an
 * experience header, a comment-title row, or a comment item for any other type. Comment items
 * share one "last shown" operation view, so opening another item's operation view hides the
 * previous one, and tapping any row hides it. Deleting a comment goes through a confirmation
 * dialog and a server request. The row is removed only when the server answers "SUCCESS", and then
 * the external comment listener is told and the host Activity's result is set to RESULT_OK.
 */
package com.garvenor.android.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.topic.model.Comment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicAnswerDetailHeaderView;
import com.garvenor.android.topic.widget.TopicCommentItemView;
import com.garvenor.android.topic.widget.TopicExperienceDetailHeaderView;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.garvenor.android.widget.AlertToast;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends EAdapter<Comment> {

    private Context mContext;
    /**
     * Pushed into every comment item view on each bind, so a change shows only after the rows are
     * rebound, for example by notifyDataSetChanged.
     */
    public boolean isCommentDetail = false;
    /**
     * Shared by all comment rows: the operation view most recently reported as shown, kept so that
     * the next one shown can hide it.
     */
    private View mLastShowView = null;
    /**
     * Copied into each comment item view before setData is called on it.
     */
    public int currentAuthorId = 0;

    private TopicAnswerDetailHeaderView.TopicAnswerOperationListener onOperationListener;
    /**
     * Called from deleteComment only after the server confirms the deletion; it is separate from
     * the per-row listener built in getView.
     */
    private TopicCommentItemView.OnCommentOperationListener onCommentOperationListener;

    public CommentAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getItemViewType dereferences the item to read its local type, so every position must
        // hold a non-null Comment.
        int itemType = getItemViewType(position);

        // 1: answer header, 2: experience header, 3: comment title
        if (itemType == 1) {
            return getHeaderView(position, convertView, parent);
        } else if (itemType == 2) {
            return getExpHeaderView(position, convertView, parent);
        } else if (itemType == 3) {
            return getCommentTitleView(convertView);
        }

        TopicCommentItemView commentItemView;
        // Types 1 to 3 have already returned, and ListView only recycles a view into a position of
        // the same view type, so a non-null convertView here is a comment item view.
        if (convertView == null) {
            commentItemView = (TopicCommentItemView) LayoutInflater.from(mContext).inflate(R.layout.item_topic_comment, null);
        } else {
            commentItemView = (TopicCommentItemView) convertView;
        }

        commentItemView.currentAuthorId = currentAuthorId;
        final Comment comment = getItem(position);
        if (comment != null) {
            commentItemView.setData(comment);
        }
        commentItemView.setIsDetail(isCommentDetail);
        // A new listener is set on each bind, so a recycled view always acts on the comment it now
        // shows.
        commentItemView.setOnOperationListener(new TopicCommentItemView.OnCommentOperationListener() {
            @Override
            public void onShowOperation(View v) {
                // Reporting the same view twice does nothing; otherwise the previously shown view
                // is hidden before the new one is recorded.
                if (v == mLastShowView) {
                    return;
                }
                if (mLastShowView != null) {
                    mLastShowView.setVisibility(View.INVISIBLE);
                }
                mLastShowView = v;
            }

            @Override
            public void onDeleteClick(final Comment comment) {
                // The dialog asks the user to confirm the deletion; the request is sent only from
                // onApplyClick.
                AlertDialog.showDelete(mContext, "确定要删除此评论？", new AlertDialog.OnAlertDialogListener() {
                    @Override
                    public void onApplyClick() {
                        super.onApplyClick();
                        deleteComment(comment);
                    }
                });
            }
        });
        // Tapping the row body hides whichever operation view is open, even one in another row.
        commentItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLastShowView != null)
                    mLastShowView.setVisibility(View.INVISIBLE);
            }
        });
        return commentItemView;
    }

    private View getCommentTitleView(View convertView) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_detail_header_comment_title, null);
        } else {
            view = convertView;
        }
        return view;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_topic_answer_detail_header, null);
        } else {
            view = convertView;
        }
        TopicAnswerDetailHeaderView layout = (TopicAnswerDetailHeaderView) view;
        layout.setOnOperationListener(onOperationListener);
        Comment comment = getItem(position);
        // The item itself is dereferenced, so header positions need a non-null Comment; only a
        // null content is skipped.
        if (comment.content != null) {
            layout.setData(comment.content);
        }
        return layout;
    }

    private View getExpHeaderView(int position, View convertView, ViewGroup parent) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            view = inflater.inflate(R.layout.layout_topic_experience_detail_header, null);
        } else {
            view = convertView;
        }
        TopicExperienceDetailHeaderView layout = (TopicExperienceDetailHeaderView) view;

        Comment comment = getItem(position);
        if (comment.content != null) {
            layout.setData(comment.content);
        }
        return layout;
    }

    private void deleteComment(final Comment comment) {
        if(comment == null) return;
        // Without a network the method returns with no request and no message to the user.
        if(!NetUtil.isNetworkAvailable(mContext)) return;
        HttpManagerForTopic.delComment(mContext, comment.id + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                L.d(s);
                if (mContext == null) return;

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);
                if (mContext == null) return;

                try {
                    JSONObject json = new JSONObject(s);
                    String result = json.optString("result");
                    // Any result other than exactly "SUCCESS" stops here with the list unchanged;
                    // a toast appears only if the server sent a non-empty explain.
                    if(!"SUCCESS".equals(result)){
                        String explain = json.optString("explain");
                        if(!TextUtils.isEmpty(explain)) {
                            AlertToast.showFailedToast(mContext, explain);
                        }
                        return;
                    }

                    // Removes the comment from the adapter's own backing list; the contains check
                    // means notifyDataSetChanged runs only when something was actually removed.
                    List<Comment> comments = getData();
                    if(comments.contains(comment)) {
                        comments.remove(comment);
                        notifyDataSetChanged();
                    }

                    // After notifying the listener, the context is cast to Activity to set
                    // RESULT_OK, so the adapter must be built with an Activity context.
                    if(onCommentOperationListener != null) onCommentOperationListener.onDeleteClick(comment);

                    ((Activity)mContext).setResult(Activity.RESULT_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getViewTypeCount() {
        // Android requires getItemViewType to return a value from 0 to getViewTypeCount() - 1, so
        // every getLocalType value must lie between 0 and 19.
        return 20;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLocalType();
    }


    public TopicAnswerDetailHeaderView.TopicAnswerOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(TopicAnswerDetailHeaderView.TopicAnswerOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public TopicCommentItemView.OnCommentOperationListener getOnCommentOperationListener() {
        return onCommentOperationListener;
    }

    public void setOnCommentOperationListener(TopicCommentItemView.OnCommentOperationListener onCommentOperationListener) {
        this.onCommentOperationListener = onCommentOperationListener;
    }
}
