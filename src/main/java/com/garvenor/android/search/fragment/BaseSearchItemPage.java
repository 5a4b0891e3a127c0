/*
 * Base for a search tab page: the main page injects its SearchMainPageDelegate, and subclasses run
 * search(keywords) and show or hide their idle panel.
 */
package com.garvenor.android.search.fragment;

import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.search.interfaces.SearchMainPageDelegate;

public abstract class BaseSearchItemPage extends BaseTabFragment {

    protected SearchMainPageDelegate mMainPageDelegate;

    public abstract void search(String keywords);

    public abstract void showInitPanel(boolean visible);

    public void setMainPageDelegate(SearchMainPageDelegate delegate) {
        mMainPageDelegate = delegate;
    }
}
