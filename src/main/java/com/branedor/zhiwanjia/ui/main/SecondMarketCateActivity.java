/*
 * Lets the user pick a second-hand goods category from a grid and passes the choice back through
 * AppState, not through the result intent. loadCates shows any category list already cached in
 * AppState at once, or LoadingView state 3 when none is cached, and in both cases requests the
 * list from the server again. A successful GET_SECONDHAND_CATE reply with rows replaces the cache
 * and refreshes the grid. A tap on a grid item saves that category with AppState.saveSelectedCate
 * and finishes with RESULT_OK, while both back paths finish with RESULT_CANCELED.
 */
package com.branedor.zhiwanjia.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.SecondhandCate;
import com.branedor.zhiwanjia.model.pojo.SecondhandCateList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.SecondhandCateAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

public class SecondMarketCateActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	
	private Button backButton; // 返回键
	private GridView cateGrid; // 类型
	private LoadingView loadingView; // 加载状态
	
	private SecondhandCateAdapter cateAdapter; // 二手商品分类适配器
	
	/**
	 * 查找View
	 */
	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		cateGrid = (GridView) findViewById(R.id.gv_cate);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		cateAdapter = new SecondhandCateAdapter(this);
		cateGrid.setAdapter(cateAdapter);
	}
	
	/**
	 * 显示状态
	 * @param state 0:显示分类，2:请求超时，5:无网络连接，1和3为LoadingView的对应状态
	 */
	private void showState(int state) {
		// States 0 to 3 map to the same LoadingView states, with 0 hiding that view and showing
		// the grid; 5 reuses LoadingView state 2 but shows the no-connection message instead of
		// the timeout one.
		switch(state) {
		case 0:
			loadingView.setVisibility(View.GONE);
			loadingView.showState(0, null);
			cateGrid.setVisibility(View.VISIBLE);
			break;
			
		case 1:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(1, null);
			cateGrid.setVisibility(View.GONE);
			break;
			
		case 2:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
			cateGrid.setVisibility(View.GONE);
			break;
			
		case 3:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(3, null);
			cateGrid.setVisibility(View.GONE);
			break;
		
		case 5:
			loadingView.setVisibility(View.VISIBLE);
			loadingView.showState(2, null);
			loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
			cateGrid.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * 结束并返回
	 * @param isCanceled true:取消选择，false:选择了分类
	 */
	private void finishWithResult(boolean isCanceled) {
		if (isCanceled) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			setResult(Activity.RESULT_OK);
		}
		
		finish();
	}
	
	/**
	 * 控件绑定事件
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		cateGrid.setOnItemClickListener(this);
		loadingView.setRetryListener(new SecondMarketCateClickListener(this));
	}
	
	/**
     * 显示分类
     */
    private void showCates() {
    	// The cache must be non-null here: loadCates checks it first, and onRequestSucceeded
    	// stores a reply before calling. Null rows leave the grid unchanged.
    	SecondhandCateList cates = AppState.getSecondhandCateList();
    	if (cates.getRows() != null) {
			cateAdapter.setItems(cates.getRows());
			cateAdapter.notifyDataSetChanged();
		}
    }
    
    /**
	 * 获取分类
	 */
	final void loadCates() {
		// The cache check only decides the first screen; the request below runs either way, so a
		// cached list is shown first and then refreshed from the server each time the screen
		// opens.
		if (AppState.getSecondhandCateList() == null) 
			showState(3);
		else 
			showCates();
		
		ImageTaskManager.fetchHttpData(
				ServerApi.getInstance().getSecondhandCategories("0"), this);
	}

	@Override
	public void onRequestStart(HttpTag tag) {
		if (HttpTag.GET_SECONDHAND_CATE.equals(tag)) {
			showState(2);
		}
	}

	@Override
	public void onRequestFailed(HttpTag tag, HttpCode errCode, String msg) {
		if (HttpTag.GET_SECONDHAND_CATE.equals(tag)) {
			// No connection leads to state 5; every other failure leads to state 2.
			if (HttpCode.ERROR_NO_CONNECT.equals(errCode)) {
				showState(5);
			} else {
				showState(2);
			}
		}
	}

	@Override
	public void onRequestSucceeded(HttpTag tag, Object result, Object appResult) {
		if (HttpTag.GET_SECONDHAND_CATE.equals(tag)) {
			SecondhandCateList cates = (SecondhandCateList)appResult;
			// A null reply or a msgcode other than 100 switches to LoadingView state 1 and keeps
			// the old cache; the server message is toasted when a reply exists.
			if (cates == null || cates.getMsgcode() != 100) {
				showState(1);
				if (cates != null) {
					TipsToast.getInstance().showError(cates.getMsg());
				}
				return;
			}
			
			// Only a non-empty row list replaces the cache; an empty or null list shows state 1,
			// as a failed reply does.
			if (cates.getRows() != null && cates.getRows().size() > 0) {
				showState(0);
				// The cache is stored before showCates, which reads it back from AppState.
				AppState.setSecondhandCateList(cates);
				showCates();
			} else {
				showState(1);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The hardware back key takes the same path as the back button, so the caller gets
		// RESULT_CANCELED either way.
		finishWithResult(true);
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finishWithResult(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondhand_market_cate);
		initViews();
		bindListeners();
		loadCates();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The tapped item comes from the adapter; a null item is ignored and the screen stays
		// open.
		SecondhandCate cate = (SecondhandCate)parent.getItemAtPosition(pos);
		if (cate != null) {
			// The selected category goes back through AppState, because the result intent carries
			// only the result code.
			AppState.saveSelectedCate(cate);
			finishWithResult(false);
		}
	}

}
