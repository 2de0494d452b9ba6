/*
 * Drives a sticky section header for a RecyclerView: on each draw it finds the nearest header item
 * at or above the first visible position and tells a StickyHeadContainer and a
 * StickyDecorationCallback what to show. Header items are recognised by adapter view type in
 * isHeaderViewType. onDraw first binds to the current adapter, with an observer whose every data
 * change resets the container's remembered header so the next draw announces it again; it then
 * either computes how far the next header pushes the sticky one up, or reports that no sticky
 * header applies. Nothing is drawn here; the container and callback do that.
 */
package com.liulishuo.lingodarwin.ui.stickydecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * <p>支持3种布局：</p>
 * <p>1. GridLayoutManager</p>
 * <p>2. LinearLayoutManager</p>
 * <p>3. StaggeredGridLayoutManager</p>
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {

  private StickyHeadContainer headerContainer;
  private int headerViewType;
  private boolean stickyEnabled = true;

  public StickyDecoration(@NonNull StickyHeadContainer headerContainer, int headerViewType) {
    this.headerContainer = headerContainer;
    this.headerViewType = headerViewType;
  }

  //Part 1 绘制

  @Override
  public void onDraw(Canvas c, final RecyclerView parent, RecyclerView.State state) {
    super.onDraw(c, parent, state);
    bindAdapter(parent);
    if (mAdapter == null) {
      return;
    }

    updateFirstVisible(parent);

    // A sticky header applies only when one was found at or above the first visible item;
    // headerPosition is -1 when none has been found since the adapter was bound.
    if (stickyEnabled && (firstVisiblePosition >= headerPosition && headerPosition != -1)) { //续接出现sticky的情况
      // Probes just past the bottom of the sticky header (the 0.01 moves the point beyond the
      // edge) at the horizontal centre, finding the item now under its lower edge.
      float headerTop = headerContainer.getChildHeight() + 0.01f;
      View firstBelowView = parent.findChildViewUnder(c.getWidth() / 2, headerTop);

      // The container only passes this on when the position differs from the last one it
      // announced.
      headerContainer.notifyHeaderChanged(headerPosition);

      final int offset;
      // When the item under the sticky header is the next header and its top is below the list
      // top, the sticky header is pushed up: e.g. header height 100 and next header top 60 give
      // offset -40; otherwise the offset is 0.
      if (isHeaderView(parent, firstBelowView) && firstBelowView.getTop() > 0) {
        offset = firstBelowView.getTop() - headerContainer.getChildHeight();
      } else {
        offset = 0;
      }

      if (callback != null) {
        callback.onHeaderOffset(offset);
      }
    } else { //sticky效果被关闭或消失
      if (callback != null) {
        callback.onStickyHidden();
      }
    }
  }

  //Part 2 Callback

  private StickyDecorationCallback callback;

  public final void setCallback(@NonNull StickyDecorationCallback callback) {
    this.callback = callback;
  }

  //Part 3 幕后算法

  private int headerPosition; //当前sticky该显示的header所在的position
  private int firstVisiblePosition;
  private int[] firstVisiblePositions; //StaggeredLayoutManager兼容需要

  private RecyclerView.Adapter mAdapter;
  private RecyclerView.AdapterDataObserver mObserver;

  /**
   * 根据第一个可见项向前找header
   */
  private void updateFirstVisible(RecyclerView parent) {
    firstVisiblePosition = findFirstVisiblePosition(parent.getLayoutManager());

    int headerPos = findHeaderPosition(firstVisiblePosition);
    // A search that finds nothing leaves the previous header in place; headerPosition goes back to
    // -1 only when the adapter changes.
    if (headerPos >= 0 && headerPosition != headerPos) {
      headerPosition = headerPos;
    }
  }

  private int findHeaderPosition(int firstVisiblePosition) {
    // Walks back one position at a time from the first visible item; if that position is -1
    // (nothing laid out) the loop does not run and -1 is returned.
    for (int i = firstVisiblePosition; i >= 0; i--) {
      if (isHeaderViewType(mAdapter.getItemViewType(i))) {
        return i;
      }
    }
    return -1;
  }

  protected boolean isHeaderViewType(int viewType) {
    return headerViewType == viewType;
  }

  protected int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
    // Layout managers other than the three handled fall back to position 0.
    int firstVisiblePosition = 0;
    if (layoutManager instanceof GridLayoutManager) {
      firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
    } else if (layoutManager instanceof LinearLayoutManager) {
      firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      StaggeredGridLayoutManager sGManager = (StaggeredGridLayoutManager) layoutManager;
      firstVisiblePositions = new int[sGManager.getSpanCount()];
      sGManager.findFirstVisibleItemPositions(firstVisiblePositions);
      //找各列里最上方那个
      int top = Integer.MAX_VALUE;
      for (int anInt : firstVisiblePositions) {
        top = Math.min(anInt, top);
      }
      firstVisiblePosition = top;
    }
    return firstVisiblePosition;
  }

  /**
   * 适配器变化时重置header位置并监听数据变化
   */
  private void bindAdapter(RecyclerView parent) {
    RecyclerView.Adapter adapter = parent.getAdapter();
    // Rebinding happens only when the adapter object changes, so the observer is registered once
    // per adapter and the old one is unregistered first.
    if (mAdapter != adapter) {
      if (mAdapter != null && mObserver != null) {
        mAdapter.unregisterAdapterDataObserver(mObserver);
      }
      mAdapter = adapter;
      headerPosition = -1;
      if (mAdapter != null) {
        mObserver = new RecyclerView.AdapterDataObserver() {
          @Override
          public void onChanged() {
            reset();
          }

          @Override
          public void onItemRangeChanged(int positionStart, int itemCount) {
            reset();
          }

          @Override
          public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            reset();
          }

          @Override
          public void onItemRangeInserted(int positionStart, int itemCount) {
            reset();
          }

          @Override
          public void onItemRangeRemoved(int positionStart, int itemCount) {
            reset();
          }

          @Override
          public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            reset();
          }
        };
        mAdapter.registerAdapterDataObserver(mObserver);
      }
    }
  }

  /**
   * Clearing the container's last header makes the next onDraw announce the header again, even at
   * the same position, after any data change.
   */
  private void reset() {
    headerContainer.reset();
  }

  /** 判断该view是否为header */
  private boolean isHeaderView(RecyclerView parent, View firstBelowView) {
    int pos = parent.getChildAdapterPosition(firstBelowView);
    // -1 is RecyclerView.NO_POSITION, returned for a view not bound to an adapter position.
    if (pos == -1) {
      return false;
    }
    return isHeaderViewType(mAdapter.getItemViewType(pos));
  }
}
