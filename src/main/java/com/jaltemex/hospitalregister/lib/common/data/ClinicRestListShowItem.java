/*
 * One row of a display list, chosen by type: either a data row carrying a ClinicRestListItem or a
 * memo row carrying text.
 */
package com.jaltemex.hospitalregister.lib.common.data;

public class ClinicRestListShowItem {
    public static final int ClinicRestListShowItemTypeData = 0;
    public static final int ClinicRestListShowItemTypeMemo = 1;

    /**
     * Defaults to 0, the data type. Setting one payload does not clear the other.
     */
    private int type;
    private ClinicRestListItem clinicRestListItem;
    private String memo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ClinicRestListItem getClinicRestListItem() {
        return clinicRestListItem;
    }

    public void setClinicRestListItem(ClinicRestListItem clinicRestListItem) {
        this.clinicRestListItem = clinicRestListItem;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


}
