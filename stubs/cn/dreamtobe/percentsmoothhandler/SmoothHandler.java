// Stand-in for PercentSmoothHandler (cn.dreamtobe.percentsmoothhandler), not served: moves a target's percent to a new value in small steps, one per frame.
package cn.dreamtobe.percentsmoothhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SmoothHandler extends Handler {
    private static final long FRAME_MS = 16;
    private static final long DEFAULT_DURATION_MS = 300;

    private final WeakReference<ISmoothTarget> targetRef;
    private float targetPercent;
    private float stepPercent;
    private boolean stepping;

    public SmoothHandler(WeakReference<ISmoothTarget> targetRef) {
        super(Looper.getMainLooper());
        this.targetRef = targetRef;
    }

    /** The target's percent was set directly: any smooth move stops, unless it is this handler's own step. */
    public void commonPercent(float percent) {
        if (stepping) {
            return;
        }
        removeMessages(0);
        targetPercent = percent;
    }

    public void loopSmooth(float percent) {
        loopSmooth(percent, DEFAULT_DURATION_MS);
    }

    /** Moves the target's percent to {@code percent} over {@code durationMillis}. */
    public void loopSmooth(float percent, long durationMillis) {
        ISmoothTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        removeMessages(0);
        targetPercent = Math.max(0, Math.min(1, percent));
        long frames = Math.max(1, durationMillis / FRAME_MS);
        stepPercent = (targetPercent - target.getPercent()) / frames;
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        ISmoothTarget target = targetRef.get();
        if (target == null) {
            return;
        }
        float current = target.getPercent();
        float next = current + stepPercent;
        boolean done = stepPercent == 0 || (stepPercent > 0 ? next >= targetPercent : next <= targetPercent);
        stepping = true;
        try {
            target.setPercent(done ? targetPercent : next);
        } finally {
            stepping = false;
        }
        if (!done) {
            sendEmptyMessageDelayed(0, FRAME_MS);
        }
    }
}
