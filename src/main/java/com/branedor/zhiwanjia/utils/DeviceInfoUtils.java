/*
 * Gathers device and app facts for the rest of the app: package version, screen size and density,
 * status bar height, storage path, memory and foreground state, plus helpers that show or hide the
 * soft keyboard. Most methods reach the system through the ZhiWanJiaApplication instance rather
 * than a passed context. Version data, the storage path and the screen sides are kept in static
 * fields, filled on first use or, for the screen, on each size call.
 */
package com.branedor.zhiwanjia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.branedor.zhiwanjia.ZhiWanJiaApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 设备信息工具类
 * */
public class DeviceInfoUtils {
    
    private static String cachedText = null;
    private static String cachedLabel = null;
    private static String packageName = null;
    /**
     * Zero and null mean not yet loaded; loadPackageInfo fills versionCode and versionName
     * together.
     */
    private static int versionCode = 0;
    private static String versionName = null;
    private static String sdcardPath = null;
    private static int screenLongSide = 0;
    private static int screenShortSide = 0;

    public static int getVersionCode() {
        // If the package lookup fails, the code stays 0, so each later call tries loading again.
        if (versionCode == 0) {
            loadPackageInfo();
        }
        
        return versionCode;
    }
    
	public static int dpToPx(int dp) {
		DisplayMetrics metrics = getDisplayMetrics(ZhiWanJiaApplication
				.getInstance());
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.0, so 5 px.
		return (int) (dp * metrics.density + 0.5f);
	}
    
	    public static int getStatusBarHeight(Context context) {
			// 38 px is returned whenever the lookup below fails in any way, because every
			// exception is swallowed.
			int height = 38;
			try {
				// The status bar height resource id is read by reflection from the platform's
				// internal dimen class, then converted to pixels with this context's resources.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				height = context.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {

			}
			return height;
		}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}

    
    public static String getVersionName() {
        if (versionName == null) {
            loadPackageInfo();
        }
        return versionName;
    }
    
    public static void loadPackageInfo() {
        packageName = ZhiWanJiaApplication.getInstance().getPackageName();
        PackageManager pm = ZhiWanJiaApplication.getInstance().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
    
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }
    
    /**
     * set keyboard visibility of current view
     * 
     * @param isVisibile
     *            true: visible / false: hide
     * @return void
     * */
    public static void setKeyboardVisible(boolean isVisibile, View view) {
        InputMethodManager inputManager = (InputMethodManager) ZhiWanJiaApplication
                .getInstance().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isVisibile == true) {
            // The view is made focusable and given focus first, so that it can receive the
            // keyboard that showSoftInput asks for.
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.requestFocusFromTouch();
            inputManager.showSoftInput(view, 0);
        } else {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    
    /**
     * is the App in foreground?
     * 
     * @return boolean true: in foreground
     */
    public static boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) ZhiWanJiaApplication
                .getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. The app counts as in the foreground when that task's top
        // activity belongs to this package, and an empty list gives false.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            // 应用程序位于堆栈的顶层
            if (ZhiWanJiaApplication.getInstance().getPackageName()
                    .equals(tasksInfo.get(0).topActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }
    
    public static boolean isTopActivityPackage(String packageName) {
        ActivityManager activityManager = (ActivityManager) ZhiWanJiaApplication
                .getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo taskInfo = activityManager.getRunningTasks(1).get(0);
        String runningPackageName = taskInfo.topActivity.getPackageName();
        if (runningPackageName.equalsIgnoreCase(packageName)) {
            return true;
        } else {
            return false;
        }
    }
    
    public static int getScreenLongSide() {
        // The screen size is measured anew on each call, so the result follows the current
        // rotation.
        initScreenSize();
        return screenLongSide;
    }
    
	public static int spToPx(int sp) {
		DisplayMetrics metrics = getDisplayMetrics(ZhiWanJiaApplication
				.getInstance());
		// scaledDensity includes the user's font scale, e.g. 10 sp at 2.0 gives 20.5, so 20 px.
		return (int) (sp * metrics.scaledDensity + 0.5f);
	}

	public static String getSdcardPath() {
		// A null or empty path triggers a fresh read. The result always ends with a separator, so
		// callers can append a file name directly.
		if (sdcardPath == null || sdcardPath.equals("")) {
			sdcardPath = Environment.getExternalStorageDirectory().getPath();
			if (!sdcardPath
					.substring(sdcardPath.length() - 1)
					.equals(File.separator)) {
				sdcardPath += File.separator;
			}
		}

		return sdcardPath;
	}
    
    public static void initScreenSize() {
        WindowManager wm = (WindowManager) ZhiWanJiaApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        boolean isLandscape = false;
        int rotation = display.getOrientation();
        // isLandscape is set only when getOrientation returns 1 or 3 (turned 90 or 270 degrees)
        // and width is at least height.
        if ((rotation == 1 || rotation == 3) && width >= height) {
            isLandscape = true;
        }
        
        if (isLandscape) {
            screenLongSide = width >= height ? width : height;
            screenShortSide = width < height ? width : height;
        } else {
            screenLongSide = width < height ? width : height;
            screenShortSide = width >= height ? width : height;
        }
    }
    
    public static boolean isAppDebuggable() {
        boolean debuggable = false;
        PackageManager pm = ZhiWanJiaApplication.getInstance()
                .getApplicationContext().getPackageManager();
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(ZhiWanJiaApplication
                    .getInstance().getApplicationContext().getPackageName(), 0);
            // The app is debuggable when FLAG_DEBUGGABLE is set in its flags; a failed lookup
            // gives false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return debuggable;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    
    public static boolean isLowMemory() {
        // maxMemory minus totalMemory is how far the heap can still grow. Memory counts as low
        // only when both that room and the free part of the current heap are under 2 MiB, which is
        // 2,097,152 bytes.
        long avaliableMem = Runtime.getRuntime().maxMemory()
                - Runtime.getRuntime().totalMemory();
        long freeMem = Runtime.getRuntime().freeMemory();
        return avaliableMem < 1024 * 1024 * 2 && freeMem < 1024 * 1024 * 2;
    }
}
