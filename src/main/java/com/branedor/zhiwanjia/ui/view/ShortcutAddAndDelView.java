/*
 * A panel for editing the user's shortcuts. One grid lists the shortcuts not yet added and another
 * lists those already added, both read from the can-add list cached in AppState. show renders the
 * cached list at once and then requests a fresh one from the server, and each tap on either grid
 * sends an add-or-delete request for that item. Responses arrive through the RequestCallback
 * methods, which tell requests apart by tag. They cache the returned lists and redraw both grids;
 * after an add or delete they also save the added list as the user's shortcut list and notify the
 * change listener.
 */
package com.branedor.zhiwanjia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.command.HttpTagDispatch;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.pojo.ShortcutCanAddList;
import com.branedor.zhiwanjia.model.pojo.ShortcutInfo;
import com.branedor.zhiwanjia.model.pojo.ShortcutList;
import com.branedor.zhiwanjia.model.pojo.UserInfo;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.adapter.ShortcutAdapter;
import com.branedor.zhiwanjia.utils.AppState;

/**
 * 快捷键编辑过程中的视图
 * 
 * 
 */
public class ShortcutAddAndDelView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, RequestCallback {
    
    private GridView       allShortcutGrid;
    
    private GridView       addedShortcutGrid;
    
    private ShortcutAdapter allShortcutAdapter;
    
    private ShortcutAdapter addedShortcutAdapter;
    
    private TextView       allShortcutTitle;
    
    private TextView       addedShortcutTitle;
    
    private ImageButton    closeButton;
    
    private Context        mContext;
    
    private LoadingView    loadingView;
    
    /**
     * Receives onConfirm after an add or delete succeeds and the new shortcut list has been saved;
     * it may be null.
     */
    private ConfirmListener changeListener;

    /**
     * 用于避免快速重复点击快捷键
     */
    private boolean  itemClickable = true;
    
    public ShortcutAddAndDelView(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        init(context);
        
    }
    
    public ShortcutAddAndDelView(Context context) {
        
        super(context);
        init(context);
        
    }
    
    /**
     * Switches between the grid and the loading view. Index 0 shows the grid; 1 and 3 show the
     * loading view in that state; 2 shows state 2 with a timeout message; 5 shows state 2 with a
     * no-connection message. Any other index changes nothing. Only the not-added grid is toggled
     * here, while the added grid keeps the visibility refreshLists gave it.
     */
    private void setViewState(int index) {
        
        switch (index) {
        case 0:
            loadingView.setVisibility(View.GONE);
            loadingView.showState(0, null);
            allShortcutGrid.setVisibility(View.VISIBLE);
            break;
        case 1:
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(1, null);
            allShortcutGrid.setVisibility(View.GONE);
            break;
        case 2:
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(2, null);
            loadingView.showErrorMessage(HttpCode.ERROR_NET_TIMEOUT);
            allShortcutGrid.setVisibility(View.GONE);
            break;
        case 3:
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(3, null);
            allShortcutGrid.setVisibility(View.GONE);
            break;
        case 5:
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showState(2, null);
            loadingView.showErrorMessage(HttpCode.ERROR_NO_CONNECT);
            allShortcutGrid.setVisibility(View.GONE);
        }
    }
    
    /**
     * The layout must be inflated into this view first so findViewById can find the children, and
     * both adapters are attached before bindListeners runs.
     */
    private void init(Context context) {
        
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_shortcut_add_del, this, true);
        
        allShortcutTitle = (TextView)findViewById(R.id.tv_all_shortcut);
        addedShortcutTitle = (TextView)findViewById(R.id.tv_added_shortcut);
        allShortcutGrid = (GridView)findViewById(R.id.gv_all_shortcut);
        addedShortcutGrid = (GridView)findViewById(R.id.gv_added_shortcut);
        closeButton = (ImageButton)findViewById(R.id.btn_close);
        loadingView = (LoadingView)findViewById(R.id.loading_layout1);
        allShortcutAdapter = new ShortcutAdapter(mContext);
        allShortcutGrid.setAdapter(allShortcutAdapter);
        addedShortcutAdapter = new ShortcutAdapter(mContext);
        addedShortcutGrid.setAdapter(addedShortcutAdapter);
        bindListeners();
    }

    /**
     * Only the added list from the response becomes the user's shortcut list. It is saved before
     * onConfirm so a listener reading AppState sees the new rows.
     */
    private void saveAndNotify(ShortcutCanAddList responseList) {
        
        ShortcutList shortcutList = new ShortcutList();
        
        shortcutList.setRows(responseList.getAddCurtList());
        
        AppState.saveShortcutList(shortcutList);
        
        if (changeListener != null) {
            
            changeListener.onConfirm();
        }
    }

    /**
     * Sends the user id, the item's add flag in string form and its user shortcut id. With no
     * logged-in user, no request is sent.
     */
    private void addOrDelShortcut(ShortcutInfo info) {
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();
        
        if (userInfo != null) {
            ImageTaskManager.fetchHttpData(ServerApi.getInstance().addAndDelShortcut(userInfo.getUserId(), info.getIsadd()+"", info.getUserShortCurtId()), this);
        }
    }
    
    private void bindListeners() {
        
        closeButton.setOnClickListener(this);
        allShortcutGrid.setOnItemClickListener(this);
        addedShortcutGrid.setOnItemClickListener(this);
    }
    
    /**
     * Reads from AppState rather than from a response, so callers must save the new list first,
     * and the cached list must be non-null. A null or empty list hides its title and grid but
     * leaves the adapter's previous items in place.
     */
    private void refreshLists() {
        
        ShortcutCanAddList canAddList = AppState.getCanAddShortcutList();
        
        if (canAddList.getUnaddCurtList() != null && canAddList.getUnaddCurtList().size() > 0) {
            allShortcutAdapter.setItems(canAddList.getUnaddCurtList());
            allShortcutAdapter.notifyDataSetChanged();
            allShortcutTitle.setVisibility(VISIBLE);
            allShortcutGrid.setVisibility(VISIBLE);
        } else {
            allShortcutTitle.setVisibility(GONE);
            allShortcutGrid.setVisibility(GONE);
        }
        
        if (canAddList.getAddCurtList() != null && canAddList.getAddCurtList().size() > 0) {
            addedShortcutAdapter.setItems(canAddList.getAddCurtList());
            addedShortcutAdapter.notifyDataSetChanged();
            addedShortcutTitle.setVisibility(VISIBLE);
            addedShortcutGrid.setVisibility(VISIBLE);
        } else {
            addedShortcutTitle.setVisibility(GONE);
            addedShortcutGrid.setVisibility(GONE);
        }
    }
    
    /**
     * Any cached data is shown at once while the fresh request runs; with no cache, state 3 shows
     * until a response arrives. The request goes out only for a logged-in user.
     */
    private void loadData() {
        
        if (AppState.getCanAddShortcutList() == null) {
            setViewState(3);
        } else {
            refreshLists();
        }
        
        UserInfo userInfo = UserInfoDao.getInstance().getUserInfo();;
        if (userInfo != null) {
            ImageTaskManager.fetchHttpData(ServerApi.getInstance().getUserCanAddShortcutList(userInfo.getUserId()), this);
        }
    }
    
    public void show() {
        
        setVisibility(View.VISIBLE);
        loadData();
    }
    
    @Override
    public void onRequestStart(HttpTagDispatch.HttpTag tag) {
        
        if (HttpTagDispatch.HttpTag.GET_USER_CAN_ADD_SHORTCUT.equals(tag)) {
            setViewState(2);
        } else if (HttpTagDispatch.HttpTag.ADD_AND_DEL_SHORTCUT.equals(tag)) {
            itemClickable = true;
            TipsToast.getInstance().showError(mContext.getString(R.string.commit_failed));

        }
    }
    
    @Override
    public void onRequestFailed(HttpTagDispatch.HttpTag tag, HttpCode errorCode, String errorMsg) {
        
        // A missing connection shows state 5, and any other failure shows state 2 with the timeout
        // message.
        if (HttpTagDispatch.HttpTag.GET_USER_CAN_ADD_SHORTCUT.equals(tag)) {
            if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                setViewState(5);
            } else {
                setViewState(2);
            }
        } else if (HttpTagDispatch.HttpTag.ADD_AND_DEL_SHORTCUT.equals(tag)) {
            // Re-enables taps after a failed add or delete. A missing connection gets a network
            // tip, and other failures get a commit-failed message.
            itemClickable = true;
            if (HttpCode.ERROR_NO_CONNECT.equals(errorCode)) {
                TipsToast.getInstance().showError(mContext.getString(R.string.string_net_tips_text));
            } else {
                TipsToast.getInstance().showError(mContext.getString(R.string.commit_failed));
            }

            
        }
    }
    
    @Override
    public void onRequestSucceeded(HttpTagDispatch.HttpTag tag, Object requestParam, Object responseParam) {
        
        // A msgcode of 100 counts as success. A success with both lists null shows state 1;
        // otherwise the response is cached before refreshLists, which reads from the cache.
        if (HttpTagDispatch.HttpTag.GET_USER_CAN_ADD_SHORTCUT.equals(tag)) {
            ShortcutCanAddList canAddList = (ShortcutCanAddList)responseParam;
            if (canAddList != null && canAddList.getMsgcode() == 100) {
                if (canAddList.getAddCurtList() == null && canAddList.getUnaddCurtList() == null) {
                    setViewState(1);
                } else {
                    setViewState(0);
                    AppState.saveCanAddShortcutList(canAddList);
                    refreshLists();
                }
            } else {
                // A failure code or a null response gives state 1, plus the server's message when
                // a response exists.
                setViewState(1);
                if (canAddList != null) {
                    TipsToast.getInstance().showError(canAddList.getMsg());
                }
            }
        } else if (HttpTagDispatch.HttpTag.ADD_AND_DEL_SHORTCUT.equals(tag))
        {
            // Clicks are allowed again whatever the outcome, so the user can tap again.
            itemClickable = true;
            //快捷键增删
            ShortcutCanAddList canAddList = (ShortcutCanAddList) responseParam;
            if (canAddList != null && canAddList.getMsgcode() == 100) {
                // The order matters: cache the can-add list, redraw both grids from it, then save
                // the added list and notify.
                AppState.saveCanAddShortcutList(canAddList);
                refreshLists();
                saveAndNotify(canAddList);
                
            } else if (canAddList != null) {
                TipsToast.getInstance().showError(canAddList.getMsg());
            }

        }
    }
    
    public void setChangeListener(ConfirmListener listener) {
        
        changeListener = listener;
    }
    
    public void hide() {
        
        setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v) {
        
        // Closing only hides the panel and leaves the cached data and any request in progress
        // untouched.
        if (v == closeButton) {
            hide();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        ShortcutInfo info = (ShortcutInfo)parent.getItemAtPosition(position);
        // The flag is cleared here and set again by the callbacks for the add-or-delete tag, so
        // further taps are ignored until one of those callbacks runs.
        if (itemClickable) {
            itemClickable = false;
            addOrDelShortcut(info);
        }
    }
}
