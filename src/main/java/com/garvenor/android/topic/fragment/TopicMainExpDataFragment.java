/*
 * Experience list tab. It plugs the "experience" request path, the Experience model type, its own
 * adapter and the "暂无评测" empty text into the shared paging fragment.
 */
package com.garvenor.android.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.topic.widget.TopicExperienceItemNewView;

/**
 * 评测fragment
 */

public class TopicMainExpDataFragment extends TopicMainBaseItemFragment<Experience> {

    @Override
    protected EAdapter<Experience> getAdatpter() {
        return new ExpDataAdapter();
    }

    @Override
    protected Class<Experience> getModeType() {
        return Experience.class;
    }

    /**
     * With a null bundle no arguments are set, and initView would then fail when it reads
     * getArguments(). Callers should pass a bundle holding "topic_id_key".
     */
    public static TopicMainBaseItemFragment getInstance(Bundle bundle) {
        TopicMainExpDataFragment fragment = new TopicMainExpDataFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected String getNoResultText() {
        return "暂无评测";
    }

    @Override
    protected String getRequestPath() {
        return "experience";
    }

    public class ExpDataAdapter extends EAdapter<Experience> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated only when there is none to reuse. Otherwise the recycled
            // row is cast back, which requires the layout's root to be a
            // TopicExperienceItemNewView.
            LayoutInflater inflater = LayoutInflater.from(TopicMainExpDataFragment.this.getContext());
            TopicExperienceItemNewView expView;
            if (convertView == null) {
                expView = (TopicExperienceItemNewView) inflater.inflate(
                        R.layout.item_topic_experience_new, null);
            } else {
                expView = (TopicExperienceItemNewView) convertView;
            }
            // Every row, new or recycled, is refilled from the item at this position.
            expView.setData((Experience) getItem(position));
            return expView;
        }
    }
}
