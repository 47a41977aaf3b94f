/*
 * Splits "title##link" text into a title and a link. Fewer than two parts throws
 * ArrayIndexOutOfBoundsException, and extra parts are ignored.
 */
package com.jaltemex.hospitalregister.lib.common.data;

public class SpecialItem {
    private String title;
    private String link;

    public SpecialItem(String value) {
        String[] strArray = value.split("##");
        title = strArray[0];
        link = strArray[1];
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
