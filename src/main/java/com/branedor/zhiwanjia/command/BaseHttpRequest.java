/*
 * Holds the shared state of an outgoing HTTP request, which subclasses read when they run: a base
 * URL, query parameters and flags for gzip, auth and retry. A subclass's execute checks the URL
 * with validateUrl and may add the session token with addTokenParam. It then calls buildUrl, which
 * appends the collected query parameters to the URL in place. The token is masked whenever the URL
 * or its parameters reach the log. Equality and hash use only the URL, sort, header and query
 * maps, so the flags never affect them.
 */
package com.branedor.zhiwanjia.command;

import com.branedor.zhiwanjia.api.ServerApi;
import com.branedor.zhiwanjia.http.HttpEngine.HttpCode;
import com.branedor.zhiwanjia.session.UserInfoDao;
import com.branedor.zhiwanjia.utils.Logger;
import com.branedor.zhiwanjia.utils.ValidateUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseHttpRequest {
    private static final String TAG = BaseHttpRequest.class.getSimpleName();
    /**
     * Starts as the base address and is replaced by the full query URL once buildUrl runs.
     */
    private String url = null;
    private Map<String, String> urlParams = null;
    private Map<String, String> headParams = null;

    private boolean gzip = true;
    /**
     * When true, subclasses add the token parameter before building the URL.
     */
    private boolean needAuth = true;
    private String sort;
    private boolean retry = false;
    private boolean cancelled = false;

    public String getSort() {
        return sort;
    }

    public Map<String, String> getHeadParams() {
        return headParams;
    }

    /**
     * Adds the current user's token as a query parameter only when UserInfoDao returns a user;
     * with no stored user the request goes out without one.
     */
    protected void addTokenParam() {
        if (UserInfoDao.getInstance().getUserInfo() != null) {
            addUrlParam("token", UserInfoDao.getInstance().getUserInfo().getToken());
        }
    }

    public abstract HttpCode execute();

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Parameters are kept in a lazily created HashMap, so a repeated key replaces its earlier
     * value.
     */
    public void addUrlParam(String key, String value) {
        if (urlParams == null) {
            urlParams = new HashMap<String, String>();
        }
        urlParams.put(key, value);
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only a null or empty URL counts as invalid; the URL's form is not checked.
     */
    protected HttpCode validateUrl() {
        if (url == null || url.equals("")) {
            return HttpCode.ERROR_NET_ACCESS;
        }
        return HttpCode.STATUS_OK;
    }

    public String getUrl() {
        return url;
    }

    /** URL for logging, with the token value masked. */
    protected String getLoggableUrl() {
        // Replaces each token value up to the next '&', e.g. a?x=1&token=abc&y=2 becomes
        // a?x=1&token=***&y=2.
        return url == null ? null : url.replaceAll("token=[^&]*", "token=***");
    }

    /**
     * Appends the parameters to url and overwrites it, so url must be set first, and a second call
     * appends them again to the already built URL. Parameter order follows HashMap iteration and
     * is not fixed.
     */
    protected void buildUrl() {
        if (urlParams == null) {
            urlParams = new HashMap<String, String>();
        }
        StringBuilder sb = new StringBuilder();
        // An existing query string is extended with '&' rather than opened with a second '?'.
        if (url.contains("?")) {
            sb.append(url + "&");
        } else {
            sb.append(url + "?");
        }

        try {
            int count = 0;
            int total = urlParams.keySet().size();

            Iterator<String> keys = urlParams.keySet().iterator();
            while (keys.hasNext()) {
                count++;
                Object key = keys.next();
                String value = urlParams.get(key);

                Logger.debug(TAG, "key=[" + key.toString() + "], value=[" + ("token".equals(key) ? "***" : value) + "]");

                // the last parameter gets no trailing '&'
                if (count == total) {
                    // Parameters whose value is empty are left out entirely.
                    if (!"".equals(value)) {
                        sb.append(key + "=" + ValidateUtils.urlEncode(value));
                    }
                } else {
                    if (!"".equals(value)) {
                        sb.append(key + "=" + ValidateUtils.urlEncode(value) + "&");
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // The exception ends the loop, so the URL keeps only the parameters appended before
            // the failing one.
            Logger.log(TAG, e.toString(), e);
        }
        url = sb.toString();
        Logger.log("URL", getLoggableUrl());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public boolean isGzip() {
        return gzip;
    }

    public void setApiPath(String apiPath) {
        setUrl(ServerApi.serverUrl("http://www.sampleapp.example/app/" + apiPath));
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * Compares url, sort and the two maps, and ignores gzip, needAuth, retry and cancelled.
     * Because buildUrl rewrites url, a request may stop equaling an unbuilt copy once it has run.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BaseHttpRequest other = (BaseHttpRequest) obj;
        if (headParams == null) {
            if (other.headParams != null) {
                return false;
            }
        } else if (!headParams.equals(other.headParams)) {
            return false;
        }
        if (sort == null) {
            if (other.sort != null) {
                return false;
            }
        } else if (!sort.equals(other.sort)) {
            return false;
        }
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }
        if (urlParams == null) {
            if (other.urlParams != null) {
                return false;
            }
        } else if (!urlParams.equals(other.urlParams)) {
            return false;
        }
        return true;
    }

    /**
     * Mixes the same four fields as equals, so equal requests hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((headParams == null) ? 0 : headParams.hashCode());
        result = prime * result + ((sort == null) ? 0 : sort.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result
                + ((urlParams == null) ? 0 : urlParams.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BaseHttpRequest [url=" + url + ", urlParams=" + urlParams
                + ", headParams=" + headParams + ", gzip=" + gzip
                + ", needAuth=" + needAuth + ", sort=" + sort + ", retry="
                + retry + "]";
    }
}
