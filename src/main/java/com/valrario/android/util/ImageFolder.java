package com.valrario.android.util;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {

    public String name;                 //当前文件夹的名字
    public String path;                 //当前文件夹的路径
    public ImageItem cover;             //当前文件夹需要要显示的缩略图
    public ArrayList<ImageItem> images; //当前文件夹下所有图片的集合

    public ImageFolder() {
    }

    /**
     * 只要文件夹的路径和名字相同，就认为是相同的文件夹
     */
    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            // Path and name are both compared ignoring case.
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException | NullPointerException e) {
            e.printStackTrace();
        }
        // Reached only when the cast fails or a compared value is null, so such an object
        // falls back to identity comparison.
        return super.equals(o);
    }
}
