/*
 * Shows the secondhand list for the category held in AppState, paging ten rows per request. A
 * LoadingView covers first-page states, and the pull-to-refresh list footer covers later pages.
 * onCreateView binds views and listeners and sends the first request; loadData builds each request
 * from the category and page, and the three callbacks, filtered on GET_SECONDHAND_LIST, update the
 * screen. The page field is shared: pull release and reload reset it to 1, only a non-empty
 * success increments it, and every callback branches on whether it is 1.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.model.pojo.SecondhandCate;
import com.branedor.zhiwanjia.model.pojo.SecondhandInfo;
import com.branedor.zhiwanjia.model.pojo.SecondhandList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.adapter.SecondhandAdapter;
import com.branedor.zhiwanjia.ui.main.SecondhandDetailActivity;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

public class SecondhandListFragment extends EmptyHttpFragment implements AdapterView.OnItemClickListener, LoadMoreListener,
        ReleaseListener{

    private LoadingView loadingView;
    private PullRefreshListView listView;
    private SecondhandAdapter adapter;
    private List<SecondhandInfo> items;

    /**
     * Page that the next request asks for, starting at 1; it is not changed by failures or empty
     * results, so retry and load-more repeat the same page.
     */
    private int page = 1;
    /**
     * Cases 0 to 3 forward the same number to LoadingView.showState and set the list's visibility
     * to match; case 5 reuses LoadingView state 2 with the no-connection message, and other
     * numbers do nothing.
     */
    private void showState(int state){
        switch(state){

            case 0: // loaded
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loadingView.showState(0, null);
                break;
            case 1: // no data
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1, null);
                break;
            case 2: // request failed
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                break;
            case 3: // loading
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                break;
            case 5: // no connection
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                listView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    /**
     * Must run before bindListeners and loadData, which use the views and adapter made here;
     * auto-load is off, so extra pages load only through the footer callback.
     */
    private void bindViews(View root){
        loadingView = (LoadingView) root.findViewById(R.id.loading_layout);
        listView = (PullRefreshListView) root.findViewById(R.id.lv_pull_refresh);
        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(true);
        listView.initViews();
        listView.setAutoLoadEnabled(false);
        adapter = new SecondhandAdapter(getActivity());
        listView.setAdapter(adapter);
        items = new ArrayList<SecondhandInfo>();
    }
    /**
     * With stream true the page is reset to 1 and no loading screen is shown, keeping the list
     * visible during a pull release; with false the loading screen shows only for page 1.
     */
    void loadData(boolean stream){
        if(stream){
            page = 1;
        }

        if(!stream ){
            if(page == 1){
                showState(3);
            }
        }
        // Read on each call, so a changed category is used from the next request; without a
        // selected category the id "0" is sent.
        SecondhandCate cate = AppState.getSecondhandCate();
        String cateId = "0";
        if(cate != null){
            cateId = cate.getFleaSortId();
        }
        // Requests 10 rows, the size the "< 10" last-page check in onRequestSucceeded depends on;
        // the third argument "1" is where this request differs from SecondhandAltListFragment's.
        ImageTaskManager.fetchHttpData(
                ServerApi.getInstance().getSecondhandList("", cateId, "1", page, 10), this);
    }
    private void bindListeners(){
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        // Retry goes through SecondhandRefreshClickListener.
        loadingView.setRetryListener(new SecondhandRefreshClickListener(this));
    }
    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRequestStart(HttpTagDispatch.HttpTag tag) {

        if(HttpTagDispatch.HttpTag.GET_SECONDHAND_LIST.equals(tag)){

            if(page == 1){
                showState(2);
            }
            else{
                listView.setFooterState(false, true, true);
            }
        }
    }

    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errorCode, String message) {
        // A page-1 failure shows the error screen, with the no-connection message only for
        // ERROR_NO_CONNECT; a later-page failure keeps the list, sets the footer and leaves page
        // unchanged.
        if(HttpTagDispatch.HttpTag.GET_SECONDHAND_LIST.equals(tag)){
            if(page == 1){
                if(HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(errorCode)){
                    showState(5);
                }
                else{
                    showState(2);
                }
            }
            else{
                listView.setFooterState(false, true, true);
            }

        }
    }

    @Override
    public void onRequestSucceeded(HttpTagDispatch.HttpTag tag, Object reqContent, Object respContent) {
        // The base fragment handles each success before this tag check.
        super.onRequestSucceeded(tag, reqContent, respContent);
        if(HttpTagDispatch.HttpTag.GET_SECONDHAND_LIST.equals(tag)){
            SecondhandList secondhandList = (SecondhandList) respContent;
            // A msgcode other than 100, or a null response, skips the row handling and goes to the
            // else branch.
            if(secondhandList != null && secondhandList.getMsgcode() == 100){
                if(secondhandList.getRows() != null && secondhandList.getRows().size() > 0){
                    // Old rows are dropped only when page 1 comes back with rows, so a pull
                    // release or reload replaces the list rather than appending to it.
                    if(page == 1){
                        items.clear();
                        adapter.clearItems();
                        listView.finishRefresh(true);
                        showState(0);
                    }

                    // Short pages end paging: 4 of the 10 requested rows set the footer to its
                    // finished form, while a full 10 keep load-more on.
                    if(secondhandList.getRows().size() < 10){
                        listView.setFooterState(false, false, false);
                    }
                    else{
                        listView.setFooterState(false, true, false);
                    }
                    items.addAll(secondhandList.getRows());
                    adapter.appendItems(secondhandList.getRows());
                    adapter.notifyDataSetChanged();
                    // Incremented only after rows are added, so a failed or empty load-more asks
                    // for the same page again.
                    page++;
                }
                else{
                    // An empty page 1 shows the no-data screen; an empty later page only closes
                    // the footer.
                    if(page == 1){
                        listView.finishRefresh(true);
                        showState(1);
                    }
                    else{
                        listView.setFooterState(false, false, false);
                    }

                }
            }
            else{
                // A rejected or null response acts like an empty page 1 but like a failed later
                // page; the message is shown only if the response object is not null.
                if(page == 1){
                    listView.finishRefresh(true);
                    showState(1);
                }
                else{
                    listView.setFooterState(false, true, true);
                }
                if(secondhandList != null){
                    TipsToast.getInstance().showError(secondhandList.getMsg());
                }
            }

        }
    }

    @Override
    public void onRelease() {
        // Pulling the header restarts at page 1 while the list stays visible; the page-1 success
        // branch clears the old rows and ends the refresh.
        loadData(true);
    }

    /**
     * Resets to page 1 and, through loadData(false), shows the full-screen loading state.
     */
    public void reload(){
        page = 1;
        loadData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are ready before the first request is sent, so its callbacks find
        // them in place.
        View root = inflater.inflate(R.layout.fragment_secondhand_list, container, false);
        bindViews(root);
        bindListeners();
        loadData(false);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The detail screen gets the full SecondhandInfo as "content", which putExtra accepts as a
        // Serializable or Parcelable; a null item at the clicked position is ignored.
        SecondhandInfo detailsInfo = (SecondhandInfo) adapterView.getItemAtPosition(i);
        if(detailsInfo != null){
            Intent intent = new Intent(getActivity(), SecondhandDetailActivity.class);
            intent.putExtra("content", detailsInfo);
            startActivity(intent);
        }
    }
}
