/*
 * Wraps one list of ItemTypeDTO entries, which is null until set and returned as held.
 */
package com.valrario.android.mvp.model;

import java.util.List;

public class ItemTypeGroupDTO {

    private List<ItemTypeDTO> typeList;

    public List<ItemTypeDTO> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<ItemTypeDTO> typeList) {
        this.typeList = typeList;
    }
}
