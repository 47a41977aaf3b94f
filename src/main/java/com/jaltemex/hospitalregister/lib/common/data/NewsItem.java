package com.jaltemex.hospitalregister.lib.common.data;

/**
 * Filled by Gson from the server's news list, so the field names are the JSON keys.
 */
public class NewsItem {
    private String title;
    private String date;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
