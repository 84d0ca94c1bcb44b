/* Stand-in for the Context-Menu library (com.yalantis.contextmenu.lib), which is not served: only the members this app calls. */
package com.yalantis.contextmenu.lib;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/** Lists its menu objects as rows of title and icon (icons sized like the action bar); a click closes it and reports the row. */
public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();
    private static final String ACTION_BAR_SIZE = "action_bar_size";
    private List<MenuObject> mMenuObjects = new ArrayList<>();
    private OnMenuItemClickListener mItemClickListener;

    public static ContextMenuDialogFragment newInstance(int actionBarSize, List<MenuObject> menuObjects) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ACTION_BAR_SIZE, actionBarSize);
        fragment.setArguments(args);
        fragment.mMenuObjects = menuObjects;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int size = getArguments() != null ? getArguments().getInt(ACTION_BAR_SIZE) : 0;
        // The rows appear all at once and close without animation, unlike the library's menu,
        // which opens and closes its items in an animated cascade.
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mMenuObjects.size(); i++) {
            final int position = i;
            MenuObject menuObject = mMenuObjects.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(menuObject.getTitle());
            title.setPadding(size / 4, 0, size / 4, 0);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (menuObject.getResource() != 0) {
                icon.setImageResource(menuObject.getResource());
            }
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onMenuItemClick(v, position);
                    }
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }
}
