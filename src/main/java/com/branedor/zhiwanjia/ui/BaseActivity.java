/*
 * Base activity that gives subclasses empty image and HTTP callbacks, a helper that opens a URL in
 * WebViewActivity, and shared lifecycle bookkeeping. Each resume and pause is reported to
 * StatService. onStart clears the BackgroundPrefs background flag, and onStop sets it when the top
 * activity belongs to another package, so the flag records whether the app left the foreground
 * between a stop and the next start. isAppForeground asks ActivityManager for the importance of
 * this app's process.
 */
package com.branedor.zhiwanjia.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.ImageCallback;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.model.ImageType;
import com.branedor.zhiwanjia.prefs.BackgroundPrefs;
import com.branedor.zhiwanjia.ui.main.WebViewActivity;
import com.branedor.zhiwanjia.utils.DeviceInfoUtils;

import java.util.List;

/**
 * App 基础 Activity
 */
public class BaseActivity extends Activity implements ImageCallback, RequestCallback {

    /* App是否isActive状态. */
    private boolean isActive = false;

    /**
     * These callbacks do nothing here, so a subclass overrides only the image and request events
     * it cares about.
     */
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
     * 打开外部界面
     * 
     * @param title
     * @param url
     */
    public void openWebPage(String title, String url) {
        // WebViewActivity receives the title and URL only through the web_title and web_url
        // extras.
        Intent uri = new Intent(this, WebViewActivity.class);
        uri.putExtra("web_title", title);
        uri.putExtra("web_url", url);
        startActivity(uri);
    }

    /**
     * 判断程序是否正在运行(即是否在栈顶的Activity中)
     * 
     * @return true:程序处于前台运行状态; false:程序不处于前台运行状态;
     */
    protected boolean isAppForeground() {
        // getSystemService can return null; the app is then treated as not in the foreground.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        // The running-process list can also be null, and a null list likewise counts as
        // background.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }

        final String packageName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name exactly is considered, so a
            // secondary process such as package + ":remote" is ignored; it must also have
            // IMPORTANCE_FOREGROUND, and lower importances such as visible give false.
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
        // Paired with StatService.onResume in onResume; each call follows the super call.
        StatService.onPause(this);

        // isActive is cleared only when no foreground process of this package is found, not on
        // every pause.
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
        // Any resume marks the state active again.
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
        // Every start clears the background flag that onStop may have set, including a return from
        // another app.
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
        // The flag is set only when the top activity is outside this package; being covered by
        // another screen of this app leaves it false.
        if (!DeviceInfoUtils.isTopActivityPackage(getPackageName())) {
            BackgroundPrefs.setBackgroundSwitch(true);
        }
        super.onStop();
    }
}
