/*
 * Fragment base whose RequestCallback methods do nothing, so subclasses can be passed as request
 * callbacks and override only the events they handle.
 */
package com.branedor.zhiwanjia.ui;

import android.support.v4.app.Fragment;

import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.command.RequestCallback;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;

/**
 * 空的 HTTP 请求回调基础 Fragment.
 */
public class EmptyHttpFragment extends Fragment implements RequestCallback {

    /**
     * Start, failure and success are all ignored unless a subclass overrides them.
     */
    @Override
    public void onRequestStart(HttpTag tag) {
    }

    @Override
    public void onRequestFailed(HttpTag tag, HttpCode code, String message) {
    }

    @Override
    public void onRequestSucceeded(HttpTag tag, Object object, Object source) {
    }
}
