package com.valrario.android.mvp.model;

public class UserInfoUpdateEvent {

    private UserDTO mUserDTO;

    public UserDTO getmUserDTO() {
        return mUserDTO;
    }

    public void setmUserDTO(UserDTO mUserDTO) {
        this.mUserDTO = mUserDTO;
    }
}
