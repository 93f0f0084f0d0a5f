/*
 * Describes an image fetch: the file path and target the image belongs to, and whether the cache
 * may be used. Its execute makes the same connectivity, cancellation and URL checks as data
 * requests but never builds the query URL.
 */
package com.branedor.zhiwanjia.command;

import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.utils.Logger;

public class ImageHttpRequest extends BaseHttpRequest {
    private String filePath;
    private Object target;
    private boolean useCache = true;

    @Override
    public HttpCode execute() {
        HttpCode httpCode = null;
        if (NetStatusReceiver.netStatus == 0) {
            return HttpCode.ERROR_NO_CONNECT;
        }
        if (isCancelled()) {
            return HttpCode.USER_CANCELLED;
        }
        httpCode = validateUrl();

        // With no buildUrl call the URL stays as set, so a token added here sits only in the
        // parameter map and does not appear in getUrl().
        if (httpCode == HttpCode.STATUS_OK) {
            if (isNeedAuth()) {
                addTokenParam();
            }
        }
        Logger.log("SAMPLEAPP", "[System(图片请求)]: URL = " + getUrl());

        return httpCode;
    }

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    /** False: the image is fetched from its URL, not read from the memory or file cache. */
    public boolean isUseCache() {
        return useCache;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
