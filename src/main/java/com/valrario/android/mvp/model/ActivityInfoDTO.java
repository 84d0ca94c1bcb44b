/*
 * greenDAO entity for an activity entry, stored through ActivityInfoDTODao, that also serves as an
 * AsymmetricItem for the asymmetric grid library and as a Parcelable. Its five String fields are
 * persisted. columnSpan, rowSpan and position are layout values marked @Transient: they are
 * written to parcels but never to the database, and they read as 0 after loading from a cursor
 * until set again.
 */
package com.valrario.android.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class ActivityInfoDTO implements AsymmetricItem {

    @Id
    private String id;
    private String name;
    private String iconUrl;
    private String jumpUrl;
    private String useInCityCode;
    /**
     * Returned by getColumnSpan for the grid, but not a table column, so greenDAO neither stores
     * nor restores it.
     */
    @Transient
    private int columnSpan;
    @Transient
    private int rowSpan;
    @Transient
    private int position;

    public ActivityInfoDTO(String id, String name, String iconUrl, String jumpUrl, String useInCityCode) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.jumpUrl = jumpUrl;
        this.useInCityCode = useInCityCode;
    }

    public ActivityInfoDTO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getUseInCityCode() {
        return this.useInCityCode;
    }

    public void setUseInCityCode(String useInCityCode) {
        this.useInCityCode = useInCityCode;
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

    /**
     * Reads in exactly the order writeToParcel writes: five strings (id, name, iconUrl, jumpUrl,
     * useInCityCode), then three ints (columnSpan, rowSpan, position). Reordering either side
     * shifts every later value.
     */
    protected ActivityInfoDTO(Parcel in) {
        id = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        jumpUrl = in.readString();
        useInCityCode = in.readString();
        columnSpan = in.readInt();
        rowSpan = in.readInt();
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(jumpUrl);
        dest.writeString(useInCityCode);
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
    }

    /**
     * Parcelable requires this static CREATOR, which rebuilds instances through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ActivityInfoDTO> CREATOR = new Parcelable.Creator<ActivityInfoDTO>() {
        @Override
        public ActivityInfoDTO createFromParcel(Parcel in) {
            return new ActivityInfoDTO(in);
        }

        @Override
        public ActivityInfoDTO[] newArray(int size) {
            return new ActivityInfoDTO[size];
        }
    };
}
