package com.liulishuo.lingodarwin.profile.freetalk;

public interface FreeTalkContract {

    /**
     * onLevelSelected takes a result event, while selectLevel takes a raw level number.
     */
    public interface Presenter {
        void fetchData();

        void loadLevels();

        void onDestroy();

        void onLevelSelected(FreeTalkResultEvent freeTalkResultEvent);

        void selectLevel(int level);
    }
}
