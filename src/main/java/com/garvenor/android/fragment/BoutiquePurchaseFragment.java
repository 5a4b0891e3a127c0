/*
 * Shows a pull-to-refresh list of shop feed items in the sequence given by an order document. The
 * order JSON, with a "version" and an "order" array of cid entries, is read from persisted storage
 * at once and fetched from the web through MetaDaoManager 200 ms later. Either way showNextDatas
 * looks up the matching Meta records on a background thread and passes them to the handler, which
 * refills the adapter. The shared field localOrderDatas feeds checkNewData, loadMetaStatus and
 * onItemClick. Clicked cids are saved in a persisted JSON record tied to the order version, and
 * item status is fetched and persisted on resume and after each web load.
 */
package com.garvenor.android.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.adapter.BoutiquePurchaseAdapter;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoutiquePurchaseFragment extends IOCFragment
		implements
			AdapterView.OnItemClickListener,
			PullToRefreshBase.OnRefreshListener<ListView>,
			PullToRefreshBase.OnLastItemVisibleListener {

	@BindView( R.id.boutique_purchase_list )
	PullToRefreshListView listView;

	@BindView( R.id.progressbar )
	ImageView progressbar;

	@BindView( R.id.empty_view )
	View emptyView;

	private BoutiquePurchaseAdapter adapter;

	/**
	 * Holds the current order document. When it is null or empty, showNextDatas, checkNewData and
	 * loadMetaStatus return without doing anything.
	 */
	private JSONObject localOrderDatas;

	/**
	 * Stays true for 1.5 seconds after an item click, so repeated taps during that time are
	 * ignored.
	 */
	private boolean isClicking = false;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.fragment_boutique_purchase, container, false );
		ButterKnife.bind( this, view );
		initView();
		return view;
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );
		// Runs 200 ms later on the main thread. It clears the order and fetches it again, and
		// getOrderFromWeb first re-reads the persisted copy.
		new Handler().postDelayed( new Runnable() {
			@Override
			public void run() {
				localOrderDatas = null;
				loadData();
			}
		}, 200 );
		loadDataFromLocal();
	}

	@Override
	public void onPageStart() {
		super.onPageStart();
		if( emptyView != null && ! ViewUtil.isEmpty( listView ) ) {
			// Hides the empty placeholder when the page returns and the list already has rows.
			emptyView.setVisibility( View.GONE );
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes item status on every resume. This does nothing until an order document has
		// been loaded.
		loadMetaStatus();
	}

	private void initView() {
		listView.setOnItemClickListener( this );
		listView.setOnRefreshListener( this );
		listView.setOnLastItemVisibleListener( this );
		adapter = new BoutiquePurchaseAdapter( getActivity() );
		listView.setAdapter( adapter );
		addFooterView();
		// The progress image's background is an animation drawable. The foreground image is
		// removed so the animation is visible, and it loops until the view is hidden.
		AnimationDrawable background = ( AnimationDrawable ) progressbar.getBackground();
		progressbar.setImageDrawable( null );
		background.setOneShot( false );
		background.start();
	}

	@Override
	public void loadData() {
		getOrderFromWeb();
	}

	@OnClick( R.id.back_btn )
	void onBackBtnClick() {
		getActivity().onBackPressed();
	}

	private void getOrderFromWeb() {
		emptyView.setVisibility( View.GONE );
		// The spinner appears only when the list has no rows yet.
		if( ViewUtil.isEmpty( listView ) ) {
			progressbar.setVisibility( View.VISIBLE );
		}
		// The persisted order is shown first, so the list has content while the request runs.
		loadDataFromLocal();
		if( ! NetUtil.isNetworkAvailable( getActivity() ) ) { // no network
			// When offline, a tip toast is shown, the spinner is hidden and the refresh is ended,
			// while the persisted items stay in the list.
			AlertToast.show( getActivity(), R.drawable.tips_no_net_refresh_fail, - 1 );
			progressbar.setVisibility( View.GONE );
			listView.onRefreshComplete();
		} else {
			MetaDaoManager.getShopFeedMetas( getActivity(), false, new MetaDaoManager.OnGetMetasFromWebListener() {
				@Override
				public void onComplateOrder( JSONObject orderDatas ) {
					super.onComplateOrder( orderDatas );
					if( progressbar != null ) {
						progressbar.setVisibility( View.GONE );
					}
					// The web order replaces the local one before the version check, the status
					// request and the item reload, because all three read localOrderDatas.
					localOrderDatas = orderDatas;
					checkNewData();
					loadMetaStatus();
					showNextDatas();
					if( listView != null ) {
						listView.onRefreshComplete();
					}
				}

				@Override
				public void onFailed() {
					super.onFailed();
					loadDataFail();
				}

				@Override
				public void onFinish() {
					// Repeats the cleanup of the spinner and the pull-to-refresh indicator,
					// checking each view for null first.
					super.onFinish();
					if( progressbar != null ) {
						progressbar.setVisibility( View.GONE );
					}
					if( listView != null ) {
						listView.onRefreshComplete();
					}
				}
			} );
		}
	}

	/**
	 * 检查是否出现了新肉
	 */
	private void checkNewData() {
		// Keeps the persisted click record in step with the order version. For example, a stored
		// {version:3, click_cids:"|7"} with a new version 4 becomes {version:4, click_cids:""},
		// and when nothing is stored the record starts as {version:4}.
		if( localOrderDatas == null || localOrderDatas.length() <= 0 ) {
			return;
		}
		long version = localOrderDatas.optLong( "version" );
		String clickedStr = Persist.getString( "meta_boutique_clicked", "" );
		JSONObject clicked = new JSONObject();
		try {
			if( ! TextUtils.isEmpty( clickedStr ) ) {
				clicked = new JSONObject( clickedStr );
				if( version != clicked.optLong( "version" ) ) { // 出现新版本
					clicked.put( "version", version );
					clicked.put( "click_cids", "" );
				}
			} else {
				clicked.put( "version", version );
			}
		} catch( JSONException e ) {
			e.printStackTrace();
		}
		// The record is written back even if parsing fails, in which case the empty new object is
		// saved.
		Persist.set( "meta_boutique_clicked", clicked.toString() );
	}

	private void loadDataFromLocal() {
		// A missing or unparsable persisted order goes to loadDataFail, which shows the empty view
		// only when the list has no rows.
		if( ! TextUtils.isEmpty( Persist.getShopFeedOrderDatas() ) ) {
			try {
				String shopFeedOrderDatas = Persist.getShopFeedOrderDatas();
				localOrderDatas = new JSONObject( shopFeedOrderDatas );
				showNextDatas();
			} catch( JSONException e ) {
				e.printStackTrace();
				loadDataFail();
			}
		} else {
			loadDataFail();
		}
	}

	private void loadDataFail() {
		if( ViewUtil.isEmpty( listView ) && emptyView != null ) {
			emptyView.setVisibility( View.VISIBLE );
		}
		if( progressbar != null ) {
			progressbar.setVisibility( View.GONE );
		}
	}

	private void showNextDatas() {
		if( localOrderDatas == null || localOrderDatas.length() <= 0 ) {
			return;
		}
		JSONArray orders = localOrderDatas.optJSONArray( "order" );
		final JSONArray orderIds = new JSONArray();
		JSONArray cids = new JSONArray();
		// Order entries are passed whole to the lookup, in their stored sequence.
		for( int i = 0; i < orders.length(); i ++ ) {
			JSONObject order = orders.optJSONObject( i );
			cids.put( order.optLong( "cid" ) );
			orderIds.put( order );
		}
		// The database lookup runs off the main thread. An empty or null result sends no message,
		// so the adapter keeps its current rows.
		new Thread() {
			@Override
			public void run() {
				List<Meta> metas = MetaDaoManager.getMetasByCidsForShopFeed( getActivity(), orderIds );
				if( metas == null || metas.size() <= 0 ) {
					return;
				}
				Message message = new Message();
				message.obj = metas;
				handler.sendMessage( message );
			};
		}.start();
	}

	/**
	 * The handler is bound to the looper of the thread that constructs the fragment, so messages
	 * from the lookup thread are handled there and can update the adapter.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage( Message msg ) {
			super.handleMessage( msg );
			if( msg.obj != null ) {
				List<Meta> metas = ( List ) msg.obj;
				adapter.setData( null );
				adapter.setData( metas );
				adapter.notifyDataSetChanged();
			}
		}

	};

	private void loadMetaStatus() {
		if( localOrderDatas == null || localOrderDatas.length() <= 0 ) {
			return;
		}
		JSONArray orders = localOrderDatas.optJSONArray( "order" );
		JSONArray statusIds = new JSONArray();
		for( int i = 0; i < orders.length(); i ++ ){
			long cid = orders.optJSONObject(i).optLong("cid");
			// Each status id puts the cid in both 32-bit halves. For example, cid 5 gives
			// (5<<32)+5 = 21474836485.
			statusIds.put((cid<<32) + cid);
		}
		if(statusIds.length() == 0){
			return;
		}
		HttpManager.getMetaStatus( getActivity(), statusIds, new TextHttpResponseHandler() {

			@Override
			public void onSuccess( int statusCode, Header[] headers, String responseBody ) {
				try{
					L.d( responseBody.toString() );
					JSONObject jo = new JSONObject( responseBody );
					// Only a "SUCCESS" reply with a non-empty "res" object replaces the persisted
					// status and redraws the list. Any other reply, or a parse error, leaves the
					// old status in place.
					if( ! "SUCCESS".equals( jo.optString( "result" ) ) ) { return; }
					JSONObject jsonStatus = jo.optJSONObject( "res" );
					if( jsonStatus == null ) { return; }
					JSONArray names = jsonStatus.names();
					if( names != null && names.length() > 0 ){
						Persist.set( "boutique_purchase_meta_status", jsonStatus.toString() );
						adapter.notifyDataSetChanged();
					}
				} catch( Exception e ) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure( int statusCode, Header[] headers, String responseBody, Throwable error ) {
				L.d( responseBody );
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		} );
	}

	@Override
	public void onRefresh( PullToRefreshBase<ListView> refreshView ) {
		loadData();
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		if( isClicking ) {
			return;
		}
		isClicking = true;
		// Allows the next click 1.5 seconds later, posted through App.handler.
		App.handler.postDelayed( new Runnable() {
			@Override
			public void run() {
				isClicking = false;
			}
		}, 1500 );
		// List positions count the header rows, so these are subtracted to get the adapter index.
		// With one header, position 3 maps to item 2.
		Meta meta = adapter.getItem( position - listView.getRefreshableView().getHeaderViewsCount() );
		if( meta != null ) {
			JSONObject ext_info = meta.ext_info;
			if( ext_info != null ) {
				// An item with no "data" object, or whose data is marked unavailable, is not
				// opened.
				JSONObject dataJb = ext_info.optJSONObject( "data" );
				boolean available = dataJb != null && dataJb.optBoolean( "available" );// 是否可用（未下线）
				if( ! available ) {
					return;
				}
			}
			// Each opened cid is appended after a "|", so clicking cid 42 with click_cids "|7"
			// stores "|7|42". Repeat clicks append the cid again, and with no earlier clicks the
			// value becomes "|42".
			String clickedStr = Persist.getString( "meta_boutique_clicked", "" );
			JSONObject clicked = new JSONObject();
			try{
				if( ! TextUtils.isEmpty( clickedStr ) ) {
					clicked = new JSONObject( clickedStr );
				} else{
					clicked.put( "version", localOrderDatas.optLong( "version" ) );
				}
				clicked.put( "click_cids", clicked.optString( "click_cids" ) + "|" + meta.getCid().longValue() );
			} catch( JSONException e ) {
				e.printStackTrace();
			}
			Persist.set( "meta_boutique_clicked", clicked.toString() );
			// Opens the detail screen, then sends a page-view event with from=mainFeed. A pageType
			// is added only for ctypes 1 to 4.
			DetailActivity.show( getActivity(), meta.getCid() );
			Map<String, String> map = new HashMap<String, String>();
			map.put( "from", "mainFeed" );
			switch( meta.getCtype() ){
			case 1:
				map.put( "pageType", "Article" );
				break;
			case 2:
				map.put( "pageType", "Good" );
				break;
			case 3:
				map.put( "pageType", "Topic" );
				break;
			case 4:
				map.put( "pageType", "Campaign" );
				break;
			}
			Stat.onEvent( getActivity(), "v3_pageView", map );
		}
	}

	@Override
	public void onLastItemVisible() {}

	private void addFooterView() {
		View footerView = new View( getActivity() );
		// A blank 12 dp footer adds space below the last item.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px( getActivity(), 12 ) );
		footerView.setLayoutParams( layoutParams );
		listView.getRefreshableView().addFooterView( footerView );
	}

}
