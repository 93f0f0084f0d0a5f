/*
 * Handler that turns message 1 from SplashActivity into a call to its navigate method; any other
 * message code is ignored.
 */
package com.branedor.zhiwanjia.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 欢迎页面消息处理
 */
class SplashHandler extends Handler {
    final SplashActivity activity;

    /**
     * C'tor
     * 
     * @param activity
     */
    SplashHandler(SplashActivity activity) {
        // The no-argument Handler constructor binds to the creating thread's Looper, here the
        // activity's main thread.
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            switch (msg.what) {
            case 1:
                activity.navigate();
                break;
            }
        }

    }
}
