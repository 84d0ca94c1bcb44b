package com.valrario.android.mvp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valrario.android.mvp.model.ItemDTO;

/**
 * 预订须知: the second tab under an item's detail. The same web page fragment as the service
 * detail (layouts, arguments, WebView settings), showing the item's detailsUrl instead.
 */
public class ItemYDFragment extends ItemDetailServiceContentFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ItemDTO itemDTO = (ItemDTO) getArguments().getSerializable("itemDTO");
        // Replaces the page the parent has just started to load.
        mWebView.loadUrl(itemDTO.getDetailsUrl());
    }
}
