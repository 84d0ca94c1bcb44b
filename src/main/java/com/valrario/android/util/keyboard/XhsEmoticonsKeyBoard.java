/*
 * Builds its views in code: a horizontal bar holding the toggle, an input that takes the spare
 * width and a send button, with a grid under it that starts hidden. The toggle only flips the
 * grid's visibility. The caller wires up sending through getEtChat and getBtnSend and fills the
 * grid with setEmoticonAdapter.
 */
package com.valrario.android.util.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Chat input bar: an emoticon toggle, the text input and a send button, with the emoticon grid
 * below that the toggle opens and closes.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {
    private final EditText mEtChat;
    private final Button mBtnSend;
    private final GridView mEmoticonGrid;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        TextView face = new TextView(context);
        face.setText("\u263A");
        face.setTextSize(24);
        // setPadding takes raw pixels, so this gap is 16 px rather than 16dp; the text size above
        // is in sp.
        face.setPadding(16, 0, 16, 0);
        bar.addView(face);
        mEtChat = new EditText(context);
        // Width 0 with weight 1 gives the input all the width that the toggle and the button
        // leave.
        bar.addView(mEtChat, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBtnSend = new Button(context);
        mBtnSend.setText("发送");
        bar.addView(mBtnSend);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mEmoticonGrid = new GridView(context);
        // GONE rather than INVISIBLE, so the hidden grid takes no height in the vertical layout.
        mEmoticonGrid.setVisibility(GONE);
        addView(mEmoticonGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE turns into VISIBLE, so an INVISIBLE grid is shown
                // on the first tap.
                mEmoticonGrid.setVisibility(mEmoticonGrid.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public EditText getEtChat() {
        return mEtChat;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }

    /** The emoticon page shown by the toggle, laid out in the given number of columns. */
    public void setEmoticonAdapter(ListAdapter adapter, int columns) {
        mEmoticonGrid.setNumColumns(columns);
        mEmoticonGrid.setAdapter(adapter);
    }
}
