/*
 * Grid cell model for an asymmetric grid layout: it carries a type string, a url, a position, and
 * the column and row spans that the layout reads through the AsymmetricItem interface. It is
 * Parcelable, so items can be written to a Parcel and rebuilt from one. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order, because a Parcel is read back
 * sequentially.
 */
package com.valrario.android.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class DiaryItemAttach implements AsymmetricItem {

    private String type;
    private String url;
    /**
     * The spans start at 0 until set; the grid reads them through getColumnSpan and getRowSpan.
     */
    private int columnSpan;
    private int rowSpan;
    private int position;

    public DiaryItemAttach() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public int getPosition() {
        return position;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    protected DiaryItemAttach(Parcel in) {
        type = in.readString();
        url = in.readString();
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(url);
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<DiaryItemAttach> CREATOR = new Parcelable.Creator<DiaryItemAttach>() {
        @Override
        public DiaryItemAttach createFromParcel(Parcel in) {
            return new DiaryItemAttach(in);
        }

        @Override
        public DiaryItemAttach[] newArray(int size) {
            return new DiaryItemAttach[size];
        }
    };
}
