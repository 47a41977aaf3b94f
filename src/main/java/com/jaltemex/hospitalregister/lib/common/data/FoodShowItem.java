/*
 * Row model for a list whose rows are either an image, given by resId, or a phone row, as chosen
 * by type.
 */
package com.jaltemex.hospitalregister.lib.common.data;

public class FoodShowItem {
    /**
     * 0 for an image row, 1 for the phone row.
     */
    private int type;
    private int resId;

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
}
