/*
 * Describes one request for NetworkHelper.post: the target URL and the form fields, plus an int
 * tag that callers can use to tell requests apart.
 */
package com.jaltemex.hospitalregister.lib.common.data;

import java.util.HashMap;

public class TaskParams {
    private String urlString;
    private int tag;
    /**
     * Starts as an empty map, so a post with no fields added sends an empty body. getParams
     * returns this live map, and setParams replaces it outright.
     */
    private HashMap<String, String> params = new HashMap<>();

    public String getUrlString() {
        return urlString;
    }

    public void setUrlString(String urlString) {
        this.urlString = urlString;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
