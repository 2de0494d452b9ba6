/*
 * Stacks answer options top to bottom, each with an equal share of the height, built from
 * ImageItems added beforehand: a centred TextView for a text item, otherwise a centre-cropped
 * ImageView decoded from the item's content. The caller adds items, calls refreshImages, then
 * prepare, which hides and disables the options, then animateIn. The entry, right-answer and
 * wrong-answer spring animations each end by posting a message to the fragment. The fragment and
 * its SpringSystem are stored by prepare and used by every animation method, so prepare has to run
 * before animateIn, highlightSelected or shakeSelected.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.liulishuo.lingodarwin.ui.util.BitmapUtil;
import com.liulishuo.overlord.corecourse.fragment.BaseCourseFragment;
import com.liulishuo.overlord.corecourse.migrate.NormalAudioPlayerView;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.ScaleAnimator;
import com.liulishuo.overlord.corecourse.migrate.animation.SpringViewAnimation;

import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a multiple-choice-picture question, each a picture or a text; a tapped option
 * carries its index as tag. The animations tell the fragment's handler when they end: 4098 after
 * the options came in (play the audio), 4099 after a right answer, 4100 after a wrong one.
 */
public class MCPImageGroup extends LinearLayout {
    private static final int MSG_PLAY = 4098;
    private static final int MSG_CORRECT = 4099;
    private static final int MSG_WRONG = 4100;

    public static class ImageItem {
        public String content;
        public boolean textMode;
    }

    /**
     * refreshImages removes only views and never clears this list, so adding items after a refresh
     * and refreshing again rebuilds the old items as well.
     */
    private final List<ImageItem> items = new ArrayList<>();
    private OnClickListener optionClickListener;
    private BaseCourseFragment fragment;
    private SpringSystem springSystem;

    public MCPImageGroup(Context context) {
        this(context, null);
    }

    public MCPImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addImage(ImageItem item) {
        items.add(item);
    }

    /** Builds one option view per added item, in order. */
    public void refreshImages() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ImageItem item = items.get(i);
            View option;
            if (item.textMode) {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setText(item.content);
                option = text;
            } else {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(BitmapUtil.decodeBitmap(getContext(), item.content));
                option = image;
            }
            // The tag is the option's index in items, which is also its child position, the index
            // that highlightSelected, shakeSelected and showResult take.
            option.setTag(i);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so setOnOptionClickListener works whether
                    // it is called before or after refreshImages; with no listener set, a tap does
                    // nothing.
                    if (optionClickListener != null) {
                        optionClickListener.onClick(v);
                    }
                }
            });
            // A height of 0 with weight 1 splits the group's height evenly: three options in 600
            // px get 200 px each.
            addView(option, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setOnOptionClickListener(OnClickListener listener) {
        optionClickListener = listener;
    }

    /** The fragment whose handler gets the animations' ends; the options stay off until animateIn. */
    public void prepare(BaseCourseFragment fragment, NormalAudioPlayerView audioPlayer) {
        this.fragment = fragment;
        // The animation methods use this SpringSystem, so any of them called before prepare hands
        // a null SpringSystem to the animator factories.
        this.springSystem = fragment.springSystem;
        // setOperationEnabled(true) is the only call in this class that enables the options again,
        // so the caller has to make it once taps should count.
        setOperationEnabled(false);
        // Alpha 0 keeps each option invisible until animateIn fades it in; views added after
        // prepare are not hidden.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(0f);
        }
    }

    public void animateIn(NormalAudioPlayerView audioPlayer) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each option starts 100 ms after the one above it, so four options start at 0, 100,
            // 200 and 300 ms.
            SpringViewAnimation animation = AlphaAnimator.create(springSystem)
                    .setTargets(getChildAt(i)).setDelay(i * 100).startSpring(500, 60, 0);
            // Only the last option's animation, which starts last, posts MSG_PLAY, so one
            // animateIn call posts at most one play message.
            if (i == getChildCount() - 1) {
                animation.setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        send(MSG_PLAY);
                    }
                });
            }
            animation.animateToEnd();
        }
        // With no options no animation runs, so MSG_PLAY is posted at once and the fragment is not
        // left waiting.
        if (getChildCount() == 0) {
            send(MSG_PLAY);
        }
    }

    public void setOperationEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Only the other options are lowered to 0.3; the selected view keeps its current alpha.
     */
    public void dimOthersExcept(View selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != selected) {
                child.setAlpha(0.3f);
            }
        }
    }

    public void highlightSelected(int index) {
        dimOthersExcept(getChildAt(index));
        ScaleAnimator.create(springSystem).setTargets(getChildAt(index)).startSpring(500, 20, 0)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        send(MSG_CORRECT);
                    }
                }).animateToEnd();
    }

    public void shakeSelected(int index) {
        // A wrong pick dims the chosen option itself, whereas highlightSelected dims every other
        // option.
        getChildAt(index).setAlpha(0.3f);
        ScaleAnimator.create(springSystem).setTargets(getChildAt(index)).startSpring(1000, 5, 0)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        send(MSG_WRONG);
                    }
                }).animateToEnd();
    }

    /** Shows which option was right, without telling the fragment. */
    public void showResult(int correctIndex) {
        // An out-of-range index, such as -1, changes nothing.
        if (correctIndex >= 0 && correctIndex < getChildCount()) {
            dimOthersExcept(getChildAt(correctIndex));
            // This step is needed because an earlier dimOthersExcept or shakeSelected call may
            // have left the correct option at 0.3.
            getChildAt(correctIndex).setAlpha(1f);
        }
    }

    public void resetSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Undoes both the dimming and the scale springs; whether the options are enabled is
            // left unchanged.
            child.setAlpha(1f);
            child.setScaleX(1f);
            child.setScaleY(1f);
        }
    }

    private void send(int what) {
        // Before prepare there is no fragment, so the end of an animation is dropped.
        if (fragment != null) {
            // Removing any pending message of the same kind first keeps at most one copy in the
            // queue when animations end close together.
            fragment.removeMessages(what);
            fragment.sendEmptyMessage(what);
        }
    }
}
