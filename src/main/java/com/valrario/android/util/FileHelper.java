package com.valrario.android.util;

import com.valrario.android.MyApplication;

import java.io.File;

public class FileHelper {

    /**
     * Local avatar file of a JMessage user: <app files>/avatar/<userName>.png (need not exist).
     */
    public static String getUserAvatarPath(String userName) {
        return new File(new File(MyApplication.getInstace().getFilesDir(), "avatar"), userName + ".png").getAbsolutePath();
    }
}
