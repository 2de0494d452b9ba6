/*
 * Callback contract that tells a listener when a RecyclerView's layout changes or scrolls by dx,
 * dy.
 */
package im.zego.zegodocs.layout;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerLayoutListener {

    public void onLayoutChanged(RecyclerView view);

    public void onLayoutScrolled(RecyclerView view, float dx, float dy);

}
