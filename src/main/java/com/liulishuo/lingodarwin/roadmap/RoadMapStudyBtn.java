/*
 * A compound study button that inflates an icon and a label into itself and restyles them for one
 * of six integer statuses: start study, continue study, sync failed, syncing, start level test and
 * continue level test. setStatus applies the text, the icon and a green or yellow background, and
 * getStatus returns the last value passed.
 */
package com.liulishuo.lingodarwin.roadmap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoadMapStudyBtn extends FrameLayout {
    private ImageView statusIcon;
    private TextView statusText;

    /**
     * Starts at 1, but the constructors do not apply that status's styling, so the inflated layout
     * shows as it is until setStatus is first called.
     */
    private int status = 1;

    public RoadMapStudyBtn(@NonNull Context context) {
        this(context, null);
    }

    public RoadMapStudyBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoadMapStudyBtn(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout as a child, which must happen before the
        // findViewById lookups.
        inflate(context, R.layout.item_road_map_study_btn, this);
        statusIcon = (ImageView) findViewById(R.id.status_iv);
        statusText = (TextView) findViewById(R.id.study_btn_tv);
    }

    public void setStatus(int status) {
        // The value is stored before the switch, so after an unknown status throws, getStatus
        // still returns that value.
        this.status = status;
        switch (this.status) {
            // start studying
            case 1: {
                // Every case sets the icon visibility explicitly, so an icon left over from status
                // 3 or 4 does not linger after switching.
                statusIcon.setVisibility(GONE);
                statusText.setText(R.string.road_map_start_study);
                setBackgroundResource(R.drawable.btn_green);
                break;
            }
            // continue studying
            case 2: {
                statusIcon.setVisibility(GONE);
                statusText.setText(R.string.road_map_continue_study);
                setBackgroundResource(R.drawable.btn_green);
                break;
            }

            // sync failed, tap to retry
            case 3: {
                // Statuses 3 and 4 are the only ones that show the icon, each with its own image.
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_warning_white_s);
                statusText.setText(R.string.road_map_click_to_sync_data);
                setBackgroundResource(R.drawable.btn_green);
                break;
            }

            // syncing
            case 4: {
                statusIcon.setVisibility(VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_loading_white_s);
                statusText.setText(R.string.road_map_syncing_data);
                setBackgroundResource(R.drawable.btn_green);
                break;
            }

            // start level test
            case 5: {
                statusIcon.setVisibility(GONE);
                statusText.setText(R.string.start_level_test);
                // The level-test statuses 5 and 6 use the yellow background, while 1 to 4 use
                // green.
                setBackgroundResource(R.drawable.btn_yellow);
                break;
            }

            // continue level test
            case 6: {
                statusIcon.setVisibility(GONE);
                statusText.setText(R.string.start_level_test_continue);
                setBackgroundResource(R.drawable.btn_yellow);
                break;
            }

            default: {
                // Any value outside 1 to 6, including 0, throws.
                throw new IllegalStateException("No such study button status");
            }
        }
    }

    public int getStatus() {
        return status;
    }
}
