/*
 * Binds the search screen's views to a SearchActivity. inject looks up each required view by id
 * and stores it in the matching field. It also wires listeners that forward text changes, list
 * item clicks and button clicks to the activity's handlers, and reset clears the stored fields.
 * inject must run after the activity's content view is set, because every lookup goes through
 * findRequiredView. The cancel button is bound only to a handler, so reset has no field to clear
 * for it.
 */
package com.garvenor.android.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvenor.android.R;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves both the field and the listener. The string names both, so a missing
        // view reports which binding failed.
        view = finder.findRequiredView(source, R.id.search_input, "field 'searchEdit' and method 'onTextChanaged'");
        target.searchEdit = finder.castView(view, R.id.search_input, "field 'searchEdit'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Fires on every edit, including programmatic setText calls, so clearing the field
            // also reruns the search handler.
            @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChanaged();
            }
            @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
            @Override public void afterTextChanged(Editable p0) {
            }
        });
        view = finder.findRequiredView(source, R.id.search_list, "field 'searchList' and method 'onItemClick'");
        target.searchList = finder.castView(view, R.id.search_list, "field 'searchList'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            AdapterView<?> p0,
                            View p1,
                            int p2,
                            long p3
                    ) {
                        // Only the clicked position is passed on. The activity resolves it to a
                        // row through its own adapter.
                        target.onItemClick(p2);
                    }
                });
        view = finder.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onClearBtnClick'");
        target.clearBtn = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession,
        // so a double tap runs onClearBtnClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onClearBtnClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = view;
        view = finder.findRequiredView(source, R.id.cancel_btn, "method 'onBackBtnClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onBackBtnClick();
                    }
                });
    }

    /**
     * Only the four view fields are cleared; the listeners stay attached to the views.
     */
    @Override public void reset(T target) {
        target.searchEdit = null;
        target.searchList = null;
        target.clearBtn = null;
        target.emptyView = null;
    }
}
