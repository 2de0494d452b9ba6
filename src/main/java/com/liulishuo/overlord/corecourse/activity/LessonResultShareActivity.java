/*
 * Shows a share page with two buttons. One draws the whole window into a PNG in the cache
 * directory and opens a share dialog limited to two channels; the other moves on to
 * LessonResultActivity. initView first tags the analytics context with the launching intent's
 * lesson_id and lesson_share_type extras. Back and continue both go through openResult, which
 * reuses the incoming intent.
 */
package com.liulishuo.overlord.corecourse.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.liulishuo.overlord.course.model.ShareContent;
import com.liulishuo.overlord.course.model.ShareType;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.BaseLMFragmentActivity;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.ShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import kotlin.Pair;

/**
 * The share page a finished lesson opens before its result (at most twice a day, see
 * CCLessonActivity): the learner may share a picture of the page, then goes on to the lesson
 * result with the lesson's extras; the caller's pending result is forwarded.
 */
public class LessonResultShareActivity extends BaseLMFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.cc_activity_lesson_result_share;
    }

    @Override
    protected void initView() {
        super.initView();
        // A missing lesson_share_type extra is tagged as "0", and a missing lesson_id puts null
        // into its pair.
        initUmsContext("cc", "cc_lesson_result_share",
                new Pair<>("lesson_id", getIntent().getStringExtra("lesson_id")),
                new Pair<>("share_type", String.valueOf(getIntent().getIntExtra("lesson_share_type", 0))));
        findViewById(R.id.cc_share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePage();
            }
        });
        findViewById(R.id.cc_share_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResult();
            }
        });
    }

    private void sharePage() {
        View page = getWindow().getDecorView();
        // Before the first layout the decor view has no size, and Bitmap.createBitmap rejects a
        // zero dimension, so a tap at that point does nothing.
        if (page.getWidth() <= 0 || page.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        File file = new File(getCacheDir(), "cc_lesson_result_share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            CoreCourseLogger.logException(this, e, "save share picture");
            // If the write fails, no dialog opens; the finally block still recycles the bitmap. It
            // runs before the share content is built, which only needs the file path.
            return;
        } finally {
            bitmap.recycle();
        }
        ShareContent content = new ShareContent();
        content.setImagePath(file.getAbsolutePath());
        content.setSharePicturePath(file.getAbsolutePath());
        // The share dialog shares pictures for this type.
        content.setShareContentType(ShareType.SHARE_CC_PERFORMANCE);
        new ShareDialog.Builder()
                .setContext(this)
                .setShareContent(content)
                .setVisibleChannels(Arrays.asList("wx_timeline", "wx_friend"))
                .build()
                .show();
    }

    private void openResult() {
        // Copying the launching intent keeps all its extras for the result screen; only the target
        // class changes.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, LessonResultActivity.class);
        // With this flag, the result LessonResultActivity sets goes to whoever started this page,
        // so this page finishes right after starting it.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back continues to the result the same way as the continue button.
        openResult();
    }
}
