/*
 * Declares a presenter with a single fetchData call and a view that can show a loading state, an
 * error, or a list of badge categories.
 */
package com.liulishuo.lingodarwin.profile.achievement;

import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel;

import java.util.List;

public interface AchievementContract {

    public interface AchievementPresenter {
        void fetchData();
    }

    public interface AchievementView {
        void showBadgeCategories(List<BadgeCategoryViewModel> badgeCategories);

        void showError();

        void showLoading();
    }
}
