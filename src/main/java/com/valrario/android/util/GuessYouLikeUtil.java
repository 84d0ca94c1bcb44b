package com.valrario.android.util;

import com.valrario.android.mvp.model.ItemDTO;

import java.util.List;

/**
 * Holds the items of the "guess you like" pager for its fragment adapter.
 */
public class GuessYouLikeUtil {

    private static List<ItemDTO> mDatas;

    public static List<ItemDTO> getmDatas() {
        return mDatas;
    }

    public static void setmDatas(List<ItemDTO> datas) {
        mDatas = datas;
    }
}
