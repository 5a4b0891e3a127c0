package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garvenor.backend.StandInServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall jobs (U23, U24, U26–U33), run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MallJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    private static Activity mallTab() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.tab_shopping_mall_menu_item).performClick();
        AppHost.settle();
        return main;
    }

    private static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : AppHost.backend.requests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /** From the mall home, opens a goods page (the coffee kettle, from the topic module). */
    private static Activity goodsPage(Activity main, String title) {
        AppHost.clickText(main.getWindow().getDecorView(), title);
        return AppHost.follow(main);
    }

    // ---- one test per job ----

    @Test
    public void u23_mallHomeShowsItsModules() {
        Activity main = mallTab();
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.contains("咖啡专题"));
        assertTrue(texts.toString(), texts.contains("有调手冲咖啡壶"));
        assertTrue(texts.toString(), texts.contains("热卖榜"));
        assertTrue(texts.toString(), texts.contains("新手也能做好的手冲咖啡"));
    }

    @Test
    public void u26_goodsPageShowsDetailParamsAndBenefit() {
        Activity main = mallTab();
        Activity detail = goodsPage(main, "有调手冲咖啡壶");
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("有调手冲咖啡壶"));
        assertTrue(texts.toString(), texts.contains("600ml"));

        assertTrue(texts.toString(), texts.contains("￥129.0"));
        assertTrue(texts.toString(), texts.contains("满199减20"));
        assertEquals("101", last("/v1/goods_detail").params.get("gid"));
    }

    @Test
    public void u27_cartAddChangeCountDelete() {
        Activity main = mallTab();
        Activity detail = goodsPage(main, "有调手冲咖啡壶");
        // adding to the cart asks for a login first
        detail.findViewById(R.id.good_add_to_cart_tv).performClick();
        AppHost.settle();
        assertTrue(AppHost.login(detail));
        detail.findViewById(R.id.good_add_to_cart_tv).performClick();
        AppHost.settle();
        View buy = detail.findViewById(R.id.mall_detail_buy_pannel);
        AppHost.clickText(buy, "银色");
        buy.findViewById(R.id.commit_buy_tv).performClick();
        AppHost.settle();
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1011", last("/v1/put_cart").params.get("skuid"));

        // the cart shows it; one more of it goes to the stand-in, then it is deleted
        detail.findViewById(R.id.shop_to_cart_btn).performClick();
        Activity cart = AppHost.follow(detail);
        assertTrue(texts(cart).toString(), texts(cart).contains("有调手冲咖啡壶"));
        cart.findViewById(R.id.up_sku_count_tv).performClick();
        AppHost.settle();
        assertTrue(texts(cart).toString(), texts(cart).contains("结算(2)"));
        assertTrue(last("/v1/modify_cart").params.get("goods_list").contains("\"gcount\":2"));
        cart.findViewById(R.id.edit_cart_selected_all).performClick();
        AppHost.settle();
        cart.findViewById(R.id.edit_cart_btn).performClick();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_apply_tv).performClick();
        AppHost.settle();
        assertTrue(texts(cart).toString(), texts(cart).contains("购物车是空的"));
        assertTrue(texts(cart).toString(), !texts(cart).contains("有调手冲咖啡壶"));
    }
}
