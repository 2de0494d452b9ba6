/*
 * Shows one course unit's variations as a swipeable pager of lesson cards, and keeps the pager,
 * page indicator, colours and analytics in step with a presenter that holds the unit position and
 * data. onCreate reads the level, unit and variation position from the arguments, falling back to
 * a cached position, and hands it to the presenter. initViews either configures the pager and asks
 * the presenter for unit data, or shows an update tip when the presenter reports no next level.
 * The presenter answers through the CCUnitView callbacks such as renderUnit,
 * onBackgroundColorChanged and the animation hooks, while the host activity drives unit switching
 * through reloadVariations and scrollToPage.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper;
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage;
import com.liulishuo.lingodarwin.center.toast.ToastUtil;
import com.liulishuo.lingodarwin.center.update.UpdateManager;
import com.liulishuo.lingodarwin.ui.util.ColorUtil;
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator;
import com.liulishuo.lingodarwin.ui.util.DensityUtil;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.activity.FinishAllLessonActivity;
import com.liulishuo.overlord.corecourse.activity.UnitResultActivity;
import com.liulishuo.overlord.corecourse.activity.VariationsActivity;
import com.liulishuo.overlord.corecourse.adapter.LessonCardPagerAdapter;
import com.liulishuo.overlord.corecourse.cache.CCCacheHolder;
import com.liulishuo.overlord.corecourse.cache.CCCourseManager;
import com.liulishuo.overlord.corecourse.cache.VariationPositionCache;
import com.liulishuo.overlord.corecourse.contract.LessonResultActivityContract;
import com.liulishuo.overlord.corecourse.contract.UnitResultContract.CCUnitPresenterContract;
import com.liulishuo.overlord.corecourse.contract.UnitResultContract.CCUnitView;
import com.liulishuo.overlord.corecourse.contract.UnitResultContract.UnitLoadCallback;
import com.liulishuo.overlord.corecourse.animation.AnimationController;
import com.liulishuo.overlord.corecourse.dialog.UnlockWithCoinsDialog;
import com.liulishuo.overlord.corecourse.dialog.UnitSwitchGuideDialog;
import com.liulishuo.overlord.corecourse.dialog.VariationListGuideDialog;
import com.liulishuo.overlord.corecourse.dialog2.FirstVariationPopup;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.HandlerFragment;
import com.liulishuo.overlord.corecourse.mgr.LessonDownloadManager;
import com.liulishuo.overlord.corecourse.model.CCLessonPosition;
import com.liulishuo.overlord.corecourse.model.CCUnit;
import com.liulishuo.overlord.corecourse.model.CCVariation;
import com.liulishuo.overlord.corecourse.model.CoinsUnlockingModel;
import com.liulishuo.overlord.corecourse.model.UnitProductivity;
import com.liulishuo.overlord.corecourse.model.UnitUnlockInfo;
import com.liulishuo.overlord.corecourse.presenter.CCUnitPresenter;
import com.liulishuo.overlord.corecourse.vpmodel.VariationFragmentModel;
import com.liulishuo.overlord.corecourse.wdget.ControlScrollViewPager;
import com.liulishuo.overlord.corecourse.wdget.ScalePageTransformer;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.thanossdk.ThanosFragmentDispatcher;
import com.liulishuo.thanossdk.utils.ThanosConfig;
import com.liulishuo.thanossdk.utils.ThanosSwitch;

import kotlin.Pair;

public class VariationsFragment extends HandlerFragment implements CCUnitView {
    /**
     * Assigned in onCreateView by casting getActivity(), so the host must be a VariationsActivity
     * or that cast throws; the coin-unlock and unit-result callbacks check it for null and
     * isFinishing before use.
     */
    public VariationsActivity variationsActivity;

    /**
     * Lesson id of the cached current lesson position, or an empty string when the cache holds no
     * position; reloaded on resume so attached cards can be relabelled.
     */
    public String lessonId;
    /**
     * Cover colour after blending with cc_lesson_card_bg_cover at ratio 0.9; set in initViews from
     * the default card colour and replaced on each onBackgroundColorChanged.
     */
    public int backgroundColor;
    private CCUnitPresenterContract presenter;

    /**
     * Only assigned when the presenter reports a next level in initViews; stays null otherwise,
     * which is why several methods check it first.
     */
    private ControlScrollViewPager variationPager;
    private View updateTipView;
    private TextView pageIndicator;
    private View mapView;
    private TextView titleTv;
    private TextView supportTipTv;
    private View applyBtn;
    private View coverView;

    /**
     * Kept so dismissFullDialog can close the guide that showFullDialog creates later in a posted
     * runnable.
     */
    private UnitSwitchGuideDialog fullDialog;
    /**
     * Set by requestUnitSwitchGuide, saved across recreation in onSaveInstanceState, and consumed
     * once by showUnitSwitchGuideIfNeeded after an animation ends.
     */
    private boolean showUnitSwitchGuide;
    /**
     * Read from the cached flag in onCreate; renderUnit uses it once, when it first creates the
     * adapter, to open on the last page, then clears it.
     */
    private boolean scrollToLastPage;

    /**
     * Packs the unit position into the arguments read back in onCreate. Passing -1 as
     * variationIndex means no explicit variation, so onCreate falls back to the position cached
     * for unitId.
     */
    public static VariationsFragment newInstance(
            int levelIndex, int unitIndex, String unitId, int variationIndex, String levelId) {
        VariationsFragment fragment = new VariationsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level_index", levelIndex);
        bundle.putInt("unit_index", unitIndex);
        bundle.putInt("variation_index", variationIndex);
        bundle.putString("unit_id", unitId);
        bundle.putString("level_id", levelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are required because the presenter cannot be positioned without them; a
        // fragment not built through newInstance fails here.
        if (bundle == null) {
            throw new IllegalStateException("bundle data for VariationFragment is null");
        }
        presenter = new CCUnitPresenter(this, new VariationFragmentModel());
        int levelIndex = bundle.getInt("level_index");
        int unitIndex = bundle.getInt("unit_index");
        String unitId = bundle.getString("unit_id");
        String levelId = bundle.getString("level_id");
        // The default -1 equals the sentinel callers may pass, so a missing key and an explicit -1
        // both lead to the cached position.
        int variationIndex = bundle.getInt("variation_index", -1);
        if (variationIndex == -1) {
            // The cache keeps one int per unit id; decodeIndex takes the variation index from it
            // here and decodeFlag takes the last-page flag below.
            int unitIdIndex = VariationPositionCache.INSTANCE.getPosition(unitId);
            variationIndex = VariationPositionCache.INSTANCE.decodeIndex(unitIdIndex);
        }
        presenter.setUnitPosition(levelIndex, unitIndex, variationIndex, levelId, unitId);

        // Only the guide request is restored from saved state; the last-page flag is re-read from
        // the cache on every creation.
        if (savedInstanceState != null) {
            showUnitSwitchGuide = savedInstanceState.getBoolean("show_unit_switch_guide", false);
            CoreCourseLogger.logInfo(
                    "VariationsFragment",
                    "cc[onCreate] recover showUnitSwitchGuide:%B",
                    showUnitSwitchGuide);
        }


        // Read unconditionally, so even an explicit variation index from the arguments is
        // overridden by the last-page flag the first time renderUnit builds the adapter.
        int index = VariationPositionCache.INSTANCE.getPosition(unitId);
        scrollToLastPage = VariationPositionCache.INSTANCE.decodeFlag(index);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_variations, container, false);
        variationsActivity = (VariationsActivity) getActivity();
        // The activity reference and lesson id must be set before initViews, which reads
        // variationsActivity for colours, analytics and click handlers.
        loadCurrentLessonId();
        initViews(view);
        // When the Thanos switch is enabled for this fragment, the dispatcher receives the
        // inflated view with a timestamp and its return value becomes the fragment's view;
        // otherwise the inflated view is returned unchanged.
        return ThanosSwitch.INSTANCE.isEnabled(this)
                ? ThanosFragmentDispatcher.INSTANCE.notifyViewCreated(this, ThanosConfig.INSTANCE.timestamp(),
                thanos_random_page_id_fragment_sakurajiang, view)
                : view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page being viewed when leaving; skipped when no pager was created because
        // there is no next level.
        if (variationPager != null) {
            presenter.trackVariationChange(variationPager.getCurrentItem());
        }
        LessonDownloadManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLessonIdOnResume();
        LessonDownloadManager.getInstance().onResume();
    }

    /**
     * Compares the lesson id before and after reloading it from the cache. Only a non-empty,
     * changed id relabels cards: old L1 and new L2 updates them, while old L1 and new empty, or L1
     * and L1, does nothing.
     */
    private void refreshLessonIdOnResume() {
        if (variationPager == null) {
            return;
        }
        String oldLessonId = lessonId;
        loadCurrentLessonId();
        if (TextUtils.isEmpty(lessonId) || TextUtils.equals(oldLessonId, lessonId)) {
            return;
        }
        updateLessonIds(oldLessonId, lessonId);
    }

    /**
     * Walks the pager's attached child views rather than the adapter's pages, so only pages the
     * pager currently holds are relabelled; with an offscreen limit of 2 that is at most five
     * pages.
     */
    public void updateLessonIds(String oldLessonId, String newLessonId) {
        if (variationPager == null) {
            return;
        }
        LessonCardPagerAdapter adapter = (LessonCardPagerAdapter) variationPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < variationPager.getChildCount(); i++) {
            adapter.updateLessonId(oldLessonId, newLessonId, variationPager.getChildAt(i));
        }
    }

    /**
     * Runs at most once per request: the flag is cleared first, the guide is shown only when the
     * stored key says it was never shown, and the key is set immediately so later requests skip
     * it.
     */
    private void showUnitSwitchGuideIfNeeded() {
        if (showUnitSwitchGuide) {
            showUnitSwitchGuide = false;
            boolean guideShowed = KeyValueStorage.INSTANCE.getBoolean("key.cc.variation.unit.switch.guide", false);
            if (guideShowed) {
                return;
            }
            showFullDialog();
            KeyValueStorage.INSTANCE.putBoolean("key.cc.variation.unit.switch.guide", true);
        }
    }


    /**
     * Stores an empty id when the cache has no position, which refreshLessonIdOnResume treats as
     * nothing to update.
     */
    private void loadCurrentLessonId() {
        CCLessonPosition position = CCCacheHolder.getInstance().getPosition();
        if (position == null) {
            lessonId = "";
            CoreCourseLogger.logInfo("VariationsFragment", "dz[CCLessonPosition getCCLessonPosition is null]");
        } else {
            lessonId = position.getLessonId();
            CoreCourseLogger.logInfo("VariationsFragment", "dz[CCLessonPosition getLessonId is %s]", lessonId);
        }
    }

    /**
     * Binds the views and picks a mode from presenter.hasNextLevel(): with a next level the pager
     * is configured and unit data requested; without one only the update tip appears and
     * variationPager stays null. Analytics context and the cover colour are set in both modes.
     */
    private void initViews(View view) {
        coverView = view.findViewById(R.id.cover);
        titleTv = (TextView) view.findViewById(R.id.title_tv);

        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackCloseVariation();
                variationsActivity.quit();
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });

        mapView = view.findViewById(R.id.map_iv);
        mapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCatalogClick("click_cc_catalog");
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });

        updateTipView = view.findViewById(R.id.update_tip);
        supportTipTv = updateTipView.findViewById(R.id.support_tip);
        applyBtn = updateTipView.findViewById(R.id.apply_btn);

        pageIndicator = (TextView) view.findViewById(R.id.tv_page_indicator);

        boolean hasNextLevel = presenter.hasNextLevel();
        if (hasNextLevel) {
            variationPager = (ControlScrollViewPager) view.findViewById(R.id.variation_list);
            variationPager.setVisibility(View.VISIBLE);
            // Keeps two pages on each side of the current one alive so neighbouring cards are
            // already built while swiping and scaling.
            variationPager.setOffscreenPageLimit(2);
            variationPager.setPageMargin(DensityUtil.dp2px(getActivity(), 12.0f));
            variationPager.setPageTransformer(true, new ScalePageTransformer());
            variationPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Registered before any adapter is set, so later programmatic page changes in
            // renderUnit and scrollToPage are reported through the same path as swipes.
            variationPager.addOnPageChangeListener(mOnPageChangeListener);

            presenter.fetchKsScores();
            // Passes no UnitLoadCallback; reloadVariationsWithListener is the path that lets a
            // caller supply one.
            loadVariations(null);
        } else {
            showUpdateTip();
        }

        // update_reminder records whether a next level exists, which is the same condition that
        // decided between showing the pager and the update tip.
        initUmsContext("cc", "variation_list",
                new Pair<>("unit_id", presenter.getUnitId()),
                new Pair<>("update_reminder", String.valueOf(hasNextLevel)),
                new Pair<>("courseType", String.valueOf(CCCourseManager.INSTANCE.getCourseType())));
        if (variationsActivity.dataUploaded) {
            doUmsAction("enter_variation_from_notification");
        }
        // blendARGB mixes per channel as first * (1 - ratio) + second * ratio, so with 0.9 the
        // cover is 10 percent default card colour and 90 percent cover colour.
        backgroundColor = ColorUtils.blendARGB(
                ContextCompat.getColor(variationsActivity, R.color.cc_default_card_bg),
                ContextCompat.getColor(variationsActivity,
                        R.color.cc_lesson_card_bg_cover), 0.9f);
        coverView.setBackgroundColor(backgroundColor);
    }

    /**
     * Ignored while a lesson download is running, so unit switching cannot start mid-download;
     * otherwise the given action name is logged before the activity opens unit switching.
     */
    public void onCatalogClick(String actionName) {
        if (LessonDownloadManager.getInstance().isDownloading()) {
            return;
        }
        trackUms(actionName);
        variationsActivity.openUnitSwitch();
    }

    public void loadVariations(UnitLoadCallback callback) {
        // Asks the presenter for the current unit's data; the callback may be null, as it is from
        // initViews.
        presenter.fetchUnitData(activity, callback);
    }

    private void trackCloseVariation() {
        doUmsAction("click_variation_close");
    }

    private void trackUms(String action) {
        doUmsAction(action);
    }

    public void reloadVariations(int levelOrder, int unitOrder, String levelId, String unitId, int variationOrder) {
        reloadVariationsWithListener(levelOrder, unitOrder, levelId, unitId, variationOrder, null);
    }

    /**
     * Repositions the presenter on another unit first, because hasNextLevel and submitUnitProgress
     * read the new position. Analytics params are refreshed to the new unit and course type, then
     * either progress is submitted with the callback or the update tip is shown.
     */
    public void reloadVariationsWithListener(int levelOrder, int unitOrder, String levelId,
                                             String unitId, int
                                                     variationOrder, UnitLoadCallback
                                                     unitLoadCallback) {
        addParams(new Pair<>("unit_id", unitId));
        addParams(new Pair<>("courseType", String.valueOf(CCCourseManager.INSTANCE.getCourseType())));
        presenter.setUnitPosition(levelOrder, unitOrder, variationOrder, levelId, unitId);

        if (presenter.hasNextLevel()) {
            presenter.submitUnitProgress(activity, unitLoadCallback);
        } else {
            showUpdateTip();
        }
    }

    @NonNull
    public String getVariationId() {
        return presenter.getVariationId();
    }

    /**
     * Only logs indices the presenter accepts. getVariationId reads the presenter's index, which
     * onPageSelected set to this same position just before calling here.
     */
    private void trackVariationSwipe(int variationIndex) {
        if (!presenter.isVariationIndexValid(variationIndex)) {
            return;
        }
        doUmsAction("variation_swipe",
                new Pair("current_variation_index", Integer.toString(variationIndex)),
                new Pair("current_variation_completed", Boolean.toString(presenter.isVariationFinished(variationIndex))),
                new Pair("variation_id", getVariationId()));
    }

    public int getVariationOrder() {
        return presenter.getVariationIndex();
    }

    /**
     * Posted to mapView's queue so it runs after pending layout, and dropped if the fragment is no
     * longer visible by then; the dialog is initialised against mapView, the catalog icon.
     */
    private void showFullDialog() {
        mapView.post(new Runnable() {
            @Override
            public void run() {
                if (!isVisible()) {
                    return;
                }
                fullDialog = new UnitSwitchGuideDialog(activity,
                        R.style.CC_Dialog_Full);
                fullDialog.init(mapView);
                fullDialog.show();
            }
        });
    }

    private void showUpdateTip() {
        // Null-checked because this also runs from initViews when no pager was created.
        if (variationPager != null) {
            variationPager.setVisibility(View.GONE);
        }
        updateTipView.setVisibility(View.VISIBLE);
        // Level index is zero-based, so index 2 appears as level 3 in the message.
        supportTipTv.setText(
                String.format(getString(R.string.cc_variations_do_not_support_new_level),
                        presenter.getLevelIndex() + 1));
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateManager.INSTANCE.checkUpdate(activity);
                doUmsAction("click_to_update");
                BehaviorTracker.INSTANCE.trackClick(v);
            }
        });
    }

    /**
     * Also clears the off-shelf tip, since both tips share updateTipView.
     */
    private void hideUpdateTip() {
        variationPager.setVisibility(View.VISIBLE);
        updateTipView.setVisibility(View.GONE);
    }

    @Override
    public void updateUnitSwitchState(boolean enableSecondUnit, boolean unlockNewVariation) {
        // Forwards only enableSecondUnit, to the activity's red-dot indicators.
        variationsActivity.updateRedDots(enableSecondUnit);
    }

    @Override
    public void showVariationList() {
        hideUpdateTip();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the pending request lets a recreated fragment still show the guide after its next
        // animation end.
        outState.putBoolean("show_unit_switch_guide", showUnitSwitchGuide);
    }

    /**
     * Draws the presenter's current unit: title, page indicator and background, then either the
     * off-shelf tip or the pager. The first call creates the adapter and positions it; later calls
     * refresh its data and move only when the page differs. Finally it either disables the
     * activity content and posts the lesson animation, or posts a check that shows the novice
     * guide on the first lesson card.
     */
    @Override
    public void renderUnit() {
        CCUnit ccUnit = presenter.getCcUnit();
        UnitUnlockInfo unitUnlockInfo = presenter.getUnitUnlockInfo();
        int variationOrder = presenter.getVariationIndex();
        int pageCount = getPageCount();

        // Nothing is rendered unless the unit, its variations and the unlock info are present and
        // the stored variation index is within 0 to pageCount - 1. When pageCount is 0 the index
        // is not checked, so that the off-shelf tip below can be shown.
        if (ccUnit == null || ccUnit.variations == null || unitUnlockInfo == null || (pageCount > 0 && (variationOrder < 0 || variationOrder >= pageCount))) {
            CoreCourseLogger.logMessage("VariationsFragment", "CCUnit is null:%s, CCUnit.variations is null:%s, UnitUnlockInfo is null:%s, variationOrder:%s, pageCount:%s", ccUnit == null, ccUnit == null || ccUnit.variations == null, unitUnlockInfo == null, variationOrder, pageCount);
            return;
        }

        // Level and unit indices are zero-based, hence the +1; level index 0 and unit index 2
        // display as level 1, unit 3.
        titleTv.setText(getString(R.string.variations_unit_title, variationsActivity.getCourseName(), presenter.getLevelIndex() + 1, presenter.getUnitIndex() + 1));
        // With variationOrder 1 and pageCount 4 the indicator reads page 2 of 4.
        pageIndicator.setText(getString(R.string.cc_cards_indicator, variationOrder + 1, pageCount));
        presenter.applyBackgroundColor();

        // This branch runs only if pageCount is 0, which means the unit has been taken off shelf.
        if (pageCount == 0) {
            showOffShelfTip();
            return;
        }
        LessonCardPagerAdapter adapter = (LessonCardPagerAdapter) variationPager.getAdapter();
        if (adapter == null) {
            adapter = new LessonCardPagerAdapter(activity, this);
            // pageCount goes in with the next-unit flag because it may include one page beyond the
            // variations list.
            adapter.setData(ccUnit, unitUnlockInfo, presenter.getSimpleLevelInfo(), pageCount, presenter.hasNextUnit(), presenter.isLastUnitInLevel());
            adapter.setUnlockCallback(coinsUnlockingListener);
            variationPager.setAdapter(adapter);
            // Example: three variations plus a next unit give pageCount 4, so the pager opens on
            // index 3, the trailing page; the flag is cleared so later renders use variationOrder.
            if (scrollToLastPage) {
                scrollToLastPage = false;
                variationPager.setCurrentItem(pageCount - 1);
            } else {
                variationPager.setCurrentItem(variationOrder);
            }
        } else {
            adapter.setData(ccUnit, unitUnlockInfo, presenter.getSimpleLevelInfo(), pageCount, presenter.hasNextUnit(), presenter.isLastUnitInLevel());
            // Moves only when the pager sits elsewhere, for example after reloadVariations
            // repositioned the presenter on another variation.
            if (variationPager.getCurrentItem() != variationOrder) {
                variationPager.setCurrentItem(variationOrder);
            }
        }
        // Disables every child of the activity's content until onAnimationEnd re-enables them, and
        // posts play so it starts after the pager lays out, only if the fragment is still visible.
        // With no content view yet, nothing is disabled and no animation plays.
        if (getLessonController().hasSecondSection()) {
            if (variationsActivity.getContentView() == null) {
                return;
            }
            CoreCourseLogger.logInfo("VariationsFragment", "[disableAllChildren]");
            DimensionUtils.setChildrenEnabled(variationsActivity.getContentView(), false);
            variationPager.post(new Runnable() {
                @Override
                public void run() {
                    boolean fragmentVisible = isVisible();
                    CoreCourseLogger.logInfo("VariationsFragment", "isFragmentVisible:%b", fragmentVisible);
                    if (fragmentVisible) {
                        getLessonController().play();
                    }
                }
            });
        } else {
            // Waits for layout, then walks from the primary page to its lesson list to the first
            // lesson row; any missing step is logged and aborts, so the guide only appears once
            // that first row exists.
            variationPager.post(new Runnable() {
                @Override
                public void run() {
                    LessonCardPagerAdapter currentAdapter = (LessonCardPagerAdapter) variationPager.getAdapter();
                    View page = currentAdapter.getPrimaryView();

                    if (page == null) {
                        CoreCourseLogger.logMessage("VariationsFragment", "page is null index is %d" + variationOrder);
                        return;
                    }

                    RecyclerView lessonsRv = page.findViewById(R.id.rcv_lessons);

                    if (lessonsRv == null) {
                        CoreCourseLogger.logMessage("VariationsFragment", "rcv_lessons is null index is %d" + variationOrder);
                        return;
                    }

                    View lesson = lessonsRv.getChildAt(0);

                    if (lesson == null) {
                        CoreCourseLogger.logWarn("VariationsFragment", "the unlock info page & index is %d", variationOrder);
                        return;
                    }

                    showNoviceGuide(lesson);
                }
            });
        }
    }

    /**
     * Skipped once the storage key is true; this method only reads the key. The first lesson row
     * gets a rounded white background before being passed to the dialog's init.
     */
    private void showNoviceGuide(View lesson) {
        if (!KeyValueStorage.INSTANCE.getBoolean("key.cc.novice.guide.in.variation.showed", false)) {
            VariationListGuideDialog dialog = new VariationListGuideDialog();
            lesson.setBackgroundResource(R.drawable.bg_lls_white_7dp_radius);
            dialog.init(lesson);
            dialog.show(getChildFragmentManager(), "cc_variation_novice_dialog");
        }
    }


    /**
     * Variation count, plus one trailing page when there is a next unit; 0 when the unit or its
     * list is missing. Five variations give 6 pages with a next unit and 5 without.
     */
    private int getPageCount() {
        if (presenter.getCcUnit() == null || presenter.getCcUnit().variations == null) {
            return 0;
        }
        return presenter.hasNextUnit() ?
                presenter.getCcUnit().variations.size() + 1 : presenter.getCcUnit().variations.size();
    }

    /**
     * Reuses the update tip area but hides the apply button, as there is nothing to update.
     */
    private void showOffShelfTip() {
        updateTipView.setVisibility(View.VISIBLE);
        supportTipTv.setText(getString(R.string.cc_course_offse_shelf_tip));
        applyBtn.setVisibility(View.GONE);
    }

    @Override
    public void showError(Throwable throwable) {
        // Shows the error text RetrofitErrorHelper parses from the throwable as a toast.
        ToastUtil.show(activity,
                RetrofitErrorHelper.parse(throwable).error);
    }

    @Override
    public void requestUnitSwitchGuide() {
        // Only records the request; the guide appears after the next onAnimationEnd through
        // showUnitSwitchGuideIfNeeded.
        showUnitSwitchGuide = true;
    }

    @Override
    public void onAnimationStart() {
        // Blocks swiping while the lesson animation runs; onAnimationEnd restores it.
        variationPager.setCanScroll(false);
    }

    /**
     * Undoes renderUnit's disabling of the content children, shows any pending unit switch guide,
     * re-enables swiping, then on the next pass of the pager's queue turns the adapter's cards
     * back on.
     */
    @Override
    public void onAnimationEnd() {
        CoreCourseLogger.logInfo("VariationsFragment", "[enableAllChildren]");
        DimensionUtils.setChildrenEnabled(variationsActivity.getContentView(), true);
        showUnitSwitchGuideIfNeeded();
        variationPager.setCanScroll(true);
        variationPager.post(new Runnable() {
            @Override
            public void run() {
                LessonCardPagerAdapter adapter = (LessonCardPagerAdapter) variationPager.getAdapter();
                if (adapter != null) {
                    adapter.setCardsEnabled(true);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because presenter is assigned in onCreate only after the argument check.
        if (presenter != null) {
            presenter.detach();
        }
    }

    public int getLevelIndex() {
        return presenter.getLevelIndex();
    }

    public int getUnitIndex() {
        return presenter.getUnitIndex();
    }

    @Override
    public int getPtLevel() {
        return variationsActivity.ptLevel;
    }

    /**
     * Acts on a completed coin unlock by unlockingType: type 1 opens the unit result for
     * dialogData.unit through the presenter, type 2 opens FinishAllLessonActivity for
     * dialogData.levelTest. A missing unit or level test is logged and ignored; other types do
     * nothing.
     */
    private UnlockWithCoinsDialog.UnlockCoinsCallback coinsUnlockingListener = new UnlockWithCoinsDialog.UnlockCoinsCallback() {
        @Override
        public void onUnlocked(CoinsUnlockingModel dialogData) {
            if (variationsActivity == null || variationsActivity.isFinishing()) {
                return;
            }
            switch (dialogData.unlockingType) {
                case 1:
                    if (dialogData.unit == null) {
                        CoreCourseLogger.logMessage("VariationsFragment", "[unlockWithCoins] unlocked but unit is null");
                        return;
                    }
                    CoreCourseLogger.logWarn("VariationsFragment", "[unlockWithCoins] unlocked, go to result of Level %d, Unit %d",
                            dialogData.unit.levelSeq, dialogData.unit.seq);
                    UnitResultActivity.UnitMeta unitMeta = new UnitResultActivity.UnitMeta(
                            dialogData.unit.id,
                            dialogData.unit.getIndex(),
                            dialogData.unit.levelId,
                            dialogData.unit.getLevelIndex());
                    presenter.showUnitProductivity(variationsActivity, unitMeta);
                    break;
                case 2:
                    if (dialogData.levelTest == null) {
                        CoreCourseLogger.logMessage("VariationsFragment", "[unlockWithCoins] unlocked but levelTest is null");
                        return;
                    }
                    CoreCourseLogger.logWarn("VariationsFragment", "[unlockWithCoins] unlocked, go to unlocked page of level test %d",
                            dialogData.levelTest.seq);
                    Intent intent = new Intent(getActivity(), FinishAllLessonActivity.class);
                    intent.putExtra("level_id", dialogData.levelTest.id);
                    intent.putExtra("level_index", dialogData.levelTest.getIndex());
                    intent.putExtra("level_test_status", 3);
                    intent.putExtra("next_step_after_finish_level",
                            LessonResultActivityContract.NextStep.FIRST_FINISH_LEVEL_AND_UNLOCK_LEVEL_TEST.ordinal());
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                    // FinishAllLessonActivity in the task rather than stacking another copy on
                    // top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Keeps the presenter's variation index, the indicator, the background colour and swipe
     * tracking in step with the selected page. The index is set first because trackVariationSwipe
     * looks up the variation id from it.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            presenter.setVariationIndex(position);
            pageIndicator.setText(getString(R.string.cc_cards_indicator, position + 1, getPageCount()));
            presenter.applyBackgroundColor();
            trackVariationSwipe(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onBackgroundColorChanged(int backgroundColor) {
        backgroundColor = ColorUtils.blendARGB(backgroundColor, ContextCompat.getColor(requireContext(),
                R.color.cc_lesson_card_bg_cover), 0.9f);
        coverView.setBackgroundColor(backgroundColor);
        ScreenHelper.setStatusBarColor(variationsActivity, backgroundColor);
        this.backgroundColor = backgroundColor;
    }

    @Override
    public UmsActionHost getComponent() {
        return this;
    }

    @Override
    public void showUnitResult(String courseId, int levelIndex, UnitProductivity unitProductivity, UnitResultActivity.UnitMeta unitMeta) {
        if (variationsActivity == null || variationsActivity.isFinishing()) {
            return;
        }
        UnitResultActivity.start(variationsActivity, courseId, getLevelIndex(), levelIndex, unitProductivity, unitMeta);
    }

    @Override
    public void showProgress(boolean show) {

    }

    public AnimationController getLessonController() {
        return presenter.getAnimationController();
    }

    /**
     * Tries a fake drag first: if beginFakeDrag succeeds, the pager is dragged one page forward
     * and action runs when the animation ends, regardless of index. If it fails, for instance
     * while the user is already dragging, it falls back to setCurrentItem(index) and runs action
     * when that page is selected.
     */
    public void scrollToPage(Runnable action, int index) {
        if (variationPager.beginFakeDrag()) {
            fakeDragScrollTo(action);
        } else {
            scrollToPageThen(action, index);
        }
        doUmsAction("auto_scroll");
    }

    /**
     * Adds a one-shot listener: action runs when the selected position equals index, and the
     * listener removes itself once scrolling returns to idle.
     */
    private void scrollToPageThen(final Runnable action, final int index) {
        variationPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (index == position) {
                    if (action != null) {
                        action.run();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    variationPager.removeOnPageChangeListener(this);
                }
            }
        });
        variationPager.setCurrentItem(index);
    }

    // Fake-drags the pager by one page width.
    private void fakeDragScrollTo(Runnable action) {
        // Animates from 0 to the pager width in 350 ms; each frame drags by the negative of the
        // change since the last frame, so the total drag is exactly one width. Values 0, 120, 300
        // give drags of -120 and -180, moving content left toward the next page.
        ValueAnimator animator = ValueAnimator.ofInt(0, variationPager.getWidth());
        animator.setDuration(350);
        animator.setInterpolator(new CubicBezierInterpolator(.6f, 0.0f, .2f, 1.0f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Previous animated value, starting at 0 to match the animator's start so the first
            // delta is measured from zero.
            int lastAnimatedValue;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                int delta = currentValue - lastAnimatedValue;
                lastAnimatedValue = currentValue;
                variationPager.fakeDragBy(delta * (-1));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Skips endFakeDrag and action if the activity is finishing or the pager has left
                // the window by the time the animation ends.
                if (variationsActivity == null || variationsActivity.isFinishing() || !ViewCompat.isAttachedToWindow(variationPager)) {
                    return;
                }
                variationPager.endFakeDrag();
                if (action != null) {
                    action.run();
                }
            }
        });
        animator.start();
    }

    /**
     * Closes the unit switch guide only if it was created and is still showing.
     */
    public void dismissFullDialog() {
        if (fullDialog != null && fullDialog.isShowing()) {
            fullDialog.dismiss();
        }
    }

    /**
     * Needs a live activity and a loaded unit with at least one variation. The popup gets 1-based
     * level and unit numbers and the first variation's colour, or cc_orange_1 when
     * parseColorOrDefault falls back to its default.
     */
    public void showFirstVariationPopup() {
        if (variationsActivity == null || variationsActivity.isFinishing() || presenter.getCcUnit() == null || presenter.getCcUnit().variations == null || presenter.getCcUnit().variations.isEmpty()) {
            return;
        }
        FirstVariationPopup popup = new FirstVariationPopup(variationsActivity);
        CCVariation variation = presenter.getCcUnit().variations.get(0);
        int color = ColorUtil.INSTANCE.parseColorOrDefault(variation.backgroundColor, ContextCompat.getColor(variationsActivity, R.color.cc_orange_1));
        popup.bind(getLevelIndex() + 1, getUnitIndex() + 1, color);
        popup.showAt(variationsActivity.getContentView());
    }
}
