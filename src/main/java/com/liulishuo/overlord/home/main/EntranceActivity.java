package com.liulishuo.overlord.home.main;

import android.os.SystemClock;

import com.liulishuo.lingodarwin.center.base.BaseActivity;
import com.liulishuo.optimizer.boot.BootStep;
import com.liulishuo.optimizer.boot.BootTimeRecorder;
import com.liulishuo.optimizer.boot.RootLayout;
import com.liulishuo.overlord.home.HomeLogger;

public class EntranceActivity extends BaseActivity {
    /**
     * Taken when the instance is constructed, before setContentView runs, so the recorded boot
     * span covers creation through the first drawn frame.
     */
    private final long startTime = SystemClock.elapsedRealtime();

    @Override
    public void setContentView(int layoutResID) {
        RootLayout rootLayout = RootLayout.Companion.inflate(this, layoutResID);
        rootLayout.setFirstFrameRenderedListener(new BootStep() {
            @Override
            public void execute() {
                EntranceActivity.this.onFirstFrameRendered();
            }
        });
        // Calls the View overload, not this int overload, so it does not recurse.
        setContentView(rootLayout);
    }

    public void onFirstFrameRendered() {
        HomeLogger.instance.debug("EntranceActivity", getClass().getName() + " onFirstFrameRended");
        BootTimeRecorder.INSTANCE.record(getClass(), this.startTime, SystemClock.elapsedRealtime());
        initDelayedComponents();
    }

    /**
     * Work that waits until the first frame is drawn, so that it does not slow the screen's
     * start; runs once, after {@link #onFirstFrameRendered()}. Subclasses add theirs.
     */
    public void initDelayedComponents() {
    }
}
