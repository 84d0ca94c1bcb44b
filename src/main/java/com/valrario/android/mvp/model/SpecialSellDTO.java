/*
 * Holds one special-sell entry: an id, an int business type, a business id, an untyped business
 * object, a city code, cover, description, a jump type and URL, and start, end and server time
 * strings. Accessors are direct. SpecialSellHospitalDTO carries the same columns but persists them
 * and loads its business object from businessId; this class does no lookup, so businessDTO is
 * whatever was set.
 */
package com.valrario.android.mvp.model;

public class SpecialSellDTO {

    private String id;
    private int businessType;
    private String businessId;
    /**
     * Declared as Object, so whatever is stored comes back as is and must be cast by the reader;
     * nothing checks it against businessType or businessId.
     */
    private Object businessDTO;
    private String cityCode;
    private String cover;
    private String description;
    /**
     * Start, end and server times are strings, so comparing them needs parsing by the caller; no
     * order between them is enforced here.
     */
    private String endTime;
    private String jumpType;
    private String jumpUrl;
    private String serverTime;
    private String startTime;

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

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public Object getBusinessDTO() {
        return businessDTO;
    }

    public void setBusinessDTO(Object businessDTO) {
        this.businessDTO = businessDTO;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
