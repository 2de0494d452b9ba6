/*
 * Receives sticky-header updates from StickyDecoration: a vertical offset while the header shows,
 * or a signal to hide it.
 */
package com.liulishuo.lingodarwin.ui.stickydecoration;

public interface StickyDecorationCallback {
  void onStickyHidden();

  void onHeaderOffset(int offset);
}
