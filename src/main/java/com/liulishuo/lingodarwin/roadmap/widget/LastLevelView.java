/*
 * Shows the level-test tile. Each bindLevel call replaces the child layout, fills in a description
 * with the unlock level, then chooses a background and a status letter from a numeric rank code
 * and the mode flags.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.roadmap.RoadmapResources;
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags;

public class LastLevelView extends FrameLayout {
    private Context mContext;

    public LastLevelView(Context context) {
        super(context);
        mContext = context;
    }

    public void bindLevel(int rankRes, int unlockLevel, ModeFlags modeFlags) {
        // Clears the previous layout so repeated binds do not stack inflated children.
        removeAllViews();
        // The full test layout is used only when the rank is not 4 and bit 16 is set; otherwise
        // the normal layout is used.
        LayoutInflater.from(mContext).inflate(
                (rankRes != 4 && modeFlags.hasBit16())
                        ? RoadmapResources.layout.item_road_map_level_test
                        : RoadmapResources.layout.item_road_map_level_test_normal,
                this,
                true);

        // Both ids must exist in whichever layout was inflated; the status id is cast to TextView.
        TextView levelDesc = (TextView) findViewById(RoadmapResources.RoadMapViewIds.desc_tv);
        TextView levelStatus = (TextView) findViewById(RoadmapResources.RoadMapViewIds.status_iv);

        // unlockLevel fills the format argument of the description string.
        levelDesc.setText(mContext.getString(RoadmapResources.RoadMapStrings.road_map_level_test_desc_format, unlockLevel));

        // Codes 1 to 3 show A to C, code 5 shows "?", and code 4 sets only a background and leaves
        // the status text as inflated. Any other code throws.
        switch (rankRes) {
            //A
            case 1:
                setBackgroundResource(RoadmapResources.drawable.darwin_image_test_a);
                levelStatus.setText("A");
                break;
            //B
            case 2:
                setBackgroundResource(RoadmapResources.drawable.darwin_image_test_b);
                levelStatus.setText("B");
                break;
            //C
            case 3:
                setBackgroundResource(RoadmapResources.drawable.darwin_image_test_c);
                levelStatus.setText("C");
                break;
            //无测试
            case 5:
                setBackgroundResource(RoadmapResources.drawable.darwin_image_test_no_test);
                levelStatus.setText("?");
                break;
            //正常
            case 4:
                setBackgroundResource(RoadmapResources.drawable.darwin_image_test_normal);
                break;
            default:
                throw new IllegalStateException("No such level test rank status");
        }

        // Without bit 16, the normal background replaces the rank background chosen above, but the
        // status letter set there remains.
        if (!modeFlags.hasBit16()) {
            setBackgroundResource(RoadmapResources.drawable.darwin_image_test_normal);
        }
    }
}
