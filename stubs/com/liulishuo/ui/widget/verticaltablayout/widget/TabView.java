// Stand-in for VerticalTabLayout's TabView as the maker's UI library carries it (no file in the
// tree): one tab, a text in its title's colour for the selected or normal state.
package com.liulishuo.ui.widget.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TabView extends TextView implements ITabView {
    private ITabView.TabTitle title = new ITabView.TabTitle.Builder().build();

    public TabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public TabView setTitle(ITabView.TabTitle title) {
        this.title = title;
        setText(title.getContent());
        setTextSize(TypedValue.COMPLEX_UNIT_SP, title.getTextSize());
        refreshColor();
        return this;
    }

    @Override
    public ITabView.TabTitle getTitle() {
        return title;
    }

    public void setChecked(boolean checked) {
        setSelected(checked);
        refreshColor();
    }

    public boolean isChecked() {
        return isSelected();
    }

    private void refreshColor() {
        setTextColor(isSelected() ? title.getColorSelected() : title.getColorNormal());
    }
}
