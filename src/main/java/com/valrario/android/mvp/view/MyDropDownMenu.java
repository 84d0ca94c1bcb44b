/*
 * Stacks three children vertically: the tab strip, a 1-pixel grey line, and a frame that holds the
 * caller's content with a translucent mask and a popup frame above it. setDropDownMenu must run
 * before any tab is tapped, because it creates the mask and popup frame that switchMenu and
 * closeMenu use. Popup views are matched to tabs by order, so the tab at strip index i uses popup
 * i / 2. Opening a tab shows its popup and the mask; closing hides both and resets
 * currentTabPosition to -1.
 */
package com.valrario.android.mvp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrario.android.util.ScreenUtil;

import java.util.List;

/**
 * A tab strip over a content view. Tapping a tab opens its popup view over the dimmed content;
 * tapping it again or the dimmed area closes it without confirming (OnCancelListener).
 * Tabs sit at the even child indexes of the strip, with dividers between them.
 */
public class MyDropDownMenu extends LinearLayout {
    private static final int TEXT_SELECTED = 0xFFFF4081;
    private static final int TEXT_UNSELECTED = 0xFF111111;

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /** child index of the open tab in tabMenuView, -1 when closed */
    private int currentTabPosition = -1;
    private OnCancelListener mCancelListener;

    public MyDropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int tabHeight = ScreenUtil.dip2px(44);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
        View underLine = new View(context);
        underLine.setBackgroundColor(0xFFCCCCCC);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Rebuilds everything from scratch, so it can be called again to replace the tabs and content.
     * tabTexts and popupViews are paired by order; a tab without a matching popup still highlights
     * but shows only the mask.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        // Without tabs the strip and its under line take no room.
        tabMenuView.setVisibility(tabTexts.isEmpty() ? GONE : VISIBLE);
        // Child 1 is the under line added in the constructor, and it takes the strip's visibility.
        getChildAt(1).setVisibility(tabMenuView.getVisibility());
        for (int i = 0; i < tabTexts.size(); i++) {
            // A divider follows every tab except the last, which keeps tabs at even indexes: three
            // tabs give the children tab, divider, tab, divider, tab at indexes 0 to 4.
            addTab(tabTexts.get(i), i < tabTexts.size() - 1);
        }
        // Explicit indexes fix the drawing order, because a FrameLayout draws later children above
        // earlier ones: content at 0, mask at 1, popups at 2 on top.
        containerView.addView(contentView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(0x88888888);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMenu();
            }
        });
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The old tabs are gone, so no tab can still count as open.
        currentTabPosition = -1;
    }

    private void addTab(String text, boolean withDivider) {
        final TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextColor(TEXT_UNSELECTED);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        if (withDivider) {
            View divider = new View(getContext());
            divider.setBackgroundColor(0xFFDDDDDD);
            int margin = ScreenUtil.dip2px(12);
            LayoutParams lp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            lp.setMargins(0, margin, 0, margin);
            tabMenuView.addView(divider, lp);
        }
    }

    /** Text of the open tab. */
    public void setTabText(String text) {
        // Does nothing while no tab is open; the position is always a tab's strip index, never a
        // divider's.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(TEXT_UNSELECTED);
            popupMenuViews.setVisibility(GONE);
            // Converts a strip index to a popup index, so the tab at 4 maps to popup 2.
            View popup = popupMenuViews.getChildAt(currentTabPosition / 2);
            if (popup != null) {
                popup.setVisibility(GONE);
            }
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    private void cancelMenu() {
        // The listener receives the strip index of the dismissed tab (0, 2, 4 and so on), not its
        // ordinal; the menu closes whether or not a listener is set.
        if (currentTabPosition != -1 && mCancelListener != null) {
            mCancelListener.onCancel(currentTabPosition);
        }
        closeMenu();
    }

    private void switchMenu(View target) {
        // Steps by 2 so only tabs are visited. Every tab other than the target is reset and its
        // popup hidden, so at most one popup is visible.
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            TextView tab = (TextView) tabMenuView.getChildAt(i);
            View popup = popupMenuViews.getChildAt(i / 2);
            if (target == tab) {
                // Tapping the tab that is already open closes its menu as a cancel.
                if (currentTabPosition == i) {
                    cancelMenu();
                    return;
                }
                currentTabPosition = i;
                tab.setTextColor(TEXT_SELECTED);
                if (popup != null) {
                    popup.setVisibility(VISIBLE);
                }
                popupMenuViews.setVisibility(VISIBLE);
                maskView.setVisibility(VISIBLE);
            } else {
                tab.setTextColor(TEXT_UNSELECTED);
                if (popup != null) {
                    popup.setVisibility(GONE);
                }
            }
        }
    }

    public void setCancelListener(OnCancelListener listener) {
        mCancelListener = listener;
    }

    public interface OnCancelListener {
        void onCancel(int position);
    }
}
