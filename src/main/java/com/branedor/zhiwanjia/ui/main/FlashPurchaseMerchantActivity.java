/*
 * Lists flash purchases of the current community filtered by a keyword from the launching Intent's
 * "content" extra, with pull-to-refresh, manual load-more and a LoadingView that covers the list
 * for loading, empty and error states. onCreate reads the keyword in initViews and registers
 * listeners, then initData either opens the city picker or requests page 1. Request callbacks tell
 * requests apart by HttpTag and share pageNumber with loadFlashPurchases; a refresh resets it, and
 * only a non-empty successful page advances it. showState switches between the list and the
 * LoadingView.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.Community;
import com.branedor.zhiwanjia.model.pojo.FlashPurchase;
import com.branedor.zhiwanjia.model.pojo.FlashPurchaseList;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.FlashPurchaseAdapter;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

public class FlashPurchaseMerchantActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,LoadMoreListener,ReleaseListener {

	private Button backButton;
	
	private LoadingView loadingView;
	
	private PullRefreshListView listView;
	
	private FlashPurchaseAdapter flashPurchaseAdapter;
	
	private List<FlashPurchase> flashPurchases;
	
	/**
	 * Page to request next, counting from 1, with 10 items per page: page 3 covers items 21 to 30.
	 */
	private int pageNumber = 1;
	
	/**
	 * Search text from the caller, sent unchanged as the filter of every list request.
	 */
	private String keyword;
	
	private Community community;

	// 0: list shown, 1: empty, 2: request error, 3: loading, 5: no connection
	private void showState( int state ) {
		// Any value not listed leaves both views as they are.
		switch ( state ) {
			case 0: {
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility( View.GONE );
				loadingView.showState(0, null);
				break;
			}
			
			case 1: {
				listView.setVisibility(View.GONE);
				loadingView.setVisibility( View.VISIBLE );
				loadingView.showState(1, null);				
				break;
			}
			case 2: {
				listView.setVisibility(View.GONE);
				loadingView.setVisibility( View.VISIBLE );
				loadingView.showState(2, null );
				loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
				break;
			}
			case 3: {
				listView.setVisibility(View.GONE);
				loadingView.setVisibility( View.VISIBLE );
				loadingView.showState(3, null);
				break;
			}
			// No connection reuses the LoadingView's error state 2, with a different message.
			case 5: {
				loadingView.setVisibility( View.VISIBLE );
				loadingView.showState(2, null );
				loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
				listView.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	/**
	 * Only the first load (not a refresh, page 1) covers the list with the loading state; a
	 * pull-to-refresh and a load-more of a later page skip it.
	 */
	private void loadFlashPurchases( boolean isRelease ){
		if ( isRelease ) {
			pageNumber = 1;
		}
		
		if (!isRelease && pageNumber == 1) {
			this.showState(3);
		}
		
		ImageTaskManager.fetchHttpData(ServerApi.getInstance().getFlashPurchaseList(
				AppState.getCurrentCommunity().getCommunityId(), keyword, pageNumber, 10), this);
	}
	
	private void initViews() {
		backButton	= (Button) findViewById(R.id.btn_back);
		listView = (PullRefreshListView) findViewById(R.id.lv_pull_refresh);
		loadingView	= (LoadingView) findViewById( R.id.loading_layout );
		listView.setHeaderEnabled(true);
		listView.setFooterEnabled(true);
		listView.initViews();
		listView.setAutoLoadEnabled(false);
		
		
		listView.setFooterState(false,false,false);
		flashPurchaseAdapter = new FlashPurchaseAdapter( this );
		listView.setAdapter( flashPurchaseAdapter );
		
		flashPurchases = new ArrayList<FlashPurchase>();
		
		keyword = getIntent().getStringExtra("content");
	}
	

	private void bindListeners() {
		registerReceiver( communityChangeReceiver, new IntentFilter( "com.chedao.app.action.COMMUNITY_CHANGE" ) );
		
		backButton.setOnClickListener( this );
		
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(this);
		listView.setLoadMoreListener(this);
				
	}
	
	
	final void initData() {
		community = AppState.getCurrentCommunity();
		
		if ( community == null ) {
			openCitySwitch();
		} else {
			// Passing false while on page 1 is what shows the full-screen loading state.
			loadFlashPurchases( false );
		}
	}
	

	private void openCitySwitch() {
		Intent intent = new Intent( this, CitySwitchActivity.class );
		startActivityForResult(intent, 201);
		// Unlike the main flash purchase screen, the transition is set on this activity itself.
		this.overridePendingTransition( R.anim.push_in_from_bottom, 0 );
	}
	
	@Override
	public void onLoadMore() {
		loadFlashPurchases(false);
	}
	
	
	@Override
	public void onRequestStart(HttpTag tag) {
		if (HttpTag.GET_FLASH_PURCHASE_LIST.equals(tag)) {
			if (pageNumber == 1) {
				this.showState(2);
			}else{
				listView.setFooterState(false,true,true);
			}
		}
	}
	

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode httpCode, String message) {
		// Any failure, on the first page or a later one, replaces the list with the error view; a
		// missing connection gets its own message through state 5. pageNumber is not changed.
		if (HttpTag.GET_FLASH_PURCHASE_LIST.equals(tag)) {
			if (HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
				this.showState(5);
			}else{
				this.showState(2);
			}
			
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object requestContent,
			Object responseContent) {
		super.onRequestSucceeded(tag, requestContent, responseContent);

		if (HttpTag.GET_FLASH_PURCHASE_LIST.equals(tag)) {
			FlashPurchaseList flashPurchaseList = (FlashPurchaseList) responseContent;
			// msgcode 100 is the only success code.
			if (flashPurchaseList != null  && flashPurchaseList.getMsgcode() == 100) {
				if (flashPurchaseList.getRows() != null && flashPurchaseList.getRows().size() > 0) {
					if (pageNumber == 1) {
						flashPurchases.clear();
						flashPurchaseAdapter.clearItems();
						listView.finishRefresh(true);
						// The list becomes visible only once page 1 has rows.
						this.showState(0);
					}
					// Every page, the first too, may have more after it
					listView.setFooterState(false,true,false);
					// A short page means there is nothing more to load
					if ( flashPurchaseList.getRows().size() < 10 ) {
						listView.setFooterState(false,false,false);
					}
					flashPurchases.addAll(flashPurchaseList.getRows());
					flashPurchaseAdapter.appendItems(flashPurchaseList.getRows());
					
					flashPurchaseAdapter.notifyDataSetChanged();
					
					// Trace: 10 rows keep the footer on and make pageNumber 2; a following page of
					// 3 rows turns it off and makes pageNumber 3.
					pageNumber ++;
				}else{					
					// An empty page 1 shows the empty state; an empty later page only turns the
					// footer off and keeps the rows already shown.
					if (pageNumber == 1 ) {
						listView.finishRefresh(true);
						this.showState(1);
					}else{
						listView.setFooterState(false,false,false);
					}
				}
			}else{
				// A reply with another msgcode on page 1 shows the empty state, not the error
				// state, and the server's message is toasted whenever the body exists.
				if (pageNumber == 1) {
					listView.finishRefresh(true);
					this.showState(1);
				}else{
					listView.setFooterState(false,true,true);
				}
				if (flashPurchaseList != null) {
					TipsToast.getInstance().showError( flashPurchaseList.getMsg() );
				}
			}

		} 
	}

	@Override
	public void onRelease() {
		// Without a community (the city switch was left without one) the pull ends and initData
		// asks for one again.
		if ( community == null ) {
			listView.finishRefresh( true );
			initData();
			return;
		}
		loadFlashPurchases( true );
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 201:
			if ( RESULT_OK == resultCode) {
				// The broadcast also reaches this activity's own communityChangeReceiver,
				// registered for the same action.
				sendBroadcast( new Intent( "com.chedao.app.action.COMMUNITY_CHANGE") );
			}
			break;
		default:
			break;
		}
	}

	public void onClick( View view ) {
		if ( view == backButton ) {
			finish();
		}
	}
	
	private BroadcastReceiver communityChangeReceiver = new FlashPurchaseMerchantReceiver(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_flash_purchase_merchant );
		initViews();
		bindListeners();
		// initData runs last because it may request page 1, and that request's callbacks use the
		// list, the adapter and loadingView.
		initData();
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver( communityChangeReceiver );
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// As on the main screen, a tap with no logged-in user opens login instead of the product.
		if (UserInfoDao.getInstance().getUserInfo() == null) {
			// No slide-in animation is set here, unlike the main screen's login.
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		FlashPurchase flashPurchase = (FlashPurchase)adapterView.getItemAtPosition(position);
		if( flashPurchase != null ){
			Intent flashPurchaseProduct=new Intent(this,FlashPurchaseProductActivity.class);
			flashPurchaseProduct.putExtra("content",flashPurchase);
			startActivity(flashPurchaseProduct);
		}
	}
}
