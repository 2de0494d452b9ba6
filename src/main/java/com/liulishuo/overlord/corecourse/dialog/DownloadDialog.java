/*
 * Full-width dialog for lesson downloads that switches between a downloading panel (progress bar,
 * percent text, rotating tips) and a retry panel. Callers push progress through setProgress and
 * finishProgress and call showRetry on failure. The listener receives retry clicks and the
 * dialog's onStop. Button clicks are Rx subscriptions held in one CompositeSubscription that is
 * released on dismiss. The tip timer starts whenever the downloading panel is brought up and is
 * cancelled in onStop.
 */
package com.liulishuo.overlord.corecourse.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.liulishuo.overlord.corecourse.R;
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger;
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog;
import com.liulishuo.overlord.corecourse.wdget.CCDownloadProgressBar;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DownloadDialog extends FullWidthDialog {
    private TextView retryButton;
    private ViewGroup retryLayout;
    private TextView tipText;
    private CCDownloadProgressBar progressBar;
    private TextView progressText;
    private ViewGroup downloadingLayout;
    private ImageButton closeButton;

    /**
     * Filled from a string-array resource in initView. randomTip indexes it with nextInt(length),
     * which throws if the array is empty.
     */
    private String[] tips;
    private DownloadDialogListener listener;
    /**
     * Holds both click subscriptions, which are added only once, in the constructor. dismiss
     * unsubscribes the whole set.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    // Shows a new random tip every three seconds.
    private CountDownTimer tipTimer = new CountDownTimer(Integer.MAX_VALUE, 3000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // CountDownTimer fires onTick as soon as start is called and then every 3000 ms, for
            // Integer.MAX_VALUE ms in total. So the first tip appears immediately and the rotation
            // does not run out while the dialog is in use.
            tipText.setText(randomTip());
        }

        @Override
        public void onFinish() {

        }
    };


    public DownloadDialog(Context context, int style) {
        super(context, style);
        initView();
    }

    private void initView() {
        // The layout must be set before bindViews, because findViewById searches the content view.
        setContentView(R.layout.dialog_lesson_download);
        bindViews();

        this.tips = getContext().getResources()
                .getStringArray(R.array.cc_download_tips_array);

        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap triggers onRetryClick once. The listener may still be unset, hence the null check.
        Subscription retryButtonSubscription = RxView.clicks(this.retryButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (listener != null) {
                            listener.onRetryClick();
                        }
                    }
                });

        Subscription closeButtonSubscription = RxView.clicks(this.closeButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        dismiss();
                    }
                });

        subscriptions.add(retryButtonSubscription);
        subscriptions.add(closeButtonSubscription);
    }

    @Override
    public void dismiss() {
        // Unsubscribing first detaches both click handlers before the window goes away.
        subscriptions.unsubscribe();
        super.dismiss();
    }

    private void bindViews() {
        this.retryButton = (TextView) findViewById(R.id.retry_btn);
        this.retryLayout = (ViewGroup) findViewById(R.id.retry_layout);
        this.tipText = (TextView) findViewById(R.id.tip_tv);
        this.progressBar = (CCDownloadProgressBar) findViewById(R.id.progress_bar);
        this.progressText = (TextView) findViewById(R.id.progress_tv);
        this.downloadingLayout = (ViewGroup) findViewById(R.id.downloading_layout);
        this.closeButton = (ImageButton) findViewById(R.id.close_btn);
        // The bar reports a fraction. For example, 0.456 becomes (int)45.6 = 45, which is shown
        // through the percent format string.
        this.progressBar.setCallback(new CCDownloadProgressBar.ProgressCallback() {
            @Override
            public void onProgress(float percent) {
                progressText.setText(String.format(getContext().getString(R.string.cc_download_already_percent), (int) (percent * 100)));
            }
        });
    }


    private void showDownloading() {
        this.downloadingLayout.setVisibility(View.VISIBLE);
        this.retryLayout.setVisibility(View.GONE);

        startTipRotation();
    }

    private void startTipRotation() {
        CoreCourseLogger.logInfo(this, "repeatTips");
        // Cancelling before start resets the schedule. Starting again without it would leave the
        // old tick chain running alongside the new one.
        this.tipTimer.cancel();
        this.tipTimer.start();
    }

    public void showRetry() {
        this.retryLayout.setVisibility(View.VISIBLE);
        this.downloadingLayout.setVisibility(View.GONE);
    }

    public void setProgress(float progress, boolean appendToProgress) {
        // Brings up the downloading panel, and restarts the tip rotation, only when the retry
        // panel is showing or the downloading panel is hidden. Later calls while already
        // downloading only update the bar.
        if (this.retryLayout.getVisibility() == View.VISIBLE ||
                this.downloadingLayout.getVisibility() != View.VISIBLE) {
            this.showDownloading();
        }
        // true animates towards the new value; false jumps to it.
        if (appendToProgress) {
            this.progressBar.setSmoothPercent(progress);
        } else {
            this.progressBar.setPercent(progress);
        }
    }

    public void finishProgress(final int duration) {
        // The post puts the animation on the view's message queue, so it runs on the UI thread
        // after pending work such as layout.
        this.progressBar.post(new Runnable() {
            @Override
            public void run() {
                // Animates the bar to 1 (100%) over the given duration.
                progressBar.setSmoothPercent(1, duration);
            }
        });
    }

    private String randomTip() {
        // Picks an index from 0 to tips.length-1 using a generator seeded with the current time.
        Random random = new Random(System.currentTimeMillis());
        return this.tips[random.nextInt(this.tips.length)];
    }

    /**
     * Returns this so it can be chained after create.
     */
    public DownloadDialog setListener(DownloadDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface DownloadDialogListener {
        void onDialogStop();
        void onRetryClick();
    }

    public static DownloadDialog create(Context context) {
        return new DownloadDialog(context, R.style.CC_Dialog_Full);
    }

    /**
     * The listener hears about the stop before the timer is cancelled. Cancelling stops tips from
     * being set on a dialog that is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.listener != null) {
            this.listener.onDialogStop();
        }
        this.tipTimer.cancel();
    }
}
