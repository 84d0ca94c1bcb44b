package com.valrario.android.mvp.model;

public class UserDTO {

    private String id;
    private String token;
    private String jMessageUserName;
    private String jMessagePwd;
    private int pwdIsDefault;
    private String name;
    private String avatar;
    private int sex;
    private String cityCode;
    private String birthDay;
    private String signInfo;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getjMessageUserName() {
        return jMessageUserName;
    }

    public void setjMessageUserName(String jMessageUserName) {
        this.jMessageUserName = jMessageUserName;
    }

    public String getjMessagePwd() {
        return jMessagePwd;
    }

    public void setjMessagePwd(String jMessagePwd) {
        this.jMessagePwd = jMessagePwd;
    }

    public int getPwdIsDefault() {
        return pwdIsDefault;
    }

    public void setPwdIsDefault(int pwdIsDefault) {
        this.pwdIsDefault = pwdIsDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
