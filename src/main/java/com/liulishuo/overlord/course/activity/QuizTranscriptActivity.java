/*
 * Lists a quiz's transcript sentences in a RecyclerView backed by TranscriptAdapter. start packs
 * the sentence list and the course, unit and lesson ids into the intent. readIntent reads them
 * back under the same keys, and initView builds the header, list and tracking context from them.
 * onDestroy releases the adapter.
 */
package com.liulishuo.overlord.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.lingodarwin.ui.util.ScreenHelper;
import com.liulishuo.overlord.course.CourseResources;
import com.liulishuo.overlord.course.adapter.TranscriptAdapter;
import com.liulishuo.overlord.course.model.UserSentenceModel;
import com.liulishuo.ui.widget.CommonHeadView;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * 课程中测试页面的听力原文部分(字幕)
 */
public class QuizTranscriptActivity extends BaseActivity {

    private BaseActivity activity;
    private RecyclerView mRecyclerView;
    private TranscriptAdapter adapter;
    private String courseId, unitId, mLessonId;

    private ArrayList<UserSentenceModel> sentenceList;

    /**
     * The extra keys here must match the ones readIntent reads.
     */
    public static void start(Context context, ArrayList<UserSentenceModel> list,
                             String courseId, String unitId, String lessonId) {
        Intent intent = new Intent(context, QuizTranscriptActivity.class);
        intent.putParcelableArrayListExtra("extra_user_sentence_list", list);
        intent.putExtra("extracourseid", courseId);
        intent.putExtra("extraunitid", unitId);
        intent.putExtra("extralessonid", lessonId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CourseResources.Layout2.course_quiz_transcript);
        activity = this;

        ScreenHelper.setStatusBarColor(this,
                ContextCompat.getColor(this, CourseResources.Color2.lls_white));

        // readIntent has to run first, since initView hands sentenceList to the adapter and the
        // three ids to the tracking context.
        readIntent(savedInstanceState);
        initView();

    }

    private void readIntent(Bundle savedInstanceState) {
        sentenceList = getIntent().getParcelableArrayListExtra("extra_user_sentence_list");
        courseId = getIntent().getStringExtra("extracourseid");
        unitId = getIntent().getStringExtra("extraunitid");
        mLessonId = getIntent().getStringExtra("extralessonid");
    }


    private void initView() {

        CommonHeadView head = findViewById(CourseResources.Id.head);
        head.setOnListener(new CommonHeadView.OnBtnClickListener() {
            @Override
            public void onBtnClick(View btn) {
                onBackPressed();
            }
        });

        // The activity itself is passed in as the adapter's tracking listener, and the list is
        // taken straight from the intent.
        adapter = new TranscriptAdapter(activity);
        adapter.setUmsListener(this);
        adapter.setItems(sentenceList);

        mRecyclerView = findViewById(CourseResources.Id.transcript_recycler);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Tags this page as "learning" / "quiz_report" with the three ids that came from the
        // intent.
        initUmsContext(
                "learning",
                "quiz_report",
                new Pair<>("course_id", courseId),
                new Pair<>("unit_id", unitId),
                new Pair<>("lesson_id", mLessonId)
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter is assigned only inside initView, hence the null check before release.
        if (adapter != null) {
            adapter.release();
        }
    }
}
