/*
 * Draws concentric circles that either keep expanding or expand and shrink in turn; each circle is
 * driven by its own Rebound spring and centered in a view sized to the largest circle. showOn
 * positions the view over another view, marks it running and posts a FROM message. The handler
 * turns each message into a spring through startRipple, whose listener stores the spring's current
 * radius in ripples by spring id and redraws, and onDraw paints one circle per entry. In normal
 * mode the handler reposts itself every delay ms so new ripples keep spawning. In reverse mode
 * delay is forced to 0 and each finished spring queues the next one in the opposite direction
 * instead, so a single circle grows and shrinks in turn.
 */
package com.liulishuo.lingodarwin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.ui.LingoDarwinResources;

import java.util.HashMap;

/**
 * <p> Description: Android Ripple Design in View. </p>
 **/

public class RippleView extends View {
    /**
     * Value of the rb_type attribute that selects filled circles; other values draw stroked rings.
     */
    private static final int RIPPLE_TYPE_FILL = 1;

    //base attribute
    private Paint paint;

    private int rippleColor;
    private float strokeWidth;
    /**
     * Radii in pixels where a ripple starts and ends. These defaults apply only when no XML
     * attributes are given, since the attribute path defaults both to 0.
     */
    private float originRadius = 90.0F;
    private float endRadius = 165.0F;

    private int type = 0;
    //friction and tension
    private int tension;
    private int friction;

    //ripple property
    private HashMap<String, Float> ripples = new HashMap<>();
    private boolean running = false;
    /**
     * Milliseconds between ripples in normal mode; 0 or less stops the repeat, so only one ripple
     * starts per showOn.
     */
    private int delay = -1;
    /**
     * Alpha of the ripple color, captured in reset; in normal mode each ripple fades from this to
     * 0 as it grows.
     */
    private int maxAlpha = 0;
    private boolean reverse;
    /**
     * Message codes carried in msg.what: FROM grows a ripple from originRadius to endRadius, and
     * TO shrinks it back.
     */
    private static final int FROM = 1;
    private static final int TO = 2;

    /**
     * In reverse mode, how many ripples may be queued or running at once; pendingCount counts
     * them.
     */
    private int repeatLimit = 1;
    private int pendingCount = 0;
    private SpringSystem springSystem = SpringSystem.create();
    /**
     * Messages that arrive after hide are dropped because running is false. In reverse mode a
     * message that finds pendingCount above the limit is discarded and only lowers the count, so
     * no more than repeatLimit ripples are in flight. Because delay is 0 there, the repost branch
     * never fires and the chain continues from onSpringAtRest.
     */
    final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!running) {
                return true;
            }
            if (!reverse) {
                startRipple(msg.what);
                if (delay > 0) {
                    handler.sendEmptyMessageDelayed(msg.what, delay);
                }
            } else {
                if (pendingCount > repeatLimit) {
                    pendingCount--;
                    return true;
                }
                startRipple(msg.what);
                if (pendingCount < repeatLimit) {
                    if (delay > 0) {
                        pendingCount++;
                        handler.sendEmptyMessageDelayed(msg.what, delay);
                    }
                }
            }
            return true;
        }
    });

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs == null) {
            reset();
            return;
        }
        // Transparent fallback, so a layout without rb_color draws circles with zero alpha.
        int mColor = getResources().getColor(LingoDarwinResources.color.transparent);

        TypedArray styleableAttrs = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.RippleView);

        rippleColor = styleableAttrs.getColor(LingoDarwinResources.styleable.RippleView_rb_color, mColor);
        strokeWidth = styleableAttrs.getDimension(LingoDarwinResources.styleable.RippleView_rb_strokeWidth, 0);
        originRadius = styleableAttrs.getDimension(LingoDarwinResources.styleable.RippleView_rb_origin_radius, 0);
        endRadius = styleableAttrs.getDimension(LingoDarwinResources.styleable.RippleView_rb_end_radius, 0);
        type = styleableAttrs.getInt(LingoDarwinResources.styleable.RippleView_rb_type, 0);
        reverse = styleableAttrs.getBoolean(LingoDarwinResources.styleable.RippleView_rb_reverse, false);
        tension = styleableAttrs.getInt(LingoDarwinResources.styleable.RippleView_rb_tension, 0);
        friction = styleableAttrs.getInt(LingoDarwinResources.styleable.RippleView_rb_friction, 0);
        delay = styleableAttrs.getInt(LingoDarwinResources.styleable.RippleView_rb_delay, 0);
        styleableAttrs.recycle();

        //reverse is set true, delay must be zero
        if (reverse) {
            delay = 0;
        }
        // reset has to come after the attributes are read, because it builds the paint from type,
        // rippleColor and strokeWidth.
        reset();
    }

    public void showOn(View wrappedView) {
        // hide first cancels messages and springs left from an earlier showOn and sets
        // pendingCount to 0, so the increment below makes it exactly 1 for the first ripple.
        hide();
        setVisibility(View.VISIBLE);
        if (wrappedView != null) {
            // Half the size onMeasure gives. Example: endRadius 165 and strokeWidth 0 give 165, so
            // a wrapped view at x 20 that is 100 wide puts this view at 20 + 50 - 165 = -95.
            int maxRadius = (int) (endRadius + strokeWidth);
            float x = wrappedView.getX();
            float y = wrappedView.getY();
            setX(x + (wrappedView.getWidth() / 2) - maxRadius);
            setY(y + (wrappedView.getHeight() / 2) - maxRadius);
        }

        running = true;
        pendingCount++;
        handler.sendEmptyMessage(FROM);
    }

    public void hide() {
        running = false;
        if (handler != null) {
            //cancel animation
            handler.removeCallbacksAndMessages(null);
        }

        //unregister
        for (Spring spring : springSystem.getAllSprings()) {
            spring.destroy();
        }

        //clean data
        ripples.clear();
        pendingCount = 0;
        setVisibility(View.INVISIBLE);
        invalidate();
    }

    private void reset() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // The fill type forces strokeWidth to 0, which also makes the measured size 2 * endRadius
        // and leaves the drawn radius unreduced.
        if (type == RIPPLE_TYPE_FILL) {
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);
        paint.setStrokeWidth(strokeWidth);
        // The alpha comes from rippleColor's own opacity, so the fade in onDraw scales down from
        // that level.
        maxAlpha = paint.getAlpha();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's constraints are ignored: the view is always a square of twice endRadius
        // plus strokeWidth, truncated to int before doubling.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec((int) (endRadius + strokeWidth) * 2,
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (endRadius + strokeWidth) * 2,
                        MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        //get origin point
        float centerX = getMeasuredWidth() / 2;
        float centerY = getMeasuredHeight() / 2;
        for (Float ripple : ripples.values()) {
            if (!reverse) {
                //fade out
                float normalizedPos = (ripple - originRadius) / (endRadius - originRadius);
                paint.setAlpha(maxAlpha - (int) (normalizedPos * maxAlpha));
            }
            // Subtracting strokeWidth keeps the outer edge of the stroke inside the square, which
            // is sized from endRadius plus strokeWidth.
            canvas.drawCircle(centerX, centerY, ripple - strokeWidth, paint);
        }
        canvas.restore();
    }

    private void startRipple(final int direction) {
        Spring spring = springSystem.createSpring();
        // Tension and friction come from the attributes and are 0 when those are absent.
        spring.setSpringConfig(new SpringConfig(tension, friction));

        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringActivate(Spring spring) {
                // A new ripple enters the map at radius 0 until the first update writes the
                // spring's actual value.
                ripples.put(spring.getId(), 0f);
            }

            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                ripples.put(spring.getId(), value);
                invalidate();
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                ripples.remove(spring.getId());

                if (reverse) {
                    // Each finished ripple in reverse mode frees its slot here, before the running
                    // check.
                    pendingCount--;
                }

                spring.destroy();
                if (!running) {
                    return;
                }

                //if reverse is true and current ripple is last, then start next ripple automatic
                if (reverse) {
                    // The next direction is TO only when getEndValue() exactly equals endRadius, otherwise
                    // FROM.
                    int nextDirection = spring.getEndValue() == endRadius ? TO : FROM;
                    // With repeatLimit 1 the count is 0 after the decrement above, so exactly one
                    // follow-up ripple is queued. A FROM ripple ends at endRadius and is followed
                    // by a shrinking TO ripple; a TO ripple is followed by FROM.
                    if (pendingCount < repeatLimit) {
                        pendingCount++;
                        handler.sendEmptyMessage(nextDirection);
                    }
                }
            }
        });

        //whether it is FROM or TO, considering the state between the two
        if (direction == FROM) {
            spring.setCurrentValue(originRadius);
            spring.setEndValue(endRadius);
        } else {
            spring.setCurrentValue(endRadius);
            spring.setEndValue(originRadius);
        }
    }

    /**
     * Does the same cleanup as hide, leaving running, visibility and the ripple map untouched, so
     * no messages or springs outlive the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            //cancel animation
            handler.removeCallbacksAndMessages(null);
        }

        //unregister
        for (Spring spring : springSystem.getAllSprings()) {
            spring.destroy();
        }
    }
}
