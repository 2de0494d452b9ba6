/*
 * Draws a seek bar and turns touches into scrub callbacks. The setters store the duration,
 * position and buffered position, then request a redraw. onDraw maps each time to an x on the
 * inset track through xOf, and onTouchEvent maps the finger's x back to a time through timeAt.
 * During a drag the scrubbed time is shown instead of the player's position. On release, but not
 * on cancel, that time becomes the shown position until the player sets a new one.
 */
package com.liulishuo.lingoplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A player's time bar: the track, the buffered part and the played part up to a round scrubber.
 * Dragging it (when enabled and the duration is known) reports the position under the finger to
 * the listener; the position shown is the one the player sets, except while dragging.
 */
public class LingoTimeBar extends View implements SeekProgressView {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bufferedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private ProgressViewListener listener;
    private long duration;
    private long position;
    private long bufferedPosition;
    private boolean scrubbing;
    private long scrubPosition;

    public LingoTimeBar(Context context) {
        this(context, null);
    }

    public LingoTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x33000000);
        bufferedPaint.setColor(0x66000000);
        playedPaint.setColor(0xFF2196F3);
    }

    public void setListener(ProgressViewListener listener) {
        this.listener = listener;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    private float left() {
        // The track is inset 8dp from each padded edge, which leaves room for the 6dp-radius
        // scrubber circle at either end.
        return getPaddingLeft() + 8 * density;
    }

    private float width() {
        // At least 1 pixel, so timeAt never divides by zero when the view is narrower than its
        // insets, such as before layout when getWidth() is 0.
        return Math.max(1f, getWidth() - getPaddingRight() - 8 * density - left());
    }

    /** The x of [time] on the bar; 0 when the duration is not known. */
    private float xOf(long time) {
        // Times are clamped onto the track. For example, duration 200000 and time 50000 give
        // fraction 0.25, and a buffered time past the duration draws at the right end.
        float fraction = duration > 0 ? Math.min(1f, Math.max(0f, (float) time / duration)) : 0f;
        return left() + fraction * width();
    }

    private long timeAt(float x) {
        // Works the other way from xOf: a finger left of the track gives 0, and a finger right of
        // it gives the duration.
        float fraction = Math.min(1f, Math.max(0f, (x - left()) / width()));
        return (long) (fraction * duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = 2 * density;
        float shown = xOf(scrubbing ? scrubPosition : position);
        // Drawn in this order so the buffered bar covers the track, and the played bar and
        // scrubber cover both.
        canvas.drawRect(left(), centerY - half, left() + width(), centerY + half, trackPaint);
        canvas.drawRect(left(), centerY - half, xOf(bufferedPosition), centerY + half, bufferedPaint);
        canvas.drawRect(left(), centerY - half, shown, centerY + half, playedPaint);
        canvas.drawCircle(shown, centerY, 6 * density, playedPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so the touch goes to the parent, since with no known duration timeAt could
        // only give 0.
        if (!isEnabled() || duration <= 0) {
            return false;
        }
        scrubPosition = timeAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scrubbing = true;
                // Keeps a scrolling parent from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onScrubStart(this, scrubPosition);
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE, UP or CANCEL that arrives without a DOWN handled here is ignored.
                if (!scrubbing) return false;
                if (listener != null) listener.onScrubMove(this, scrubPosition);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!scrubbing) return false;
                scrubbing = false;
                boolean canceled = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                // Keeps the released time on screen, so the bar does not jump back before the
                // player's next setPosition. On a cancel, the player's position shows again.
                if (!canceled) position = scrubPosition;
                if (listener != null) listener.onScrubStop(this, scrubPosition, canceled);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
