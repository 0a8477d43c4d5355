/*
 * Adds a top offset of space pixels above every RecyclerView item except the one at adapter
 * position 0, so only gaps between items appear.
 */
package com.sylarex.smartPartner.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

  private int space;

  public VerticalSpaceItemDecoration(int space) {
    this.space = space;
  }

  /**
   * The second int is ignored, so this behaves exactly like the one-argument constructor.
   */
  public VerticalSpaceItemDecoration(int space, int ignored) {
    this.space = space;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (parent.getChildAdapterPosition(view) != 0) {
      outRect.top = space;
    }
  }
}
