/*
 * Horizontal bar of seven text cells for levels 1 to 7, built in code at construction. Each cell
 * is taller than the one before, and titles come from a string array. Clicks are mapped from cell
 * to level for an optional listener, and highlightItem recolors one cell.
 */
package com.liulishuo.lingodarwin.pt.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.pt.R;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;

public class PTResultLevelView extends LinearLayout {

    public interface LevelClickListener {

        void onLevelClick(int position);
    }

    private final int itemCount = 7;
    /**
     * Level numbers start at minLevel, so cell index i stands for level i + 1.
     */
    private final int minLevel = 1;
    private final int heightBase = 70;
    private final int heightStep = 10;
    private final int paddingBottom = 10;
    private final int itemBackgroundColor = 0x1affffff;
    private final int selectedBackgroundColor = 0xff50cb14;
    private final int itemTextColor = 0x80ffffff;
    private final int selectedTextColor = 0xffffffff;
    private TextView[] itemViews = new TextView[itemCount];

    private LevelClickListener itemClickListener;

    private final OnClickListener itemClickHandler = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a listener the click is still reported to BehaviorTracker, as it is on every
            // path.
            if (itemClickListener == null) {
                BehaviorTracker.INSTANCE.reportClick(v);
                return;
            }
            int idx = -1;
            // The clicked view is found by scanning the cells; a view not among them leaves idx at
            // -1, and no callback fires.
            for (int i = 0; i < itemCount; ++i) {
                if (v.equals(itemViews[i])) {
                    idx = i;
                    break;
                }
            }
            if (idx >= 0 && idx < itemCount) {
                itemClickListener.onLevelClick(idx + minLevel);
            }
            BehaviorTracker.INSTANCE.reportClick(v);
        }
    };

    public PTResultLevelView(Context context) {
        this(context, null);
    }

    public PTResultLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTResultLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        initItems();
        // Edit mode skips loading titles from resources.
        if (!isInEditMode()) {
            setItemTitles(getResources().getStringArray(R.array.dw_pt_result_level_title));
        }
    }

    private void initItems() {
        for (int i = 0; i < itemCount; i++) {
            TextView item = new AppCompatTextView(getContext());
            // Width 0 with weight 1 splits the row evenly. Height grows by heightStep per cell, so
            // cell 0 is 70 dp and cell 6 is 130 dp, and every cell after the first gets a 1 dp
            // left gap.
            LayoutParams params = createItemParams(0,
                    DensityUtil.dip2px(getContext(), heightBase + i * heightStep), i != 0);
            item.setLayoutParams(params);
            item.setPadding(0, 0, 0, DensityUtil.dip2px(getContext(), paddingBottom));
            item.setBackgroundColor(itemBackgroundColor);
            item.setTextColor(itemTextColor);
            // Text auto-sizes from 6 to 10 sp in 1 sp steps within two lines, ellipsized at the
            // end and aligned to the bottom center.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(item, 6, 10, 1,
                    TypedValue.COMPLEX_UNIT_SP);
            item.setLines(2);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setLineSpacing(2, 1);
            item.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            item.setOnClickListener(itemClickHandler);
            itemViews[i] = item;
            addView(item);
        }
    }

    private LayoutParams createItemParams(int width, int height, boolean addLeftMargin) {
        LayoutParams params = new LayoutParams(width, height);
        params.weight = 1;
        if (addLeftMargin) {
            params.setMargins(DensityUtil.dip2px(getContext(), 1), 0, 0, 0);
        }
        return params;
    }

    public void setItemTitles(String[] titles) {
        // A title array longer than seven is ignored entirely; a shorter one fills cells from the
        // left and leaves the rest unchanged.
        if (titles.length <= itemCount) {
            for (int i = 0; i < titles.length; ++i) {
                itemViews[i].setText(titles[i]);
            }
        }
    }

    public void highlightItem(int level) {
        // Levels outside 1 to 7 are ignored. A highlighted cell is never reset here, so
        // highlighting two levels leaves two cells colored.
        if (level >= minLevel && level <= itemCount) {
            this.itemViews[level - minLevel].setBackgroundColor(selectedBackgroundColor);
            this.itemViews[level - minLevel].setTextColor(selectedTextColor);
        }
    }

    public void setItemClickListener(LevelClickListener clickListener) {
        itemClickListener = clickListener;
    }
}
