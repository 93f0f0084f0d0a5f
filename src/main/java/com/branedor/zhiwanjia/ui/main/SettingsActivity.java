/*
 * Settings screen whose rows lead to a version check, cache clearing, the guide and feedback.
 * onCreate inflates the layout, looks up the views, binds each row to onClick, then shows the
 * new-version badge and starts measuring the cache. Cache work goes through
 * ImageTaskManager.runTask and reports back only by Message to handler: message 2 carries the
 * folder size in obj, message 4 follows a deletion, and the clear-cache row itself sends message
 * 3. Feedback needs a signed-in user; without one the login screen opens instead.
 */
package com.branedor.zhiwanjia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.constants.StoragePaths;
import com.branedor.zhiwanjia.model.pojo.NewVersionResult;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.task.ImageTaskManager;
import com.branedor.zhiwanjia.ui.BaseActivity;
import com.branedor.zhiwanjia.ui.view.LoadingDialog;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.CheckVersionUtil;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.branedor.zhiwanjia.utils.FileUtils;

import java.io.File;

/**
 * 设置界面
 */
public class SettingsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 返回按钮
     */
    private Button backButton;
    /**
     * 检查更新
     */
    private RelativeLayout updateLayout;
    /**
     * 清除缓存
     */
    private RelativeLayout clearCacheLayout;
    /**
     * 功能介绍
     */
    private RelativeLayout introLayout;
    /**
     * 意见反馈
     */
    private RelativeLayout feedbackLayout;
    /**
     * 缓存
     */
    TextView cacheText;
    /**
     * 新版本更新
     */
    private TextView newVersionText;
    /**
     * 等待提示框
     */
    LoadingDialog loadingDialog;
    /**
     * The runnables in loadCacheSize and clearCache post their results here by message code
     * instead of updating views themselves.
     */
    Handler handler = new SettingsCleanHandler(SettingsActivity.this);

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        cacheText = (TextView) findViewById(R.id.tv_cache);
        newVersionText = (TextView) findViewById(R.id.tv_new_version);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        introLayout = (RelativeLayout) findViewById(R.id.rl_func_introduction);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        loadingDialog = new LoadingDialog(SettingsActivity.this);
    }

    /**
     * Starts cls, except when isLogin is true and UserInfoDao holds no user info; then login opens
     * and cls is never started.
     */
    private void openPage(Class<?> cls, boolean isLogin) {
        if (isLogin) {
            if (UserInfoDao.getInstance().getUserInfo() == null) {
                openLogin();
                return;
            }
        }
        startActivity(new Intent(this, cls));
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
    }

    /**
     * The new-version text shows only when AppState holds a version result whose name differs from
     * the installed version name; no stored result, or an equal name, hides it with GONE so it
     * takes no space. Cache measurement starts here too, so both run once from onCreate.
     */
    private void showVersionInfo() {
        NewVersionResult versionInfo = AppState.getNewVersionResult();
        if (versionInfo != null
                && !versionInfo.getVersionname()
                .equals(DeviceInfoUtils.getVersionName())) {
            newVersionText.setVisibility(View.VISIBLE);
        } else {
            newVersionText.setVisibility(View.GONE);
        }
        loadCacheSize();
    }

    /**
     * Package-visible rather than private, so other classes in this package can call it. Measures
     * the whole StoragePaths.dataDir folder and sends the size, autoboxed to a Long, as obj of
     * message 2.
     */
    final void loadCacheSize() {
        ImageTaskManager.runTask(new Runnable() {

            @Override
            public void run() {
                long size = FileUtils.getFolderSize(new File(StoragePaths.dataDir));
                Message message = new Message();
                message.what = 2;
                message.obj = size;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Deletes the whole data directory, then sends empty message 4, so the report through handler
     * comes only after the delete call returns.
     */
    final void clearCache() {
        ImageTaskManager.runTask(new Runnable() {

            @Override
            public void run() {
                FileUtils.deleteDirectory(StoragePaths.dataDir);
                handler.sendEmptyMessage(4);
            }
        });
    }

    private void openGuide() {
        Intent intent = new Intent();
        intent.setClass(SettingsActivity.this, GuideActivity.class);
        SettingsActivity.this.startActivity(intent);
    }

    /**
     * Login slides up from the bottom; the 0 exit animation leaves this screen in place beneath
     * it.
     */
    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.push_in_from_bottom, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == updateLayout) {
            CheckVersionUtil.getInstance(this).startCheck(false);
        } else if (v == clearCacheLayout) {
            // Clearing is not started here; the tap only posts message 3 to handler.
            handler.sendEmptyMessage(3);
        } else if (v == introLayout) {
            openGuide();
        } else if (v == feedbackLayout) {
            // Feedback requires login, so openPage may open login instead.
            openPage(FeedbackActivity.class, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
        initViews();
        bindListeners();
        showVersionInfo();
    }
}
