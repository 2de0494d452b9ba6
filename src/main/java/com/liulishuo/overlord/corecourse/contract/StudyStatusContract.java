/*
 * Contract for the study status screen. The view renders the status model, the record or progress
 * lists with their block range, and the history. It also switches between the empty, loading,
 * error, retry and complete states. The presenter exposes the status, opens detail or record pages
 * for a variation id, saves records and fetches a string as a Single.
 */
package com.liulishuo.overlord.corecourse.contract;

import android.content.Context;

import androidx.annotation.Nullable;

import com.liulishuo.overlord.corecourse.db.entity.CCRecordEntity;
import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.model.CCStudyStatusModel;

import io.reactivex.Single;

import java.util.List;

public class StudyStatusContract {

    public interface StudyStatusView extends ComponentProvider {
        void showStudyStatus(CCStudyStatusModel statusModel, Context context);

        /**
         * This takes the same flag, block range and course arguments as showStudyProgress, plus
         * the list of record entities.
         */
        void showStudyRecords(List<CCRecordEntity> recordEntityList, boolean isFreeNewOption, int startBlock, int endBlock, boolean isInCourse, CCStudyStatusModel statusModel);

        void showStudyProgress(boolean isFreeNewOption, int startBlock, int endBlock, boolean isInCourse, CCStudyStatusModel statusModel);

        void showStudyHistory(CCStudyStatusModel statusModel, Context context);

        void showStudyEmpty();

        void showStudyLoading();

        void hideStudyLoading();

        void showStudyError();

        void showStudyRetry();

        void showStudyComplete();
    }

    public interface StudyStatusPresenter extends Detachable {

        @Nullable
        CCStudyStatusModel getStudyStatus();

        void openStudyDetail(Context context, String variationId);

        void openStudyRecord(Context context, String variationId);

        Single<String> getInspirationGallery(String langCode);

        void saveStudyRecords(List<CCRecordEntity> entityList, Context context);
    }
}
