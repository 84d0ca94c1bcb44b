/*
 * Holds a record id, a business type code, a business id and a payload typed only as Object;
 * callers must cast the payload themselves, and nothing here ties its runtime type to the type
 * code.
 */
package com.valrario.android.mvp.model;

public class CollectDetailDTO {

    private String id;
    private int businessType;
    private Object businessDTO;
    private String businessId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public Object getBusinessDTO() {
        return businessDTO;
    }

    public void setBusinessDTO(Object businessDTO) {
        this.businessDTO = businessDTO;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
