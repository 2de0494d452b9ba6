/*
 * Centered footnote-style label for a milestone that toggles between an unlocked look and a locked
 * look.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.liulishuo.lingodarwin.roadmap.RoadmapResources;
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags;

public class MilestoneItemView extends AppCompatTextView {

    public MilestoneItemView(Context context) {
        super(context, null, RoadmapResources.style.Fs_Footnote_White);
        setGravity(Gravity.CENTER);
    }

    public void bindText(boolean passed, String text, ModeFlags unitFlags) {
        // State is applied before the text; the two calls touch independent properties.
        bindState(passed, unitFlags);
        setText(text);
    }

    public void bindState(boolean reviewed, ModeFlags unitFlags) {
        // Unlocked styling requires both the reviewed flag and bit 32; if either is missing, the
        // tip color and lock drawable are used.
        if (reviewed && unitFlags.hasBit32()) {
            setTextColor(Color.WHITE);
            setBackgroundResource(RoadmapResources.drawable.darwin_image_milstone_unlock);
        } else {
            setTextColor(getResources().getColor(RoadmapResources.RoadMapColors.tip));
            setBackgroundResource(RoadmapResources.drawable.darwin_image_milstone_lock);
        }
    }
}
