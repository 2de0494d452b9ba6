/*
 * Shows an ability score as text in a label of fixed 100 by 44 dp, with a background drawable and
 * 10 dp of side padding. The size is computed in init and forced in onMeasure whatever the parent
 * asks for.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.RoadmapResources;

public class UserAbilityInfoLabel
        extends
        FrameLayout {

    private Context mContext;
    private TextView abilityTextView;
    private int width;

    private int height;

    public UserAbilityInfoLabel(Context context) {
        this(context, null);
    }

    public UserAbilityInfoLabel(
            Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAbilityInfoLabel(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Clears the flag so this layout's own draw pass is not skipped.
        setWillNotDraw(false);
        LayoutInflater.from(mContext).inflate(RoadmapResources.Layouts.item_user_ability_info_label, this, true);

        setBackgroundResource(RoadmapResources.Drawables.bg_user_ability_info);
        int padding = DensityUtil.dip2px(mContext, 10.f);
        setPadding(padding, 0, padding, 0);

        width = DensityUtil.dip2px(mContext, 100.f);
        height = DensityUtil.dip2px(mContext, 44.f);

        abilityTextView = findViewById(RoadmapResources.RoadMapViewIds.user_ability_tv);
    }

    public void setAbility(int ability) {
        // Integer.toString keeps setText from taking the int as a string resource id.
        abilityTextView.setText(Integer.toString(ability));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides are EXACTLY the sizes from init, so the children are measured inside 100 by
        // 44 dp.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
