/*
 * Shows a paged list of ICan entries, using a full-screen LoadingView for first-page states and
 * the pull-to-refresh list footer for later pages. onCreateView builds the views, wires the
 * listeners and sends the first request. loadData sends each request through ImageTaskManager with
 * this fragment as the callback, and the three request callbacks update the views. The field page
 * is the shared cursor: loadData reads it, a pull release or reload resets it to 1, and only a
 * non-empty successful response advances it. In every callback, whether page equals 1 decides
 * between a full-screen state change and a footer-only change.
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
import com.branedor.zhiwanjia.model.pojo.ICanInfo;
import com.branedor.zhiwanjia.model.pojo.ICanList;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.adapter.ICanListAdapter;
import com.branedor.zhiwanjia.ui.main.ICanDetailsActivity;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * ICan entries for the current community, paged ten per request. Only GET_I_CAN_LIST
 * callbacks are handled.
 */
public class InteractionListFragment extends EmptyHttpFragment implements AdapterView.OnItemClickListener, LoadMoreListener,
        ReleaseListener{

    private LoadingView loadingView;
    private PullRefreshListView listView;
    private ICanListAdapter adapter;
    private List<ICanInfo> items;

    /**
     * Next page to request, starting at 1; it is unchanged after a failure or an empty result, so
     * a retry or load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Switches between the list and the LoadingView. Cases 0 to 3 pass the same number to
     * LoadingView.showState, while 5 reuses its state 2 with the no-connection message instead of
     * the timeout one; any other value changes nothing.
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
     * Must run before bindListeners and loadData, which use the views and adapter it creates;
     * auto-load is off, so more rows come only through the footer's load-more callback.
     */
    private void bindViews(View root){
        loadingView = (LoadingView) root.findViewById(R.id.loading_layout);
        listView = (PullRefreshListView) root.findViewById(R.id.lv_pull_refresh);
        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(true);
        listView.initViews();
        listView.setAutoLoadEnabled(false);
        adapter = new ICanListAdapter(getActivity());
        listView.setAdapter(adapter);
        items = new ArrayList<ICanInfo>();
    }
    /**
     * With stream true (pull release) page resets to 1 and no loading screen is shown, so the list
     * stays in view; with false the loading screen appears only for page 1, and later pages keep
     * the list visible.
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
        // The community id is read from the current community on every request. The page size 10
        // must match the "< 10" check in onRequestSucceeded.
        ImageTaskManager.fetchHttpData(
                ServerApi.getInstance().getICanList(AppState.getCurrentCommunity().getCommunityId(),"","1","", page, 10), this);
    }
    /**
     * Retry on the LoadingView goes through InteractionRefreshClickListener, which calls
     * loadData(false) and so re-requests the current page.
     */
    private void bindListeners(){
        listView.setOnItemClickListener(this);
        listView.setRefreshListener(this);
        listView.setLoadMoreListener(this);
        loadingView.setRetryListener(new InteractionRefreshClickListener(this));
    }
    @Override
    public void onLoadMore() {
        loadData(false);
    }

    @Override
    public void onRequestStart(HttpTagDispatch.HttpTag tag) {

        if(HttpTagDispatch.HttpTag.GET_I_CAN_LIST.equals(tag)){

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
        // A first-page failure replaces the list with an error screen, using the no-connection
        // message only for ERROR_NO_CONNECT; a later-page failure keeps the loaded rows, changes
        // only the footer and does not advance page.
        if(HttpTagDispatch.HttpTag.GET_I_CAN_LIST.equals(tag)){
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
        // The base fragment receives every success first, whatever its tag.
        super.onRequestSucceeded(tag, reqContent, respContent);
        if(HttpTagDispatch.HttpTag.GET_I_CAN_LIST.equals(tag)){
            ICanList iCanList = (ICanList) respContent;
            // Only a response whose msgcode is 100 takes the row path; a null response or any
            // other code falls to the else branch below.
            if(iCanList != null && iCanList.getMsgcode() == 100){
                if(iCanList.getRows() != null && iCanList.getRows().size() > 0){
                    // The first page replaces any old rows, which is how a pull release or reload
                    // shows fresh data instead of appending to it.
                    if(page == 1){
                        items.clear();
                        adapter.clearItems();
                        listView.finishRefresh(true);
                        showState(0);
                    }

                    // A page shorter than the requested 10 rows is taken as the last one: 7 rows
                    // set the footer to its finished form, while exactly 10 leave load-more
                    // available even if nothing follows.
                    if(iCanList.getRows().size() < 10){
                        listView.setFooterState(false, false, false);
                    }
                    else{
                        listView.setFooterState(false, true, false);
                    }
                    items.addAll(iCanList.getRows());
                    adapter.appendItems(iCanList.getRows());
                    adapter.notifyDataSetChanged();
                    // Advanced only here, so after pages 1 and 2 both return rows the next request
                    // asks for page 3.
                    page++;
                }
                else{
                    // An empty first page shows the no-data screen; an empty later page only marks
                    // the footer finished and keeps the earlier rows.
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
                // A rejected or null response is treated like an empty result on page 1 but like a
                // failure on later pages; the server message is shown only when a response object
                // exists.
                if(page == 1){
                    listView.finishRefresh(true);
                    showState(1);
                }
                else{
                    listView.setFooterState(false, true, true);
                }
                if(iCanList != null){
                    TipsToast.getInstance().showError(iCanList.getMsg());
                }
            }

        }
    }

    @Override
    public void onRelease() {
        // Releasing the pulled header restarts from page 1 without the loading screen; the page-1
        // branch of onRequestSucceeded then clears the old rows and ends the refresh.
        loadData(true);
    }

    /**
     * Unlike a pull release, this shows the full-screen loading state, because loadData(false)
     * does so whenever page is 1.
     */
    public void reload(){
        page = 1;
        loadData(false);
    }

    /**
     * The first request is sent before the view is returned, so the loading screen is what appears
     * first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_interaction_list, container, false);
        bindViews(root);
        bindListeners();
        loadData(false);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The entry comes from the list view rather than from items; the null check skips
        // positions that hold no entry, and the detail screen receives the entry's id and reply
        // count.
        ICanInfo detailsInfo = (ICanInfo) adapterView.getItemAtPosition(i);
        if(detailsInfo != null){
            Intent intent = new Intent(getActivity(), ICanDetailsActivity.class);
            intent.putExtra("content", detailsInfo.getIcanId());
            intent.putExtra("replay_count", detailsInfo.getReplyCount());
            startActivity(intent);
        }
    }
}
