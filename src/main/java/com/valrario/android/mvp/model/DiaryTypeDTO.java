/*
 * greenDAO entity whose only field is a string id, which DiaryTypeDTODao uses as the table's
 * primary key.
 */
package com.valrario.android.mvp.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class DiaryTypeDTO {

    @Id
    private String id;

    public DiaryTypeDTO(String id) {
        this.id = id;
    }

    public DiaryTypeDTO() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
