package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garvenor.android.mall.fragment.ShoppingMallFragmentNew;
import com.garvenor.android.search.activity.NewSearvhActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search jobs: articles and gifts from the home search box, mall goods from the mall search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    /** Opens the search screen from the home tab's search box. */
    static Activity openSearch() {
        Activity main = AppHost.launch();
        // The home search box opens the search screen on click instead of taking input in place.
        main.findViewById(R.id.search_input_et).performClick();
        AppHost.settle();
        Activity search = AppHost.follow(main);
        assertTrue(search instanceof NewSearvhActivity);
        return search;
    }

    /** Types a word into the search box and presses the keyboard's search key. */
    static void search(Activity search, String word) {
        EditText input = (EditText) search.findViewById(R.id.search_input_et);
        input.setText(word);
        // This is what the keyboard's search key sends. setText alone starts no search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        // Settled twice so work posted during the first pass also finishes before the results are
        // read.
        AppHost.settle();
    }

    // the word typed in the home search box finds matching articles and gifts, and only those
    @Test
    public void searchFindsArticlesAndGiftsForTheWord() {
        Activity search = openSearch();
        // before a search the page shows the stand-in's hot queries
        List<String> hot = AppHost.texts(search.findViewById(R.id.search_article_hot_query_layout));
        assertFalse(hot.isEmpty());
        // Every hot query shown must come from this list, but the page may show any subset of it.
        assertTrue(hot.toString(), java.util.Arrays.asList("降噪耳机", "手冲咖啡", "围巾", "保温杯", "机械键盘", "台灯", "跑步鞋").containsAll(hot));

        search(search, "耳机");
        assertEquals("耳机", AppHost.last("/v4_search/normal").json.get("query"));
        assertEquals("耳机", AppHost.last("/v4_search/gift_search").json.get("query"));
        // Fragment 0 is the article results page and fragment 1 the gift page, in the order the
        // fragment manager holds them.
        View articlePage = ((FragmentActivity) search).getSupportFragmentManager().getFragments().get(0).getView();
        List<String> articles = AppHost.texts(articlePage);
        assertTrue(articles.toString(), articles.contains("一周通勤降噪耳机横评"));
        assertFalse(articles.contains("新手也能做好的手冲咖啡"));
        // the gift page, as the user switches to it
        ReadingJobsTest.clickText(search.getWindow().getDecorView(), "逛礼物");
        View giftPage = ((FragmentActivity) search).getSupportFragmentManager().getFragments().get(1).getView();
        // The gift rows sit in the inner ListView of the pull-to-refresh wrapper.
        android.widget.ListView giftList = ((com.handmark.pulltorefresh.library.PullToRefreshListView) giftPage.findViewById(R.id.gift_result_list_view)).getRefreshableView();
        List<String> gifts = AppHost.rows(giftList);
        assertTrue(gifts.toString(), gifts.contains("索尼降噪耳机"));
        assertFalse(gifts.contains("羊毛混纺围巾"));
        // the word went into the search history
        assertTrue(AppHost.texts(search.findViewById(R.id.search_history_layout)).contains("耳机"));
    }

    // rules: an empty word sends no article search; a word nothing matches shows the empty result
    @Test
    public void emptyWordAndNoMatch() {
        Activity search = openSearch();
        // Counted first so the empty search can be shown to add no request.
        int before = AppHost.requests("/v4_search/normal").size();
        search(search, "");
        assertEquals(before, AppHost.requests("/v4_search/normal").size());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_article_init_panel_layout).getVisibility());

        search(search, "没有这种东西");
        // before + 1: the empty word sent nothing and this word sent exactly one request.
        assertEquals(before + 1, AppHost.requests("/v4_search/normal").size());
        View articlePage = ((FragmentActivity) search).getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, articlePage.findViewById(R.id.gift_empty_result_layout).getVisibility());
        assertEquals(View.GONE, articlePage.findViewById(R.id.article_result_lv).getVisibility());
    }

    // the mall tab's search box finds the goods whose title holds the word
    @Test
    public void mallSearchFindsGoods() {
        FragmentActivity main = (FragmentActivity) AppHost.launch();
        main.findViewById(R.id.tab_shopping_mall_menu_item).performClick();
        AppHost.settle();
        View mallPage = null;
        // Found by type among all the tab fragments; if none matches, mallPage stays null and the
        // click below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingMallFragmentNew) {
                mallPage = f.getView();
            }
        }
        mallPage.findViewById(R.id.search_input_layout).performClick();
        AppHost.settle();
        // the search overlay's box (the tab pages hold views with the same ids)
        ViewGroup overlay = (ViewGroup) main.findViewById(R.id.hot_search_layout).getParent();
        EditText input = null;
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i).getId() == R.id.search_input_layout) {
                input = (EditText) overlay.getChildAt(i).findViewById(R.id.search_keyword_et);
            }
        }
        input.setText("围巾");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        Activity results = AppHost.follow(main);
        // The mall search sends the word as the goods_title query parameter, not in a JSON body.
        assertEquals("围巾", AppHost.last("/v1/ec_search").params.get("goods_title"));
        List<String> texts = AppHost.texts(results.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("羊毛混纺围巾"));
        assertFalse(texts.contains("有调手冲咖啡壶"));

        // a search that finds nothing says so, in place of the scarf
        EditText again = (EditText) results.findViewById(R.id.search_keyword_et);
        again.setText("潜水表");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();
        assertEquals("潜水表", AppHost.last("/v1/ec_search").params.get("goods_title"));
        assertEquals(View.VISIBLE, results.findViewById(R.id.empty_view_text).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.search_result_lv).getVisibility());
    }
}
