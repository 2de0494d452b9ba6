/*
 * Shows a full-screen, transparent dialog whose GuideView highlights one target view and places a
 * hint view built by the subclass over it. The caller must set the target with setHighLightTarget
 * or init before the view is created, because setupGuide returns early and wires nothing when the
 * target is absent or already collected. After view creation, a posted task resolves the highlight
 * coordinates and hands the target to GuideView. It then calls onGuideLayout once GuideView
 * reports that its layout is complete. Touches that begin inside the highlight are forwarded to
 * the target, and every other touch is consumed. Each way of closing stores a dismissReason that
 * onDismiss reports, alongside a show report sent from onViewCreated.
 */
package com.liulishuo.lingodarwin.center.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.liulishuo.lingodarwin.center.AppLogger;
import com.liulishuo.lingodarwin.center.ResourceIds;
import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.storage.AppPreferences;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.widget.GuideView;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosSwitch;
import com.liulishuo.thanossdk.utils.ThanosConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class GuideDialog extends PopupDialog {
    /**
     * Holds an explicit highlight position in pixels, or one of two sentinels, Integer.MIN_VALUE
     * or MIN_VALUE + 1, which setupGuide resolves from the target.
     */
    private int highLightX;
    private int highLightY;
    private GuideView guideView;
    private View contentView;
    protected WeakReference<View> targetView;
    private String pageTag;
    private HashMap<String, String> analyticsParams;
    private boolean isNewStyle;
    /**
     * Click area for the dismiss report: -1 means none and sends no report, 0 is an outside touch
     * or a cancel, 1 is the close button, and 2 is the hint or the highlighted target.
     */
    protected int dismissReason = -1;

    public GuideDialog() {
        // Read once per instance with a default of false, and attached as is_new_style "1" or "0"
        // to every report.
        isNewStyle = AppPreferences.prefs.getBoolean("key.guide.new_style", false);
        analyticsParams = new HashMap<>();
    }

    /**
     * Builds the hint content under parent; if it contains a view with id guide_close_btn, that
     * view gets a close handler.
     */
    abstract protected View createGuideView(ViewGroup parent);

    /**
     * Called from GuideView's layout-complete callback after the highlight has been set, so the
     * subclass can place contentView relative to it.
     */
    abstract protected void onGuideLayout(GuideView guideView, View contentView);

    @Override
    protected boolean canShow() {
        return true;
    }

    @NonNull
    @Override
    protected String getQueueKey() {
        return "main";
    }

    @Override
    protected int getPriority() {
        // Integer.MAX_VALUE, so no int priority can rank above this dialog.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The show event is sent as soon as the view exists, before any highlight is resolved.
        reportShow();
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.dialog_guide_view, container, false);
        setupGuide(view);
        // If ThanosSwitch accepts this fragment, the returned view is whatever notifyViewCreated
        // gives back for the inflated one; otherwise it is the inflated view itself.
        if (ThanosSwitch.INSTANCE.isFragment(this)) {
            return ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.getMicroSecondTime(), thanos_random_page_id_fragment_sakurajiang, view);
        } else {
            return view;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // No dimming, a transparent background and a full-screen layout, so only GuideView's
            // own drawing shows and its coordinates span the whole window.
            window.setDimAmount(0.0f);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setHighLightTarget(View target, int offsetX, int offsetY) {
        // Held weakly so the dialog does not keep the target alive; setupGuide does nothing if the
        // target has been collected.
        targetView = new WeakReference<>(target);
        highLightX = offsetX;
        highLightY = offsetY;
    }

    private void setupGuide(View contentView) {
        if (targetView == null) {
            return;
        }
        final View target = targetView.get();
        if (target == null) {
            return;
        }

        guideView = contentView.findViewById(ResourceIds.id.guide_view);
        // The subclass view becomes a child of guideView and also the click area that forwards to
        // the highlighted view.
        this.contentView = createGuideView(guideView);
        View closeBtn = this.contentView.findViewById(ResourceIds.id.guide_close_btn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissReason = 1;
                    dismiss();
                    BehaviorTracker.INSTANCE.reportClick(v);
                }
            });
        }
        guideView.addView(this.contentView);

        // Deferred with post so that screen positions are read on a later UI-thread pass, not
        // during onCreateView, when the views are not yet on screen.
        guideView.post(new Runnable() {
            @Override
            public void run() {
                int targetPosition[] = new int[2];
                int guideViewPosition[] = new int[2];
                target.getLocationOnScreen(targetPosition);
                guideView.getLocationOnScreen(guideViewPosition);
                // The X sentinel MIN_VALUE uses the target's raw screen x, while the Y sentinel
                // subtracts guideView's screen y. For example, a target at screen (40, 300) with
                // guideView at y 60 gives x 40 and y 240.
                if (highLightX == Integer.MIN_VALUE) {
                    guideView.setHighLightX(targetPosition[0]);
                } else if (highLightX == Integer.MIN_VALUE + 1) {
                    guideView.setHighLightX(computeOffsetX(target));
                } else {
                    guideView.setHighLightX(highLightX);
                }
                if (highLightY == Integer.MIN_VALUE) {
                    guideView.setHighLightY(targetPosition[1] - guideViewPosition[1]);
                } else if (highLightY == Integer.MIN_VALUE + 1) {
                    guideView.setHighLightY(computeOffsetY(target));
                } else {
                    guideView.setHighLightY(highLightY);
                }
                guideView.setHighLightView(target);
                guideView.setOnLayoutListener(new GuideView.OnLayoutListener() {
                    @Override
                    public void onLayoutComplete() {
                        onGuideLayout(guideView, GuideDialog.this.contentView);
                    }
                });
                // Requests a new layout so that GuideView lays out with the new highlight and the
                // listener set above can fire.
                guideView.requestLayout();
            }
        });

        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint counts as area 2; it dismisses first and then performs a click
                // on the target.
                dismissReason = 2;
                dismiss();
                target.performClick();
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        guideView.setOnTouchListener(new View.OnTouchListener() {
            // Kept across events: it is set by a DOWN inside the highlight, cleared only by
            // CANCEL, and decides whether later MOVE and UP events go to the target.
            private boolean mDelegateTargeted;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int x = guideView.getHighLightX();
                int y = guideView.getHighLightY();
                // The hit area is the target's size placed at the highlight position, and
                // slopBounds widens it by the touch slop on every side. For example, with
                // highlight (100, 200), a target of 80x40 and slop 8, the area is
                // (100,200)-(180,240) and the slop bounds are (92,192)-(188,248).
                Rect delegateArea = new Rect(x, y, target.getWidth() + x, target.getHeight() + y);
                Rect slopBounds = new Rect(delegateArea);
                int touchSlop = ViewConfiguration.get(AppContext.getApp()).getScaledTouchSlop();
                slopBounds.inset(-touchSlop, -touchSlop);

                int eventX = (int) event.getX();
                int eventY = (int) event.getY();
                boolean hitRect = true;

                boolean sendToDelegate = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (delegateArea.contains(eventX, eventY)) {
                            mDelegateTargeted = true;
                            sendToDelegate = true;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        sendToDelegate = mDelegateTargeted;
                        if (sendToDelegate) {
                            // A MOVE or UP that strays past slopBounds still goes to the target,
                            // but relocated outside it so the target sees the finger leave.
                            hitRect = slopBounds.contains(eventX, eventY);
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        sendToDelegate = mDelegateTargeted;
                        mDelegateTargeted = false;
                        break;

                }
                AppLogger.info("PriorityGuideDialog", "event x = %f event y = %f", event.getX(), event.getY());
                boolean handled = false;
                if (sendToDelegate) {
                    // Offset event coordinates to be inside the rectangle, relative to
                    // the "targeted" widget
                    if (hitRect) {
                        // Turns guideView coordinates into target-local ones; in the example
                        // above, a touch at (120, 210) becomes (20, 10).
                        event.offsetLocation(-x, -y);
                    } else {
                        // Move the event outside the bounds of the "delegate" view.
                        float outside = -(touchSlop * 2);
                        // With slop 8, the event lands at (-16, -16).
                        event.setLocation(outside, outside);
                    }
                    // The event object itself is shifted before dispatch, so its coordinates are
                    // no longer relative to guideView afterwards.
                    handled = target.dispatchTouchEvent(event);
                    // Lifting a finger that started on the highlight always closes the guide as
                    // area 2, whether or not it ended inside.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismissReason = 2;
                        dismiss();
                    }
                } else {
                    // Touches that did not start on the highlight are consumed here, and an UP
                    // among them closes the guide as area 0.
                    handled = true;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dismissReason = 0;
                        dismiss();
                    }
                }

                return handled;
            }
        });
    }

    /**
     * Sums getLeft up the parent chain, stopping at a child of the root or at a view as wide as
     * the screen, both of which add 0. For example, a target at left 30 in a parent at left 20
     * whose parent is the root gives 30 + 0 = 30; the parent's own left is not added.
     */
    private int computeOffsetX(View target) {
        if (target == null || target.getParent() == target.getRootView())
            return 0;
        if (target.getWidth() == DensityUtil.getScreenWidth(AppContext.getApp())) {
            return 0;
        }
        return target.getLeft() + computeOffsetX((View) target.getParent());
    }

    /**
     * Follows the same walk as computeOffsetX but uses getTop, with the full screen height as the
     * stop.
     */
    private int computeOffsetY(View target) {
        if (target == null || target.getParent() == target.getRootView())
            return 0;
        if (target.getHeight() == DensityUtil.getScreenHeight(AppContext.getApp())) {
            return 0;
        }
        return target.getTop() + computeOffsetY((View) target.getParent());
    }

    public void init(View target) {
        // X comes from parent-chain offsets, and Y comes from the screen position relative to
        // guideView.
        setHighLightTarget(target, Integer.MIN_VALUE + 1, Integer.MIN_VALUE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // guideView stays null when setupGuide returned early, hence the check.
        if (guideView != null) {
            guideView.clear();
        }
        // -1 means no close path recorded a reason, so no click is reported.
        if (dismissReason != -1) {
            reportClick(dismissReason);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Set before super so that a cancel counts as area 0 when the dismiss that follows is
        // reported.
        dismissReason = 0;
        super.onCancel(dialog);
    }

    @Override
    @Deprecated
    public int show(FragmentTransaction transaction, String tag) {
        // Always throws; callers must use the FragmentManager overload named in the message.
        throw new RuntimeException(new NoSuchMethodException("unSupportMethod,please use show(final FragmentManager manager, final String tag)"));
    }

    private void reportShow() {
        // Cloned so that per-event keys never land in the shared analyticsParams.
        HashMap<String, String> params = (HashMap<String, String>) analyticsParams.clone();
        params.put("is_new_style", isNewStyle ? "1" : "0");
        sendUmsAction("show_" + pageTag, params);
    }

    private void reportClick(int area) {
        HashMap<String, String> params = (HashMap<String, String>) analyticsParams.clone();
        // click_area is the dismissReason passed in from onDismiss.
        params.put("click_area", String.valueOf(area));
        params.put("is_new_style", isNewStyle ? "1" : "0");
        sendUmsAction("click_" + pageTag, params);
    }
}
