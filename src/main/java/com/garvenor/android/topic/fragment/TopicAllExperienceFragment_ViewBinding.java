/*
 * Connects TopicAllExperienceFragment to its layout: the constructor finds the required list view
 * and back button under the given root, failing if either is missing, and routes back-button
 * clicks through a debouncing listener to onBackBtnClick. unbind undoes both and may run only
 * once.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicAllExperienceFragment_ViewBinding implements Unbinder {
    private TopicAllExperienceFragment target;

    private View viewBackBtn;

    @UiThread
    public TopicAllExperienceFragment_ViewBinding(final TopicAllExperienceFragment target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_all_experience_listview, "field 'mListView'", PullToRefreshListView.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        viewBackBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicAllExperienceFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's reply callbacks test this field for null to detect that its view is gone.
        target.mListView = null;

        viewBackBtn.setOnClickListener(null);
        viewBackBtn = null;

    }
}
