/*
 * Spaces RecyclerView items by their 1-based adapter position: items 3, 6, 9 and so on get no
 * right offset, and the others get 4 px on the right and bottom. A detached view's position of -1
 * becomes 0 and is treated like a third item.
 */
package com.valrario.android.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PhotoItemDecoration extends RecyclerView.ItemDecoration
{
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
  {
    super.getItemOffsets(outRect, view, parent, state);
    int position = parent.getChildAdapterPosition(view) + 1;
    if (position % 3 == 0)
    {
      outRect.right = 0;
    }
    else
    {
      outRect.left = 0;
      outRect.top = 0;
      outRect.right = 4;
      outRect.bottom = 4;
    }
  }
}
