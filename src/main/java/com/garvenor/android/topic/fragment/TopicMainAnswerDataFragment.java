/*
 * Supplies the answers tab to TopicMainBaseItemFragment. It gives the base class the Question
 * model type, the answer request path, the text shown when there are no results, and an adapter.
 * The adapter draws each Question with one of two item views, chosen by its show_type.
 */
package com.garvenor.android.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.topic.model.Question;
import com.garvenor.android.topic.widget.TopicQuestionAnswerItemNewView;
import com.garvenor.android.topic.widget.TopicQuestionItemNewView;

public class TopicMainAnswerDataFragment extends TopicMainBaseItemFragment<Question> {

    @Override
    protected EAdapter<Question> getAdatpter() {
        return new QWAdapter();
    }

    /**
     * Arguments are attached only when given; a null bundle leaves the fragment without arguments.
     */
    public static TopicMainBaseItemFragment getInstance(Bundle args){
        TopicMainAnswerDataFragment fragment = new TopicMainAnswerDataFragment();
        if(args !=  null){
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected Class<Question> getModeType() {
        return Question.class;
    }

    @Override
    protected String getNoResultText() {
        return "暂无问答";
    }

    @Override
    protected String getRequestPath() {
        return "answer";
    }

    public class QWAdapter extends EAdapter<Question> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = null;
            // The view type decides which layout is inflated. The ListView hands back a
            // convertView only for the same type, so the cast of a recycled view matches its
            // branch.
            int viewType = getItemViewType(position);
            if (viewType == 1) {
                if (convertView == null) {
                    view = (TopicQuestionAnswerItemNewView) inflater.inflate(R.layout.item_topic_question_answer_new, null);
                } else {
                    view = (TopicQuestionAnswerItemNewView) convertView;
                }
                ((TopicQuestionAnswerItemNewView) view).setData((Question) getItem(position));
            } else {
                if (convertView == null) {
                    view = (TopicQuestionItemNewView) inflater.inflate(R.layout.item_topic_question_new, null);
                } else {
                    view = (TopicQuestionItemNewView) convertView;
                }
                ((TopicQuestionItemNewView) view).setData((Question) getItem(position));
            }
            return view;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemViewType returns, here 0 and 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Question question = (Question) getItem(position);
            // A show_type of answer gives type 1; question, null or any other value gives type 0,
            // so unknown types draw as plain questions. Calling equals on the constant keeps a
            // null show_type from throwing.
            if ("question".equals(question.show_type)) {
                return 0;
            } else if ("answer".equals(question.show_type)) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
