/*
 * Mutable row model for a list that mixes images, a phone button and titles that open to show
 * further images.
 */
package com.jaltemex.hospitalregister.lib.common.data;

import java.util.List;

public class NursingHomeShowItem {
    /**
     * 0 for an image, 1 for the phone button, 2 for an expandable title.
     */
    private int type;
    private int resId;
    /**
     * Image resource ids listed under an expandable title; expand records whether they are open.
     * They start as null and false.
     */
    private List<Integer> expandImgList;
    private boolean expand;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public List<Integer> getExpandImgList() {
        return expandImgList;
    }

    public void setExpandImgList(List<Integer> expandImgList) {
        this.expandImgList = expandImgList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
