/*
 * Holds one tag as a greenDAO entity: a text id and name, the id and name of an item type it
 * belongs to, and an integer sort order. It implements Serializable and has no session fields.
 */
package com.valrario.android.mvp.model;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TagInfoDTO implements Serializable {

    /**
     * Text primary key; TagInfoDTODao never generates one, so it must be set before insert.
     */
    @Id
    private String id;
    private String name;
    /**
     * TagInfoDTODao matches this against an item type id when it lists the tags of one item type.
     */
    private String itemTypeId;
    private String itemTypeName;
    private int sortOrder;

    public TagInfoDTO(String id, String name, String itemTypeId, String itemTypeName, int sortOrder) {
        this.id = id;
        this.name = name;
        this.itemTypeId = itemTypeId;
        this.itemTypeName = itemTypeName;
        this.sortOrder = sortOrder;
    }

    public TagInfoDTO() {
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

    public String getItemTypeId() {
        return this.itemTypeId;
    }

    public void setItemTypeId(String itemTypeId) {
        this.itemTypeId = itemTypeId;
    }

    public String getItemTypeName() {
        return this.itemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
