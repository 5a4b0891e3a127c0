/*
 * Shows style content in a pull-to-refresh vertical pager, reading first from the local content
 * store and then asking the web for more. onCreateView injects the views and registers the refresh
 * listener, and onViewCreated then calls loadData. Web results come back through the base class
 * hooks onRefreshSuccess, onRefreshComplete and onRefreshAWeek, which reload the stored list into
 * the same lazily created adapter. The hasShowToast flag is shared by these hooks: onRefreshAWeek
 * sets it after showing its own toast, and loadData clears it before each fetch it starts.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.StylePagerAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.ContentDaoManager;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.util.L;
import com.garvenor.android.util.SafeUtil;
import com.garvenor.android.util.Stat;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshVerticalViewPager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.List;

public class StyleFragment extends BaseTabFragment implements PullToRefreshBase.OnRefreshListener<VerticalViewPager> {

	@InjectView(R.id.style_view_pager)
	PullToRefreshVerticalViewPager viewPager;
	@InjectView(R.id.progressbar)
	ProgressBar progressBar;

	private StylePagerAdapter adapter;
	/**
	 * Set to true by onRefreshAWeek, set to false by loadData before it fetches, and read by
	 * onRefreshSuccess.
	 */
	private boolean hasShowToast;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_style, container, false);
		// Must run before initView, which uses the injected viewPager and would see null
		// otherwise.
		ButterKnife.inject(this, rootView);
		initView();
		FavoriteDaoManager.sync(getActivity());
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData();
	}

	/**
	 * A null bundle leaves the fragment's arguments unset rather than empty.
	 */
	public static StyleFragment newInstance(Bundle bundle) {
		StyleFragment f = new StyleFragment();
		if (bundle != null) {
			f.setArguments(bundle);
		}
		return f;
	}

	private void initView() {
		viewPager.setOnRefreshListener(this);
	}

	@Override
	public void loadData() {
		L.d("loadData");
		List<Content> contents = ContentDaoManager.getStyleList(getActivity());
		// With stored content, the page shows at once, the spinner is hidden, and a web fetch
		// starts only when shouldLoadDataFromWeb allows it. With no stored content, a fetch always
		// starts.
		if (!SafeUtil.isEmpty(contents)) {
			setData(contents);
			progressBar.setVisibility(View.GONE);
			if (shouldLoadDataFromWeb()) {
				hasShowToast = false;
				getAllContentFromWeb();
			}
		} else {
			// If stored content is empty but the adapter still holds earlier pages, those stay
			// visible without the spinner.
			if (adapter != null && adapter.getCount() > 0) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
			hasShowToast = false;
			getAllContentFromWeb();
		}
	}

	private void setData(List<Content> contents) {
		// The adapter is made once and reused. It is attached only while the pager has none, so
		// later calls only swap in new data.
		if (adapter == null) {
			adapter = new StylePagerAdapter();
		}
		if (viewPager != null && viewPager.getAdapter() == null) {
			viewPager.setAdapter(adapter);
		}
		adapter.setData(contents);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The two animation resource ids travel to IOCFragmentActivity under these keys in the bundle.
	 */
	@OnClick(R.id.past_btn)
	void onPastClick() {
		Stat.onEvent(getActivity(), "calendar");
		Bundle bundle = new Bundle();
		bundle.putInt("activity_in_anim", R.anim.in_from_bottom);
		bundle.putInt("activity_out_anim", R.anim.out_to_bottom);
		IOCFragmentActivity.showFragment(getActivity(), PastFragment.class, bundle);
	}

	@OnClick(R.id.personal_btn)
	void onPersonalBtnClick() {
		Stat.onEvent(getActivity(), "user", "from style");
		IOCFragmentActivity.showFragment(getActivity(), PersonalFragment.class, null);
	}

	@OnClick(R.id.topbar)
	void onTopbarClick() {
		// Jumps to the first page only when the pager has at least one item.
		if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
			viewPager.getRefreshableView().setCurrentItem(0);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<VerticalViewPager> refreshView) {
		// Unlike loadData, a pull refresh does not clear hasShowToast, so the flag keeps its last
		// value.
		getAllContentFromWeb();
	}

	@Override
	protected boolean onRefreshSuccess() {
		List<Content> contents = ContentDaoManager.getStyleList(getActivity());
		setData(contents);
		// Returns true unless onRefreshAWeek has set the flag since loadData last cleared it.
		return !hasShowToast;
	}

	@Override
	protected void onRefreshComplete() {
		// Both views may already be null when a refresh ends, so each is checked before use.
		if (viewPager != null) viewPager.onRefreshComplete();
		if (progressBar != null) progressBar.setVisibility(View.GONE);
	}

	@Override
	protected void onRefreshAWeek() {
		// Reloads the stored list, stops the refresh display and shows the success toast. It then
		// sets the flag, so a later onRefreshSuccess returns false.
		super.onRefreshAWeek();
		List<Content> contents = ContentDaoManager.getStyleList(getActivity());
		setData(contents);
		onRefreshComplete();
		showRefreshSuccessToast();
		hasShowToast = true;
	}
}
