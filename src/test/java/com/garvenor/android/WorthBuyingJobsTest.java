package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.backend.StandInServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The worth-buying tab: the deals feed from the stand-in, its filters and modes, and an item's actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WorthBuyingJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    /**
     * Each test starts on the worth-buying tab, after a click on its bottom menu item and a
     * settle.
     */
    private static Activity openTab() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.tab_buying_menu_item).performClick();
        AppHost.settle();
        return main;
    }

    @Test
    public void dealsLoadAndAnItemOpensItsLinkCopiesItsCodeAndOpensAMallGood() {
        Activity main = openTab();
        // the tab opens in picture mode; the list mode shows each deal's actions
        main.findViewById(R.id.worth_buying_mode_change_tv).performClick();
        AppHost.settle();
        View list = main.findViewById(R.id.worth_buying_list);
        // row throws when no row shows the title, so these three lines check that the deals
        // loaded.
        row(list, "索尼降噪耳机 限时直降");
        row(list, "德龙半自动咖啡机");
        row(list, "有调手冲咖啡壶 有调自营");

        // open: the buy link of a deal goes to the detail page with the deal's url
        row(list, "德龙半自动咖啡机").findViewById(R.id.go_url_btn).performClick();
        // getNextStartedActivity takes the intent off the queue. Each click is therefore followed
        // by exactly one read, in click order.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.garvenor.com/zdm/5002", opened.getStringExtra("url"));

        // coupons: a code is copied, a link coupon opens its page
        View sony = row(list, "索尼降噪耳机 限时直降");
        ViewGroup coupons = sony.findViewById(R.id.coupon_list_layout);
        // The Sony deal carries two coupons: the first holds a code, the second a link.
        assertEquals(2, coupons.getChildCount());
        coupons.getChildAt(0).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZDM100", clip.getPrimaryClip().getItemAt(0).getText().toString());
        coupons.getChildAt(1).performClick();
        assertEquals("https://www.garvenor.com/zdm/coupon/5001", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // a deal sold by the app's own mall opens that good's page
        row(list, "有调手冲咖啡壶 有调自营").findViewById(R.id.go_url_btn).performClick();
        Intent mall = shadowOf(main).getNextStartedActivity();
        assertEquals(IOCFragmentActivity.class.getName(), mall.getComponent().getClassName());
        // A mall deal opens the fragment host, and the fragment_class extra tells it which page to
        // show.
        assertEquals(MallGoodDetailFragment.class.getName(), mall.getStringExtra("fragment_class"));
    }

    @Test
    public void filtersPickByCategoryAndPlatformAndSayWhenNothingIsLeft() {
        Activity main = openTab();
        // Filters are checked against the grid, since picture mode is the mode the tab opens in.
        View list = main.findViewById(R.id.worth_buying_grid);
        View filters = main.findViewById(R.id.worth_buy_filter_layout);

        main.findViewById(R.id.filter_type_category_tv).performClick();
        AppHost.settle();
        // The category filter keeps both coffee deals and drops the headphones.
        AppHost.clickText(filters, "家电");
        filters.findViewById(R.id.filter_selected_apply_tv).performClick();
        AppHost.settle();
        List<String> shown = AppHost.texts(list);
        assertTrue(shown.toString(), shown.contains("德龙半自动咖啡机") && shown.contains("有调手冲咖啡壶 有调自营"));
        assertFalse(shown.contains("索尼降噪耳机 限时直降"));

        main.findViewById(R.id.filter_type_platform_tv).performClick();
        AppHost.settle();
        AppHost.clickText(filters, "京东");
        filters.findViewById(R.id.filter_selected_apply_tv).performClick();
        AppHost.settle();
        // The platform filter applies on top of the category one. Nothing is left, so the empty
        // notice shows.
        assertFalse(AppHost.texts(list).contains("德龙半自动咖啡机"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.filter_result_empty_tv).getVisibility());
    }

    @Test
    public void gridModeRefreshWithNothingNewAndTitleSearch() {
        Activity main = openTab();
        // picture mode is the first mode; its button offers the list mode
        TextView mode = main.findViewById(R.id.worth_buying_mode_change_tv);
        assertEquals("列表模式", mode.getText().toString());
        View grid = main.findViewById(R.id.worth_buying_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.worth_buying_list).getVisibility());
        assertTrue(AppHost.texts(grid).contains("德龙半自动咖啡机"));

        // a refresh sends the version it has; the stand-in has nothing newer, the deals stay
        int before = AppHost.backend.requests().size();
        pull(grid);
        StandInServer.Request refresh = AppHost.last("/dd_zdm/v5/get_feedlist");
        // The index check makes sure this request was sent after the pull and is not the tab's
        // first load.
        assertTrue(AppHost.backend.requests().indexOf(refresh) >= before);
        assertTrue(refresh.body, refresh.body.contains("1001"));
        assertTrue(AppHost.texts(grid).contains("德龙半自动咖啡机"));

        // search over the titles: a word finds its deals, an empty word finds nothing
        EditText search = main.findViewById(R.id.search_keyword_et);
        search.performClick();
        search.setText("咖啡");
        // This runs the search as the keyboard's search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        List<String> found = AppHost.texts(main.findViewById(R.id.worth_buy_search_lv));
        assertTrue(found.toString(), found.contains("德龙半自动咖啡机") && !found.contains("索尼降噪耳机 限时直降"));
        // No settle follows the empty search, because its result is expected to show at once.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty notice is looked up from the search field's parent.
        View page = (View) search.getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals("什么都没有搜索到哦", ((TextView) page.findViewById(R.id.empty_result_tv)).getText().toString());
    }

    /** Pulls a list down from its top, as a finger does, and lets it go. */
    private static void pull(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        // The drag runs from y 10 to 900 in two moves before the finger lifts. settle then lets
        // the refresh finish.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
        AppHost.settle();
    }

    /** The list row that shows this title (the list is scrolled to it, as a user does). */
    private static View row(View list, String title) {
        // Only the pull-to-refresh list works here, and its inner ListView holds the rows.
        ListView rows = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) list).getRefreshableView();
        for (int pos = 0; pos < rows.getCount(); pos++) {
            // A ListView only has views for rows on screen. Each position is therefore scrolled to
            // and the main looper idled before its rows are read.
            rows.setSelection(pos);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (AppHost.texts(rows.getChildAt(i)).contains(title)) {
                    return rows.getChildAt(i);
                }
            }
        }
        // The failure message lists every text the list shows.
        throw new AssertionError("no row shows " + title + " in " + AppHost.texts(list));
    }

}
