/*
 * Holds one consulting room's calling status and derives two display values from it. roomIndex
 * builds an integer sort key from ClinicApn, division and room number. titleString builds the row
 * heading from the division name and an optional room note. Several numbers are stored as strings
 * and parsed on each call, so those methods throw NumberFormatException when the text is not a
 * number.
 */
package com.jaltemex.hospitalregister.lib.common.data;

public class RegisterItem {
    private String RoomNo; // 診間號
    private String RoomName; // 診間名
    private String DoctorNo; // 醫生代號
    private String DoctorName; // 醫生名稱
    private String DivNo; // 日診別碼
    private String DivName; // 診別名稱
    /**
     * Used as the thousands multiplier in roomIndex.
     */
    private int ClinicApn;
    private String ClinicApnDesc;
    private String StatusNo; // 看診狀態代號
    private String StatusName; // 看診狀態名稱
    private int ViewNo; // 看診號碼
    private String LastModifyDateTime; // 最後修改時間
    private String LastModifyUser; // 最後修改人
    private String LastModifyIpAddress; // 最後修改IP
    private String RoomNote; // 叫號的提示文字

    // 排序用索引：時段 * 1000 + 診別 * 100 + 診間號
    public int roomIndex() {
        // Division codes 5, 4 and 3 map to 0, 1 and 2, so they sort in that reverse order. Any
        // other code maps to 9 and sorts after them within the same ClinicApn. For ClinicApn 2,
        // DivNo "4" and RoomNo "12", the key is 2000 + 100 + 12 = 2112.
        int divIndex=0;
        switch (Integer.parseInt(DivNo)) {
            case 3:
                divIndex=2;
                break;
            case 4:
                divIndex=1;
                break;
            case 5:
                divIndex=0;
                break;
            default:
                divIndex=9;
                break;
        }
        // Room numbers of 100 or more reach into the hundreds place, so the division ordering
        // holds only for rooms below 100. A null or non-numeric DivNo or RoomNo throws
        // NumberFormatException.
        return  getClinicApn()*1000+divIndex*100+Integer.parseInt(getRoomNo());
    }

    /**
     * Returns the division name alone when there is no room note, and "name / note" otherwise. An
     * empty note still adds the separator.
     */
    public String titleString() {
        if (RoomNote == null)
            return getDivName();
        else {
            return String.format("%s / %s", getDivName(),  getRoomNote());
        }
    }

    public String getRoomNo() {
        return RoomNo;
    }

    public void setRoomNo(String roomNo) {
        RoomNo = roomNo;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getDoctorNo() {
        return DoctorNo;
    }

    public void setDoctorNo(String doctorNo) {
        DoctorNo = doctorNo;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public String getDivNo() {
        return DivNo;
    }

    public void setDivNo(String divNo) {
        DivNo = divNo;
    }

    public String getDivName() {
        return DivName;
    }

    public void setDivName(String divName) {
        DivName = divName;
    }

    public int getClinicApn() {
        return ClinicApn;
    }

    public void setClinicApn(int clinicApn) {
        ClinicApn = clinicApn;
    }

    public String getClinicApnDesc() {
        return ClinicApnDesc;
    }

    public void setClinicApnDesc(String clinicApnDesc) {
        ClinicApnDesc = clinicApnDesc;
    }

    /**
     * Parses the stored string on every call, so a null or non-numeric status throws
     * NumberFormatException.
     */
    public int getStatusNo() {
        return Integer.parseInt(StatusNo);
    }

    public void setStatusNo(String statusNo) {
        StatusNo = statusNo;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public int getViewNo() {
        return ViewNo;
    }

    public void setViewNo(int viewNo) {
        ViewNo = viewNo;
    }

    public String getLastModifyDateTime() {
        return LastModifyDateTime;
    }

    public void setLastModifyDateTime(String lastModifyDateTime) {
        LastModifyDateTime = lastModifyDateTime;
    }

    public String getLastModifyUser() {
        return LastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        LastModifyUser = lastModifyUser;
    }

    public String getLastModifyIpAddress() {
        return LastModifyIpAddress;
    }

    public void setLastModifyIpAddress(String lastModifyIpAddress) {
        LastModifyIpAddress = lastModifyIpAddress;
    }

    public String getRoomNote() {
        return RoomNote;
    }

    public void setRoomNote(String roomNote) {
        RoomNote = roomNote;
    }
}
