/*
 * Custom FrameLayout that draws a vertical roadmap as a sine-shaped track running up a very tall
 * view. It places milestone cards, a first-level card, a final-level card and classmate avatars
 * along the track, and moves a user marker up it. setMilestones must run first: through
 * ensureMilestoneItems and updateLayoutMetrics it fixes the height, wave shape and spacing that
 * onMeasure, onLayout, computeY and xForY all read. computeY turns a level and a fraction into a y
 * counted up from the bottom, and xForY turns any y into the curve's x, so the cards, dots, marker
 * and paths all sit on one curve. The track is kept as lists of dimmed and bright Path pieces plus
 * one progress Path; reset and move methods rebuild them, onDraw paints them, and animations
 * regrow the progress path each frame while moving the marker through its layout margins.
 */
package com.liulishuo.lingodarwin.roadmap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.center.image.ImageViewExt;
import com.liulishuo.lingodarwin.center.util.ContextUtil;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.roadmap.activity.NearbyClassmateActivity;
import com.liulishuo.lingodarwin.roadmap.model.ClassmateGroup;
import com.liulishuo.lingodarwin.roadmap.model.ClassmateModel;
import com.liulishuo.lingodarwin.roadmap.model.MilestoneModel;
import com.liulishuo.lingodarwin.roadmap.model.ModeFlags;
import com.liulishuo.lingodarwin.roadmap.widget.ClassmateGroupView;
import com.liulishuo.lingodarwin.roadmap.widget.ClassmatePopupWindow;
import com.liulishuo.lingodarwin.roadmap.widget.ClassmateSingleView;
import com.liulishuo.lingodarwin.roadmap.widget.LastLevelView;
import com.liulishuo.lingodarwin.roadmap.widget.LevelItemView;
import com.liulishuo.lingodarwin.roadmap.widget.MilestoneItemView;
import com.liulishuo.lingodarwin.roadmap.widget.UserAbilityInfoLabel;
import com.liulishuo.lingodarwin.roadmap.widget.UserPositionView;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.lingodarwin.ui.util.ViewExtensionsKtKt;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.profile.api.NccNavigator;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.PopMessageLayout;
import com.liulishuo.ui.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RoadMapView extends FrameLayout {
    /**
     * Half-transparent white stroke for the part of the track the user has not reached.
     */
    private Paint dimmedTrackPaint;
    private Paint trackPaint;
    /**
     * White fill paint used for both the connector lines and the connector dots next to classmate
     * views.
     */
    private Paint dotPaint;
    private UserPositionView userPositionView;
    private UserAbilityInfoLabel abilityLabel;
    private ArrayList<MilestoneItemView> milestoneItems;
    private LevelItemView levelItemView;
    private LastLevelView lastLevelView;

    /**
     * Classmate avatar and group views, kept in the same order as classmateGroups so
     * layoutClassmateViews can pair them by index.
     */
    private ArrayList<View> classmateViews;

    /**
     * Screen width in pixels, read once in initDimensions; onMeasure reports it as the measured
     * width.
     */
    public int width;
    /**
     * Total roadmap height set by updateLayoutMetrics; it stays 0 until setMilestones has run, so
     * the view measures to zero height before that.
     */
    private int height;

    /**
     * Space kept at the bottom below the first-level card: one slot of height minus itemHeight.
     */
    private int topOffset;
    /**
     * Only ever assigned 0, so it adds nothing in the formulas that include it.
     */
    private int gap;
    private int itemHeight;
    private int itemWidth;

    private int itemSpacing;
    /**
     * Part of each milestone slot not taken by itemSpacing; half of it separates a level's Y from
     * the segment boundary, and groupClassmates measures classmate spread against it.
     */
    private int segmentSpacing;
    private int paddingTop;

    //最后一个View的高度
    private int lastLevelHeight;
    //最后一个View的宽度
    private int lastLevelWidth;
    private int smallOffset;
    private int lastLevelGap;
    /**
     * Top of the final-level card, which centres the card inside the topmost slot.
     */
    private int lastLevelTopY;
    //正弦曲线的振幅
    public int waveAmplitude;
    //正弦曲线的周期
    public int wavePeriod;

    /**
     * Radius of the connector dots; also keeps classmate views and the ability label clear of the
     * curve.
     */
    private int dotRadius;
    private int avatarOffset;

    /**
     * Side length of the user marker; half of it is the vertical shift between the marker's top
     * and its anchor Y.
     */
    private int labelSize;
    private int iconHalfSize;
    /**
     * Sampling step of 1dp in y used whenever a path is traced along the curve.
     */
    private int step;
    /**
     * Extra 10dp added by computeY when the fraction is 1 (within 0.00001), pushing a finished
     * level slightly past its segment end.
     */
    private int finalExtraOffset;

    private int milestoneCount;
    private int centerX;

    /**
     * Y of the user marker's anchor point; each method that changes it also sets currentX to xForY
     * of the new value.
     */
    public int currentY;
    public int currentX;

    private Context mContext;

    /**
     * Pieces of the dimmed track, each covering about 100 px of height (see buildTrackPaths);
     * drawn first in onDraw.
     */
    public List<Path> dimmedTrackPaths = new ArrayList<>();
    /**
     * Pieces of the bright track, drawn over the dimmed pieces.
     */
    public List<Path> trackPaths = new ArrayList<>();
    //进度高亮的路径
    public Path progressPath;

    /**
     * Flags read by moveUserTo (bit 4) and showUserPosition (bit 8) and passed to every item
     * binding; it is null until setRenderMode, and those methods call hasBit4/hasBit8 on it
     * without a check.
     */
    private ModeFlags renderMode;

    public RoadMapView(Context context) {
        this(context, null);
    }

    public RoadMapView(Context context,
                       @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RoadMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the tracks
     * are painted there. The marker, label, first-level and final-level cards are added once here;
     * milestone and classmate views start empty and are filled by setMilestones.
     */
    private void init(Context mContext) {
        this.mContext = mContext;
        setWillNotDraw(false);
        initDimensions();
        initPaints();
        milestoneItems = new ArrayList<>(10);
        classmateViews = new ArrayList<>();
        initUserViews();
        initLevelItemView();
        initLastLevelView();
    }

    /**
     * Converts fixed dp sizes to pixels once; centerX is the midline the wave swings around.
     * Example at density 3 on a 1080 px screen: itemHeight about 450, itemSpacing 279, paddingTop
     * 33, labelSize 132, centerX 540.
     */
    private void initDimensions() {
        width = DensityUtil.getScreenWidth();
        centerX = width / 2;
        itemHeight = DensityUtil.dip2px(mContext, 150);
        itemWidth = DensityUtil.dip2px(mContext, 93);
        itemSpacing = DensityUtil.dip2px(mContext, 93);
        paddingTop = DensityUtil.dip2px(mContext, 11);

        lastLevelWidth = DensityUtil.dip2px(mContext, 155);
        lastLevelHeight = DensityUtil.dip2px(mContext, 155);
        smallOffset = DensityUtil.dip2px(mContext, 10);
        lastLevelGap = DensityUtil.dip2px(mContext, 25);

        dotRadius = DensityUtil.dip2px(mContext, 5);
        avatarOffset = DensityUtil.dip2px(mContext, 30);
        labelSize = DensityUtil.dip2px(mContext, 44);
        iconHalfSize = DensityUtil.dip2px(mContext, 12);
        step = DimensionUtils.dp2px(mContext, 1);
        finalExtraOffset = DimensionUtils.dp2px(mContext, 10);
    }

    /**
     * Both track paints use a 10dp stroke; dotPaint's 2dp stroke width still applies to the
     * connector lines because drawLine uses the stroke width whatever the style.
     */
    private void initPaints() {
        dimmedTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dimmedTrackPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 10));
        dimmedTrackPaint.setColor(mContext.getResources().getColor(R.color.white_alpha_50_percent));
        dimmedTrackPaint.setStyle(Paint.Style.STROKE);
        dimmedTrackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        trackPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 10));
        trackPaint.setColor(mContext.getResources().getColor(R.color.white));
        trackPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint = new Paint();
        dotPaint.setStrokeWidth(DensityUtil.dip2px(mContext, 2));
        dotPaint.setColor(android.graphics.Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The marker starts GONE and the label INVISIBLE until a show or position call changes them.
     * The label is inserted at child index 0, so it draws beneath later children until
     * positionAbilityLabel calls bringToFront.
     */
    private void initUserViews() {
        userPositionView = new UserPositionView(mContext);
        addView(userPositionView);
        userPositionView.setVisibility(View.GONE);

        abilityLabel = new UserAbilityInfoLabel(mContext);
        addView(abilityLabel, 0);
        abilityLabel.setVisibility(View.INVISIBLE);
    }

    private void initLevelItemView() {
        // Card for the first level at the bottom of the track; its position is set by
        // layoutLevelItemView, not by FrameLayout.
        levelItemView = new LevelItemView(mContext);
        addView(levelItemView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 配置最后一个 level 的样式
     */
    private void initLastLevelView() {
        lastLevelView = new LastLevelView(mContext);
        addView(lastLevelView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Must be called before moveUserTo, resetUserPosition or showUserPosition, which dereference
     * the flags.
     */
    public void setRenderMode(ModeFlags modeFlags) {
        renderMode = modeFlags;
    }

    public ModeFlags getRenderMode() {
        return renderMode;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first so FrameLayout places the marker, label and other margin-positioned
        // children; the four calls after it then move the cards and classmate views onto the
        // curve, overriding what FrameLayout gave them.
        super.onLayout(changed, left, top, right, bottom);
        layoutLevelItemView();
        layoutMilestones();
        layoutLastLevelView();
        layoutClassmateViews();
    }

    private void layoutLevelItemView() {
        // The card's bottom edge sits topOffset above the view's bottom, and its horizontal centre
        // is the curve's x at the card's centre Y.
        int cardCenterY = height - (topOffset + levelItemView.getMeasuredHeight() / 2);
        int left = xForY(cardCenterY) - levelItemView.getMeasuredWidth() / 2;
        int top = cardCenterY - levelItemView.getMeasuredHeight() / 2;
        levelItemView.layout(left, top,
                left + levelItemView.getMeasuredWidth(),
                top + levelItemView.getMeasuredHeight());
    }

    private void layoutMilestones() {
        if (milestoneItems == null) {
            return;
        }

        for (int i = 0; i < milestoneItems.size(); i++) {
            MilestoneItemView item = milestoneItems.get(i);
            // Works out to getLevelY(i + 1) + itemSpacing / 2 - paddingTop, just below the level's
            // own Y. Example with height 8640, topOffset 414, itemHeight 450, itemSpacing 279,
            // segmentSpacing 585, paddingTop 33 and i = 0: offset 414 + 450 + 279 + 292 - 139 =
            // 1296, centre 7344, while getLevelY(1) is 7238.
            int cardCenterY = height - (topOffset + itemHeight + gap + itemSpacing * (i + 1) + segmentSpacing / 2 * (i * 2 + 1) - itemSpacing / 2);
            int left = xForY(cardCenterY) - itemWidth / 2;
            int top = cardCenterY - itemSpacing / 2;
            item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
        }
    }

    private void layoutLastLevelView() {
        // Top edge at lastLevelTopY, centred horizontally on the curve using the fixed 155dp
        // width.
        int cardCenterY = lastLevelTopY  + lastLevelHeight / 2;
        int left = xForY(cardCenterY) - lastLevelWidth / 2;
        int top = cardCenterY - lastLevelHeight / 2;
        lastLevelView.layout(left, top,
                left + lastLevelView.getMeasuredWidth(),
                top + lastLevelView.getMeasuredHeight());
    }

    private void layoutClassmateViews() {
        // Nothing is placed unless both the views and their groups are non-empty.
        if (classmateViews == null || classmateViews.isEmpty() || classmateGroups == null || classmateGroups.isEmpty()) {
            return;
        }

        for (int i = 0; i < classmateViews.size(); i++) {
            View view = classmateViews.get(i);
            // Pairs each view with the group at the same index; this relies on
            // setupClassmateGroupViews creating one view per group in group order.
            ClassmateGroup classmateGroup = classmateGroups.get(i);

            // The group's capacity is passed as the level and its average score as the fraction
            // through that level's segment.
            Point point = computePoint(classmateGroup.getCapacity(), classmateGroup.getAverageScore());
            if (view instanceof ClassmateSingleView) {

                // Single and group views are placed the same way: right edge dotRadius +
                // avatarOffset left of the curve point, vertically centred on it, leaving room for
                // the connector from drawConnectors.
                int left = point.x - dotRadius - avatarOffset;
                int centerY = point.y;
                int top = centerY - view.getMeasuredHeight() / 2;
                view.layout(left - view.getMeasuredWidth(), top, left,
                        top + view.getMeasuredHeight());
            } else if (view instanceof ClassmateGroupView) {
                int left = point.x - dotRadius - avatarOffset;
                int centerY = point.y;
                int top = centerY - view.getMeasuredHeight() / 2;
                view.layout(left - view.getMeasuredWidth(), top, left,
                        top + view.getMeasuredHeight());
            }
        }
    }

    /**
     * Height is four screen widths per group of four milestones (integer division, at least one
     * group, so 5 to 7 milestones still give one), split into milestoneCount + 2 equal slots.
     * Example: 8 milestones on a 1080 px screen give 2 groups, height 8640, slots of 864,
     * topOffset 864 - 450 = 414, lastLevelTopY (864 - 465) / 2 = 199, segmentSpacing 864 - 279 =
     * 585, amplitude 145 and period 4320, one full swing per four milestones.
     */
    private void updateLayoutMetrics(int milestoneCount) {
        int spacePerItem;
        int groupCount = Math.max(milestoneCount / 4, 1);
        height = DensityUtil.getScreenWidth() * groupCount * 4;
        spacePerItem = height / (milestoneCount + 2);
        topOffset = spacePerItem - itemHeight;
        gap = 0;
        lastLevelTopY = (spacePerItem - lastLevelHeight) / 2;
        segmentSpacing = spacePerItem - itemSpacing;
        waveAmplitude = (int) (width * 0.135f);

        wavePeriod = height / groupCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's specs are ignored after super: the size is always screen width by the
        // computed height.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children draw, so the tracks lie under cards and avatars; this
        // order puts bright track and progress over the dimmed track, and connectors over all
        // paths.
        super.onDraw(canvas);

        int i;
        for (i = 0; i < dimmedTrackPaths.size(); i++) {
            Path path = dimmedTrackPaths.get(i);
            canvas.drawPath(path, dimmedTrackPaint);
        }

        for (i = 0; i < trackPaths.size(); i++) {
            Path path = trackPaths.get(i);
            canvas.drawPath(path, trackPaint);
        }

        if (progressPath != null) {
            canvas.drawPath(progressPath, trackPaint);
        }

        drawConnectors(canvas);
    }

    /**
     * Uses each classmate view's laid-out bounds; each line runs from the view's right edge to the
     * curve at the view's vertical centre and ends in a dot of dotRadius.
     */
    private void drawConnectors(Canvas canvas) {
        if (classmateViews == null) {
            return;
        }
        for (int i = 0; i < classmateViews.size(); i++) {
            View view = classmateViews.get(i);
            int startX = view.getRight();
            int y = (view.getTop() + view.getBottom()) / 2;
            int endX = xForY(y);
            canvas.drawLine(startX, y, endX, y, dotPaint);
            canvas.drawCircle(endX, y, dotRadius, dotPaint);
        }
    }

    public void updateLevelItem(int level, boolean isValidGlide) {
        levelItemView.setLevel(level, isValidGlide, renderMode);
    }

    private MilestoneClickListener milestoneListener;

    private ClassmateClickListener classmateClickListener;

    private List<ClassmateGroup> classmateGroups = new ArrayList<>();

    /**
     * Order matters: classmates are sorted first because groupClassmates expects descending
     * progress, and ensureMilestoneItems runs before grouping because it recomputes
     * segmentSpacing, which sets the grouping threshold.
     */
    public void setMilestones(List<MilestoneModel> milestones,
                              int userSeq) {
        milestoneCount = milestones.size();
        sortClassmates(milestones);

        ensureMilestoneItems(milestoneCount);

        for (int i = 0; i < milestones.size(); i++) {
            MilestoneModel milestone = milestones.get(i);
            // A milestone counts as passed when its seq is at or below userSeq.
            boolean isPassed = milestone.seq <= userSeq;
            milestoneItems.get(i).bindText(isPassed, milestone.label, renderMode);
        }

        classmateGroups.clear();
        for (int i = 0; i < milestoneCount; i++) {
            List<ClassmateGroup> groups = groupClassmates(milestones.get(i));
            classmateGroups.addAll(groups);
            // The click reports the 1-based position i + 1, the same numbering getMilestoneView
            // and unlockMilestone use.
            int finalI = i;
            milestoneItems.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (milestoneListener != null) {
                        milestoneListener.onMilestoneClick(view, finalI + 1);
                    }
                    BehaviorTracker.INSTANCE.trackClick(view);
                }
            });
        }

        // Old classmate views are removed before new ones are built, so repeated calls do not
        // stack views.
        for (View view : classmateViews) {
            removeView(view);
        }
        classmateViews.clear();
        setupClassmateGroupViews(classmateGroups);
    }

    public void updateLastLevel(int score, int status) {
        lastLevelView.bindLevel(score, status, renderMode);
    }

    /**
     * The animation starts one itemSpacing below the level's Y (further down the screen) and rises
     * to it; at its end the milestone is unlocked and the label repositioned before runnable runs.
     * runnable must be non-null, as it is run without a check.
     */
    public void moveToMilestone(int level, Runnable runnable) {
        int endY = getLevelY(level);

        int startY = endY + itemSpacing;
        abilityLabel.setVisibility(View.INVISIBLE);

        animateUser(level, startY, endY, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                unlockMilestone(level);
                positionAbilityLabel();
                runnable.run();
            }
        });
    }

    /**
     * Sorts each milestone's list in place by progress, highest first: the comparator returns -1
     * when the first model's progress is larger. Null lists are skipped.
     */
    private void sortClassmates(List<MilestoneModel> milestones) {
        if (milestones == null) {
            return;
        }
        for (MilestoneModel milestone : milestones) {
            if (milestone.classmates == null) {
                continue;
            }
            Collections.sort(milestone.classmates, new Comparator<ClassmateModel>() {
                @Override
                public int compare(ClassmateModel model1, ClassmateModel model2) {
                    float progress1 = model1.getProgress();
                    float progress2 = model2.getProgress();

                    float progressDif = progress2 - progress1;
                    if (progressDif == 0f) {
                        return 0;
                    } else if (progressDif < 0f) {
                        return -1;
                    }
                    return 1;
                }
            });
        }
    }

    private List<ClassmateGroup> groupClassmates(MilestoneModel milestone) {
        // The 44dp label size as a fraction of segmentSpacing, matching progress measured as a
        // fraction of a segment. Example: 132 px / 585 px is about 0.226.
        final float gapMin = (float) DensityUtil.dip2px(mContext, 44) / segmentSpacing * 1f;

        List<ClassmateGroup> classmateGroups = new ArrayList<>();
        ClassmateGroup classmateGroup = new ClassmateGroup(milestone.seq);
        if (milestone.classmates != null) {
            // Anchor progress of the current group: each classmate is compared with the progress
            // that opened the group, not with a running mean.
            float currentAverageScore = 0f;
            for (ClassmateModel model : milestone.classmates) {
                float averageScore = model.getProgress();

                // While the anchor is 0f the classmate joins the current group and its progress
                // becomes the anchor.
                if (currentAverageScore == 0f) {
                    classmateGroup.addClassmate(model, averageScore);
                    currentAverageScore = averageScore;
                    continue;
                }

                // Example with gapMin 0.226 and sorted progress 0.9, 0.8, 0.5: 0.8 is 0.1 from the
                // anchor 0.9 and joins; 0.5 is 0.4 away, so the first group is closed and a new
                // one opens at 0.5, giving two groups.
                if (Math.abs(model.getProgress() - currentAverageScore) < gapMin) {
                    classmateGroup.addClassmate(model, averageScore);
                } else {
                    currentAverageScore = model.getProgress();
                    classmateGroups.add(classmateGroup);
                    classmateGroup = new ClassmateGroup(milestone.seq);
                    classmateGroup.addClassmate(model, averageScore);
                }
            }
            // An empty list yields no groups; otherwise the last open group is added here because
            // the loop only adds a group when it closes it.
            if (!milestone.classmates.isEmpty()) {
                classmateGroups.add(classmateGroup);
            }
        }

        return classmateGroups;
    }

    /**
     * Surplus item views are only hidden, never removed, so a later call with more milestones
     * reuses them; new views are appended at the end. Finishing with updateLayoutMetrics makes
     * height and spacing match requiredCount.
     */
    private void ensureMilestoneItems(int requiredCount) {
        int existing = milestoneItems.size();
        if (existing < requiredCount) {
            final int diff = requiredCount - existing;
            for (int i = 0; i < diff; i++) {
                MilestoneItemView view = new MilestoneItemView(mContext);
                addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                milestoneItems.add(view);
            }
        } else if (existing > requiredCount) {
            final int diff = existing - requiredCount;
            for (int i = 0; i < diff; i++) {
                milestoneItems.get(existing - i - 1).setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < requiredCount; i++) {
            milestoneItems.get(i).setVisibility(View.VISIBLE);
        }

        milestoneCount = requiredCount;
        updateLayoutMetrics(requiredCount);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupClassmateGroupViews(List<ClassmateGroup> classmateGroups) {
        if (classmateGroups.isEmpty()) {
            return;
        }

        for (int i = 0; i < classmateGroups.size(); i++) {
            ClassmateGroup classmateGroup = classmateGroups.get(i);
            if (classmateGroup.getClassmates().size() == 1) {
                ClassmateSingleView classmateSingleView = new ClassmateSingleView(mContext);
                RoundImageView avatarIv = classmateSingleView.findViewById(R.id.avatar);
                classmateSingleView.setPremium(classmateGroup.getClassmates().get(0).getHasPremiumIcon());
                addView(classmateSingleView);
                bindClassmateAvatar(avatarIv, classmateGroup);
                classmateViews.add(classmateSingleView);
            } else {
                ClassmateGroupView classmateGroupView = new ClassmateGroupView(mContext);
                addView(classmateGroupView);
                bindClassmateGroup(classmateGroupView, classmateGroup);
                classmateViews.add(classmateGroupView);
            }
        }
    }

    /**
     * 绑定一个多个 ClassmateModel 要填充的头像和数量信息，并同时绑定点击事件
     */
    private void bindClassmateGroup(ClassmateGroupView classmateGroupView, ClassmateGroup classmateGroup) {
        classmateGroupView.setClassmateGroup(classmateGroup);

        classmateGroupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition name is set just before the start call, which passes the clicked
                // view along with the group's classmates.
                ViewCompat.setTransitionName(v, "root");
                NearbyClassmateActivity.Companion.start(ContextUtil.getActivity(v), classmateGroup.getClassmates(), v);
                if (classmateClickListener != null) {
                    classmateClickListener.onClassmateClick(v, true);
                }
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });
    }

    /**
     * 绑定一个 ClassmateModel 要填充的头像信息，并同时绑定点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindClassmateAvatar(ImageView iv, ClassmateGroup classmateGroup) {
        // Only the first classmate is used, which covers the whole group because this is called
        // only for single-member groups. The placeholder and circle crop load only when a URL is
        // present.
        ClassmateModel classmate = classmateGroup.getClassmates().get(0);
        final String avatarUrl = classmate.getAvatarUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Drawable holder = ContextCompat.getDrawable(mContext, R.drawable.ic_default_photo_s);
            ImageViewExt.loadImgFromNetWork(iv, avatarUrl, holder, new CircleCrop());
        }
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classmateClickListener != null) {
                    classmateClickListener.onClassmateClick(v, false);
                }

                // The popup is created on the first click and reused for every avatar; each click
                // rebinds it to the clicked classmate.
                if (classmatePopup == null) {
                    classmatePopup = ClassmatePopupWindow.create(getContext());
                }
                classmatePopup.bindModel(classmate);

                View popupContentView = classmatePopup.getContentView();
                // The offsets centre the popup over a labelSize-wide anchor and lift it above the
                // anchor with a 5dp gap. Example: content 300 px wide and labelSize 132 give an x
                // offset of -(300 - 132) / 2 = -84.
                classmatePopup.showAsDropDown(iv,
                        -(popupContentView.getMeasuredWidth() - labelSize) / 2,
                        -(labelSize + popupContentView.getMeasuredHeight() + DensityUtil.dip2px(getContext(), 5)));
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });
    }

    public void setOnClassmateClickListener(ClassmateClickListener classmateClickListener) {
        this.classmateClickListener = classmateClickListener;
    }

    /**
     * moveUserTo(0, 0) rebuilds the tracks first; then the marker is placed 0.7 of itemHeight
     * above topOffset from the bottom, and the label follows.
     */
    public void resetUserPosition() {
        moveUserTo(0, 0);
        LayoutParams lp = (LayoutParams) userPositionView.getLayoutParams();
        currentY = height - (topOffset + (int) (itemHeight * 0.7));
        currentX = xForY(currentY);
        lp.setMargins(currentX, currentY, 0, 0);
        userPositionView.setLayoutParams(lp);
        positionAbilityLabel();
    }

    /**
     * Whole track from y 0 to height in the bright paint, with no progress path.
     */
    public void resetTrackBelow() {
        progressPath = null;
        trackPaths.clear();
        dimmedTrackPaths.clear();
        buildTrackPaths(trackPaths, 0, height);
    }

    /**
     * Whole track from y 0 to height in the dimmed paint, with no progress path.
     */
    public void resetTrackAbove() {
        progressPath = null;
        trackPaths.clear();
        dimmedTrackPaths.clear();
        buildTrackPaths(dimmedTrackPaths, 0, height);
    }

    /**
     * Everything above the level's Y (smaller y) becomes dimmed and everything below it bright;
     * the dimmed part runs one step further down so the two meet. Without bit 4 the marker goes to
     * the start and the whole track is dimmed; with it, progressPath is traced from just below the
     * level's Y up to currentY.
     */
    public void moveUserTo(int level, float percentage) {
        progressPath = null;
        dimmedTrackPaths.clear();
        trackPaths.clear();
        buildTrackPaths(trackPaths, getLevelY(level), height);
        buildTrackPaths(dimmedTrackPaths, 0, getLevelY(level) + step);
        currentY = computeY(level, percentage);
        currentX = xForY(currentY);
        //该渲染模式下不画进度路径，用户停在起点
        if (!renderMode.hasBit4()) {
            currentY = (int) (height - topOffset - itemHeight / 2.0F);
            currentX = xForY(currentY);
            resetTrackAbove();
        } else {
            progressPath = new Path();
            int localY = getLevelY(level) + step;
            progressPath.moveTo(xForY(localY), localY);
            // y shrinks as the user advances, so the loop walks upward one step at a time.
            for (; localY >= currentY; localY -= step) {
                progressPath.lineTo(xForY(localY), localY);
            }
        }
    }

    /**
     * Expects an empty list, since it appends a first path and then addresses it as index 0; each
     * caller clears the list first. Each piece covers 100 px of y. Example from startY 0 with step
     * 3: samples 0 to 99 extend piece 0; at 102 piece 1 starts with moveTo at 96, two steps back,
     * so pieces overlap; 105 onward extends piece 1.
     */
    private void buildTrackPaths(List<Path> trackPaths, int startY, int endY) {
        trackPaths.add(new Path());
        trackPaths.get(0).moveTo(xForY(startY), startY);
        for (int i = startY; i <= endY; i += step) {
            int index = (i - startY) / getSuitableLengthOfPath();
            if (trackPaths.size() <= index) {
                Path path = new Path();
                path.moveTo(xForY(i - step * 2), i - step * 2);
                trackPaths.add(path);
            } else {

                Path curP = trackPaths.get(index);
                curP.lineTo(xForY(i), i);
            }
        }
    }

    /**
     * Length in pixels of y covered by each track piece.
     */
    private int getSuitableLengthOfPath() {
        return 100;
    }

    public void hideUserPosition() {
        if (userPositionView != null) {
            userPositionView.setVisibility(View.INVISIBLE);
        }

        if (abilityLabel != null) {
            abilityLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Negative offsets move the user up, and the loop extends progressPath from the old Y up to
     * the new one; a positive offset moves the marker down without adding points. progressPath
     * must already exist, as left by moveUserTo with bit 4 or by an animation.
     */
    public void shiftUser(int offset) {
        int lastY = currentY;
        currentY = currentY + offset;
        currentX = xForY(currentY);

        while (lastY >= currentY) {
            progressPath.lineTo(xForY(lastY), lastY);
            lastY -= step;
        }

        setUserPosition(currentX, currentY);
        revealReachedLevels();
    }

    /**
     * Fresh layout params make the marker a labelSize square whose left is currentX - iconHalfSize
     * and whose top centres it on currentY. It becomes visible only when the render mode has bit
     * 8; otherwise marker and label are both hidden.
     */
    public void showUserPosition(String avatarUrl, int userAbility, boolean isMember) {
        int avatarLeft = currentX - iconHalfSize;
        int avatarTop = currentY - labelSize / 2;
        LayoutParams lp = new LayoutParams(labelSize, labelSize);
        lp.setMargins(avatarLeft, avatarTop, 0, 0);
        userPositionView.setLayoutParams(lp);
        loadUserAvatar(avatarUrl, isMember);
        updateAbility(userAbility);
        if (!renderMode.hasBit8()) {
            hideUserPosition();
        } else {
            userPositionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Members get a golden ring, a visible premium icon and a click handler; non-members get a
     * white ring, no icon and a cleared handler, so switching membership on the same view updates
     * all three.
     */
    public void loadUserAvatar(String avatarUrl, boolean isMember) {
        if (!TextUtils.isEmpty(avatarUrl)) {
            Drawable holder = ContextCompat.getDrawable(mContext, R.drawable.ic_default_photo_s);
            ImageViewExt.loadImgFromNetWork(userPositionView.avatarView, avatarUrl, holder, new CircleCrop());
        }
        if (isMember) {
            userPositionView.avatarView.setForegroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_golden_2dp));
            userPositionView.premiumIcon.setVisibility(VISIBLE);
        } else {
            userPositionView.avatarView.setForegroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_white_2dp));
            userPositionView.premiumIcon.setVisibility(GONE);
        }

        if (isMember) {
            userPositionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.get(NccNavigator.class).attachView(mContext, userPositionView);
                    BehaviorTracker.INSTANCE.trackClick(v);
                }
            });
        } else {
            userPositionView.setOnClickListener(null);
        }
    }

    /**
     * The label is repositioned after the text changes so its centring uses the new width.
     */
    public void updateAbility(int userAbility) {
        abilityLabel.setAbility(userAbility);
        positionAbilityLabel();
    }

    /**
     * Walks levels from 1 and unlocks each whose threshold, half an itemSpacing below its Y, the
     * user has reached or passed; it stops at the first level not reached.
     */
    private void revealReachedLevels() {
        for (int i = 1; i <= milestoneCount; ++i) {
            int levelY = getLevelY(i) + itemSpacing / 2;
            if (currentY > levelY) {
                break;
            }
            unlockMilestone(i);
        }
    }

    public void hideAbilityLabel() {
        abilityLabel.setVisibility(View.INVISIBLE);
    }

    public void positionAbilityLabel() {
        // Posted so it runs after pending layout, when the label's measured width reflects its
        // current text.
        userPositionView.post(new Runnable() {
            @Override
            public void run() {
                //监听布局结束，校准文字位置
                final ViewGroup.MarginLayoutParams params = (LayoutParams) abilityLabel.getLayoutParams();
                // Centres the label 80dp + dotRadius right of the marker's anchor and puts its top
                // 69dp above it.
                params.setMargins(currentX + dotRadius + DensityUtil.dip2px(mContext, 80) - abilityLabel.getMeasuredWidth() / 2, currentY - DensityUtil.dip2px(mContext, 69), 0, 0);
                abilityLabel.setLayoutParams(params);
                abilityLabel.bringToFront();
                // Copies the marker's visibility, so a hidden marker keeps the label hidden.
                abilityLabel.setVisibility(userPositionView.getVisibility());
            }
        });
    }

    private Point computePoint(int level, float percentage) {
        int y = computeY(level, percentage);
        int x = xForY(y);
        return new Point(x, y);
    }

    //x = A*sin(2*pi/pedoid*(y+k)+ b) + c
    public int xForY(int y) {
        // Adding wavePeriod to y shifts the angle by exactly 2π, so x is centerX +
        // waveAmplitude·sin(2πy / wavePeriod) up to rounding. Example with period 4320, amplitude
        // 145 and centerX 540: y 1080 gives about 685 and y 3240 about 395.
        double i = waveAmplitude * Math.sin((y + wavePeriod) * (2 * Math.PI) / wavePeriod) + centerX;
        return (int) i;
    }

    /**
     * Starts from the marker's current anchor (its y plus half labelSize, undoing the shift
     * setUserPosition applies) and animates to the Y of level at percent.
     */
    public void moveUserToLevel(
            int level,
            float percent,
            Animator.AnimatorListener listener) {
        abilityLabel.setVisibility(View.INVISIBLE);
        int endY = computeY(level, percent);
        int startY = (int) userPositionView.getY() + labelSize / 2;
        animateUser(level, startY, endY, listener);
    }

    /**
     * The target y is getLastLevelTestY() when isEnd, otherwise 0, the very top of the view;
     * passing milestoneCount - 1 makes the progress path start at the Y of level milestoneCount -
     * 2.
     */
    public void moveUserToLastLevel(boolean isEnd, Animator.AnimatorListener listener) {
        int startY = (int) userPositionView.getY() + labelSize / 2;

        int level = isEnd ? getLastLevelTestY() : 0;

        hideAbilityLabel();


        animateUser(milestoneCount - 1, startY, level, listener);
    }

    /**
     * Starts where resetUserPosition puts the marker and rises to level 1; runnable must be
     * non-null.
     */
    public void moveUserToStart(Runnable runnable) {
        int begY = height - (topOffset + (int) (itemHeight * 0.7));
        int endY = getLevelY(1);

        abilityLabel.setVisibility(View.INVISIBLE);

        animateUser(1, begY, endY, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                positionAbilityLabel();
                runnable.run();
            }
        });
    }

    /**
     * level only decides where the progress path begins, at getLevelY(level - 1). Each frame of
     * the one-second animation rebuilds progressPath from there up to the animated y and moves the
     * marker; the listener, when given, receives the animator's start and end events.
     */
    private void animateUser(int level, int startY, int endY, Animator.AnimatorListener
            animatorListener) {
        int lastLevelY = getLevelY(level - 1);

        final ValueAnimator npc = ValueAnimator.ofInt(startY, endY);
        npc.setDuration(1000);
        npc.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newCurrentY = (int) animation.getAnimatedValue();
                drawProgressPath(lastLevelY, newCurrentY);
                int newCurrentX = xForY(newCurrentY);
                setUserPosition(newCurrentX, newCurrentY);
            }
        });
        if (animatorListener != null) {
            npc.addListener(animatorListener);
        }
        npc.start();
    }

    private void setUserPosition(int newCurrentX, int newCurrentY) {
        // The marker's left sits iconHalfSize left of x and its top labelSize / 2 above y; the
        // anchor point, not the view's corner, is stored in currentX and currentY.
        int left = newCurrentX - iconHalfSize;
        int top = newCurrentY - labelSize / 2;
        LayoutParams lp = (LayoutParams) userPositionView.getLayoutParams();
        lp.setMargins(left, top, 0, 0);
        userPositionView.setLayoutParams(lp);
        this.currentX = newCurrentX;
        this.currentY = newCurrentY;
    }

    /**
     * status is a 1-based level; values above the item count are ignored.
     */
    public void resetMilestone(int status) {
        if (milestoneItems == null || status > milestoneItems.size()) {
            return;
        }
        //以level表示更直观,但数组下标从0开始
        milestoneItems.get(status - 1).bindState(false, renderMode);
    }

    public void showLastLevelResult(
            boolean needIntoAnim,
            int ability,
            Animator.AnimatorListener listener) {
        // The target is the centre of the final card. With needIntoAnim the marker animates from
        // half a labelSize above currentY, the ability is updated at the end, and only
        // onAnimationEnd is forwarded; the last milestone is unlocked at once. Without it the
        // dimmed track is rebuilt up to the card and the marker placed there directly. Both
        // branches need at least one milestone, as they index milestoneCount - 1.
        int endY = lastLevelTopY + lastLevelHeight / 2;

        int startY = currentY - labelSize / 2;

        if (needIntoAnim) {
            abilityLabel.setVisibility(INVISIBLE);
            animateUser(milestoneCount, startY, endY, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateAbility(ability);
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }
            });
            milestoneItems.get(milestoneCount - 1).bindState(true, renderMode);
        } else {
            buildDimmedTrack(endY);
            int left = xForY(endY) - iconHalfSize;
            int top = endY - labelSize / 2;
            LayoutParams lp = (LayoutParams) userPositionView.getLayoutParams();
            lp.setMargins(left, top, 0, 0);
            userPositionView.setLayoutParams(lp);
            currentY = endY;
            currentX = xForY(currentY);
            milestoneItems.get(milestoneCount - 1).bindState(true, renderMode);
            updateAbility(ability);
        }
    }

    /**
     * Places the marker without animation at a sixth of the final card's height below its top,
     * dims the track above it and unlocks the last milestone. Example: lastLevelTopY 199 and card
     * height 465 give y 276.
     */
    public void placeUserAtLastLevel(int ability) {
        int userInitY = getLastLevelTestY();
        int userX = xForY(userInitY);

        buildDimmedTrack(userInitY);

        int left = userX - iconHalfSize;
        int top = userInitY - labelSize / 2;
        LayoutParams lp = (LayoutParams) userPositionView.getLayoutParams();
        lp.setMargins(left, top, 0, 0);
        userPositionView.setLayoutParams(lp);

        currentY = userInitY;
        currentX = userX;

        milestoneItems.get(milestoneCount - 1).bindState(true, renderMode);
        updateAbility(ability);
    }

    private int getLastLevelTestY() {
        return lastLevelTopY + lastLevelHeight / 6;
    }

    public int getLevelY(int level) {
        return computeY(level, 0);
    }

    /**
     * Y counts up from the bottom: beginLocalY is how far above the bottom the level starts, and
     * offset moves percent of the way through its segment, which for the last level and beyond
     * reaches toward the final card. Example with height 8640, topOffset 414, itemHeight 450,
     * itemSpacing 279, segmentSpacing 585, paddingTop 33, level 1, percent 0: firstIntervalOffset
     * 1143, beginLocalY 1143 - 33 + 292 = 1402, result 7238. Level 0 skips itemHeight and gap, so
     * it lies below level 1.
     */
    private int computeY(int level, float percent) {
        int prevLevel = level - 1;
        if (prevLevel < 0) {
            prevLevel = 0;
        }

        int firstIntervalOffset = topOffset + (level != 0 ? itemHeight + gap : 0) + itemSpacing * level;
        int beginLocalY = firstIntervalOffset - paddingTop + segmentSpacing / 2 * (prevLevel * 2 + 1);
        int offset = (int) ((level >= milestoneCount ? segmentSpacing / 2 + paddingTop + lastLevelTopY + lastLevelGap : segmentSpacing + paddingTop) * percent);
        if (Math.abs(percent - 1) <= 0.00001) {
            offset += finalExtraOffset;
        }
        return height - (beginLocalY + offset);
    }

    /**
     * Replaces only the dimmed pieces, from the top down to endYPos; bright pieces and the
     * progress path stay as they are.
     */
    private void buildDimmedTrack(
            int endYPos) {
        dimmedTrackPaths.clear();
        buildTrackPaths(dimmedTrackPaths, 0, endYPos);
    }

    /**
     * Replaces the progress path on each call, tracing from localMax up to newCurrentY along the
     * curve; when newCurrentY is larger than localMax only the start point is added.
     */
    private void drawProgressPath(int localMax, int newCurrentY) {
        progressPath = new Path();
        progressPath.moveTo(xForY(localMax), localMax);
        while (localMax >= newCurrentY) {
            progressPath.lineTo(xForY(localMax), localMax);
            localMax -= step;
        }
    }

    /**
     * order is 1-based; orders above the item count are logged and ignored.
     */
    public void unlockMilestone(int order) {
        if (order > milestoneItems.size()) {
            RoadmapLogger.error("RoadMapView", null, "seq is illegal");
            return;
        }
        milestoneItems.get(order - 1).bindState(true, renderMode);
    }

    @Nullable
    public UserPositionView getUserPositionView() {
        return userPositionView;
    }

    @Nullable
    public View getMilestoneView(int point) {
        if (milestoneItems.isEmpty() || milestoneItems.size() < point) {
            return null;
        }
        return milestoneItems.get(point - 1);
    }

    public interface ClassmateClickListener {
        /**
         * isGroup is true for group views and false for single avatars.
         */
        void onClassmateClick(View clickedView, boolean isGroup);
    }

    public interface MilestoneClickListener {
        /**
         * point is the 1-based milestone position.
         */
        void onMilestoneClick(View clickedView, int point);
    }

    /**
     * Created on the first avatar click and reused afterwards.
     */
    private ClassmatePopupWindow classmatePopup = null;

    /**
     * Milestone items, the level cards and the user marker are left in place.
     */
    public void clearTrack() {
        trackPaths.clear();
        dimmedTrackPaths.clear();
        progressPath = null;
        classmateGroups.clear();
        for (View view : classmateViews) {
            removeView(view);
        }
        classmateViews.clear();
    }

    public void setRoadMapListener(MilestoneClickListener milestoneListener) {
        this.milestoneListener = milestoneListener;
    }

    /**
     * The icon fades in only when isDrawLine is true. After it shows, a guide bubble is added only
     * with isDrawLine, placed under the marker once laid out, slid and scaled in, then faded out
     * over 1500 and removed; runnable goes to the slide-in in that case, otherwise it runs as soon
     * as the icon is visible.
     */
    public void showAssessmentReady(
            boolean isDrawLine,
            @Nullable Runnable runnable) {
        showAssessmentIcon(isDrawLine, new Runnable() {
            @Override
            public void run() {
                if (!isDrawLine) {
                    if (runnable != null) {
                        runnable.run();
                    }
                    return;
                }
                PopMessageLayout guide = (PopMessageLayout) View.inflate(mContext, R.layout.view_milestone_assessment_ready_guide, null);
                guide.setOrientation(LinearLayout.VERTICAL);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(guide, params);
                ViewExtensionsKtKt.onceLayoutThen(guide, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        int padding = DimensionUtils.dp2px(mContext, 12);
                        // Centres the bubble on a point 12dp right of the marker's left and puts
                        // its top 54dp (12 · 2 + 30) below the marker's top.
                        guide.setTranslationX(userPositionView.getX() + padding - guide.getWidth() / 2.0f);
                        guide.setTranslationY(userPositionView.getY() + padding * 2 + DimensionUtils.dp2px(mContext, 30));
                        AnimHelper.slideInY(guide, getSpringSystem(), DimensionUtils.dp2px(mContext, 25), 0, runnable);
                        AnimHelper.scaleIn(guide, getSpringSystem(), new Runnable() {
                            @Override
                            public void run() {
                                AnimHelper.fadeOut(guide, getSpringSystem(), 1500, null, new Runnable() {
                                    @Override
                                    public void run() {
                                        removeView(guide);
                                    }
                                });
                            }
                        });
                        return null;
                    }
                });
            }
        });
    }

    public void playSuccessAnimation(@Nullable Runnable runnable) {
        showAssessmentSuccessView(runnable);
    }

    /**
     * Removes whichever assessment views exist, clears their fields so a later show creates new
     * ones, then runs runnable synchronously.
     */
    public void hideAssessmentViews(@Nullable Runnable runnable) {
        if (assessmentIcon != null) {
            AnimHelper.fadeOut(assessmentIcon, getSpringSystem(), null);
            removeView(assessmentIcon);
            assessmentIcon = null;
        }

        if (assessmentSuccessView != null) {
            AnimHelper.fadeOut(assessmentSuccessView, getSpringSystem(), null);
            removeView(assessmentSuccessView);
            assessmentSuccessView = null;
        }

        if (runnable != null) {
            runnable.run();
        }
    }

    @Nullable
    private ImageView assessmentIcon;

    private void showAssessmentIcon(
            boolean animated,
            @Nullable Runnable runnable) {
        // The icon is a 2·iconHalfSize square, left-aligned with the marker and vertically centred
        // on it. It is created GONE; the onceLayoutThen callback makes it visible, either fading
        // in from alpha 0 with runnable passed to fadeIn, or showing at once and running runnable.
        assessmentIcon = new ImageView(mContext);
        assessmentIcon.setImageResource(R.drawable.darwin_icon_assessment_28);
        assessmentIcon.setVisibility(View.GONE);

        LayoutParams lp = new LayoutParams(iconHalfSize * 2, iconHalfSize * 2);
        lp.setMargins(
                (int) userPositionView.getX(),
                (int) (userPositionView.getY() + (userPositionView.getHeight() / 2 - iconHalfSize)),
                0,
                0);
        addView(assessmentIcon, lp);

        ViewExtensionsKtKt.onceLayoutThen(assessmentIcon, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                if (animated) {
                    assessmentIcon.setAlpha(0);
                    assessmentIcon.setVisibility(VISIBLE);
                    AnimHelper.fadeIn(assessmentIcon, getSpringSystem(), runnable);
                } else {
                    assessmentIcon.setVisibility(VISIBLE);
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                return null;
            }
        });
    }

    @Nullable
    private LottieAnimationView assessmentSuccessView;

    private void showAssessmentSuccessView(@Nullable Runnable runnable) {
        // Placed at the same spot as the assessment icon; shown and played after 500 ms, with
        // runnable run when the Lottie animation ends.
        assessmentSuccessView = (LottieAnimationView) inflate(mContext, R.layout.view_milestone_assessment_success, null);
        assessmentSuccessView.setVisibility(View.GONE);

        LayoutParams lp = new LayoutParams(iconHalfSize * 2, iconHalfSize * 2);
        lp.setMargins(
                (int) userPositionView.getX(),
                (int) (userPositionView.getY() + (userPositionView.getHeight() / 2 - iconHalfSize)),
                0,
                0);
        addView(assessmentSuccessView, lp);
        final LottieAnimationView successView = assessmentSuccessView;
        successView.postDelayed(new Runnable() {
            @Override
            public void run() {
                successView.setVisibility(VISIBLE);
                successView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
                successView.playAnimation();
            }
        }, 500);
    }

    private SpringSystem springSystem;

    private SpringSystem getSpringSystem() {
        // Created lazily on first use and released in onDetachedFromWindow.
        if (springSystem == null) {
            springSystem = SpringSystem.create();
        }
        return springSystem;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (springSystem != null) {
            AnimHelper.releaseSpringSystem(springSystem);
        }
    }
}
