package com.garvenor.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

/**
 * Binds MainActivity's tab menu, red points and search views, and its click handlers.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tabStyleMenuItemView;

  private View tabBuyingMenuItemView;

  private View tabCommunityMenuItemView;

  private View tabShoppingMallMenuItemView;

  private View tabMycenterMenuItemView;

  private View view2131231600;

  private View maskViewView;

  private View searchBtnTvView;

  private View editClearBtnView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tab_style_menu_item, "field 'styleMenu' and method 'onTabItemClick'");
    target.styleMenu = view;
    tabStyleMenuItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_community_menu_item, "field 'communityMenu' and method 'onTabItemClick'");
    target.communityMenu = view;
    tabCommunityMenuItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mycenter_menu_item, "field 'personalMenu' and method 'onTabItemClick'");
    target.personalMenu = view;
    tabMycenterMenuItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_buying_menu_item, "field 'worthBuyingMenu' and method 'onTabItemClick'");
    target.worthBuyingMenu = view;
    tabBuyingMenuItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_shopping_mall_menu_item, "field 'shoppingMallMenu' and method 'onTabItemClick'");
    target.shoppingMallMenu = view;
    tabShoppingMallMenuItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    target.redPointTv = Utils.findRequiredViewAsType(source, R.id.red_point_tv, "field 'redPointTv'", TextView.class);
    target.redPointBuyingTv = Utils.findRequiredViewAsType(source, R.id.red_point_buying_tv, "field 'redPointBuyingTv'", TextView.class);
    target.redPointMallTv = Utils.findRequiredViewAsType(source, R.id.red_point_mall_tv, "field 'redPointMallTv'", TextView.class);
    target.hotSearchListLayout = Utils.findRequiredViewAsType(source, R.id.hot_search_list_layout, "field 'hotSearchListLayout'", LinearLayout.class);
    target.hotSearchList = Utils.findRequiredViewAsType(source, R.id.hot_search_list, "field 'hotSearchList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.mask_view, "field 'maskView' and method 'onMaskViewClick'");
    target.maskView = view;
    maskViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMaskViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn_tv, "field 'searchBtnTv' and method 'onSearchClick'");
    target.searchBtnTv = Utils.castView(view, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
    searchBtnTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(Utils.castParam(p0, "doClick", 0, "onSearchClick", 0, TextView.class));
      }
    });
    target.hotSearchView = Utils.findRequiredView(source, R.id.hot_search_layout, "field 'hotSearchView'");
    target.searchInputView = Utils.findRequiredView(source, R.id.search_input_layout, "field 'searchInputView'");
    target.hotSearchTitleLayout = Utils.findRequiredView(source, R.id.hot_search_title_layout, "field 'hotSearchTitleLayout'");
    target.searchKeyWordEt = Utils.findRequiredViewAsType(source, R.id.search_keyword_et, "field 'searchKeyWordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'clearBtn' and method 'onClearClick'");
    target.clearBtn = view;
    editClearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131231600, "method 'refreshHotSearch'");
    view2131231600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshHotSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.styleMenu = null;
    target.communityMenu = null;
    target.personalMenu = null;
    target.worthBuyingMenu = null;
    target.shoppingMallMenu = null;
    target.redPointTv = null;
    target.redPointBuyingTv = null;
    target.redPointMallTv = null;
    target.hotSearchListLayout = null;
    target.hotSearchList = null;
    target.maskView = null;
    target.searchBtnTv = null;
    target.hotSearchView = null;
    target.searchInputView = null;
    target.hotSearchTitleLayout = null;
    target.searchKeyWordEt = null;
    target.clearBtn = null;

    tabStyleMenuItemView.setOnClickListener(null);
    tabStyleMenuItemView = null;
    tabBuyingMenuItemView.setOnClickListener(null);
    tabBuyingMenuItemView = null;
    tabCommunityMenuItemView.setOnClickListener(null);
    tabCommunityMenuItemView = null;
    tabShoppingMallMenuItemView.setOnClickListener(null);
    tabShoppingMallMenuItemView = null;
    tabMycenterMenuItemView.setOnClickListener(null);
    tabMycenterMenuItemView = null;
    view2131231600.setOnClickListener(null);
    view2131231600 = null;
    maskViewView.setOnClickListener(null);
    maskViewView = null;
    searchBtnTvView.setOnClickListener(null);
    searchBtnTvView = null;
    editClearBtnView.setOnClickListener(null);
    editClearBtnView = null;
  }
}
