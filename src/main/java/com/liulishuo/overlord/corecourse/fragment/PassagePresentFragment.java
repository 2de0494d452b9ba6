/*
 * Shows a reading passage with a picture, a title and audio in a timed sequence driven by handler
 * messages. bindViews hides both layouts and queues message 1 after one second. Message 1 fades in
 * the intro and plays an asset clip; when the clip completes, message 2 follows half a second
 * later. Message 2 fades the intro out and the passage in, and the end of that fade sends message
 * 3. Message 3 loads the passage audio into the player and starts the reading timer. Finish logs
 * the seconds spent, releases the player and sends message 42803.
 */
package com.liulishuo.overlord.corecourse.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.liulishuo.overlord.corecourse.CourseResources;
import com.liulishuo.overlord.corecourse.mgr.LessonDataMgr;
import com.liulishuo.overlord.corecourse.migrate.MediaController;
import com.liulishuo.overlord.corecourse.migrate.animation.AlphaAnimator;
import com.liulishuo.overlord.corecourse.model.PbLesson;
import com.liulishuo.overlord.corecourse.wdget.AudioProgressPlayer;
import com.liulishuo.thanos.user.behavior.BehaviorTracker;
import com.liulishuo.ui.widget.StretchRoundImageView;

import kotlin.Pair;

public class PassagePresentFragment extends BaseCourseFragment {

    private PbLesson.PBPreActivity preActivity;

    private RelativeLayout enterLayout;
    private ScrollView mainLayout;
    private TextView passageView;
    private TextView finishButton;
    private TextView titleView;
    private StretchRoundImageView imageView;
    private AudioProgressPlayer playerController;

    private String picturePath;
    private String audioPath;
    private String passageText;
    private String mTitle;
    /**
     * Set only when message 3 runs; 0 until then.
     */
    private long startTime2;
    private int timeConsumed;

    public static PassagePresentFragment newInstance(PbLesson.PBPreActivity activityBean) {
        PassagePresentFragment fragment = new PassagePresentFragment();
        fragment.preActivity = activityBean;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return CourseResources.LayoutRes2.fragment_passage_present;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        helper = LessonDataMgr.getInstance().getResPathUtil();
        mTitle = preActivity.getPassage().getTitle();
        picturePath = helper.getPicturePathById(preActivity.getPassage().getPictureId());
        audioPath = helper.getAudioPathById(preActivity.getPassage().getAudioId());

        // Every sentence is followed by a space, and paragraphs are joined by newlines with none
        // after the last. For example, paragraphs [A, B] and [C] give "A B \nC ".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < preActivity.getPassage().getParagraphsCount(); i++) {
            for (PbLesson.PBPassage.Sentence sentence : preActivity.getPassage().getParagraphs(i).getSentencesList()) {
                builder.append(sentence.getText());
                builder.append(" ");
            }

            if (i != preActivity.getPassage().getParagraphsCount() - 1) {
                builder.append("\n");
            }
        }
        passageText = builder.toString();

        initUmsContext("cc", "cc_activity_presentation_text", createActivityIdPair(), createBlockIndexPair());
    }

    @Override
    public void bindViews(View rootView) {
        findViews();

        titleView.setText(mTitle);

        // decodeFile returns null when the file cannot be decoded, which leaves the image view
        // empty.
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        imageView.setImageBitmap(bitmap);

        passageView.setText(passageText);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishReading();
                // Releases the player before message 42803 is sent, so the handler runs after the
                // audio is let go.
                playerController.release();
                sendEmptyMessage(42803);
                BehaviorTracker.INSTANCE.reportClick(v);
            }
        });

        // Both layouts stay hidden until the message sequence fades them in.
        enterLayout.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        sendEmptyMessageDelayed(1, 1000);
    }

    private void findViews() {
        mainLayout = (ScrollView) findViewById(CourseResources.IdRes2.main_layout);
        passageView = (TextView) findViewById(CourseResources.IdRes2.passage_tv);
        playerController = (AudioProgressPlayer) findViewById(CourseResources.IdRes2.player_controller);
        playerController.setUmsCallback(new AudioProgressPlayer.PlaybackCallback() {
            @Override
            public void onSeekRange(int start, int end) {
                logDragProgress(start, end);
            }

            @Override
            public void onPlayStateChanged(boolean isPlaying) {
                logAudioClick(isPlaying);
            }
        });
        finishButton = (TextView) findViewById(CourseResources.IdRes2.finish_reading_btn);

        enterLayout = (RelativeLayout) findViewById(CourseResources.IdRes2.enter_layout);
        titleView = (TextView) findViewById(CourseResources.IdRes2.title_tv);
        imageView = (StretchRoundImageView) findViewById(CourseResources.IdRes2.image_iv);
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        // Other message codes get only the base handling.
        switch (msg.what) {
            case 1:
                playIntroAudio();
                break;
            case 2:
                showPassageAnimation();
                break;
            case 3:
                startPlayback();
                break;
        }
    }

    private void playIntroAudio() {
        // Alpha is set to 0 before the layout becomes visible, so the fade-in starts from fully
        // transparent.
        enterLayout.setAlpha(0F);
        enterLayout.setVisibility(View.VISIBLE);
        AlphaAnimator.create(springSystem)
                .setTargets(enterLayout)
                .startSpring(500, 60, 0)
                .setRestThreshold(0)
                .animateTo(1);

        // The activity's shared controller gets a new listener, so completion of this intro clip
        // is what queues message 2.
        MediaController controller = lessonActivity.getAudioController();
        controller.setStatusListener(new MediaController.MediaStatusListener() {
            @Override
            public void onStatusChanged(MediaController.PlayStatus status) {}

            @Override
            public void onProgress(int percentage, int position) {}

            @Override
            public void onCompletion() {
                // Message 2 follows the intro clip after a 500 ms pause.
                sendEmptyMessageDelayed(2, 500);
            }
        });

        controller.setData("assets:" + "text_presentation.mp3");
        controller.start();
    }

    private void showPassageAnimation() {
        AlphaAnimator.create(springSystem)
                .setTargets(enterLayout)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        // Set to GONE once fully faded so the intro no longer takes layout space.
                        enterLayout.setVisibility(View.GONE);
                    }
                })
                .startSpring(500, 60, 0)
                .setRestThreshold(1f)
                .animateTo(0);

        mainLayout.setAlpha(0F);
        mainLayout.setVisibility(View.VISIBLE);
        AlphaAnimator.create(springSystem)
                .setTargets(mainLayout)
                .setOnEnd(new Runnable() {
                    @Override
                    public void run() {
                        // Message 3 is sent only after the passage fade-in has ended.
                        sendEmptyMessage(3);
                    }
                })
                .setDelay(500)
                .startSpring(950, 60, 0)
                .setRestThreshold(0)
                .animateTo(1);
    }

    private void startPlayback() {
        // Only loads the passage audio and hands the controller to the player widget; start is not
        // called here.
        lessonActivity.getAudioController().setData(audioPath);
        playerController.setController(lessonActivity.getAudioController());

        startTime2 = System.currentTimeMillis();
    }

    private void finishReading() {
        // Whole seconds, truncated: 12,999 ms since startPlayback logs 12.
        timeConsumed = (int) ((System.currentTimeMillis() - startTime2) / 1000);
        doUmsAction("click_finish_reading",
                new Pair<>("time_consumed", Integer.toString(timeConsumed)));
    }

    private void logDragProgress(int start, int end) {
        doUmsAction("drag_progress_bar",
                new Pair<>("start_time", Integer.toString(start)),
                new Pair<>("end_time", Integer.toString(end)));
    }

    public void logAudioClick(boolean isPlaying) {
        doUmsAction("click_audio",
                new Pair<>("current_status", isPlaying ? "playing" : "paused"));
    }
}
