/*
 * Callback for a search item page: run a query, or show and hide its initial panel.
 */
package com.garvenor.android.search.interfaces;

public interface SearchItemPageDelegate {

    void search(String query);

    void showInitPanel(boolean isShow);

}
