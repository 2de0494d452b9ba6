/*
 * Declares the presenter calls for the foreign teacher screen: loading data, picking a level,
 * marking a result item selected, confirming, and tearing down.
 */
package com.liulishuo.lingodarwin.profile.aiforgnteacher;

public interface IForeignTeacherContract {

    public interface ForeignTeacherPresenterContract {
        void fetchData();

        void onConfirm();

        void onDestroy();

        void onLevelSelected(int level);

        void setItemSelected(ForeignTeacherResultEvent foreignTeacherResultEvent, boolean selected);
    }
}
