/*
 * Splash screen that initializes the image loader, app config, default city and category data and
 * JPush during onCreate, then has its SplashHandler call navigate once at least two seconds have
 * passed since initialization began. navigate reads the update status from VersionPrefs and opens
 * either the guide or the main screen, closing the splash with a slide animation. Pressing back
 * removes the pending message, so navigation never fires after the user leaves.
 */
package com.branedor.zhiwanjia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.branedor.zhiwanjia.R;
import com.branedor.zhiwanjia.model.pojo.NewVersionResult;
import com.branedor.zhiwanjia.prefs.VersionPrefs;
import com.branedor.zhiwanjia.ui.main.GuideActivity;
import com.branedor.zhiwanjia.ui.main.MainActivity;
import com.branedor.zhiwanjia.utils.AppState;
import com.branedor.zhiwanjia.utils.AssetDataLoader;
import com.branedor.zhiwanjia.utils.CityListUpdater;
import com.branedor.zhiwanjia.utils.ConfigManager;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;
import com.branedor.zhiwanjia.utils.ImageLoaderInitializer;

/**
 * 启动欢迎页面
 */
public class SplashActivity extends Activity {
    /**
     * Created with the activity on the main thread, so navigate runs there; the handler holds this
     * activity until its message is delivered or removed.
     */
    Handler handler = new SplashHandler(this);

    /**
     * 初始化 JPush
     */
    private void initJPush() {
        // 设置是否为调试模式
        JPushInterface.setDebugMode(false);

        // 初始化JPush
        JPushInterface.init(this);
    }

    /**
     * 初始化应用所需的数据
     */
    private void initAppData() {
        // Start of the timing window that keeps the splash visible for at least 2000 ms.
        long start = System.currentTimeMillis();

        // 初始化ImageLoader
        ImageLoaderInitializer.initialize(this);

        // 初始化App配置
        ConfigManager.getInstance().loadConfig(null);

        // A stored new-version result whose version name equals the installed one is dropped, e.g.
        // stored "2.1" with "2.1" installed means that update is done; a null on either side keeps
        // it.
        String currentVersionName = DeviceInfoUtils.getVersionName();
        NewVersionResult newVersionResult = AppState.getNewVersionResult();
        if (newVersionResult != null && currentVersionName != null && currentVersionName.equals(newVersionResult.getVersionname())) {
            AppState.setNewVersionResult(null);
        }

        // Defaults come from assets only when the update status is not 2, and each is loaded only
        // if AppState does not already hold it.
        if (VersionPrefs.getUpdateStatus() != 2) {
            // 加载默认城市列表
            if (AppState.getCityList() == null) {
                AppState.setCityList(AssetDataLoader.getInstance().loadCityList(this));
            }

            // 加载默认商品类别
            if (AppState.getSecondhandCateList() == null) {
                AppState.setSecondhandCateList(AssetDataLoader.getInstance().loadSecondhandCateList(this));
            }

            // 初始化默认类别
            if (AppState.getDefaultCate() == null) {
                // Takes the first row of the secondhand category list, so that list must be
                // non-null with at least one row here.
                AppState.setDefaultCate(AppState.getSecondhandCateList().getRows().get(0));
            }
        }
        // 刷新城市列表
        CityListUpdater.getInstance().refreshCityList();

        long end = System.currentTimeMillis();
        long time = end - start;
        // 启动页至少停留 2 秒
        int sleepTime = 2000;
        // The message waits for the rest of the two seconds: initialization taking 500 ms gives a
        // 1500 ms delay, while 2000 ms or more sends it at once.
        if (time < sleepTime) {
            handler.sendEmptyMessageDelayed(1, sleepTime - time);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 根据条件打开欢迎或者主界面
     */
    final void navigate() {
        // Status 0 resets guide state and shows the guide; status 1 shows the guide unless the
        // splash version is 1, when it stores the version code and opens main; status 2 opens
        // main; any other value opens nothing and the splash stays.
        switch (VersionPrefs.getUpdateStatus()) {
        case 0:
            VersionPrefs.resetGuideState();
            openGuide();
            break;
        case 1:
            // Guide state is reset only the first time guide version 1 is seen, then that version
            // is recorded so later launches skip the reset.
            if (1 != VersionPrefs.getGuideVersion()) {
                VersionPrefs.resetGuideState();
                VersionPrefs.setGuideVersion(1);
            }
            if (1 != VersionPrefs.getSplashVersion()) {
                openGuide();
            } else {
                VersionPrefs.setUpdateVersionCode(DeviceInfoUtils.getVersionCode());
                openMain();
            }
            break;
        case 2:
            openMain();
            break;
        }
    }

    /**
     * 打开主界面
     */
    private void openMain() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishWithAnimation();
    }

    /**
     * 打开引导界面
     */
    private void openGuide() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, GuideActivity.class);
        // Lets GuideActivity tell that it was opened from the splash.
        intent.putExtra("is_splash", true);
        startActivity(intent);
        finishWithAnimation();
    }

    /**
     * 带动画效果关闭界面
     */
    protected void finishWithAnimation() {
        // finish comes first and overridePendingTransition right after, so the slide animation
        // applies to this exit and the screen just started.
        finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Removing message 1 stops a pending navigate from opening the guide or main screen after
        // the splash has closed.
        handler.removeMessages(1);
        finishWithAnimation();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initAppData only posts the navigation message, so JPush still initializes before
        // navigate runs on a later main-thread message.
        initAppData();
        initJPush();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
