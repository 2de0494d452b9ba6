// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served: one tab title, told when it is selected or scrolled in and out.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager leaves this tab; {@code leavePercent} goes 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager comes to this tab; {@code enterPercent} goes 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
