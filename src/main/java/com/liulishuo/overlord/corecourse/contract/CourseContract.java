/*
 * Contract for the mistake collection entrance. The presenter returns lesson content for a lesson
 * id as an RxJava Single and can retry the load. The view only toggles a content-loading state.
 */
package com.liulishuo.overlord.corecourse.contract;

import com.liulishuo.overlord.corecourse.migrate.ComponentProvider;
import com.liulishuo.overlord.corecourse.migrate.Detachable;
import com.liulishuo.overlord.corecourse.model.CCLessonContent;

import io.reactivex.Single;

public final class CourseContract {

    public interface MistakeCollectionEntrancePresenterContract extends Detachable {
        Single<CCLessonContent> fetchLessonContent(String lessonId);

        void retryContentLoad();
    }

    public interface MistakeCollectionEntranceView extends ComponentProvider {
        void setContentLoading(boolean loading);
    }
}
