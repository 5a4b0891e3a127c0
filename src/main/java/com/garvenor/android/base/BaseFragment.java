/*
 * Base fragment that holds its own content view, looks up dimensions and integers through a
 * BaseContextWrapper built in onCreate, reports page and resume/pause events to Stat, and offers a
 * main-thread runner. The content view can be set before onCreateView, which then returns it;
 * otherwise the framework-created view is recorded in onViewCreated.
 */
package com.garvenor.android.base;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.util.Stat;

public class BaseFragment extends Fragment implements IBaseContextWrapper{

	private BaseContextWrapper baseContextWrapper;

	private View contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseContextWrapper = new BaseContextWrapper(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (contentView == null) {
			//子view全部调用BaseFragment的findViewById时，可以去掉contentView非空判断
			contentView = super.onCreateView(inflater, container, savedInstanceState);
		}
		// A view set earlier through setContentView is returned as is, so it is not recreated.
		return contentView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The framework view is recorded only when no content view exists yet, so findViewById
		// also works when the layout comes from onCreateView.
		if (this.contentView == null) {
			this.contentView = view;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void setContentView(int res) {
		this.contentView = LayoutInflater.from(getActivity()).inflate(res, null);
	}

	public void setContentView(View view) {
		this.contentView = view;
	}

	/**
	 * Returns null until a content view exists.
	 */
	public View findViewById(int res) {
		if (contentView == null) {
			return null;
		}
		return contentView.findViewById(res);
	}

	public void onPageStart(){
		Stat.onPageStart(this);
	}

	public void onPageEnd(){
		Stat.onPageEnd(this);
	}

	/**
	 * Both lookups need onCreate to have run first, since the wrapper is created there.
	 */
	@Override
	public int getDimen(int id) {
		return baseContextWrapper.getDimen(id);
	}

	@Override
	public int getInteger(int id) {
		return baseContextWrapper.getInteger(id);
	}
	
	public void runOnUiThread(Runnable action) {
		// Runs inline on the main thread; from any other thread the action is posted to
		// App.handler and runs later.
		if(Looper.myLooper() == Looper.getMainLooper()) {
			action.run();
		} else {
			App.handler.post(action);
		}
	}

	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Stat.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Stat.onPause(this);
	}

	/**
	 *
	 * @param needRed 是否需要显示小红点
	 */
	public void refreshRedHot(boolean needRed) {
		// Does nothing before the view exists or when the layout has no red_point view.
		if (getView() == null) {
			return ;
		}
		View v = getView().findViewById(R.id.red_point);
		if ( null != v)
			v.setVisibility(needRed ? View.VISIBLE : View.GONE);
	}

	public void onWindowFocusChanged(boolean hasFocus){

	}
}
