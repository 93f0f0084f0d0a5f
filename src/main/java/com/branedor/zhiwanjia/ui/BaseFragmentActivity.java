/*
 * FragmentActivity counterpart of BaseActivity, with the same empty image and request callbacks,
 * StatService resume and pause reporting, isActive tracking and BackgroundPrefs background switch
 * toggled in onStart and onStop; it has no web-page helper.
 */
package com.branedor.zhiwanjia.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.prefs.BackgroundPrefs;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.List;

/**
 * Subclasses inherit no-op ImageCallback and RequestCallback methods and override only the ones
 * they use.
 */
public class BaseFragmentActivity extends FragmentActivity implements ImageCallback, RequestCallback {

    /* App是否isActive状态. */
    private boolean isActive = false;

    @Override
    public void onImageLoaded(ImageType type, Object target, Bitmap bitmap, String uri) {

    }

    @Override
    public void onImageFailed(ImageType type, Object target, int resId) {

    }

    @Override
    public void onRequestStart(HttpTag tag) {
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object taskResult, Object source) {
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode code, String message) {

    }

    /**
     * 判断程序是否正在运行(即是否在栈顶的Activity中)
     * 
     * @return true:程序处于前台运行状态; false:程序不处于前台运行状态;
     */
    protected boolean isAppForeground() {
        // A null ActivityManager or a null process list makes the method report background.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        final String packageName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Needs an exact process-name match with the package and IMPORTANCE_FOREGROUND; any
            // other importance returns false.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // StatService.onPause runs after super.onPause, mirroring onResume below.
        StatService.onPause(this);

        // isActive is cleared only once the app has no foreground process left.
        if (!isAppForeground()) {
            isActive = false;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        if (!isActive) {
            isActive = true;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        // Each start resets the background flag that onStop may have set.
        BackgroundPrefs.setBackgroundSwitch(false);
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        // Only a stop with another package's activity on top sets the flag; moving between this
        // app's own screens keeps it false.
        if (!DeviceInfoUtils.isTopActivityPackage(getPackageName())) {
            BackgroundPrefs.setBackgroundSwitch(true);
        }
        super.onStop();
    }
}
