/*
 * Binds one stage's lessons to rows in a RecyclerView and runs the stars and unlock animations
 * that play when the lesson list opens. setData stores the lessons, stage index and user-lesson
 * list and chains each lesson's icon off the one before it. The presenter is created on first
 * attach and handed to every holder made after that. Each bind draws the row and, through the
 * fragment's AnimationController, queues two runnables. The runnable for the lesson named by the
 * controller's second tag lights up its stars, and the runnable for the lesson named by the first
 * tag scrolls to it and removes its lock. Clicks go through the presenter, and the holder's
 * getters supply the values used to start the lesson activity once its content is ready.
 */
package com.liulishuo.overlord.corecourse.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding.view.RxView;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.VariationsActivity;
import com.liulishuo.overlord.corecourse.animation.AnimationController;
import com.liulishuo.overlord.corecourse.cache.CCCacheHolder;
import com.liulishuo.overlord.corecourse.contract.LessonEntryContract;
import com.liulishuo.overlord.corecourse.dialog.LightUpStarsDialog;
import com.liulishuo.overlord.corecourse.fragment.VariationsFragment;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.migrate.FullAlertDialog;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.mgr.LessonDownloadManager;
import com.liulishuo.overlord.corecourse.mgr.NetworkDialogHelper;
import com.liulishuo.overlord.corecourse.model.CCLesson;
import com.liulishuo.overlord.corecourse.model.CCLessonContent;
import com.liulishuo.overlord.corecourse.model.UserCCLesson;
import com.liulishuo.overlord.corecourse.presenter.LessonAdapterPresenter;
import com.liulishuo.overlord.corecourse.vpmodel.LessonAdapterModel;
import com.liulishuo.overlord.corecourse.wdget.CCLessonStarView;
import com.liulishuo.overlord.corecourse.wdget.LessonLockView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import rx.functions.Action1;

/**
 * The adapter is also the view side of the lesson-entry contract, so the presenter reports
 * failures and messages back through it as toasts.
 */
public class LessonAdapter extends RecyclerView.Adapter
        implements LessonEntryContract.LessonAdapterView {
    private final VariationsFragment fragment;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Stays null until setData runs; getItemCount and onBindViewHolder read it without a check, so
     * setData must come before the list is laid out.
     */
    private List<CCLesson> lessons;

    /**
     * The list given to setData; every view lookup and scroll here goes through it rather than the
     * view passed to the attach callbacks.
     */
    private RecyclerView recyclerView;
    private int stageIndex;
    /**
     * Shared list passed unchanged to every holder on each bind and on into the lesson start.
     */
    private ArrayList<UserCCLesson> userLessons;
    /**
     * Built once on the first attach and reused after that; each holder keeps the reference it was
     * given when it was created.
     */
    private LessonEntryContract.LessonAdapterPresenterContract presenter;

    LessonAdapter(Context context, VariationsFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // The inflater comes from the context passed in, so rows take that context's theme.
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * No notify call is made here, so rows that are already bound keep their old state until
     * something rebinds them.
     */
    public void setData(@NonNull List<CCLesson> lessons, @NonNull RecyclerView recyclerView,
                        int stageIndex, @NonNull ArrayList<UserCCLesson> userLessons) {
        this.lessons = lessons;
        this.recyclerView = recyclerView;
        this.stageIndex = stageIndex;
        this.userLessons = userLessons;
        updateIconResIds();
    }

    /**
     * Each lesson's icon is worked out from the icon of the lesson before it, so the loop must run
     * in ascending order. Lesson 0 starts from -1, lesson 1 from lesson 0's result, and so on. A
     * result of -1 makes bind leave the image unchanged.
     */
    private void updateIconResIds() {
        if (this.lessons == null) {
            return;
        }
        for (int index = 0; index < this.lessons.size(); index++) {
            CCLesson lesson = this.lessons.get(index);
            // 如果是第一个，则使用默认的icon,如果不是第一个，则取决于上一个的icon
            if (index == 0) {
                lesson.calculateIconResId(-1);
            } else {
                lesson.calculateIconResId(this.lessons.get(index - 1).iconResId);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Created only when missing, so a later attach reuses the same presenter, which has been
        // detached, instead of building a new one.
        if (presenter == null) {
            presenter = new LessonAdapterPresenter(this, new LessonAdapterModel());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The presenter field is left set after detach.
        presenter.detach();

    }

    @Override
    public UmsActionHost getComponent() {
        // The fragment serves as the host for UMS action reporting.
        return fragment;
    }

    @Override
    public void showLessonEntry() {
        // Shows the fixed enter-lesson-failed text as a toast.
        ToastUtil.showResText(context,
                R.string.enter_lesson_failed);
    }

    @Override
    public void showLessonMessage(String message) {
        ToastUtil.showText(context, message);
    }

    /**
     * 更新lesson status
     *
     * @param oldLessonId 最开始的lessonId
     * @param newLessonId 新的lessonId
     */
    void refreshLessonStatus(String oldLessonId, String newLessonId) {
        // At most two rows are rebound: the row of the old lesson and the row of the new one.
        // Nothing happens before setData has given a list and view.
        if (lessons == null || recyclerView == null) {
            return;
        }
        for (int index = 0; index < lessons.size(); index++) {
            CCLesson lesson = lessons.get(index);
            // TextUtils.equals counts two nulls as equal, so a null id passed in matches a lesson
            // whose id is also null.
            if (TextUtils.equals(oldLessonId, lesson.lessonId) ||
                    TextUtils.equals(newLessonId, lesson.lessonId) ) {
                View itemView = findViewAtPosition(index);
                // Skipping here lets the scan go on to the other lesson. A matching lesson that has
                // no laid-out view gets its new state from onBindViewHolder when it scrolls into view.
                if (itemView == null) {
                    continue;
                }
                LessonViewHolder viewHolder = (LessonViewHolder) recyclerView.getChildViewHolder(itemView);
                // A missing holder ends the whole scan, unlike a missing view, which only skips to
                // the next lesson.
                if (viewHolder == null) {
                    return;
                }
                CoreCourseLogger.logInfo(this, "update lesson status at %s, name:%s", index, lesson.name);
                // The row is redrawn in its current holder. Rebinding can queue the stars
                // animation again if this lesson matches the controller's second tag.
                viewHolder.bind(index, lesson, recyclerView,
                        stageIndex, userLessons);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.view_item_lesson, parent, false);
        // Holders made before the first attach would get a null presenter, and onLessonClicked
        // checks for that.
        return new LessonViewHolder(fragment, itemView, presenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CCLesson lesson = lessons.get(position);
        // This runs on every bind, so the unlock step is handed to the animation controller again
        // each time any row binds.
        scrollToCurrentLesson();
        ((LessonViewHolder) holder).bind(position, lesson, recyclerView, stageIndex, userLessons);
        // The row's view is tagged with its lesson id after the bind.
        holder.itemView.setTag(lesson.lessonId);
    }

    /**
     * 滚动到当前应该展示的课程
     */
    private void scrollToCurrentLesson() {
        final AnimationController animationController = fragment.getLessonController();
        // The controller's first tag names the lesson waiting for its unlock animation. An empty
        // or null tag means there is nothing to do.
        String lessonId = animationController.getFirstTag();
        if (TextUtils.isEmpty(lessonId)) {
            return;
        }
        // A linear search that stops at the first lesson with that id; the search is over if the
        // id is not in this stage.
        int foundPosition = -1;
        for (int i = 0; i < lessons.size(); i++) {
            if (TextUtils.equals(lessonId, lessons.get(i).lessonId)) {
                foundPosition = i;
                break;
            }
        }
        if (foundPosition == -1) {
            return;
        }

        // A final copy so the anonymous Runnable can capture the position.
        final int scrollToPosition = foundPosition;
        animationController.setSecondAnimation(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later, by which time the activity may be closing, so it stops
                // early.
                if (isFinishing()) {
                    return;
                }
                View targetView = findViewAtPosition(scrollToPosition);
                // The bottoms stay 0 when the row is not laid out, and the targetView null check
                // below covers that case.
                float viewBottom = 0;
                float recyclerViewBottom = 0;
                if (targetView != null) {
                    // Both bottoms are the view height plus its on-screen Y from the same helper,
                    // so the two values can be compared. For example, a row bottom of 1900 against
                    // a list bottom of 1800 means the row is cut off.
                    viewBottom = targetView.getHeight() + DensityUtil
                            .getLocationY(targetView);
                    recyclerViewBottom = recyclerView.getHeight() + DensityUtil
                            .getLocationY(recyclerView);
                }
                // The listener is added before the scroll begins, so it catches the idle state at
                // the end of that scroll. It is added only in the two cases that scroll.
                if (viewBottom > recyclerViewBottom || targetView == null) { // scroll目标的位置
                    // 需要先滚动到指定的位置
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView,
                                                         int newState) {
                            CoreCourseLogger.logInfo(LessonAdapter.this, "scroll newState:%s", newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Removes itself at the first idle state, so the animation starts
                                // once per scroll.
                                recyclerView.removeOnScrollListener(this);
                                View targetView = findViewAtPosition(scrollToPosition);

                                if (targetView == null) {
                                    CoreCourseLogger.logMessage(this, "cannot find target view to play unlock animation");
                                }

                                // If the row is still not laid out after scrolling, the controller
                                // is told the step is done so later steps are not left waiting.
                                if (targetView == null) {
                                    animationController.onSecondAnimationFinished();
                                } else {
                                    playUnlockAnimation(targetView);
                                }
                            }
                        }
                    });
                }

                // There are three cases. With no view, scroll to the position. With a cut-off
                // view, scroll just far enough to show its bottom. With a fully visible view,
                // animate right away.
                if (targetView == null) {
                    CoreCourseLogger.logInfo(LessonAdapter.this, "target view is null, just smooth scroll to %s", scrollToPosition);
                    recyclerView.smoothScrollToPosition(scrollToPosition);
                } else if (viewBottom > recyclerViewBottom) {
                    CoreCourseLogger
                            .logInfo(LessonAdapter.this, "target view is not visible totally, scroll to visible");
                    // Adding 0.5 before the cast rounds to the nearest pixel: a gap of 100.4
                    // scrolls 100 and a gap of 100.6 scrolls 101.
                    recyclerView.smoothScrollBy(0, (int) (viewBottom - recyclerViewBottom + 0.5f),
                            new CubicBezierInterpolator(0, 0, 0.2f, 1f));
                } else {
                    CoreCourseLogger.logInfo(LessonAdapter.this, "just play unlock animation");
                    playUnlockAnimation(targetView);
                }
            }
        });
    }

    private boolean isFinishing() {
        // True when the fragment or its activity is gone or the activity is finishing; every
        // deferred callback checks it.
        return fragment == null || fragment.variationsActivity == null ||
                fragment.variationsActivity.isFinishing();
    }

    /**
     * 寻找指定位置lesson的view
     *
     * @param position 要寻找的位置
     * @return View
     */
    @Nullable
    private View findViewAtPosition(int position) {
        // Only rows that are laid out are searched, from last to first, so a position that is off
        // screen gives null. Positions come from getChildAdapterPosition, which compares them with
        // current adapter positions.
        for (int i = recyclerView.getLayoutManager().getChildCount() - 1; i >= 0; i--) {
            View itemView = recyclerView.getLayoutManager().getChildAt(i);
            if (recyclerView.getChildAdapterPosition(itemView) == position) {
                return itemView;
            }
        }
        return null;
    }

    private void playUnlockAnimation(View view) {
        // Every holder from onCreateViewHolder is a LessonViewHolder, so the cast holds for rows
        // of this adapter.
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        ((LessonViewHolder) viewHolder).playUnlockAnimation();
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    /**
     * One lesson row. It keeps the last bound lesson and the values bound with it, because the
     * contract getters, click handling and animations read them after bind returns.
     */
    public static class LessonViewHolder extends RecyclerView.ViewHolder
            implements LessonEntryContract.LessonItemInfo {
        // 顶部的正方形Icon
        private final ImageView lessonIcon;
        private final View iconBackground;
        private final ImageView statusIcon;
        /**
         * Read once when the holder is built. It only widens the click gate in `unlocked`; the
         * locked look in bind still follows lesson.isLessonUnlocked.
         */
        private final boolean allLessonsUnlocked = FeatureFlags.isSecondFlag();
        private final LessonLockView lockView;
        /**
         * Refers to the same view as the superclass field.
         */
        private final View itemView;
        private final TextView titleView;
        // 课程名称
        private final TextView nameView;
        private final CCLessonStarView starView;
        // 是否已解锁
        private boolean unlocked;
        private CCLesson lesson;
        private ArrayList<UserCCLesson> userLessons;
        private int stageIndex;
        /**
         * The adapter position from the last bind; clicks report it one-based as lesson_num.
         */
        private int index;
        private VariationsFragment fragment;
        private LessonEntryContract.LessonAdapterPresenterContract presenter;

        LessonViewHolder(VariationsFragment fragment, View itemView,
                         LessonEntryContract.LessonAdapterPresenterContract presenter) {
            super(itemView);
            this.fragment = fragment;
            this.presenter = presenter;
            this.itemView = itemView;
            lessonIcon = itemView.findViewById(R.id.img_lesson);
            titleView = itemView.findViewById(R.id.tv_title);
            nameView = itemView.findViewById(R.id.tv_name);
            starView = itemView.findViewById(R.id.layout_lesson_stars);
            iconBackground = itemView.findViewById(R.id.view_icon_background);
            statusIcon = itemView.findViewById(R.id.img_lesson_status);
            lockView = itemView.findViewById(R.id.view_lesson_lock);
            // The click stream is stored in the fragment's subscriptions, so it lasts as long as
            // the fragment keeps them. throttleFirst drops taps within one second of the last
            // accepted tap: taps at 0, 400 and 1200 ms deliver only the ones at 0 and 1200.
            this.fragment.addSubscription(RxView.clicks(itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            onLessonClicked();
                        }
                    }));
        }

        /**
         * 用户点击了课程，进入Lesson
         */
        private void onLessonClicked() {
            // The click is reported even for a locked row or a missing presenter; nothing else
            // happens in those cases.
            CoreCourseLogger.logInfo(this, "click lesson, id: %s", getLessonId());
            reportLessonClick();
            if (presenter != null && unlocked) {
                // A lesson the fragment marks as started is resumed directly. A new lesson first
                // asks for confirmation when a cached lesson position exists, and opens directly
                // otherwise.
                if (isLessonStarted()) {
                    // Resume Lesson
                    presenter.continueLesson(fragment.variationsActivity, this);
                } else {
                    // Start Lesson
                    if (CCCacheHolder.getInstance().getPosition() != null) {
                        FullAlertDialog.create(itemView.getContext())
                                .setTitleRes(R.string.cc_alert_abort_cache_lesson_title)
                                .setContentRes(R.string.cc_alert_abort_cache_lesson)
                                .setNegativeRes(R.string.cc_alert_abort_cache_lesson_negative)
                                .setPositiveRes(R.string.cc_alert_abort_cache_lesson_positive)
                                .setButtonClickListener(new FullAlertDialog.ButtonClickListener() {
                                    @Override
                                    public boolean onClick(boolean isRight, View view) {
                                        // Only the right button goes on to the lesson; both
                                        // buttons log the choice under the same action with a true
                                        // or false result.
                                        if (isRight) { // 继续播放课程
                                            fragment.doUmsAction("remove_archive_dialog",
                                                    new Pair<>("result", "true"));
                                            presenter.continueLesson(fragment.variationsActivity, LessonViewHolder.this);
                                        } else {
                                            fragment.doUmsAction("remove_archive_dialog",
                                                    new Pair<>("result", "false"));
                                        }
                                        return false;
                                    }
                                }).show();
                    } else {
                        presenter.continueLesson(fragment.variationsActivity, LessonViewHolder.this);
                    }
                }
            }
        }

        private void reportLessonClick() {
            // Derives the status and star values. Locked gives "locked"/"0", unlocked with no
            // stars gives "new"/"0", and unlocked with 2 stars gives "review"/"2". Reads lesson,
            // so it depends on an earlier bind.
            String lessonStatus = "locked";
            String starEarned = "0";

            if (unlocked) {
                if (lesson.starCount == null) {
                    lessonStatus = "new";
                    starEarned = "0";
                } else {
                    lessonStatus = "review";
                    starEarned = Integer.toString(lesson.starCount);
                }
            }
            fragment.doUmsAction("click_enter_lesson",
                    new Pair<>("lesson_type", lesson.getTitleByKind()),
                    new Pair<>("lesson_category", lesson.getLessonType()),
                    new Pair<>("lesson_num", Integer.toString(index + 1)),
                    new Pair<>("lesson_status", lessonStatus),
                    new Pair<>("lesson_star_earned", starEarned),
                    new Pair<>("lesson_id", lesson.lessonId),
                    new Pair<>("lesson_status", isLessonStarted() ? "resume" : "new"));
        }

        public void bind(int index, @NonNull CCLesson lesson, @NonNull RecyclerView recyclerView,
                         int stageIndex, @NonNull ArrayList<UserCCLesson> userLessons) {
            // These fields are stored first because isLessonStarted and the contract getters read
            // them during and after this call.
            this.index = index;
            this.lesson = lesson;
            this.stageIndex = stageIndex;
            this.userLessons = userLessons;
            boolean isStory = lesson.lessonType == 1;

            // Story lessons hide the title line and show the kind title at 18sp in the name slot;
            // other lessons show the kind title above the name at 14sp.
            if (isStory) {
                titleView.setVisibility(View.GONE);
                nameView.setText(lesson.getTitleByKind());
                nameView.setTextSize(18);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(lesson.getTitleByKind());
                nameView.setText(lesson.name);
                nameView.setTextSize(14);
            }
            // 星星数量
            int starCount = lesson.starCount == null ? 0 : lesson.starCount;
            final AnimationController animationController = fragment.getLessonController();
            // The stars animation is queued only when the controller's second tag names this
            // lesson and it has at least one star. The row starts with zero stars so the dialog
            // can light them up, and the runnable is queued as the controller's first animation.
            boolean needStarsAnimation = TextUtils.equals(animationController.getSecondTag(), lesson.lessonId) &&
                    starCount > 0;
            if (needStarsAnimation) {
                starView.updateStars(0);
                Runnable runnable = createStarsAnimationRunnable(starCount, starView,
                        animationController, recyclerView, index);
                animationController.setFirstAnimation(runnable);
            } else {
                starView.updateStars(starCount);
            }

            int titleColor = ContextCompat.getColor(nameView.getContext(), R.color.cc_dark_100);
            int lockedTitleColor = ContextCompat.getColor(nameView.getContext(), R.color.cc_dark_40);
            // Gates clicks only; the flag can make a row clickable while it still looks locked.
            unlocked = lesson.isLessonUnlocked || allLessonsUnlocked;
            // The row named by the first tag is the one waiting for its unlock animation.
            boolean currentLesson = animationController.getFirstTag() != null &&
                    TextUtils.equals(animationController.getFirstTag(), lesson.lessonId);

            // 待播放解锁动画的课程先以锁定状态展示
            if (!lesson.isLessonUnlocked || currentLesson) {
                nameView.setTextColor(lockedTitleColor);
                iconBackground.setVisibility(View.INVISIBLE);
                lessonIcon.setVisibility(View.INVISIBLE);
                statusIcon.setVisibility(View.INVISIBLE);
                lockView.setVisibility(View.VISIBLE);
                lockView.setDismissRate(0);
            } else {
                lockView.setVisibility(View.INVISIBLE);

                // 课程背景阴影圈
                iconBackground.setVisibility(View.VISIBLE);
                // 课程icon
                lessonIcon.setVisibility(View.VISIBLE);

                nameView.setTextColor(titleColor);
                iconBackground.setBackgroundResource(R.drawable.bg_lesson_icon_with_border);
                if (lesson.iconResId != -1) {
                    lessonIcon.setImageResource(lesson.iconResId);
                }
                // Story rows skip the resume and start icons; their status icon depends only on
                // showUnreachStandard.
                if (isStory) {
                    setStatusIcon(statusIcon, lesson.showUnreachStandard);
                    return;
                }
                // Priority order: a started lesson shows resume, a lesson with no star count shows
                // start, and any other lesson shows the below-standard mark or nothing.
                if (isLessonStarted()) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_resume_normal);
                } else {
                    if (lesson.starCount == null) {
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.ic_start_normal);
                    } else {
                        setStatusIcon(statusIcon, lesson.showUnreachStandard);
                    }
                }
            }
        }

        private void setStatusIcon(ImageView imageView, boolean show) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            if (show) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.ic_notstandard_pl_normal);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Builds the deferred stars step. It looks the row up again by the position captured at
         * bind time, because the row may have scrolled or been recycled before the runnable runs.
         */
        private Runnable createStarsAnimationRunnable(final int starCount,
                                                      final CCLessonStarView starView, final AnimationController animationController,
                                                      final RecyclerView recyclerView, final int position) {
            return new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    View targetView = null;
                    for (int i = recyclerView.getLayoutManager().getChildCount() - 1; i >= 0; i--) {
                        View itemView = recyclerView.getLayoutManager().getChildAt(i);
                        if (recyclerView.getChildAdapterPosition(itemView) == position) {
                            targetView = itemView;
                            break;
                        }
                    }

                    // With the row not laid out, no stars are shown, and the controller is told
                    // the step is finished so the chain can go on.
                    if (targetView == null) {
                        CoreCourseLogger.logMessage(LessonViewHolder.this, "target view is null, no animation more");
                        animationController.onFirstAnimationFinished();
                    } else {
                        float viewBottom = targetView.getHeight() + DensityUtil
                                .getLocationY(targetView);
                        float recyclerViewBottom = recyclerView.getHeight() + DensityUtil
                                .getLocationY(recyclerView);
                        // When the row's bottom is below the list's bottom, the list scrolls to
                        // the position first and the dialog opens only once scrolling is idle; the
                        // listener removes itself so it runs once.
                        if (viewBottom > recyclerViewBottom) { // scroll目标的位置
                            // 需要播放星星动画，并且星星未完全可见，此时需要滚动到指定位置，然后播放动画
                            CoreCourseLogger.logInfo(LessonViewHolder.this, "need to scroll target item at first");
                            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView,
                                                                 int newState) {
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        recyclerView.removeOnScrollListener(this);
                                        playStarsAnimation(starCount, starView, animationController);
                                    }
                                }
                            });
                            recyclerView.smoothScrollToPosition(position);
                        } else {
                            CoreCourseLogger.logInfo(LessonViewHolder.this, "just play stars animation");
                            playStarsAnimation(starCount, starView, animationController);
                        }
                    }
                }
            };
        }

        private void playStarsAnimation(int starCount, CCLessonStarView starView, AnimationController animationController) {
            VariationsActivity activity = fragment.variationsActivity;
            // The stars light up in a dialog over the activity. Its completion callback tells the
            // controller the first animation is done, unless the activity is closing.
            LightUpStarsDialog dialog = new LightUpStarsDialog(activity);
            dialog.show();
            dialog.playStarAnimation(starCount, starView, new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    animationController.onFirstAnimationFinished();
                }
            });
        }

        @Override
        @Nullable
        public String getLessonId() {
            // Null until the holder has been bound.
            return lesson != null ? lesson.lessonId : null;
        }

        @Override
        public void resetLessonState() {
            // Stored permission to download without Wi-Fi. Once it is true, the lesson opens with
            // no network check.
            boolean hasAllowedWithoutWifi = KeyValueStorage.defaultStorage.getBoolean("key.cc.allowed.download.without.wifi", false);
            CoreCourseLogger.logInfo(LessonCardPagerAdapter.class, "[checkNetType] haveUserAllowDownloadWithoutWifi:%B", hasAllowedWithoutWifi);
            if (hasAllowedWithoutWifi) {
                presenter.openLesson(fragment.variationsActivity, this);
            } else {
                // If the check returns true, the lesson opens at once. Otherwise opening waits for
                // the listener passed in, which also stores the permission so later opens skip the
                // check.
                boolean isUsingWifi = NetworkDialogHelper
                        .checkNetworkAndConfirm(fragment.variationsActivity,
                                R.string.cc_lesson_network_confirm,
                                R.string.cc_lesson_network_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        KeyValueStorage.defaultStorage.putBoolean("key.cc.allowed.download.without.wifi", true);
                                        presenter.openLesson(fragment.variationsActivity, LessonViewHolder.this);
                                    }
                                });
                CoreCourseLogger.logInfo(LessonCardPagerAdapter.class, "[checkNetType] isWifiNet:%B", isUsingWifi);
                if (isUsingWifi) {
                    presenter.openLesson(fragment.variationsActivity, this);
                }
            }
        }

        @NonNull
        @Override
        public LessonDownloadManager.ContentListener getLessonRecord() {
            // Every value is read now, when the listener is created, so rebinding this recycled
            // holder to another lesson before the content is ready does not change what gets
            // started.
            final BaseLMFragmentActivity lessonActivity = fragment.variationsActivity;
            final int levelIndex = getLevelIndex();
            final String levelId = getLevelId();
            final int totalLessons = getTotalLessons();
            final String unitId = getUnitId();
            final int completedLessons = getCompletedLessons();
            final String variationId = getVariationId();
            final int starCount = getStarCount();
            final boolean isLevelCompleted = isLevelCompleted();
            final int requiredStars = getRequiredStars();
            final ArrayList<UserCCLesson> userLessons = getUserLessons();
            final int onlineGroupType = getOnlineGroupType();
            final boolean isTrial = fragment.variationsActivity.isTrial;
            return new LessonDownloadManager.ContentListener() {
                @Override
                public void onLessonReady(CCLessonContent content) {
                    // Content can arrive after the activity has closed; in that case nothing is
                    // started.
                    if (lessonActivity == null || lessonActivity.isFinishing()) {
                        return;
                    }
                    LessonDataMgr.getInstance().startLessonActivity(lessonActivity, levelIndex,
                            levelId, totalLessons, unitId, completedLessons, variationId,
                            content, isLevelCompleted, starCount, requiredStars,
                            3, onlineGroupType, isTrial, userLessons);
                }
            };
        }

        @Override
        public int getStarCount() {
            // -1 stands for "no star count", which is different from the 0 used for display in
            // bind.
            return lesson.starCount == null ? -1 : lesson.starCount;
        }

        @Override
        public int getLevelIndex() {
            return fragment.getLevelIndex();
        }

        @Override
        public boolean isLevelCompleted() {
            // True whenever a star count exists, including zero.
            return lesson.starCount != null;
        }

        @Override
        public boolean isLessonStarted() {
            // The fragment's lessonId names the lesson in progress. The check is false before bind
            // and when the fragment is missing.
            return fragment != null && lesson != null && TextUtils.equals(
                    fragment.lessonId,
                    lesson.lessonId
            );
        }

        @Override
        public String getLevelId() {
            return fragment.variationsActivity.getLevelId();
        }

        @Override
        public int getLessonType() {
            return 0;
        }

        @Override
        public int getTotalLessons() {
            return fragment.getUnitIndex();
        }

        @Override
        public String getUnitId() {
            return fragment.variationsActivity.getUnitId();
        }

        @Override
        public int getCompletedLessons() {
            return fragment.getVariationOrder();
        }

        @Override
        public String getVariationId() {
            return fragment.getVariationId();
        }

        @Override
        public int getRequiredStars() {
            // Holds the stage index from the last bind.
            return stageIndex;
        }

        @NonNull
        @Override
        public ArrayList<UserCCLesson> getUserLessons() {
            return userLessons;
        }

        @Override
        public int getOnlineGroupType() {
            return fragment.variationsActivity.onlineGroupType;
        }

        @Override
        public boolean isFinalLesson() {
            return fragment.variationsActivity.isTrial;
        }


        /**
         * 播放解锁动画
         */
        void playUnlockAnimation() {
            // Timeline: the lock dissolve and the name color change run together for 300 ms; after
            // they end, the status icon pulse waits 600 ms and then scales for 500 ms, about 1400
            // ms in all.
            AnimatorSet animatorSet = new AnimatorSet();

            // 播放锁消失的动画
            ObjectAnimator movementAnimator = ObjectAnimator.ofFloat(lockView,
                    "dismissRate", 0, 1);
            movementAnimator.setDuration(300);
            movementAnimator.setInterpolator(new CubicBezierInterpolator(0, 0, 0.2f, 1));
            // On start the icon and its background are shown beneath the lock as it dissolves. On
            // end the lock is hidden and the start icon is set to zero scale, so the pulse grows
            // it from nothing.
            movementAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isFinishing()) {
                        return;
                    }
                    lockView.setVisibility(View.INVISIBLE);
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.ic_start_normal);
                    statusIcon.setScaleX(0);
                    statusIcon.setScaleY(0);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    iconBackground.setVisibility(View.VISIBLE);
                    iconBackground.setBackgroundResource(R.drawable.bg_lesson_icon_with_border);
                    lessonIcon.setVisibility(View.VISIBLE);
                    if (lesson.iconResId != -1) {
                        lessonIcon.setImageResource(lesson.iconResId);
                    }
                }
            });
            // Everything added with with() starts alongside this animator, and everything added
            // with before() starts after it ends.
            AnimatorSet.Builder builder = animatorSet.play(movementAnimator);

            //播放字变色的动画
            final int nameUnlockedColor = ContextCompat.getColor(nameView.getContext(), R.color.cc_dark_100);
            int nameLockedColor = ContextCompat.getColor(nameView.getContext(), R.color.cc_dark_40);
            // ofArgb blends each color channel, so the name fades from the locked gray to the
            // unlocked color.
            ObjectAnimator nameAnimator = ObjectAnimator.ofArgb(nameView, "textColor",
                    nameLockedColor, nameUnlockedColor);
            nameAnimator.setDuration(300);
            nameAnimator.setInterpolator(new CubicBezierInterpolator(0.6f, 0, 0.2f, 1));
            builder.with(nameAnimator);

            // 播放icon脉动的动画
            ValueAnimator iconPulseAnimator = ValueAnimator.ofFloat(0, 1);
            iconPulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    statusIcon.setScaleX(value);
                    statusIcon.setScaleY(value);
                }
            });
            iconPulseAnimator.setDuration(500);
            iconPulseAnimator.setStartDelay(600);
            // The second control point's Y of 1.306 is above 1, so the icon briefly grows past
            // full size before settling at scale 1.
            iconPulseAnimator.setInterpolator(new CubicBezierInterpolator(0, 0.476f, 0.033f, 1.306f));
            builder.before(iconPulseAnimator);

            // The controller is told the second animation has finished only when the whole set
            // ends and the activity is still open.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (isFinishing()) {
                        return;
                    }
                    nameView.setTextColor(nameUnlockedColor);
                    fragment.getLessonController().onSecondAnimationFinished();
                }
            });
            animatorSet.start();
        }

        /**
         * Repeats the adapter's check because this static nested class has no reference to the
         * adapter instance.
         */
        private boolean isFinishing() {
            return fragment == null || fragment.variationsActivity == null ||
                    fragment.variationsActivity.isFinishing();

        }

    }

}
