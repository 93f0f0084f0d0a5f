/*
 * The user's shortcut grid, with an extra entry appended that opens the embedded
 * ShortcutAddAndDelView editor. show displays the shortcut list cached in AppState at once and
 * requests a fresh one; a successful response is cached and redrawn through addAddItemAndRefresh.
 * Tapping a real shortcut hides this view and the editor and passes the shortcut's score to the
 * selection listener. The view registers as the editor's ConfirmListener, so after the editor
 * saves a new list, onConfirm redraws the grid from the cache.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.ShortcutInfo;
import com.branedor.zhiwanjia.model.pojo.ShortcutList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.adapter.ShortcutAdapter;
import com.branedor.zhiwanjia.utils.AppState;

public class ShortcutView extends LinearLayout implements AdapterView.OnItemClickListener, RequestCallback, ConfirmListener {

    private GridView                 shortcutGrid;

    private Context                  mContext;

    private ShortcutAddAndDelView    addAndDelView;

    private ShortcutAdapter          shortcutAdapter;

    private LoadingView              loadingView;

    private SelectionListener        selectListener;

    public ShortcutView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    public ShortcutView(Context context) {

        super(context);
        init(context);
    }

    /**
     * Uses the same state mapping as ShortcutAddAndDelView. Index 0 shows the grid; 1 and 3 show
     * the loading view in that state; 2 and 5 show state 2 with a timeout or no-connection
     * message. Other indexes change nothing.
     */
    private void setViewState(int index) {

        switch (index) {
        case 0:
            loadingView.setVisibility(View.GONE);
            loadingView.showState(0, null);
            shortcutGrid.setVisibility(View.VISIBLE);
            break;
        case 1:
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(1, null);
            shortcutGrid.setVisibility(View.GONE);
            break;
        case 2:
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(2, null);
            loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
            shortcutGrid.setVisibility(View.GONE);
            break;
        case 3:
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(3, null);
            shortcutGrid.setVisibility(View.GONE);
            break;
        case 5:
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(2, null);
            loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
            shortcutGrid.setVisibility(View.GONE);
        }
    }

    private void init(Context context) {

        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_shortcut, this, true);

        shortcutGrid = (GridView)findViewById(R.id.gv_shortcut);
        // The editor is a child of layout_shortcut, so it must be looked up before bindListeners
        // registers this view as its change listener.
        addAndDelView = (ShortcutAddAndDelView)findViewById(R.id.shortcut_add_del);
        loadingView = (LoadingView)findViewById(R.id.loading_layout);
        shortcutAdapter = new ShortcutAdapter(mContext);
        shortcutGrid.setAdapter(shortcutAdapter);

        bindListeners();
    }

    private void bindListeners() {

        shortcutGrid.setOnItemClickListener(this);
        addAndDelView.setChangeListener(this);
    }

    /**
     * Builds the grid from the list cached in AppState, which must be non-null. The add entry is a
     * new ShortcutInfo with only its name set, appended to the cached rows list itself. For
     * example, three cached shortcuts give a grid of four items with the add entry last; with null
     * rows nothing changes.
     */
    private void addAddItemAndRefresh() {

        ShortcutList shortcutList = AppState.getShortcutList();

        if (shortcutList.getRows() != null) {
            ShortcutInfo infoItem = new ShortcutInfo();
            infoItem.setShortcurtName(mContext.getString(R.string.shortcut_add));
            shortcutList.getRows().add(infoItem);
            shortcutAdapter.setItems(shortcutList.getRows());
            shortcutAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no cache, state 3 shows until the response arrives. The fresh request goes out only for
     * a logged-in user.
     */
    private void loadData() {

        if (AppState.getShortcutList() == null) {
            setViewState(3);
        } else {
            addAddItemAndRefresh();
        }

        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        if (userInfo != null) {
            ImageTaskManager.fetchHttpData(ServerApi.getInstance().getUserShortcutList(userInfo.getUserId()), this);
        }

    }

    /**
     * Called by the editor after it has saved the added list as the shortcut list, so rereading
     * AppState picks up the change.
     */
    @Override
    public void onConfirm() {

        addAddItemAndRefresh();
    }

    @Override
    public void onRequestStart(HttpTag tag) {

        if (HttpTag.GET_USER_SHORTCUT.equals(tag)) {

            setViewState(2);
        }

    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode errorCode, String errorMsg) {

        if (HttpTag.GET_USER_SHORTCUT.equals(tag)) {

            // A missing connection shows state 5, and other failures show state 2 with the timeout
            // message.
            if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                setViewState(5);
            } else {
                setViewState(2);
            }
        }
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object requestParam, Object responseParam) {

        if (HttpTag.GET_USER_SHORTCUT.equals(tag)) {
            ShortcutList shortcutList = (ShortcutList)responseParam;
            // A msgcode of 100 is success, and null rows count as empty, which shows state 1. The
            // list is saved before addAddItemAndRefresh because that method reads from AppState.
            if (shortcutList != null && shortcutList.getMsgcode() == 100) {
                if (shortcutList.getRows() == null) {
                    setViewState(1);
                } else {
                    setViewState(0);
                    AppState.saveShortcutList(shortcutList);
                    addAddItemAndRefresh();
                }
            } else {
                // A failure code or a null response gives state 1, with the server's message when
                // a response exists.
                setViewState(1);
                if (shortcutList != null) {
                    TipsToast.getInstance().showError(shortcutList.getMsg());
                }
            }
        }

    }

    public void setSelectListener(SelectionListener listener) {

        selectListener = listener;
    }

    public void show() {

        setVisibility(View.VISIBLE);
        loadData();
    }

    public void hide() {

        setVisibility(View.GONE);
        // Also closes the editor so it is not left open the next time the grid is shown.
        addAndDelView.hide();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ShortcutInfo info = (ShortcutInfo)parent.getItemAtPosition(position);
        if (info != null) {
            // The add entry is recognised by its name alone, compared against the same string
            // resource used to create it.
            if (mContext.getString(R.string.shortcut_add).equals(info.getShortcurtName())) {
                addAndDelView.show();
            } else {
                // With no selection listener, tapping a real shortcut does nothing, not even hide.
                if (selectListener != null) {
                    hide();
                    selectListener.onSelected(info.getScore());
                }
            }
        }

    }
}
