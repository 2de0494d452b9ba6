/*
 * Hosts a TELessonListFragment and passes it the intent's extras unchanged, so the "extra_pack_id"
 * long that start stores reaches the fragment.
 */
package com.liulishuo.overlord.course.activity;

import android.os.Bundle;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.fragment.TELessonListFragment;

/**
 * TE课程課時列表
 */
public class TELessonListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CourseResources.Layout2.activity_lesson_list);
        initView();

    }

    protected void initView() {
        Bundle extras = getIntent().getExtras();

        // A new fragment is built on every creation but added only when the container is empty;
        // after recreation the restored fragment stays and this instance is dropped.
        TELessonListFragment fragment = TELessonListFragment.newInstance(extras);

        if (getSupportFragmentManager().findFragmentById(CourseResources.Id.lesson_content_layout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(CourseResources.Id.lesson_content_layout,
                            fragment).commit();
        }
    }

    public static void start(BaseActivity activity, long packId) {
        Bundle args = new Bundle();
        args.putLong("extra_pack_id", packId);
        activity.launchActivity(TELessonListActivity.class, args);
    }
}
