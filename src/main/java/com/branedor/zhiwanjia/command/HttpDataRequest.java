/*
 * Runs a data request: execute checks connectivity and cancellation, validates the URL, then adds
 * the token and builds the final query URL, returning the resulting code. The tag identifies which
 * call this is and takes part in equality.
 */
package com.branedor.zhiwanjia.command;

import com.branedor.zhiwanjia.command.HttpTagDispatch.HttpTag;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.receiver.NetStatusReceiver;
import com.branedor.zhiwanjia.utils.Logger;

public class HttpDataRequest extends BaseHttpRequest {
    private HttpTag tag;
    private Object data;

    public HttpTag getTag() {
        return tag;
    }

    @Override
    public HttpCode execute() {
        HttpCode httpCode = null;
        // A netStatus of 0 fails at once, before cancellation or the URL are checked.
        if (NetStatusReceiver.netStatus == 0) {
            return HttpCode.ERROR_NO_CONNECT;
        }
        if (isCancelled()) {
            return HttpCode.USER_CANCELLED;
        }
        httpCode = validateUrl();
        if (httpCode == HttpCode.STATUS_OK) {
            // The token must be added before buildUrl, since buildUrl writes the parameters into
            // the URL and a later addition would not reach it.
            if (isNeedAuth()) {
                addTokenParam();
            }
            buildUrl();
        }
        Logger.log("SAMPLEAPP", "[System(数据请求)]: URL = " + getLoggableUrl());
        return httpCode;
    }

    public Object getData() {
        return data;
    }

    public void setTag(HttpTag tag) {
        this.tag = tag;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // super.equals already rejects null and a class mismatch; after it, tag is compared by
        // identity.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HttpDataRequest other = (HttpDataRequest) obj;
        if (tag != other.tag) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((tag == null) ? 0 : tag.hashCode());
        return result;
    }

}
