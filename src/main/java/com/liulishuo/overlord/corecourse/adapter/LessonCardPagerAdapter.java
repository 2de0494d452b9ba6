/*
 * Drives a ViewPager of lesson cards for one unit, one page per variation, plus a closing
 * description card on the last page when the unit-finished flag is set. setData stores the unit,
 * unlock info and level info, flattens every lesson into userLessons and calls
 * notifyDataSetChanged; until it runs, getCount is 0 and nothing is bound. instantiateItem reuses
 * or inflates a card, and bindCard shows exactly one of four layouts: description, lesson list,
 * lock, or unlock animation. When the fragment's lesson controller reports an unlock step for a
 * page, bindLockState registers a chain of runnables with it: optional popup, scroll to the page,
 * lock fade-out, unlock animation, lesson list with entry animation, and finally
 * onSecondAnimationFinished on the controller. Every delayed step first checks isFinishing so
 * nothing runs after the activity is going away.
 */
package com.liulishuo.overlord.corecourse.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.ui.util.ColorUtil;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.activity.MistakeCollectionEntranceActivity;
import com.liulishuo.overlord.corecourse.animation.AnimationController;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.dialog.UnlockTipDialog;
import com.liulishuo.overlord.corecourse.dialog.UnlockWithCoinsDialog;
import com.liulishuo.overlord.corecourse.dialog2.VariationPopupWindow;
import com.liulishuo.overlord.corecourse.fragment.VariationsFragment;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FeatureFlags;
import com.liulishuo.overlord.corecourse.migrate.ImageLoader;
import com.liulishuo.overlord.corecourse.model.CCLesson;
import com.liulishuo.overlord.corecourse.model.CCUnit;
import com.liulishuo.overlord.corecourse.model.CCVariation;
import com.liulishuo.overlord.corecourse.model.CoinsUnlockingModel;
import com.liulishuo.overlord.corecourse.model.SimpleLevelInfo;
import com.liulishuo.overlord.corecourse.model.UnitUnlockInfo;
import com.liulishuo.overlord.corecourse.model.UserCCLesson;
import com.liulishuo.overlord.corecourse.model.VariationUnlockInfo;
import com.liulishuo.overlord.corecourse.wdget.LessonUnlockView;
import com.liulishuo.overlord.glossary.activity.GlossaryListActivity;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import kotlin.Pair;

public class LessonCardPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Pool of card views: destroyItem pushes removed cards here and instantiateItem pops them
     * before inflating new ones, so a card may carry visibility, alpha, listeners and adapters
     * from an earlier position and every bind path must reset what it uses.
     */
    private Stack<View> recycledViews;
    private VariationsFragment fragment;
    private CCUnit ccUnit;
    /**
     * Page count taken from setData's variationsCount; it can be one more than the number of
     * variations when the last page is the description card, which is why bindCard checks both
     * bounds.
     */
    private int itemCount;
    /**
     * May be null; null is read as "level not finished" and "no level test" by the description
     * cards.
     */
    private SimpleLevelInfo simpleLevelInfo;
    /**
     * When true, page itemCount - 1 shows the description card instead of a variation.
     */
    private boolean unitFinishedFlag;
    // is last unit in this level. It doesn't mean unit is finished or not.
    private boolean lastUnitInLevel;
    /**
     * Per-variation unlock data, searched by variation id in findVariationUnlockInfo.
     */
    private UnitUnlockInfo unitUnlockInfo;
    /**
     * Flat list of every lesson in the unit, rebuilt on each setData and handed to every
     * LessonAdapter.
     */
    private ArrayList<UserCCLesson> userLessons = new ArrayList<>();
    /**
     * Receives coin-unlock results, but only after the click listeners have checked that the
     * unlocked type matches the card that opened the dialog.
     */
    private UnlockWithCoinsDialog.UnlockCoinsCallback unlockCallback;

    /**
     * The card most recently passed to setPrimaryItem, i.e. the page the pager currently treats as
     * current.
     */
    private View primaryView;

    /**
     * Read once when the adapter is created; when true, isVariationUnlocked reports every position
     * as unlocked.
     */
    private final boolean useAllUnlocked = FeatureFlags.isSecondFlag();

    public LessonCardPagerAdapter(Context context, VariationsFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        recycledViews = new Stack<>();
    }

    /**
     * Order matters: the fields and userLessons must be in place before notifyDataSetChanged,
     * because the pager then calls getItemPosition, which rebinds the current card from these
     * fields.
     */
    public void setData(@NonNull CCUnit ccUnit, @NonNull UnitUnlockInfo unitUnlockInfo,
                        @Nullable SimpleLevelInfo simpleLevelInfo,
                        int variationsCount, boolean unitFinishedFlag, boolean isLastUnit) {
        this.ccUnit = ccUnit;
        this.unitUnlockInfo = unitUnlockInfo;
        this.simpleLevelInfo = simpleLevelInfo;
        this.itemCount = variationsCount;
        this.unitFinishedFlag = unitFinishedFlag;
        this.lastUnitInLevel = isLastUnit;

        buildUserLessons();

        notifyDataSetChanged();
    }

    public void setUnlockCallback(UnlockWithCoinsDialog.UnlockCoinsCallback unlockCallback) {
        this.unlockCallback = unlockCallback;
    }

    /**
     * Flattens lessons across all variations in order. Example: variations with 3 and 2 lessons
     * give 5 entries with variationIndex 0, 0, 0, 1, 1 and partInUnit taken from each variation's
     * seq.
     */
    private void buildUserLessons() {
        userLessons.clear();
        for (int i = 0; i < ccUnit.variations.size(); i++) {
            CCVariation ccVariation = ccUnit.variations.get(i);

            for (CCLesson ccLesson : ccVariation.lessons) {
                UserCCLesson ul = new UserCCLesson();
                ul.lessonId = ccLesson.lessonId;
                ul.levelIndex = fragment.getLevelIndex();
                // variationIndex is the variation's index i within this unit, and partInUnit
                // the variation's seq.
                ul.variationIndex = i;
                ul.partInUnit = ccVariation.seq;
                // A null star count becomes -1, the marker allLessonsHaveStars looks for; 0 stays
                // 0.
                ul.startCount = ccLesson.starCount == null ? -1 : ccLesson.starCount;
                userLessons.add(ul);
            }
        }
    }

    /**
     * Returns false as soon as any lesson had a null star count; a count of 0 still passes, and an
     * empty list returns true.
     */
    private boolean allLessonsHaveStars() {
        for (UserCCLesson ul : userLessons) {
            if (ul.startCount < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebinds, in one card of the pager, the lessons whose state changes when the current lesson
     * moves from oldLessonId to newLessonId. Cards without a lesson list are left as they are.
     */
    public void updateLessonId(String oldLessonId, String newLessonId, View cardView) {
        RecyclerView lessonsRecyclerView = cardView.findViewById(CourseResources.IdRes2.rcv_lessons);
        // The instanceof check is also false when the list has no adapter yet, so such cards are
        // skipped.
        if (lessonsRecyclerView != null && lessonsRecyclerView.getAdapter() instanceof LessonAdapter) {
            ((LessonAdapter) lessonsRecyclerView.getAdapter()).refreshLessonStatus(oldLessonId, newLessonId);
        }
    }

    /**
     * Walks the views held in recycledViews, i.e. cards that destroyItem pushed and
     * instantiateItem has not popped again.
     */
    public void setCardsEnabled(boolean enabled) {
        for (View view : recycledViews) {
            DimensionUtils.setChildrenEnabled(view, enabled);
        }
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Runs for each attached card after notifyDataSetChanged. Only the card at the fragment's
     * current variation order is rebound in place and kept; every other card returns
     * POSITION_NONE, so the pager destroys it into recycledViews and instantiates it again, which
     * rebinds it. Example: with order 2, cards 1 and 3 are rebuilt while card 2 keeps its view.
     */
    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        // The tag is an Integer position set in instantiateItem, so every card handed to the pager
        // has one.
        int position = (int) view.getTag();

        if (position == fragment.getVariationOrder()) {
            bindCard(view, position);

            return POSITION_UNCHANGED;
        }

        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        this.primaryView = (View) object;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    /**
     * The position tag is set here because getItemPosition later reads it to tell which page a
     * recycled or attached card belongs to.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (recycledViews.isEmpty()) {
            // Inflated with a null parent; the card is attached by container.addView below.
            view = LayoutInflater.from(context).inflate(CourseResources.LayoutRes2.view_lesson_card, null);
        } else {
            view = recycledViews.pop();
        }
        view.setTag(position);

        bindCard(view, position);
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Keeps the detached card for reuse instead of discarding it.
        recycledViews.push(view);
    }

    /**
     * Chooses one of four layouts for the card and hides the other three, since a recycled card
     * may still show whichever layout it had before.
     */
    private void bindCard(View cardView, int position) {

        // Guards against the pager asking for a page past itemCount; the card is left unbound.
        if (position >= itemCount) {
            CoreCourseLogger.logMessage(this, "position:%s but item count:%s", position, itemCount);
            return;
        }

        View lessonDescriptionView = cardView.findViewById(CourseResources.IdRes2.layout_description);
        View lessonsRecyclerViewLayout = cardView.findViewById(CourseResources.IdRes2.layout_lessons);
        View lockView = cardView.findViewById(CourseResources.IdRes2.layout_lock_view);
        View unlockView = cardView.findViewById(CourseResources.IdRes2.layout_unlock_view);

        // The description card takes the last page only with the finished flag. Example: itemCount
        // 4 with the flag set shows variations 0..2 and the description on page 3.
        if (position == itemCount - 1 && unitFinishedFlag) {
            lessonsRecyclerViewLayout.setVisibility(View.GONE);
            lockView.setVisibility(View.GONE);
            unlockView.setVisibility(View.GONE);
            lessonDescriptionView.setVisibility(View.VISIBLE);

            bindLessonDescription(lessonDescriptionView);
            return;
        }


        // Without the flag, itemCount may still exceed the number of variations; such pages are
        // logged and left unbound.
        if (position >= ccUnit.variations.size()) {
            CoreCourseLogger.logMessage(this, "position:%s but variation size is %s",
                    position, ccUnit.variations.size());
            return;
        }

        CCVariation variation = ccUnit.variations.get(position);
        if (variation == null) {
            CoreCourseLogger.logMessage(this, "variation is null, position:%s", position);
            return;
        }

        boolean isUnlocked = isVariationUnlocked(position);

        bindVariationHeader(cardView, variation, isUnlocked);

        // The controller's type and step mark which page, if any, should play an unlock animation:
        // part-unlock type for the end-of-unit case, variation-unlock type for a variation that
        // has just been unlocked.
        boolean isEndOfUnitType = fragment.getLessonController().getType()
                == AnimationController.Companion.getPartUnlockType();
        boolean isUnlockVariationType = fragment.getLessonController().getType()
                == AnimationController.Companion.getVariationUnlockType();
        int step = fragment.getLessonController().getStep();
        boolean isFirstEndOfUnit = isEndOfUnitType && step == position;
        boolean wantToUnlockVariation = isUnlockVariationType && step == position;
        // The plain lesson list is shown only when the variation is unlocked and no unlock
        // animation is pending for this page; a pending animation still starts from the lock
        // layout.
        if (isUnlocked && !isFirstEndOfUnit && !wantToUnlockVariation) {
            // normal unlocked variation
            lockView.setVisibility(View.GONE);
            unlockView.setVisibility(View.GONE);
            lessonDescriptionView.setVisibility(View.GONE);
            lessonsRecyclerViewLayout.setVisibility(View.VISIBLE);

            bindVariationContent(lessonsRecyclerViewLayout, position, false);
        } else {
            unlockView.setVisibility(View.GONE);
            lessonDescriptionView.setVisibility(View.GONE);
            lessonsRecyclerViewLayout.setVisibility(View.GONE);
            lockView.setVisibility(View.VISIBLE);

            bindLockState(isUnlocked, isFirstEndOfUnit, wantToUnlockVariation, lockView,
                    unlockView, lessonsRecyclerViewLayout, position);

        }
    }

    /**
     * For a pending unlock, hides the lock card's label, condition and stars and gives the
     * controller a runnable to start later; otherwise shows the static lock contents. The lock
     * layout's label, condition and stars are reset in both branches because the card may be
     * recycled.
     */
    private void bindLockState(boolean isUnlocked, boolean isFirstEndOfUnit, boolean wantToUnlockVariation,
                               final View lockView, final View unlockView, final View lessonsLayout,
                               final int position) {
        View labelView = lockView.findViewById(CourseResources.IdRes2.tv_unlock_card_label);
        View conditionView = lockView.findViewById(CourseResources.IdRes2.tv_unlock_card_condition);
        View starView1 = lockView.findViewById(CourseResources.IdRes2.img_star_1_desc);
        View starView2 = lockView.findViewById(CourseResources.IdRes2.img_star_2_desc);
        View starView3 = lockView.findViewById(CourseResources.IdRes2.img_star_3_desc);
        View starView4 = lockView.findViewById(CourseResources.IdRes2.img_star_4_desc);

        if (isUnlocked && (isFirstEndOfUnit || wantToUnlockVariation)) {
            conditionView.setVisibility(View.INVISIBLE);
            labelView.setVisibility(View.INVISIBLE);
            starView1.setVisibility(View.INVISIBLE);
            starView2.setVisibility(View.INVISIBLE);
            starView3.setVisibility(View.INVISIBLE);
            starView4.setVisibility(View.INVISIBLE);

            // Final step of the chain: hands the lock fade-out to the fragment together with the
            // target page, so it runs in step with the pager scroll.
            final Runnable unlockRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    Runnable hideLockRunnable = createHideLockRunnable(lockView, unlockView, lessonsLayout, position);
                    fragment.scrollToPage(hideLockRunnable, position);
                }
            };
            // Shows the popup for the variation first and starts the unlock chain only when the
            // popup is dismissed.
            Runnable popupRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    showVariationPopup(position, unlockRunnable);
                }
            };

            // End-of-unit unlock skips the popup; a variation unlock goes through it.
            if (isFirstEndOfUnit) {
                fragment.getLessonController().setSecondAnimation(unlockRunnable);
            } else {
                fragment.getLessonController().setSecondAnimation(popupRunnable);
            }
        } else {
            conditionView.setVisibility(View.VISIBLE);
            labelView.setVisibility(View.VISIBLE);
            starView1.setVisibility(View.VISIBLE);
            starView2.setVisibility(View.VISIBLE);
            starView3.setVisibility(View.VISIBLE);
            starView4.setVisibility(View.VISIBLE);

            CoreCourseLogger.logInfo(this, "just show lock view:%s", position);
        }
    }

    /**
     * Reads the variation before position, so position must be at least 1. A null inset URL is
     * replaced by the text "unknown", and an unparsable background colour falls back to the orange
     * colour resource.
     */
    private void showVariationPopup(int position, final Runnable onDismiss) {
        CCVariation variation = ccUnit.variations.get(position - 1);
        final VariationPopupWindow popupWindow = new VariationPopupWindow(context);
        String insetUrl = variation.insetUrl == null ? "unknown" : variation.insetUrl;
        int backgroundColor = ColorUtil.INSTANCE.parseColorOrDefault(variation.backgroundColor,
                ContextCompat.getColor(context, CourseResources.ColorRes2.cc_orange_1));

        popupWindow.showAtLocation(fragment.variationsActivity.getContentView(), Gravity.NO_GRAVITY, 0, 0);
        // The listener removes itself first so the dismiss action is not run again through this
        // listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.setOnDismissListener(null);
                if (onDismiss == null) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }

                onDismiss.run();
            }
        });
        popupWindow.setContent(variation.seq, backgroundColor, insetUrl);
    }

    /**
     * Builds the step that fades the lock card out over 300 ms and then starts the unlock
     * animation.
     */
    private Runnable createHideLockRunnable(final View lockView, final View unlockView, final View lessonsLayout,
                                            final int position) {
        return new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                ObjectAnimator animator = ObjectAnimator.ofFloat(lockView, "alpha", 1.0f, 0.0f);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // INVISIBLE rather than GONE keeps the unlock layout's space while the
                        // lock fades.
                        unlockView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (isFinishing()) {
                            return;
                        }

                        lockView.setVisibility(View.GONE);
                        // Alpha is restored after hiding the lock so a later bind of this
                        // (possibly recycled) card does not show a transparent lock.
                        lockView.setAlpha(1.0f);
                        playUnlockAnimation(unlockView, lessonsLayout, position);
                    }
                });
                animator.setInterpolator(new CubicBezierInterpolator(0.6f, 0f, 0.2f, 1));
                animator.start();
            }
        };
    }

    /**
     * Two phases. The show set runs the mask from 1 to 0 over 800 ms while the "perfect" and
     * encouragement views fade in from 400 ms to 1200 ms. When it ends, the move-out set slides
     * all three views upward for 700 ms, the two texts starting 200 ms late. When that ends, the
     * lesson list replaces the unlock layout and is bound with its own entry animation.
     */
    private void playUnlockAnimation(final View unlockView, final View lessonsLayout, final int position) {
        LessonUnlockView unlockCompleteView = unlockView.findViewById(CourseResources.IdRes2.lesson_unlock_complete);
        final View perfectView = unlockView.findViewById(CourseResources.IdRes2.tv_perfect);
        final TextView encourageText = unlockView.findViewById(CourseResources.IdRes2.tv_encourage);
        encourageText.setText(CourseResources.StringRes2.cc_unlock_variation_encourage);

        // Starting values are reset on every run because the unlock layout may have been animated
        // earlier on this recycled card.
        unlockCompleteView.setMaskDuty(1.0f);
        perfectView.setAlpha(0f);
        encourageText.setAlpha(0f);
        unlockCompleteView.setTranslationY(0f);
        perfectView.setTranslationY(0f);
        encourageText.setTranslationY(0f);

        ObjectAnimator maskAnimator = ObjectAnimator.ofFloat(unlockCompleteView, "maskDuty", 1.0f, 0.0f);
        maskAnimator.setDuration(800);
        maskAnimator.setInterpolator(new CubicBezierInterpolator(0.6f, 0f, 0.2f, 1));

        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                perfectView.setAlpha(value);
                encourageText.setAlpha(value);
            }
        });
        fadeInAnimator.setDuration(800);
        fadeInAnimator.setStartDelay(400);
        fadeInAnimator.setInterpolator(new CubicBezierInterpolator(0.6f, 0f, 0.2f, 1));

        // Moving up by top plus height puts the view's bottom at its parent's top edge. Example:
        // top 40 px and height 120 px give a target translationY of -160 px. The numbers come from
        // the current layout, so the views must already be laid out.
        float unlockViewBottom = unlockCompleteView.getTop() + unlockCompleteView.getHeight();
        ObjectAnimator unlockViewMoveAnimator = ObjectAnimator.ofFloat(unlockCompleteView, "translationY",
                unlockCompleteView.getTranslationY(), -unlockViewBottom);
        unlockViewMoveAnimator.setDuration(700);
        unlockViewMoveAnimator.setInterpolator(new CubicBezierInterpolator(0.7f, 0f, 1f, 1));

        ObjectAnimator perfectMoveAnimator = ObjectAnimator.ofFloat(perfectView, "translationY",
                perfectView.getTranslationY(), -(perfectView.getTop() + perfectView.getHeight()));
        perfectMoveAnimator.setDuration(700);
        perfectMoveAnimator.setInterpolator(new CubicBezierInterpolator(0.7f, 0f, 1f, 1));
        perfectMoveAnimator.setStartDelay(200);

        ObjectAnimator encourageMoveAnimator = ObjectAnimator.ofFloat(encourageText, "translationY",
                encourageText.getTranslationY(), -(encourageText.getTop() + encourageText.getHeight()));
        encourageMoveAnimator.setDuration(700);
        encourageMoveAnimator.setInterpolator(new CubicBezierInterpolator(0.7f, 0f, 1f, 1));
        encourageMoveAnimator.setStartDelay(200);

        AnimatorSet showSet = new AnimatorSet();
        showSet.play(maskAnimator).with(fadeInAnimator);

        final AnimatorSet moveOutSet = new AnimatorSet();
        moveOutSet.play(unlockViewMoveAnimator).with(encourageMoveAnimator).with(perfectMoveAnimator);
        moveOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFinishing()) {
                    return;
                }

                unlockView.setVisibility(View.GONE);
                lessonsLayout.setVisibility(View.VISIBLE);
                // isFirstUnlocked true makes the list start hidden and play its entry animation.
                bindVariationContent(lessonsLayout, position, true);
            }
        });

        showSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFinishing()) {
                    return;
                }

                moveOutSet.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                unlockView.setVisibility(View.VISIBLE);
            }
        });
        showSet.start();
    }

    /**
     * Looks up the description card's child views; a new holder is built on every bind rather than
     * stored on the view.
     */
    private static final class CardViewHolder {
        ImageView lockImage;
        ImageView starImage1;
        ImageView starImage2;
        ImageView starImage3;
        ImageView starImage4;
        ImageView mapNavImage;
        TextView actionDescText;
        TextView conditionDescText;
        View lessonMapView;
        TextView lessonMapText;

        CardViewHolder(View cardView) {
            lockImage = cardView.findViewById(CourseResources.IdRes2.img_lock_desc);

            starImage1 = cardView.findViewById(CourseResources.IdRes2.img_star_1_desc);
            starImage2 = cardView.findViewById(CourseResources.IdRes2.img_star_2_desc);
            starImage3 = cardView.findViewById(CourseResources.IdRes2.img_star_3_desc);
            starImage4 = cardView.findViewById(CourseResources.IdRes2.img_star_4_desc);

            mapNavImage = cardView.findViewById(CourseResources.IdRes2.img_nav_map);
            actionDescText = cardView.findViewById(CourseResources.IdRes2.tv_next_action_desc);
            conditionDescText = cardView.findViewById(CourseResources.IdRes2.tv_continue_condition_desc);
            lessonMapView = cardView.findViewById(CourseResources.IdRes2.view_lesson_map_desc);
            lessonMapText = cardView.findViewById(CourseResources.IdRes2.tv_lesson_map_desc);
        }

        /**
         * Shows or hides the map entry, its arrow and its text together.
         */
        void setMapVisibility(int visibility) {
            lessonMapView.setVisibility(visibility);
            mapNavImage.setVisibility(visibility);
            lessonMapText.setVisibility(visibility);
        }

        void setStarsVisibility(int visibility) {
            starImage1.setVisibility(visibility);
            starImage2.setVisibility(visibility);
            starImage3.setVisibility(visibility);
            starImage4.setVisibility(visibility);
        }

        /**
         * Fills stars from the left: star k uses the "hit" drawable when count is at least k.
         * Example: count 3 fills stars 1 to 3 and leaves star 4 plain.
         */
        void setStarImages(int count) {

            starImage4.setImageResource(count > 3 ?
                    CourseResources.DrawableRes2.icon_star_hit_s_normal : CourseResources.DrawableRes2.icon_star_s_normal);
            starImage3.setImageResource(count > 2 ?
                    CourseResources.DrawableRes2.icon_star_hit_s_normal : CourseResources.DrawableRes2.icon_star_s_normal);
            starImage2.setImageResource(count > 1 ?
                    CourseResources.DrawableRes2.icon_star_hit_s_normal : CourseResources.DrawableRes2.icon_star_s_normal);
            starImage1.setImageResource(count > 0 ?
                    CourseResources.DrawableRes2.icon_star_hit_s_normal : CourseResources.DrawableRes2.icon_star_s_normal);
        }
    }

    /**
     * Opens the coin-unlock dialog from the unlock-unit card and forwards the result only when
     * unlockingType is 1; any other type is logged and dropped.
     */
    private View.OnClickListener unlockUnitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            fragment.doUmsAction("click_unlock_with_coins", new Pair<>("type", "1"));
            UnlockWithCoinsDialog dialog = UnlockWithCoinsDialog.newInstance("variation_list");
            dialog.setCallback(new UnlockWithCoinsDialog.UnlockCoinsCallback() {
                @Override
                public void onUnlocked(CoinsUnlockingModel model) {
                    if (model.unlockingType != 1) {
                        CoreCourseLogger.logError(LessonCardPagerAdapter.class,
                                "[unlockWithCoins], expect unit, but unlocked levelTest, %s", model);
                        return;
                    }

                    if (unlockCallback != null) {
                        unlockCallback.onUnlocked(model);
                    }
                }
            });
            dialog.show(fragment.getChildFragmentManager(), null);
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    /**
     * Same flow as the unit listener, but for the level-test card: only unlockingType 2 is
     * forwarded.
     */
    private View.OnClickListener unlockLevelTestClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            fragment.doUmsAction("click_unlock_with_coins", new Pair<>("type", "2"));
            UnlockWithCoinsDialog dialog = UnlockWithCoinsDialog.newInstance("variation_list");
            dialog.setCallback(new UnlockWithCoinsDialog.UnlockCoinsCallback() {
                @Override
                public void onUnlocked(CoinsUnlockingModel model) {
                    if (model.unlockingType != 2) {
                        CoreCourseLogger.logError(LessonCardPagerAdapter.class,
                                "[unlockWithCoins], expect levelTest, but unlocked unit, %s", model);
                        return;
                    }

                    if (unlockCallback != null) {
                        unlockCallback.onUnlocked(model);
                    }
                }
            });
            dialog.show(fragment.getChildFragmentManager(), null);
            BehaviorTracker.INSTANCE.reportClick(view);
        }
    };

    /**
     * Picks the description card from three flags: unit finished and last unit with level finished
     * gives the level-test-finished card; unit finished and last unit without it gives the
     * unlock-level-test card; unit finished and not last gives the card pointing to the next unit;
     * unit not finished gives the unlock-level-test card for the last unit and the unlock-unit
     * card otherwise.
     */
    private void bindLessonDescription(View descriptionView) {
        boolean thisLevelFinished = simpleLevelInfo != null && simpleLevelInfo.allLessonPassed;
        boolean thisUnitFinished = ccUnit.allLessonPassed;

        CoreCourseLogger.logWarn(this, "[bindLessonDescription]"
                        + " thisLevelFinished:%s, thisUnitFinished:%s, isLastUnitInLevel:%s",
                thisLevelFinished, thisUnitFinished, lastUnitInLevel);

        if (thisUnitFinished) {
            if (lastUnitInLevel) {
                if (thisLevelFinished) {
                    bindLevelTestFinishedCard(descriptionView);
                } else {
                    bindUnlockLevelTestCard(descriptionView);
                }
            } else {
                bindLevelFinishedCard(descriptionView);
            }
        } else {
            if (lastUnitInLevel) {
                bindUnlockLevelTestCard(descriptionView);
            } else {
                bindUnlockUnitCard(descriptionView);
            }
        }

        fragment.doUmsAction("show_guide_card");
    }

    /**
     * Shows the lock with two filled stars. The coin-unlock entry appears only when every lesson
     * in the unit has a non-null star count; its arrow is hidden and its click opens the unit coin
     * dialog.
     */
    private void bindUnlockUnitCard(View descriptionView) {
        CardViewHolder cardViewHolder = new CardViewHolder(descriptionView);
        cardViewHolder.lockImage.setImageResource(CourseResources.DrawableRes2.bg_lock);
        cardViewHolder.actionDescText.setText(CourseResources.StringRes2.cc_unlock_unit_title);
        cardViewHolder.conditionDescText.setText(CourseResources.StringRes2.cc_unlock_unit_tip);
        cardViewHolder.setStarsVisibility(View.VISIBLE);
        cardViewHolder.setStarImages(2);

        if (!allLessonsHaveStars()) {
            cardViewHolder.setMapVisibility(View.GONE);
            return;
        }

        cardViewHolder.setMapVisibility(View.VISIBLE);
        cardViewHolder.mapNavImage.setVisibility(View.GONE);
        cardViewHolder.lessonMapText.setText(CourseResources.StringRes2.cc_unlock_with_coins);
        cardViewHolder.lessonMapView.setTag("unlock_unit");
        cardViewHolder.lessonMapView.setOnClickListener(unlockUnitClickListener);
    }

    /**
     * Without a level test the title names the next level: levelIndex counts from 0, so +2 gives
     * the next level's number (levelIndex 0 shows 2). Three stars are filled, and the coin entry
     * needs both a level test and a star count on every lesson.
     */
    private void bindUnlockLevelTestCard(View descriptionView) {
        boolean hasLevelTest = simpleLevelInfo != null && simpleLevelInfo.hasLevelTest;

        CardViewHolder cardViewHolder = new CardViewHolder(descriptionView);
        cardViewHolder.lockImage.setImageResource(CourseResources.DrawableRes2.bg_lock);
        if (hasLevelTest) {
            cardViewHolder.actionDescText.setText(CourseResources.StringRes2.cc_unlock_level_test);
        } else {
            cardViewHolder.actionDescText.setText(
                    context.getString(CourseResources.StringRes2.cc_unlock_level_x, fragment.getLevelIndex() + 2));
        }
        cardViewHolder.conditionDescText.setText(CourseResources.StringRes2.cc_unlock_level_tip);
        cardViewHolder.setStarsVisibility(View.VISIBLE);
        cardViewHolder.setStarImages(3);

        if (!hasLevelTest || !allLessonsHaveStars()) {
            cardViewHolder.setMapVisibility(View.GONE);
            return;
        }

        cardViewHolder.setMapVisibility(View.VISIBLE);
        cardViewHolder.mapNavImage.setVisibility(View.GONE);
        cardViewHolder.lessonMapText.setText(CourseResources.StringRes2.cc_unlock_with_coins);
        cardViewHolder.lessonMapView.setTag("unlock_level_test");
        cardViewHolder.lessonMapView.setOnClickListener(unlockLevelTestClickListener);
    }

    /**
     * Shows the open lock and the next unit: levelIndex 0 and unitIndex 1 format as (1, 3).
     * setMapVisibility restores the map arrow that the unlock cards hide on this recycled view,
     * and the click listener replaces the coin-unlock one.
     */
    private void bindLevelFinishedCard(View descriptionView) {
        CardViewHolder cardViewHolder = new CardViewHolder(descriptionView);
        cardViewHolder.lockImage.setImageResource(CourseResources.DrawableRes2.bg_lock_open);
        cardViewHolder.actionDescText.setText(CourseResources.StringRes2.cc_unlock);
        cardViewHolder.conditionDescText.setText(context.getString(
                CourseResources.StringRes2.cc_unit_format, fragment.getLevelIndex() + 1,
                fragment.getUnitIndex() + 2));

        cardViewHolder.setStarsVisibility(View.GONE);
        cardViewHolder.setMapVisibility(View.VISIBLE);

        cardViewHolder.lessonMapText.setText(CourseResources.StringRes2.cc_lesson_map);
        cardViewHolder.lessonMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLessonMap();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    /**
     * With a level test, shows the current level's test (levelIndex + 1); without one, shows unit
     * 1 of the next level (levelIndex + 2).
     */
    private void bindLevelTestFinishedCard(View descriptionView) {
        boolean hasLevelTest = simpleLevelInfo != null && simpleLevelInfo.hasLevelTest;

        CardViewHolder cardViewHolder = new CardViewHolder(descriptionView);
        cardViewHolder.lockImage.setImageResource(CourseResources.DrawableRes2.bg_lock_open);
        cardViewHolder.actionDescText.setText(CourseResources.StringRes2.cc_unlock);
        if (hasLevelTest) {
            cardViewHolder.conditionDescText.setText(context.getString(
                    CourseResources.StringRes2.cc_level_test_format, fragment.getLevelIndex() + 1));
        } else {
            cardViewHolder.conditionDescText.setText(context.getString(CourseResources.StringRes2.cc_unit_format,
                    fragment.getLevelIndex() + 2, 1));
        }

        cardViewHolder.setStarsVisibility(View.GONE);
        cardViewHolder.setMapVisibility(View.VISIBLE);

        cardViewHolder.lessonMapText.setText(CourseResources.StringRes2.cc_lesson_map);
        cardViewHolder.lessonMapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLessonMap();
                BehaviorTracker.INSTANCE.reportClick(view);
            }
        });
    }

    private void openLessonMap() {
        fragment.onCatalogClick("click_lesson_category");
    }

    /**
     * Binds the lesson list. Missing unlock info counts as glossary and mistake collection both
     * locked. Lesson unlock flags are written onto the lesson objects before the adapter receives
     * them.
     */
    private void bindVariationContent(View lessonLayout, final int position, boolean isFirstUnlocked) {
        VariationUnlockInfo unlockInfo = findVariationUnlockInfo(position);
        boolean glosspartUnlocked = unlockInfo != null && unlockInfo.glossaryUnlocked;
        boolean mistakeCollectionUnlocked = unlockInfo != null && unlockInfo.mistakesCollectionUnlocked;

        bindGlossaryEntry(lessonLayout, glosspartUnlocked, position);
        bindMistakeEntry(lessonLayout, position, mistakeCollectionUnlocked);

        final RecyclerView lessonsRecyclerView = lessonLayout.findViewById(CourseResources.IdRes2.rcv_lessons);

        CCVariation variation = ccUnit.variations.get(position);
        List<CCLesson> lessons = variation.lessons;
        final int spacing = calcLessonSpacing(lessons.size());

        updateLessonUnlock(variation.lessonTypeValue, lessons, position);

        // A recycled card already carries the decoration from its previous bind; removing it first
        // keeps spacing from adding up.
        if (lessonsRecyclerView.getItemDecorationCount() > 0) {
            lessonsRecyclerView.removeItemDecorationAt(0);
        }
        lessonsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Offsets from spacing: top = spacing - 8 dp, bottom = spacing - 16 dp, each
                // clamped at 0. Example with 3 lessons (35 dp): item 0 gets 27 dp above and 19 dp
                // below, item 1 gets 19 dp below, and the last item gets 27 dp below. With a
                // single item, the first-item branch applies.
                int pos = parent.getChildLayoutPosition(view);
                int count = state.getItemCount() - 1;
                int spacingTop = (spacing - DensityUtil.dp2px(context, 8));
                int spacingBottom = (spacing - DensityUtil.dp2px(context, 16));
                spacingTop = spacingTop < 0 ? 0 : spacingTop;
                spacingBottom = spacingBottom < 0 ? 0 : spacingBottom;
                if (pos == 0) {
                    outRect.set(0, spacingTop, 0, spacingBottom);
                } else if (pos == count) {
                    outRect.set(0, 0, 0, spacingTop);
                } else {
                    outRect.set(0, 0, 0, spacingBottom);
                }
            }
        });

        // The adapter stays on a recycled list, so it is reused and refreshed; only a fresh card
        // gets a new adapter and layout manager.
        LessonAdapter adapter = (LessonAdapter) lessonsRecyclerView.getAdapter();
        if (adapter == null) {
            CoreCourseLogger.logInfo(this, "lesson adapter is null:%s", position);
            adapter = new LessonAdapter(context, fragment);

            lessonsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setData(lessons, lessonsRecyclerView, variation.seq, userLessons);
            lessonsRecyclerView.setAdapter(adapter);
            lessonsRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        } else {
            CoreCourseLogger.logInfo(this, "use cached adapter:%s", position);
            adapter.setData(lessons, lessonsRecyclerView, variation.seq, userLessons);
            adapter.notifyDataSetChanged();
        }

        // On the first unlock the list stays hidden and the animation is posted, so it runs after
        // layout has given the children their positions.
        if (isFirstUnlocked) {
            lessonsRecyclerView.setVisibility(View.INVISIBLE);
            lessonsRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    playLessonEntryAnimation(lessonsRecyclerView, position);
                }
            });
        } else {
            lessonsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the fragment or its activity is missing or the activity is finishing; every
     * delayed callback in this adapter returns early on it.
     */
    private boolean isFinishing() {
        return fragment == null || fragment.variationsActivity == null || fragment.variationsActivity.isFinishing();
    }

    /**
     * Type 1 ties the lessons to the previous variation and type 0 unlocks them one by one; any
     * other type leaves the flags as they are.
     */
    private void updateLessonUnlock(int lessonType, List<CCLesson> lessons, int position) {
        if (lessonType == 1) {
            unlockLessonsByPreviousVariation(lessons, position);
        } else if (lessonType == 0) {
            unlockLessonsSequentially(lessons);
        }
    }

    private void unlockLessonsByPreviousVariation(List<CCLesson> lessons, int position) {
        // lessons of variation are unlocked
        // when all the lessons in the previous variation with at least one star.
        List<CCVariation> variations = ccUnit.variations;
        // Reads the variation at position - 1, so position must be at least 1. The result is all
        // or nothing, and an empty previous variation counts as finished.
        CCVariation variation = variations.get(position - 1);
        List<CCLesson> previousLessons = variation.lessons;

        boolean previousVariationFinished = true;
        for (CCLesson ccLesson : previousLessons) {
            if (ccLesson.starCount == null || ccLesson.starCount < 1) {
                previousVariationFinished = false;
                break;
            }
        }

        for (CCLesson ccLesson : lessons) {
            ccLesson.isLessonUnlocked = previousVariationFinished;
        }
    }

    /**
     * The first lesson is always unlocked; lesson i is unlocked when lesson i - 1 has at least one
     * star. Example: stars [2, null, 0] give unlocked [true, true, false].
     */
    private void unlockLessonsSequentially(List<CCLesson> lessons) {
        boolean previousFinished;
        for (int i = 0; i < lessons.size(); i++) {
            CCLesson ccLesson = lessons.get(i);
            if (i == 0) {
                ccLesson.isLessonUnlocked = true;
            } else {
                previousFinished = lessons.get(i - 1).starCount != null && lessons.get(i - 1).starCount > 0;
                ccLesson.isLessonUnlocked = previousFinished;
            }
        }
    }

    /**
     * Slides each laid-out child up from below the list, 500 ms each, staggered by 100 ms per
     * index. When all finish, it shows the support-lesson tip and tells the controller the second
     * animation is done.
     */
    private void playLessonEntryAnimation(final RecyclerView lessonsRecyclerView, final int position) {
        RecyclerView.LayoutManager layoutManager = lessonsRecyclerView.getLayoutManager();

        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);

            float oldY = view.getTranslationY();
            float st = view.getTop() + view.getHeight();
            // Works out to list height minus the child's top, placing the child's top at the
            // list's bottom edge. Example: list 600 px, child top 100 px and height 80 px give 500
            // px.
            float newY = lessonsRecyclerView.getHeight() - st + view.getHeight();
            // Set before the set starts so children do not show at their final spot when the list
            // becomes visible.
            view.setTranslationY(newY);

            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", newY, oldY);
            animator.setDuration(500);
            animator.setInterpolator(new CubicBezierInterpolator(0f, 0f, 0.2f, 1));
            animator.setStartDelay(i * 100);
            animators.add(animator);
        }

        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                lessonsRecyclerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isFinishing()) {
                    return;
                }

                showSupportLessonTip(position);

                fragment.getLessonController().onSecondAnimationFinished();
            }
        });
        animatorSet.start();
    }

    /**
     * Shows the unlock tip only for type-1 variations, and only once: the flag is written after
     * the first showing and checked before any later one.
     */
    private void showSupportLessonTip(int position) {
        boolean isSupportLesson = ccUnit.variations.get(position).lessonTypeValue == 1;

        if (isSupportLesson) {

            boolean hasShowedUnlockTip = KeyValueStorage.INSTANCE.getBoolean("key.cc.has.showed.support.lesson.unlock.tip");

            if (!hasShowedUnlockTip) {
                UnlockTipDialog.create(context).show();

                KeyValueStorage.INSTANCE.putBoolean(
                        "key.cc.has.showed.support.lesson.unlock.tip", true);
            }
        }
    }

    /**
     * Fewer lessons get more room: 5 or more give 15 dp, 4 give 25 dp, 3 or fewer give 35 dp.
     */
    private int calcLessonSpacing(int lessonsCount) {
        int spacing;

        if (lessonsCount >= 5) {
            spacing = DensityUtil.dp2px(context, 15);
        } else if (lessonsCount >= 4) {
            spacing = DensityUtil.dp2px(context, 25);
        } else {
            spacing = DensityUtil.dp2px(context, 35);
        }

        return spacing;
    }

    /**
     * Linear search by variation id; TextUtils.equals also matches two nulls. Returns the first
     * match, or null when none matches.
     */
    @Nullable
    private VariationUnlockInfo findVariationUnlockInfo(int position) {
        CCVariation thisVariation = ccUnit.variations.get(position);
        final List<VariationUnlockInfo> variationsUnlockInfo = unitUnlockInfo.getVariations();

        for (VariationUnlockInfo unlockInfo : variationsUnlockInfo) {
            if (TextUtils.equals(unlockInfo.variationId, thisVariation.id)) {
                return unlockInfo;
            }
        }

        return null;
    }

    /**
     * Checks in order: the feature flag, then position 0 (always unlocked), then type 0 from
     * server unlock info, then type 1, which needs every lesson of the previous variation to have
     * at least one star (an empty previous variation passes). A type-0 variation without unlocked
     * info, or any other type, is locked.
     */
    private boolean isVariationUnlocked(int position) {
        if (useAllUnlocked) {
            return true;
        }

        if (position == 0) {
            return true;
        }

        CCVariation variation = ccUnit.variations.get(position);
        if (variation.lessonTypeValue == 0) {
            VariationUnlockInfo unlockInfo = findVariationUnlockInfo(position);
            if (unlockInfo != null && unlockInfo.unlocked) {
                return true;
            }
        }

        if (variation.lessonTypeValue == 1) {
            for (CCLesson lesson : ccUnit.variations.get(position - 1).lessons) {
                if (lesson.starCount != null && lesson.starCount >= 1) {
                } else {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * levelIndex counts from 0. Example: with getPtLevel 3, only level indexes 0 and 1 have a next
     * level.
     */
    private boolean hasNextLevel() {
        return fragment.getLevelIndex() < fragment.getPtLevel() - 1;
    }

    /**
     * Locked variations show the inset image at half alpha (128 of 255). An empty URL, or a failed
     * load, shows the default header image; loads are sized to screen width minus 56 dp by 70 dp.
     */
    private void bindVariationHeader(View cardView, CCVariation variation, boolean isUnlocked) {
        TextView partTextView = cardView.findViewById(CourseResources.IdRes2.tv_part);
        TextView lessonTypeTextView = cardView.findViewById(CourseResources.IdRes2.tv_lesson_type);
        final ImageView insetImageView = cardView.findViewById(CourseResources.IdRes2.img_inset);

        View insetMaskView = cardView.findViewById(CourseResources.IdRes2.view_inset_gradient);
        final TextView unReachStandardTextView = cardView.findViewById(CourseResources.IdRes2.tv_un_reach_standard);

        if (isUnlocked) {
            insetImageView.setImageAlpha(255);
        } else {
            insetImageView.setImageAlpha(128);
        }

        String lessonType = "";
        if (variation.lessonTypeValue == 0) {
            lessonType = "LEARNING";
        } else if (variation.lessonTypeValue == 1) {
            lessonType = "GAMES";
        }

        partTextView.setText(context.getString(CourseResources.StringRes2.cc_part_label, variation.seq));
        lessonTypeTextView.setText(lessonType);

        if (TextUtils.isEmpty(variation.insetUrl)) {
            insetImageView.setImageResource(CourseResources.DrawableRes2.bg_title_normal);
        } else {
            int width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(context, 16 + 40);
            int height = DensityUtil.dp2px(context, 70);
            ImageLoader.load(insetImageView, variation.insetUrl)
                    .width(width)
                    .height(height)
                    .setCallback(new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            insetImageView.setImageResource(CourseResources.DrawableRes2.bg_title_normal);
                        }
                    }).attach();
        }

        // Reset to hidden first because a recycled card may still show another variation's count.
        insetMaskView.setVisibility(View.GONE);
        unReachStandardTextView.setVisibility(View.GONE);

        int failCount = variation.unreachStandardLessonCount;
        if (failCount > 0) {
            insetMaskView.setVisibility(View.VISIBLE);
            unReachStandardTextView.setVisibility(View.VISIBLE);

            unReachStandardTextView.setText(
                    context.getString(CourseResources.StringRes2.cc_card_un_reach_standard, failCount));
        }
    }

    /**
     * The badge shows the count only when it is above 0. When locked, the entry is dimmed to 0.2
     * and its listener removed, so a recycled card cannot open another variation's collection.
     */
    private void bindMistakeEntry(View cardView, int position, boolean isUnlocked) {
        TextView mistakeCollectionText = cardView.findViewById(CourseResources.IdRes2.tv_mistake_collection);

        final int mistakeCount = ccUnit.variations.get(position).mistakesCount;
        final int variationSeq = ccUnit.variations.get(position).seq;
        View mistakeCollectionView = cardView.findViewById(CourseResources.IdRes2.mistake_entry);

        if (mistakeCount > 0) {
            mistakeCollectionText.setVisibility(View.VISIBLE);
        } else {
            mistakeCollectionText.setVisibility(View.GONE);
        }

        mistakeCollectionText.setText(String.valueOf(mistakeCount));

        if (isUnlocked) {
            mistakeCollectionText.setAlpha(1.0f);
            mistakeCollectionView.setAlpha(1.0f);
            mistakeCollectionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMistakeCollection(mistakeCount, variationSeq);
                    BehaviorTracker.INSTANCE.reportClick(view);
                }
            });
        } else {
            mistakeCollectionText.setAlpha(0.2f);
            mistakeCollectionView.setAlpha(0.2f);
            mistakeCollectionView.setOnClickListener(null);
        }
    }

    /**
     * Starts the mistake-collection screen with the counts and indexes it reads from the intent
     * extras.
     */
    private void openMistakeCollection(int mistakeCount, int partInUnit) {
        CoreCourseLogger.logInfo(this, "mistake count:%s part in unit:%s", mistakeCount, partInUnit);
        Intent intent = new Intent(context, MistakeCollectionEntranceActivity.class);

        intent.putExtra("mistake_count", mistakeCount);
        intent.putExtra("level_index", fragment.getLevelIndex());
        intent.putExtra("unit_index", fragment.getUnitIndex());
        intent.putExtra("part_in_unit", partInUnit);
        intent.putExtra("level_id", fragment.variationsActivity.getLevelId());
        intent.putExtra("unit_id", fragment.variationsActivity.getUnitId());
        intent.putExtra("variation_id", fragment.getVariationId());

        context.startActivity(intent);

        fragment.doUmsAction("click_mistake_collection");
    }

    /**
     * Some layouts lack the glossary entry, and then nothing is bound. The click listener is set
     * even when locked so the click is still reported; onGlossaryClicked decides whether to open
     * anything.
     */
    private void bindGlossaryEntry(View cardView, final boolean isUnlocked, final int position) {
        View glossaryView = cardView.findViewById(CourseResources.IdRes2.tv_glossary);
        if (glossaryView == null) {
            return;
        }
        glossaryView.setVisibility(View.VISIBLE);

        final String variationId = ccUnit.variations.get(position).id;
        glossaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGlossaryClicked(variationId, isUnlocked, position);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        if (isUnlocked) {
            glossaryView.setAlpha(1.0f);
        } else {
            glossaryView.setAlpha(0.2f);
        }
    }

    /**
     * The click event is reported in both states; the glossary opens only when unlocked.
     */
    private void onGlossaryClicked(String variationId, boolean isUnlocked, int position) {
        fragment.doUmsAction("click_view_vocabulary",
                new Pair<>("is_unlocked", String.valueOf(isUnlocked)),
                new Pair<>("variation_id", variationId),
                new Pair<>("lesson_id", fragment.lessonId)
        );

        if (isUnlocked) {
            openGlossary(position, variationId);
        }
    }

    /**
     * Passes a 1-based level number (levelIndex + 1) together with the unit's and the variation's
     * seq values.
     */
    private void openGlossary(int position, String variationId) {
        CCVariation variation = ccUnit.variations.get(position);

        int levelIndex = fragment.getLevelIndex() + 1;
        int unitIndex = ccUnit.seq;
        int partInUnitIndex = variation.seq;
        GlossaryListActivity.launch(fragment.variationsActivity, CCCourseManager.INSTANCE.getCourseId(), levelIndex,
                unitIndex, partInUnitIndex, variationId);
    }

    /**
     * Shows the support-lesson tip on swipe only when a next level exists, position is at least 1
     * and in range, and every lesson of the previous variation has at least one star.
     * showSupportLessonTip then applies its own type and show-once checks.
     */
    public void onVariationSelected(int position) {
        if (!hasNextLevel()) {
            return;
        }

        if (position < 0 || position >= ccUnit.variations.size()) {
            return;
        }

        int beforePosition = position - 1;
        if (beforePosition < 0 || beforePosition >= ccUnit.variations.size()) {
            return;
        }

        boolean isBeforeVariationFinished = true;
        CCVariation variation = ccUnit.variations.get(beforePosition);
        for (CCLesson lesson : variation.lessons) {
            isBeforeVariationFinished = lesson.starCount != null && lesson.starCount >= 1;
            if (!isBeforeVariationFinished) {
                return;
            }
        }

        showSupportLessonTip(position);
    }

    /**
     * Acts only when both the lesson layout and its list are visible and an adapter exists, so
     * cards showing the lock, unlock or description layout are left untouched.
     */
    public void refreshLessonAdapter(final String unitId, final String variationId, View view) {
        View lessonsRecyclerViewLayout = view.findViewById(CourseResources.IdRes2.layout_lessons);
        if (lessonsRecyclerViewLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        RecyclerView recyclerView = lessonsRecyclerViewLayout.findViewById(CourseResources.IdRes2.rcv_lessons);
        if (recyclerView.getVisibility() != View.VISIBLE) {
            return;
        }

        LessonAdapter adapter = (LessonAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }

        adapter.refreshLessonStatus(unitId, variationId);
    }
}
