/*
 * Callback for the main search page: start searches, read or switch its SearchState, hide the
 * keyboard and expose the current keywords.
 */
package com.garvenor.android.search.interfaces;

public interface SearchMainPageDelegate {
    enum SearchState{
        Result,
        Normal,
        Search,
    }

    void toSearch(String query);


    SearchState getState();

    void changeState(SearchState state);

    void hideSoftInput();

    String getKeywords();
}
