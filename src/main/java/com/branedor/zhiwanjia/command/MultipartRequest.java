/*
 * Extends data requests with form fields and files for a multipart upload. getParamsString renders
 * the form fields as a URL-encoded key=value string, and addFileParts adds the files to an
 * HttpClient MultipartEntity. The boundary strings prepare a hand-built image part and its closing
 * delimiter.
 */
package com.branedor.zhiwanjia.command;

import com.branedor.zhiwanjia.utils.Logger;
import com.branedor.zhiwanjia.utils.ValidateUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class MultipartRequest extends HttpDataRequest{
    private static final String LOG_TAG=MultipartRequest.class.getSimpleName();

    private Map<String, String> params;
    private Map<String, String> fileParams;

    private static String LINE_END = "\r\n";
    public static String BOUNDARY = "----37531613912423";
    private static String TWO_HYPHENS = "--";
    private static String QUOTE_HEADER_END = "\"" + LINE_END + LINE_END;
    private static String CONTENT_DISPOSITION_PREFIX = LINE_END + "Content-Disposition: form-data; name=\"";
    private String imageFieldName = "pic";
    /**
     * Field initializers run in declaration order, so imageFieldName is already set here. The
     * header is two hyphens, the boundary, a form-data disposition named pic with filename
     * postpic.jpg, then a JPEG content type and a blank line.
     */
    String imagePartHeader = TWO_HYPHENS
            + BOUNDARY
            + CONTENT_DISPOSITION_PREFIX
            + imageFieldName
            + "\"; filename=\"postpic.jpg\"" + "\r\n"
            + "Content-Type: image/jpeg" + "\r\n\r\n";
    /**
     * Ends the body with CRLF, two hyphens, the boundary, two hyphens and CRLF.
     */
    String closingBoundary = LINE_END + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS
            + LINE_END;

    /**
     * Joins pairs as key=value with '&' in the map's iteration order and drops the final '&', so
     * {a=1, b=2} gives a=1&b=2. A null map gives an empty string, and if encoding fails the raw
     * value is used.
     */
    private String encodeParams(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuffer encodedParams = new StringBuffer("");
        Iterator<String> it = params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = params.get(key);
            try {
                value = ValidateUtils.urlEncode(value);
            } catch (UnsupportedEncodingException e) {
                Logger.log(LOG_TAG, e.toString(), e);
            }
            encodedParams.append(key + "=");
            encodedParams.append(value + "&");
        }
        if (encodedParams.length() > 0) {
            encodedParams.deleteCharAt(encodedParams.length() - 1);
        }

        return encodedParams.toString();
    }

    public void setFileParams(Map<String, String> filePathMap){
        this.fileParams= filePathMap;
    }

    /**
     * setFileParams must have been called with a map first; each key becomes a part name and its
     * value is the path of the file sent in that part.
     */
    public void addFileParts(MultipartEntity entity) {
        Iterator<String> it = fileParams.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            entity.addPart(key, new FileBody(
                    new File(fileParams.get(key))));
        }
    }

    public String getParamsString() {
        return encodeParams(params);
    }
}
