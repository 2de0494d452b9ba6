/*
 * Pairs the free talk screen's view, which shows loading, error, empty or item states, with a
 * presenter that fetches data, handles level choice and is told about destruction.
 */
package com.liulishuo.lingodarwin.profile.freetalk;

public interface FreeTalkContract {

    /** What the presenter shows on its fragment. */
    public interface View {
        void showLoading();

        void showError();

        void hideLoading();

        void showEmpty();

        void showItems(java.util.List<FreeTalkItem> data);
    }

    public interface Presenter {
        void fetchData();

        void fetchAwardData();

        void onDestroy();

        void onLevelSelected(FreeTalkResultEvent freeTalkResultEvent);

        void selectLevel(int level);
    }
}
