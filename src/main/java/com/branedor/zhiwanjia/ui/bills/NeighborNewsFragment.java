/*
 * Shows a community's neighbor news feed in a pull-to-refresh list and lets the user post replies
 * and delete news or replies through list_menu dialogs. Every server call goes through
 * ImageTaskManager.fetchHttpData with this fragment as callback, and the onRequest* callbacks
 * branch on the HttpTag to update the list, footer, loading view and wait dialog. pageIndex,
 * neighborNewsList and the adapter hold the paging state: page 1 replaces everything, later pages
 * append, and pageIndex only advances when a non-empty page arrives. Reply and delete targets are
 * saved in fields when the user acts and read back when the matching response arrives.
 */
package com.branedor.zhiwanjia.ui.bills;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine;
import com.branedor.zhiwanjia.model.BaseResponse;
import com.branedor.zhiwanjia.model.pojo.NeighborNews;
import com.branedor.zhiwanjia.model.pojo.NeighborNewsList;
import com.branedor.zhiwanjia.model.pojo.NeighborReply;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.EmptyHttpFragment;
import com.branedor.zhiwanjia.ui.adapter.NeighborNewsAdapter;
import com.branedor.zhiwanjia.ui.adapter.OnDataSelectListener;
import com.branedor.zhiwanjia.ui.adapter.OnItemSelectListener;
import com.branedor.zhiwanjia.ui.adapter.OnToggleListener;
import com.branedor.zhiwanjia.ui.view.LoadMoreListener;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.ui.view.LoadingView;
import com.branedor.zhiwanjia.ui.view.PullRefreshListView;
import com.branedor.zhiwanjia.ui.view.ReleaseListener;
import com.branedor.zhiwanjia.ui.view.TipsToast;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.branedor.zhiwanjia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for list clicks, the post button, adapter callbacks,
 * pull-to-refresh and load-more, so all UI events land in this one instance.
 */
public class NeighborNewsFragment extends EmptyHttpFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, OnItemSelectListener,
        OnDataSelectListener, OnToggleListener, LoadMoreListener, ReleaseListener{

    /**
     * 当前加载的页码
     */
    private int pageIndex = 1;

    /**
     * 发表评论按钮
     */
    private Button btnPostComment;
    /**
     * 评论内容
     */
    private EditText etComment;
    /**
     * 评论框布局
     */
    private LinearLayout postCommentLayout;

    private PullRefreshListView listView;
    private NeighborNewsAdapter adapter;

    private LoadingView loadingView;

    private LoadingDialog waitDialog;

    /**
     * 当前新闻所在adapter中的位置
     */
    private int newsPosition;
    /**
     * 当前回复者的新闻id
     */
    private String neighborNewsId;
    /**
     * 回复内容
     */
    private String replyContent;

    /**
     * Holds every loaded news item in adapter order; appendReply and removeReply index into it
     * with positions from adapter callbacks, so it must be cleared and appended together with the
     * adapter.
     */
    private List<NeighborNews> neighborNewsList;

    /**
     * Set by onDataSelected and read by removeReply once the reply delete succeeds.
     */
    private int delNewsPosition;
    private int delReplyPosition;

    // 0 正常，1 空数据，2 加载出错，3 加载中，5 无网络
    private void showLoadingState(int viewStatus) {
        // Code 5 reuses loading view state 2 but with the no-connection message instead of the
        // timeout one; any code not listed changes nothing.
        switch (viewStatus) {
            case 0:
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loadingView.showState(0, null);
                break;
            case 1:
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(1, null);
                break;
            case 2:
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NET_TIMEOUT);
                break;
            case 3:
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(3, null);
                break;
            case 5:
                loadingView.setVisibility(View.VISIBLE);
                loadingView.showState(2, null);
                loadingView.showErrorMessage(HttpEngine.HttpCode.ERROR_NO_CONNECT);
                listView.setVisibility(View.GONE);
                break;
        }
    }

    private void initViews(View view) {
        loadingView = (LoadingView) view.findViewById(R.id.loading_layout);
        btnPostComment = (Button) view.findViewById(R.id.btn_post_comment);
        etComment = (EditText) view.findViewById(R.id.et_comment_content);
        postCommentLayout = (LinearLayout) view.findViewById(R.id.ll_post_comment);

        listView = (PullRefreshListView) view.findViewById(R.id.lv_pull_refresh);
        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(true);
        listView.initViews();
        listView.setAutoLoadEnabled(false);

        waitDialog = new LoadingDialog(getActivity());

        adapter = new NeighborNewsAdapter(getActivity());
        listView.setAdapter(adapter);
        // Created here, so initViews must run before any request is sent; onCreateView keeps that
        // order.
        neighborNewsList = new ArrayList<>();
    }

    /**
     * Runs when the server returns the new reply: it is added to the news at newsPosition, the
     * item chosen in onItemSelected, then the list is redrawn and the input box closed.
     */
    private void appendReply(NeighborReply reply) {
        neighborNewsList.get(newsPosition).getNeighborReplyList().add(reply);
        adapter.notifyDataSetChanged();
        hideReplyInput();
    }

    /**
     * Sends the delete with the logged-in user's id; the DEL_NEIGHBOR_NEWS response closes the
     * wait dialog and, on success, reloads the feed from page 1 instead of removing the item
     * locally.
     */
    void deleteNews(String neighborNewsId) {
        showWaitDialog();
        ImageTaskManager.fetchHttpData(ServerApi.getInstance()
                .deleteNeighborNews(neighborNewsId, UserInfoDao
                        .getInstance().getUserInfo().getUserId()), this);
    }

    /**
     * Same flow as deleteNews, but success is applied locally by removeReply with the positions
     * saved in onDataSelected.
     */
    void deleteReply(String neighborNewsId, String neighborReplyId) {
        showWaitDialog();
        ImageTaskManager.fetchHttpData(ServerApi.getInstance()
                .deleteNeighborNewsReply(neighborNewsId, neighborReplyId,
                        UserInfoDao.getInstance().getUserInfo().getUserId()), this);
    }

    /**
     * Pull-to-refresh passes true, resetting to page 1 while the list stays visible; a first or
     * retry load passes false at page 1 and shows the loading page; load-more passes false with
     * pageIndex above 1 and changes nothing on screen. The page size 10 must match the < 10
     * end-of-data check in onRequestSucceeded.
     */
    void loadNeighborNews(boolean isReload) {
        // 重新加载重置下标
        if (isReload) pageIndex = 1;
        // 非下拉刷新的首次加载才显示加载页面
        if (!isReload && (pageIndex == 1)) {
            showLoadingState(3);
        }
        ImageTaskManager.fetchHttpData(ServerApi.getInstance()
                .getNeighborNewsList(
                        AppState.getCurrentCommunity().getCommunityId(),
                        UserInfoDao.getInstance().getUserInfo().getUserId(),
                        pageIndex, 10
        ), this);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        // listview 下拉刷新
        listView.setRefreshListener(this);
        // listview 加载更多
        listView.setLoadMoreListener(this);
        //listview 长按监听器
        listView.setOnItemLongClickListener(this);
        // 发表评论按钮的点击监听
        btnPostComment.setOnClickListener(this);
        // 监听选中的邻友圈
        adapter.setNewsListener(this);
        // 监听点击回复的监听
        adapter.setReplyListener(this);
        // 查看更多回复
        adapter.setHeadListener(this);
        // Retry calls loadNeighborNews(false); after a failed first page pageIndex is still 1, so
        // the loading page is shown again.
        loadingView.setRetryListener(new RetryClickListener(this));
    }

    /**
     * Both positions come from the last onDataSelected call.
     */
    private void removeReply() {
        neighborNewsList.get(delNewsPosition).getNeighborReplyList().remove(delReplyPosition);
        adapter.notifyDataSetChanged();
        hideReplyInput();
    }

    private void hideReplyInput() {
        // Does nothing when the box is already closed, so item clicks and finished replies can
        // call it freely.
        if (postCommentLayout.getVisibility() == View.VISIBLE) {
            // 清空评论输入框
            etComment.setText("");
            // 隐藏评论输入框
            postCommentLayout.setVisibility(View.GONE);
            // 隐藏输入法
            DeviceInfoUtils.hideKeyboard(getActivity());
        }
    }

    private void showWaitDialog() {
        // The isShowing check keeps a second delete from showing the dialog again while one is
        // pending.
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.showWithMessage(getString(R.string.dialog_wait_msg));
        }
    }

    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismissSafely();
        }
    }

    /**
     * 提交评论事件的方法
     */
    private void submitReply() {
        // Whitespace-only input counts as empty and only puts the focus back in the box.
        replyContent = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(replyContent)) {
            etComment.requestFocus();
        } else {
            // 回复内容不为空时提交
            // 取出用户的id
            UserInfo currUser = UserInfoDao.getInstance().getUserInfo();
            // With no logged-in user nothing is sent and the box stays open.
            if (currUser != null) {
                // 当前用户不为空的时候才提交
                ImageTaskManager.fetchHttpData(ServerApi.getInstance()
                        .addNeighborNewsReply(
                                currUser.getUserId(),
                                neighborNewsId,
                                replyContent
                ), this);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // 加载更多数据
        loadNeighborNews(false);
    }

    /**
     * Adapter callback for a reply: saves both positions for removeReply and hands the ids to the
     * dialog listener, which sends the delete only for the delete entry.
     */
    @Override
    public void onDataSelected(int nPosition, int nReplyPosition, String nNewsId, String nReplyId) {
        //弹出一个删除选项
        this.delNewsPosition = nPosition;
        this.delReplyPosition = nReplyPosition;
        Logger.debug("testuser", "onClickReply mCurrDelReplyNewsPosition: " + delNewsPosition);
        Logger.debug("testuser", "onClickReply mCurrDelReplyPosition: " + delReplyPosition);
        Logger.debug("testuser", "onClickReply neighborNewsId: " + nNewsId);
        Logger.debug("testuser", "onClickReply neighborReplyId: " + nReplyId);
        new AlertDialog.Builder(getActivity()).
                setItems(R.array.list_menu,
                        new DeleteReplyClickListener(this, nNewsId, nReplyId)).show();
    }

    @Override
    public void onToggled(boolean isOn) {
        adapter.setShowAllReplies(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter callback for a news item's reply action: stores the position and id used later by
     * submitReply and appendReply, then opens the input box with focus and keyboard.
     */
    @Override
    public void onItemSelected(int position, String newsId) {
        // 加载评论界面，准备评论
        newsPosition = position;
        neighborNewsId = newsId;
        postCommentLayout.setVisibility(View.VISIBLE);
        etComment.requestFocus();
        DeviceInfoUtils.setKeyboardVisible(true, etComment);
    }

    @Override
    public void onRequestSucceeded(HttpTag requestTag, Object httpRequestParamTag, Object data) {
        // Base handling runs first; the tag then decides which response type data holds.
        super.onRequestSucceeded(requestTag, httpRequestParamTag, data);
        if (HttpTag.GET_NEIGHBOR_NEWS_LIST.equals(requestTag)) {
            NeighborNewsList newsList = (NeighborNewsList) data;
            // msgcode 100 marks success here and in the delete and reply branches below.
            if (newsList != null && newsList.getMsgcode() == 100){
                    // Example: a first page of 10 rows clears old data, shows the list, keeps the
                    // load-more footer and sets pageIndex to 2; a next page of 4 rows is appended,
                    // switches the footer to all-loaded and sets pageIndex to 3.
                    if (newsList.getRows() != null && newsList.getRows().size() > 0) {
                        // 有数据，直接刷新界面
                        if (pageIndex == 1) {
                            // 第一页数据，清空本地数据
                            neighborNewsList.clear();
                            // Clearing waits for the new first page, so after pull-to-refresh the
                            // old items stay visible until replaced.
                            adapter.clearItems();
                            listView.finishRefresh(true);
                            // 显示正常页面
                            showLoadingState(0);
                        }
                        // 判断是否还有数据需要加载
                        if(newsList.getRows().size() < 10) {
                            // 显示加载全部
                            listView.setFooterState(false, false, false);
                        } else {
                            // 显示加载更多
                            listView.setFooterState(false, true, false);
                        }
                        // 当前加载的是新的页数的数据
                        neighborNewsList.addAll(newsList.getRows());
                        adapter.appendItems(newsList.getRows());
                        adapter.notifyDataSetChanged();
                        // 页码加一
                        pageIndex++;
                } else {
                        // 没有数据显示空页面，或者 暂无更多
                        if (pageIndex == 1) {
                            // 第一页没有数据
                            listView.finishRefresh(true);
                            // An empty first page, also after pull-to-refresh, shows the empty
                            // state and leaves pageIndex at 1.
                            showLoadingState(1);
                        } else {
                            // 有部分数据，只是刷不到任何数据了，则认为已经全部刷完
                            listView.setFooterState(false, false, false);
                        }
                    }
                } else {
                    // 请求成功，但是接口返回数据错误
                    if (pageIndex == 1) {
                        // 第一页没有数据
                        listView.finishRefresh(true);
                        // A server error on page 1 also shows the empty state; on later pages
                        // pageIndex is not advanced, so the next load-more asks for the same page
                        // again.
                        showLoadingState(1);
                    } else {
                        // 显示加载更多
                        listView.setFooterState(false, true, true);
                    }
                    TipsToast.getInstance().showError(newsList.getMsg());
                }
        } else if (HttpTag.DEL_NEIGHBOR_NEWS.equals(requestTag)) {
            dismissWaitDialog();
            BaseResponse response = (BaseResponse) data;
            if (response != null && response.getMsgcode() == 100) {
                loadNeighborNews(true);
            } else {
                TipsToast.getInstance().showError(response.getMsg());
            }
        } else if (HttpTag.ADD_NEIGHBOR_NEWS_REPLY.equals(requestTag)) {
            // The response itself is the added reply, so it goes straight into the news item's
            // reply list.
            NeighborReply reply = (NeighborReply) data;
            if (reply != null && reply.getMsgcode() == 100) {
                appendReply(reply);
            } else {
                TipsToast.getInstance().showError(reply.getMsg());
            }
        } else if (HttpTag.DEL_NEIGHBOR_NEWS_REPLY.equals(requestTag)) {
            dismissWaitDialog();
            BaseResponse response = (BaseResponse) data;
            if (response != null && response.getMsgcode() == 100) {
                removeReply();
            } else {
                TipsToast.getInstance().showError(response.getMsg());
            }
        }
    }

    @Override
    public void onRequestStart(HttpTag requestTag) {
        if (HttpTag.GET_NEIGHBOR_NEWS_LIST.equals(requestTag)) {
            if (pageIndex == 1) {
                // 首次加载，显示重试页面
                showLoadingState(2);
            } else {
                // 显示加载更多
                listView.setFooterState(false, true, true);
            }
        } else if (HttpTag.DEL_NEIGHBOR_NEWS.equals(requestTag)) {
            dismissWaitDialog();
            TipsToast.getInstance().showError(getString(R.string.commit_failed));
        } else if (HttpTag.ADD_NEIGHBOR_NEWS_REPLY.equals(requestTag)) {
            TipsToast.getInstance().showError(getString(R.string.commit_failed));
        } else if (HttpTag.DEL_NEIGHBOR_NEWS_REPLY.equals(requestTag)) {
            dismissWaitDialog();
            TipsToast.getInstance().showError(getString(R.string.commit_failed));
        }
    }

    /**
     * On page 1 the full-screen view replaces the list, separating no connection (state 5) from
     * other errors (state 2); later pages keep pageIndex so the same page can be retried.
     */
    @Override
    public void onRequestFailed(HttpTag requestTag, HttpEngine.HttpCode httpCode, String errorMsg) {
        if (HttpTag.GET_NEIGHBOR_NEWS_LIST.equals(requestTag)) {
            if (pageIndex == 1) {
                // 首次加载
                if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
                    // 无网络
                    showLoadingState(5);
                } else {
                    // 网络异常
                    showLoadingState(2);
                }
            } else {
                // 显示加载更多，允许再次点击
                listView.setFooterState(false, true, true);
            }
        } else if (HttpTag.DEL_NEIGHBOR_NEWS.equals(requestTag)) {
            // Each write request toasts a network hint for no connection and a generic commit
            // failure otherwise; both deletes also close the wait dialog.
            dismissWaitDialog();
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
                TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(getString(R.string.commit_failed));
            }
        } else if (HttpTag.ADD_NEIGHBOR_NEWS_REPLY.equals(requestTag)) {
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
                TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(getString(R.string.commit_failed));
            }
        } else if (HttpTag.DEL_NEIGHBOR_NEWS_REPLY.equals(requestTag)) {
            dismissWaitDialog();
            if (HttpEngine.HttpCode.ERROR_NO_CONNECT.equals(httpCode)) {
                TipsToast.getInstance().showError(getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(getString(R.string.commit_failed));
            }
        }
    }

    /**
     * Reloads from page 1; the current list stays on screen until the response arrives.
     */
    @Override
    public void onRelease() {
        // 加载最新数据
        loadNeighborNews(true);
    }

    /**
     * Views are found, listeners bound and the first page requested in that order, since the load
     * uses the views and list made in initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interaction_list, container, false);
        initViews(view);
        // 绑定监听器
        bindListeners();
        loadNeighborNews(false);
        return view;
    }

    //点击评论框以外输入框自动隐藏
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        hideReplyInput();
    }

    @Override
    public void onClick(View view) {
        if (view == btnPostComment) {
            //提交评论
            submitReply();
        }
    }

    //长按删除方法
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
        //长按弹出删除菜单
        NeighborNews news = (NeighborNews) parent.getItemAtPosition(position);
        // With no item at the position the long press is left unconsumed; otherwise the dialog's
        // delete entry removes this news item through DeleteNewsClickListener.
        if (news != null) {
            //弹出删除的对话框
            new AlertDialog.Builder(getActivity()).setItems(R.array.list_menu, new DeleteNewsClickListener(this, news)).show();
            return true;
        }
        return false;
    }

}
