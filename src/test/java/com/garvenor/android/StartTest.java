/*
 * Robolectric tests that start the app against the backend server and check the main screen it
 * lands on. The first test launches straight into MainActivity, reads the home tab's texts, then
 * clicks each of the five tab items in turn. The second test switches to the mall tab, saves the
 * activity state and builds a new MainActivity from that bundle. Both tests decide which tab is
 * showing through shownFragment, which also fails if two tab fragments are visible at once.
 */
package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.fragment.CommunityFragment;
import com.garvenor.android.fragment.NewPersonalFragment;
import com.garvenor.android.fragment.WorthBuyingFragmentNew;
import com.garvenor.android.mall.fragment.ShoppingMallFragmentNew;
import com.garvenor.android.newhome.fragment.DiaoHomeFragment;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: splash, then the main screen with its home tab filled from the backend, and the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Runs once before any test in the class, so the backend is answering before the first launch.
     */
    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    @Test
    public void startsIntoHomeTabAndEachTabShowsItsFragment() {
        Activity main = AppHost.launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(shownFragment(main) instanceof DiaoHomeFragment);

        // Only texts under the home content layout are collected, so a string that appears only in
        // the tab bar or elsewhere would not satisfy the checks below.
        List<String> texts = AppHost.texts(main.findViewById(R.id.home_content_layout));
        // sections of the home file, the worth-buying feed and the mall goods the stand-in answered
        for (String text : new String[]{"今日活动", "每日文章", "一周通勤 降噪耳机横评", "答主专栏", "阿豆的咖啡课 第一讲", "分类浏览", "数码",
                "测评报告", "冬季围巾怎么选", "值得买", "索尼降噪耳机 限时直降", "大家的体验", "哈里欧手冲壶", "有调商城", "有调手冲咖啡壶", "热门话题"}) {
            // The failure message carries the whole text list, so a miss shows what the home tab
            // did show.
            assertTrue(text + " in " + texts, texts.contains(text));
        }

        // The two arrays are paired by index. The last click goes back to the style tab and
        // expects DiaoHomeFragment again, which checks the return to home after the other four
        // tabs.
        int[] tabs = {R.id.tab_community_menu_item, R.id.tab_buying_menu_item, R.id.tab_shopping_mall_menu_item,
                R.id.tab_mycenter_menu_item, R.id.tab_style_menu_item};
        Class<?>[] shown = {CommunityFragment.class, WorthBuyingFragmentNew.class, ShoppingMallFragmentNew.class,
                NewPersonalFragment.class, DiaoHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The fragment is looked up only after settling, so the check sees the state after the
            // click has been handled.
            AppHost.settle();
            Fragment fragment = shownFragment(main);
            assertNotNull(fragment);
            assertEquals(shown[i], fragment.getClass());
            assertTrue(fragment.getView().isShown());
        }
    }

    @Test
    public void aMainScreenRestoredFromSavedStateShowsOneTab() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.tab_shopping_mall_menu_item).performClick();
        AppHost.settle();
        Bundle saved = new Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, saved);

        // as after the system ended the process: the fragment manager brings back the tabs it held
        Activity restored = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(saved).get();
        // Settling lets the restored fragment manager finish bringing its tabs back before the
        // check.
        AppHost.settle();
        // shownFragment also asserts that at most one tab is visible, so duplicate restored tabs
        // fail here as well as a missing one.
        assertNotNull(shownFragment(restored));
    }

    private static Fragment shownFragment(Activity activity) {
        Fragment shown = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Only fragments that are added, not hidden and placed in the main container count as
            // the shown tab; hidden tabs and fragments in other containers are skipped.
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.container) {
                // This trips on the second match, so two visible tabs in the container fail the
                // test.
                assertTrue("one tab at a time", shown == null);
                shown = f;
            }
        }
        // Null when no fragment matches; callers that need a tab assert non-null themselves.
        return shown;
    }
}
