/*
 * Hosts a LessonListFragment and can be opened either through its router path or through start.
 * The router passes "courseId" and "source", which injection puts into the two fields. start
 * instead passes "extracourseid", "extra_key_source" and "extralessonid" directly. initView copies
 * the injected values under start's keys only when those keys are absent, so the fragment reads
 * one set of keys either way.
 */
package com.liulishuo.overlord.course.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.fragment.LessonListFragment;

/**
 * 课程中的常规课
 */
@Route(path = "/speaking_lesson/detail")
public class LessonListActivity extends BaseActivity {

    @Autowired(name = "courseId")
    public String courseId;
    @Autowired(name = "source")
    public String source;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which reads courseId and source.
        ARouter.getInstance().inject(this);
        setContentView(CourseResources.Layout2.activity_lesson_list);
        initView();
    }

    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        // When the intent has no extras, nothing is copied and the fragment is given a null
        // bundle.
        if (bundle != null) {
            if (!bundle.containsKey("extracourseid")) {
                bundle.putString("extracourseid", courseId);
            }
            if (!bundle.containsKey("extra_key_source")) {
                bundle.putString("extra_key_source", source);
            }
        }
        // The fragment is added only when the container is empty, so after recreation the restored
        // fragment is kept and no second one is stacked on top.
        if (getSupportFragmentManager().findFragmentById(CourseResources.Id.lesson_content_layout) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(CourseResources.Id.lesson_content_layout,
                            LessonListFragment.newInstance(bundle)).commit();
        }
    }

    public static void start(BaseActivity activity, String courseId, String lessonId, String source) {
        Bundle args = new Bundle();
        args.putString("extralessonid", lessonId);
        args.putString("extracourseid", courseId);
        args.putString("extra_key_source", source);
        activity.launchActivity(LessonListActivity.class, args);
    }
}
