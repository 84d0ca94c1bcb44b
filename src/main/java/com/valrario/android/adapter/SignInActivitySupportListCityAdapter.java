package com.valrario.android.adapter;

import android.content.Context;

import com.valrario.android.mvp.model.City;

import java.util.List;

/**
 * The city chooser of the sign-in activity screens: RecommandCitySelectAdapter under this name.
 */
public class SignInActivitySupportListCityAdapter extends RecommandCitySelectAdapter {

    public SignInActivitySupportListCityAdapter(Context context, List<City> data) {
        super(context, data);
    }
}
