package com.liulishuo.lingodarwin.profile.achievement;

import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel;

import java.util.List;

import kotlin.Metadata;

/**
 * Presenter-view pair for the badge category list.
 */
@Metadata
public interface AchievementContract {

    @Metadata
    public interface AchievementPresenter {
        /**
         * Results are reported through the view's three state methods.
         */
        void fetchData();
    }

    @Metadata
    public interface AchievementView {
        void showBadgeCategories(List<BadgeCategoryViewModel> badgeCategories);

        void showError();

        void showLoading();
    }
}
