/*
 * One row of a register display list. type says whether it is a data row holding a RegisterItem, a
 * memo row holding text, or a footer.
 */
package com.jaltemex.hospitalregister.lib.common.data;

public class RegisterShowItem {
    public static final int RegisterShowItemTypeData = 0;
    public static final int RegisterShowItemTypeMemo = 1;
    public static final int RegisterShowItemTypeFooter = 2;

    /**
     * Defaults to 0, the data type, until set. Setting the type leaves the unused payload fields
     * as they are.
     */
    private int type;
    private int titleImg;
    private RegisterItem registerItem;
    private String memo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(int titleImg) {
        this.titleImg = titleImg;
    }

    public RegisterItem getRegisterItem() {
        return registerItem;
    }

    public void setRegisterItem(RegisterItem registerItem) {
        this.registerItem = registerItem;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
