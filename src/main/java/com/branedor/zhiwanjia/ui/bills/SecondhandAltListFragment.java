/*
 * Shows a paged list of secondhand entries for the category selected in AppState, with a
 * LoadingView for first-page states and the list footer for later pages. onCreateView builds the
 * views, wires the listeners and starts the first request. loadData reads the category and page
 * and sends the request through ImageTaskManager with this fragment as the callback, and the
 * request callbacks react only to GET_SECONDHAND_LIST. The field page links them: a pull release
 * or reload sets it to 1, and only a non-empty successful response moves it forward. Each callback
 * checks page == 1 to choose between full-screen states and footer updates.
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

public class SecondhandAltListFragment extends EmptyHttpFragment implements AdapterView.OnItemClickListener, LoadMoreListener,
        ReleaseListener{

    private LoadingView loadingView;
    private PullRefreshListView listView;
    private SecondhandAdapter adapter;
    private List<SecondhandInfo> items;

    /**
     * Next page to request, 1-based; failures and empty results leave it unchanged, so the next
     * request repeats the same page.
     */
    private int page = 1;
    /**
     * Cases 0 to 3 hand the same number to LoadingView.showState and hide or show the list to
     * match; case 5 uses LoadingView state 2 but sets the no-connection message, and unknown
     * values are ignored.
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
     * Creates the views and adapter that bindListeners and the callbacks rely on, so it must come
     * first; with auto-load off, further pages come only from the footer's load-more callback.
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
     * A pull release (stream true) resets page to 1 and keeps the list on screen; otherwise the
     * loading screen shows only when page is 1, so loading more rows does not hide the list.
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
        // The category is read on each request, so a new selection applies from the next load;
        // with no selection the id "0" is sent.
        SecondhandCate cate = AppState.getSecondhandCate();
        String cateId = "0";
        if(cate != null){
            cateId = cate.getFleaSortId();
        }
        // The page size 10 must match the "< 10" last-page check in onRequestSucceeded; the call
        // differs from SecondhandListFragment's request only in its third argument.
        ImageTaskManager.fetchHttpData(
                ServerApi.getInstance().getSecondhandList("", cateId, "0", page, 10), this);
    }
    private void bindListeners(){
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        // Retry uses AltRefreshClickListener, which calls loadData(false) and so asks again for
        // the current page.
        loadingView.setRetryListener(new AltRefreshClickListener(this));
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
        // On page 1 a failure shows the error screen, choosing the no-connection message only for
        // ERROR_NO_CONNECT; on later pages the shown rows stay and only the footer changes.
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
        // The base fragment handles every success first, before the tag is checked.
        super.onRequestSucceeded(tag, reqContent, respContent);
        if(HttpTagDispatch.HttpTag.GET_SECONDHAND_LIST.equals(tag)){
            SecondhandList secondhandList = (SecondhandList) respContent;
            // Only a msgcode of 100 leads to the row handling; a null response or another code
            // goes to the else branch.
            if(secondhandList != null && secondhandList.getMsgcode() == 100){
                if(secondhandList.getRows() != null && secondhandList.getRows().size() > 0){
                    // On page 1 old rows are cleared before the new ones are appended, which turns
                    // a pull release or reload into a replacement.
                    if(page == 1){
                        items.clear();
                        adapter.clearItems();
                        listView.finishRefresh(true);
                        showState(0);
                    }

                    // Fewer than the 10 requested rows ends paging: 3 rows set the footer to its
                    // finished form, while 10 rows keep load-more available.
                    if(secondhandList.getRows().size() < 10){
                        listView.setFooterState(false, false, false);
                    }
                    else{
                        listView.setFooterState(false, true, false);
                    }
                    items.addAll(secondhandList.getRows());
                    adapter.appendItems(secondhandList.getRows());
                    adapter.notifyDataSetChanged();
                    // Moved forward only after rows were added, so two non-empty responses
                    // starting from page 1 leave page at 3.
                    page++;
                }
                else{
                    // No rows on page 1 shows the no-data screen; no rows on a later page only
                    // closes the footer.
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
                // A rejected or null response shows the no-data screen on page 1 and the footer's
                // failure form on later pages; the server message is shown only when a response
                // was parsed.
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
        // A pull release restarts from page 1 while the list stays visible; the page-1 success
        // branch then clears old rows and ends the refresh.
        loadData(true);
    }

    /**
     * Also starts from page 1, but loadData(false) then shows the full-screen loading state.
     */
    public void reload(){
        page = 1;
        loadData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and listeners are set up before the first request, so the loading screen is in
        // place when the view is returned.
        View root = inflater.inflate(R.layout.fragment_secondhand_list, container, false);
        bindViews(root);
        bindListeners();
        loadData(false);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The whole SecondhandInfo is passed as the "content" extra, so putExtra takes it as a
        // Serializable or Parcelable; positions that hold no entry give null and are ignored.
        SecondhandInfo detailsInfo = (SecondhandInfo) adapterView.getItemAtPosition(i);
        if(detailsInfo != null){
            Intent intent = new Intent(getActivity(), SecondhandDetailActivity.class);
            intent.putExtra("content", detailsInfo);
            startActivity(intent);
        }
    }
}
