/*
 * Grid of utopia categories from which the user picks one to hand back to the caller. loadCates
 * shows the categories cached in AppState at once, or state 3 when none are cached, and always
 * requests a fresh list; a successful response with rows replaces the cache and is shown from it.
 * showState switches between the grid and LoadingView by an int code. A tapped category returns
 * under the content extra with RESULT_OK, while back returns RESULT_CANCELED with no data.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.model.pojo.UtopiaCate;
import com.branedor.zhiwanjia.model.pojo.UtopiaCateList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.adapter.UtopiaCateAdapter;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

/**
 * 乌托邦分类
 */
public class UtopiaCateActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * 乌托邦分类显示GridView
     */
    private GridView cateGrid;
    /**
     * 网络加载状态显示
     */
    private LoadingView loadingView;
    /**
     * 乌托邦分类list适配器
     */
    private UtopiaCateAdapter cateAdapter;

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        cateGrid = (GridView) findViewById(R.id.gv_cate);
        loadingView = (LoadingView) findViewById(R.id.loading_layout);

        cateAdapter = new UtopiaCateAdapter(this);
        cateGrid.setAdapter(cateAdapter);
    }

    /**
     * Code 0 hides LoadingView and shows the grid; 1 and 3 show LoadingView in that same state and
     * hide the grid; 2 and 5 both put LoadingView in its state 2 but with a timeout or a
     * no-connection message; any other code changes nothing.
     */
    private void showState(int state) {
        switch (state) {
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
                loadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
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
                loadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                cateGrid.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets only a result code and no data; UtopiaActivity reads the content extra only for
     * RESULT_OK.
     */
    private void finishWithResult(boolean isCanceled) {
        if (isCanceled) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK);
        }

        finish();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        cateGrid.setOnItemClickListener(this);
        loadingView.setRetryListener(new UtopiaCateClickListener(this));
    }

    /**
     * Reads from AppState rather than from a response, so fresh data appears only after it has
     * been saved; a missing list or missing rows leave the grid unchanged.
     */
    private void showCachedCates() {
        UtopiaCateList cateList = AppState.getUtopiaCateList();
        if (cateList != null && cateList.getRows() != null) {
            cateAdapter.setItems(cateList.getRows());
            // 通知适配器显示cateList中的乌托邦分类
            cateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The request runs even when a cached list exists, so the cache shows first and is refreshed
     * when the response arrives.
     */
    final void loadCates() {
        if (AppState.getUtopiaCateList() == null) {
            showState(3);
        } else {
            showCachedCates();
        }
        //开启异步任务加载乌托邦分类
        ImageTaskManager.fetchHttpData(ServerApi.getInstance().getUtopiaCategories(), this);
    }

    @Override
    public void onRequestStart(HttpTagDispatch.HttpTag tag) {
        if (HttpTagDispatch.HttpTag.GET_UTOPIA_CATE.equals(tag)) {
            showState(2);
        }
    }

    // 重写回调方法：网络请求失败处理
    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag tag,
                                HttpEngine.HttpCode errorCode, String errorInfo) {
        // Only a no-connection error gets its own message through code 5; any other failure shows
        // the timeout message through code 2.
        if (HttpTagDispatch.HttpTag.GET_UTOPIA_CATE.equals(tag)) {
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                showState(5);
            } else {
                showState(2);
            }
        }
    }

    // 重写回调方法：网络请求成功时处理
    @Override
    public void onRequestSucceeded(HttpTagDispatch.HttpTag tag,
                                   Object requestInfo, Object responseInfo) {
        if (HttpTagDispatch.HttpTag.GET_UTOPIA_CATE.equals(tag)) {
            UtopiaCateList result = (UtopiaCateList) responseInfo;
            // A list with rows is saved before it is shown, because showCachedCates reads it back
            // from AppState; an empty list shows state 1 and keeps the old cache.
            if (result != null && result.getMsgcode() == 100) {
                if (result.getRows() != null && result.getRows().size() > 0) {
                    showState(0);
                    AppState.saveUtopiaCateList(result);
                    showCachedCates();
                } else {
                    showState(1);
                }
            } else {
                // Any msgcode other than 100 shows state 1 together with the server's message.
                showState(1);
                TipsToast.getInstance().showError(result.getMsg());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back is treated like the back button, cancelling with no data.
        finishWithResult(true);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finishWithResult(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_utopia_cate);
        initViews();
        bindListeners();
        loadCates();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Only a non-null item ends the screen; the category goes back as a serializable extra
        // that UtopiaActivity reads under the same key.
        UtopiaCate cate = (UtopiaCate) parent.getItemAtPosition(position);
        if (cate != null) {
            Intent intent = new Intent();
            intent.putExtra("content", cate);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
