/*
 * Holds one ad entry parsed from a comma-separated line and passes it between Android components
 * as a Parcelable. The two-argument constructor builds an entry from text. CREATOR and the private
 * Parcel constructor rebuild an entry from the fields that writeToParcel wrote, in the same order.
 * Getters and setters expose the seven fields.
 */
package com.jaltemex.hospitalregister.lib.common.adhelper.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ADItem implements Parcelable {
    private String fileName;                        // 廣告檔名
    private String fullPahtFileName;
    private int indexOrder;                         // 廣告順序
    private int firstShow;                          // 第幾次操作時顯示
    private int showPercent;                        // 顯示機率
    private int clickType;
    private String toDo;

    public ADItem() {

    }

    /**
     * Expects at least six comma-separated fields. Fewer raise ArrayIndexOutOfBoundsException, and
     * a non-numeric value in fields two to five raises NumberFormatException. For value
     * "banner,1,3,50,2,x" and path "/ads", fileName becomes "banner-640-100.png" and
     * fullPahtFileName becomes "/ads/banner-640-100.png".
     */
    public ADItem(String value, String path) {
        String[] strArray = value.split(",");
        fileName = strArray[0];
        fileName = String.format("%s-640-100.png", fileName);
        fullPahtFileName = String.format("%s/%s", path, fileName);
        indexOrder = Integer.parseInt(strArray[1]);
        firstShow = Integer.parseInt(strArray[2]);
        showPercent = Integer.parseInt(strArray[3]);
        clickType = Integer.parseInt(strArray[4]);
        toDo = strArray[5];
    }

    /**
     * Android calls this to rebuild entries from a Parcel, and it hands the work to the private
     * Parcel constructor.
     */
    public static final Creator<ADItem> CREATOR = new Creator<ADItem>() {
        @Override
        public ADItem createFromParcel(Parcel source) {
            return new ADItem(source);
        }

        @Override
        public ADItem[] newArray(int size) {
            return new ADItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fullPahtFileName);
        dest.writeInt(indexOrder);
        dest.writeInt(firstShow);
        dest.writeInt(showPercent);
        dest.writeInt(clickType);
        dest.writeString(toDo);
    }

    /**
     * Parcel values are read by position, so this order must match writeToParcel exactly.
     * Reordering only one side shifts every later value into the wrong field.
     */
    private ADItem(Parcel in) {
        fileName = in.readString();
        fullPahtFileName = in.readString();
        indexOrder = in.readInt();
        firstShow = in.readInt();
        showPercent = in.readInt();
        clickType = in.readInt();
        toDo = in.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFullPahtFileName() {
        return fullPahtFileName;
    }

    public void setFullPahtFileName(String fullPahtFileName) {
        this.fullPahtFileName = fullPahtFileName;
    }

    public int getIndexOrder() {
        return indexOrder;
    }

    public void setIndexOrder(int indexOrder) {
        this.indexOrder = indexOrder;
    }

    public int getFirstShow() {
        return firstShow;
    }

    public void setFirstShow(int firstShow) {
        this.firstShow = firstShow;
    }

    public int getShowPercent() {
        return showPercent;
    }

    public void setShowPercent(int showPercent) {
        this.showPercent = showPercent;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getToDo() {
        return toDo;
    }

    public void setToDo(String toDo) {
        this.toDo = toDo;
    }
}
