/*
 * Carries one HTTP call's outcome in public fields (body, error text, status, headers); isSucc
 * counts only status 200 as success.
 */
package com.obtenex.lib.http.response;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class HttpResp {

    public String result;
    public String error;
    public int httpStatus;
    public Map<String, String> headers = new HashMap<String, String>(){};

    public Boolean isSucc() {
        return httpStatus == HttpURLConnection.HTTP_OK;
    }

}
