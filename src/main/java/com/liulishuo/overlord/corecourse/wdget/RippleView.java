/*
 * Draws concentric ripple circles whose radii are driven by rebound springs, one spring per
 * ripple, stored in a map from spring id to current radius that onDraw reads. start moves the view
 * over a target's center and sends message 1 to the handler. Each message starts a ripple of type
 * msg.what, and either the handler or a spring's rest callback schedules the next one. In the
 * default mode ripples grow from originRadius to endRadius, fade as they grow, and repeat every
 * delay milliseconds. In reverse mode each finished ripple is followed by one running the opposite
 * way, and pendingCount is capped by maxPending. stop and detaching from the window clear queued
 * messages and destroy the springs.
 */
package com.liulishuo.overlord.corecourse.wdget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.liulishuo.overlord.corecourse.CourseResources;

import java.util.HashMap;

/**
 * 带有反弹效果的波纹View
 * <p>
 * 当设置了delay时，会先启动1个波纹，开始延时执行
 */

public class RippleView extends View {
    /**
     * Keys are spring ids. An entry is added when a spring activates, updated on every frame and
     * removed when the spring comes to rest.
     */
    private HashMap<String, Float> ripples;
    /**
     * One system per view; stop and onDetachedFromWindow go through all of its springs to destroy
     * them.
     */
    private SpringSystem springSystem;
    /**
     * 获取正在执行动画的波纹数
     */
    private int pendingCount = 0;
    /**
     * 最多有几个波纹正在进行中
     */
    private int maxPending = 1;

    /**
     * 波动半径终点
     */
    private float endRadius = 165.0F;
    /**
     * 波动反弹的起点
     */
    private float originRadius = 90.0F;
    /**
     * 反弹的摩擦力
     */
    private int friction;
    /**
     * 反弹的拉力
     */
    private int tension;

    /**
     * 配置的波纹的颜色
     */
    private int rippleColor;
    /**
     * Rebuilt by reset and shared by all ripples; in grow mode onDraw changes its alpha for each
     * circle.
     */
    private Paint paint;
    /**
     * 笔触的大小
     */
    private float strokeWidth;
    /**
     * 布局中配置的笔触大小
     */
    private float configuredStrokeWidth;

    /**
     * 波动的样式{0: 空心圆, 1:实心圆}
     */
    private int type = 0;
    /**
     * true - 大变小
     * false - 小变大
     */
    private boolean reverse;

    /**
     * 启动波纹的延时大小(毫秒)
     * <=0: 表示立即启动
     */
    private int delay = -1;
    /**
     * 开始时透明度
     */
    private int baseAlpha = 0;
    /**
     * Checked by the handler and by the rest callback, so after stop no ripple schedules another
     * one.
     */
    private boolean running = false;    // true表示正在执行动画
    /**
     * false: each start() runs one ripple; the delay does not start further ones.
     */
    private boolean repeat = true;


    /**
     * The handler is created with no looper argument, so it uses the looper of the thread that
     * builds the view. msg.what carries the ripple type: 1 grows and 2 shrinks.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!running) {
                return;
            }
            // In grow mode every message starts a ripple, and with repeat on and a positive delay
            // it re-sends itself with the same type, giving one ripple per delay until stop.
            if (!reverse) {
                startRipple(msg.what);

                if (repeat && delay > 0) {
                    handler.sendEmptyMessageDelayed(msg.what, delay);
                }
            } else {
                // 满足条件才能启用波纹
                if (pendingCount > maxPending) {
                    // The count is raised before each message is sent, so a message that arrives
                    // above the cap gives its count back and starts nothing. For example, with
                    // maxPending 1, start raises the count to 1, 1 > 1 is false so the ripple
                    // starts, and 1 < 1 is false so nothing more is queued.
                    pendingCount--;
                    return;
                }

                startRipple(msg.what);

                // 设置了delay的时间，触发延时的消息
                if (repeat && pendingCount < maxPending && delay > 0) {
                    // The count is raised before the delayed message is queued, so it covers the
                    // message while it waits.
                    pendingCount++;
                    handler.sendEmptyMessageDelayed(msg.what, delay);
                }
            }
        }
    };

    public RippleView(Context context) {
        super(context);
        init(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        ripples = new HashMap<>();
        springSystem = SpringSystem.create();

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, CourseResources.Styleable.RippleView);
            rippleColor = typedArray.getColor(CourseResources.Styleable.RippleView_rb_color,
                    getResources().getColor(CourseResources.ColorRes2.transparent));
            strokeWidth = typedArray.getDimension(CourseResources.Styleable.RippleView_rb_strokeWidth, 0);
            configuredStrokeWidth = strokeWidth;
            originRadius = typedArray.getDimension(CourseResources.Styleable.RippleView_rb_origin_radius, 0);
            endRadius = typedArray.getDimension(CourseResources.Styleable.RippleView_rb_end_radius, 0);
            type = typedArray.getInt(CourseResources.Styleable.RippleView_rb_type, 0);
            reverse = typedArray.getBoolean(CourseResources.Styleable.RippleView_rb_reverse, false);
            tension = typedArray.getInt(CourseResources.Styleable.RippleView_rb_tension, 0);
            friction = typedArray.getInt(CourseResources.Styleable.RippleView_rb_friction, 0);
            // The default of 0 means no repeating unless a delay is set in the layout or with
            // setDelay.
            delay = typedArray.getInt(CourseResources.Styleable.RippleView_rb_delay, 0);
            typedArray.recycle();
        }
        //去除默认
        if (reverse) {
            // Reverse mode from the layout clears the delay, so the handler never reschedules
            // itself; its next ripples come from the rest callback instead. A later setDelay can
            // set it again.
            delay = 0;
        }

        // Builds the paint from the type and color that were just read.
        reset();
    }

    /**
     * @param type 0: 空心, 1:实心
     */
    public RippleView setType(int type) {
        // reset is only called on a real change, because it replaces the paint and its alpha.
        if (type != this.type) {
            this.type = type;
            reset();
        }
        return this;
    }

    /**
     * @param tension 张力
     * @param friction 摩擦力
     *
     */
    public RippleView setSpring(int tension, int friction) {
        this.tension = tension;
        this.friction = friction;
        return this;
    }

    public RippleView setColorRes(@ColorRes int colorRes) {
        this.rippleColor = getResources().getColor(colorRes);
        // The live paint is recolored directly, and baseAlpha is taken from the new color so that
        // fading starts from that color's own alpha.
        paint.setColor(rippleColor);
        baseAlpha = paint.getAlpha();
        return this;
    }

    /**
     * 设置是否是会大变小的模式
     *
     * @param reverse false - 从小变大，true - 从大变小
     */
    public RippleView setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }

    /**
     * 定期触发开始波纹动画的时间间隔
     */
    public RippleView setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public RippleView setEndRadius(float endRadius) {
        this.endRadius = endRadius;
        return this;
    }

    public RippleView setOriginRadius(float originRadius) {
        this.originRadius = originRadius;
        return this;
    }

    public RippleView setSpringConfig(int tension, int friction) {
        return setSpring(tension, friction);
    }

    public RippleView setAlphaRange(int tension, int friction) {
        return setSpring(tension, friction);
    }

    public RippleView setDurations(int tension, int friction) {
        return setSpring(tension, friction);
    }

    /**
     * How many ripples may run at once.
     */
    public RippleView setRippleCount(int count) {
        // Only read in reverse mode, by the handler and the rest callback.
        this.maxPending = count;
        return this;
    }

    public RippleView setRippleMode(int count) {
        return setRippleCount(count);
    }

    public RippleView setMaxRadius(float radius) {
        return setEndRadius(radius);
    }

    public RippleView setRippleWidth(float radius) {
        return setEndRadius(radius);
    }

    public RippleView setMinRadius(float radius) {
        return setOriginRadius(radius);
    }

    public RippleView setBaseRadius(float radius) {
        return setOriginRadius(radius);
    }

    public RippleView setRippleColor(@ColorRes int colorRes) {
        return setColorRes(colorRes);
    }

    public RippleView setFilled(boolean filled) {
        return setType(filled ? 1 : 0);
    }

    public RippleView setFillEnabled(boolean filled) {
        return setFilled(filled);
    }

    /**
     * Milliseconds between two ripples.
     */
    public RippleView setDuration(int interval) {
        return setDelay(interval);
    }

    public RippleView setInterval(int interval) {
        return setDelay(interval);
    }

    /**
     * When false, the handler does not re-send itself and start does not clear the queue.
     */
    public RippleView setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public RippleView setLoop(boolean loop) {
        return setRepeat(loop);
    }

    public void startOn(View targetView) {
        start(targetView);
    }

    public void startAt(View targetView) {
        start(targetView);
    }

    public void startRipple(View targetView) {
        start(targetView);
    }

    public void stopRipple() {
        stop();
    }

    /**
     * Filled circles use a stroke width of 0, so they are drawn out to the full radius. Outlined
     * circles restore the width from the layout, which also feeds into onMeasure and start.
     */
    private void reset() {
        paint = new Paint();
        paint.setAntiAlias(true);
        if (type == 1) {    // 实心情况下无宽度
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            strokeWidth = configuredStrokeWidth;
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(rippleColor);
        paint.setStrokeWidth(strokeWidth);
        // The starting alpha that the grow-mode fade scales down from.
        baseAlpha = paint.getAlpha();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast applies before doubling: endRadius 165.7 and stroke 4 give (int)169.7 = 169, so
        // the view is 338px square.
        int size = (int) (endRadius + strokeWidth) * 2;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        float x = getMeasuredWidth() / 2;
        float y = getMeasuredHeight() / 2;
        for (float curRadius : ripples.values()) {
            //非反向模式时，半径越大越透明
            if (!reverse) {
                // A linear fade from baseAlpha at originRadius to 0 at endRadius. With 90 to 165
                // and baseAlpha 255, a radius of 127.5 gives 255 - (int)127.5 = 128.
                paint.setAlpha(baseAlpha - (int) ((curRadius - originRadius) / (endRadius - originRadius) * baseAlpha));
            }
            // The stroke is drawn centered on the path, so taking strokeWidth off the radius keeps
            // even a full-size ripple inside the bounds measured from endRadius + strokeWidth.
            canvas.drawCircle(x, y, curRadius - strokeWidth, paint);
        }
        canvas.restore();
    }

    /**
     * 启动一个波纹
     *
     * @param type 1 - 表示由小变大的动画
     *             2 - 表示由大变小的动画
     */
    private void startRipple(int type) {
        //创建弹簧
        Spring spring = springSystem.createSpring();
        spring.setSpringConfig(new SpringConfig(tension, friction));
        spring.addListener(new SimpleSpringListener() {
            // 初始化该波纹半径
            @Override
            public void onSpringActivate(Spring spring) {
                // The radius starts at 0 until the first update replaces it with the spring's
                // value.
                ripples.put(spring.getId(), 0f);
            }

            // 更新波纹半径并重绘
            @Override
            public void onSpringUpdate(Spring spring) {
                float radius = (float) spring.getCurrentValue();
                ripples.put(spring.getId(), radius);
                invalidate();
            }

            // 波纹结束
            @Override
            public void onSpringAtRest(Spring spring) {
                ripples.remove(spring.getId());
                // Gives back the count taken when this ripple's message was queued.
                if (reverse) {
                    pendingCount--;
                }
                // The spring is destroyed before the running check, so ripples that finish after
                // stop are still released.
                spring.destroy();
                if (!running) {
                    return;
                }
                if (reverse) {
                    int nextType;
                    // The end value was set from endRadius itself, so exact equality means this
                    // ripple grew and the next one shrinks.
                    if (spring.getEndValue() == endRadius) {
                        nextType = 2;
                    } else {
                        nextType = 1;
                    }

                    // The next ripple is sent immediately, and only while under the cap, with the
                    // count raised first to cover the queued message.
                    if (pendingCount < maxPending) {
                        pendingCount++;
                        handler.sendEmptyMessage(nextType);
                    }
                }
                //开始另一次动画
            }
        });
        // Type 1 grows; any other value shrinks. Setting an end value that differs from the
        // current value is what makes the spring activate.
        if (type == 1) {
            spring.setCurrentValue(originRadius);
            spring.setEndValue(endRadius);
        } else {
            spring.setCurrentValue(endRadius);
            spring.setEndValue(originRadius);
        }
    }

    /**
     * Centering example: a target at x 100 and 60 wide has its center at 130. With endRadius 165
     * and stroke 5 the half-size is 170, so setX(-40). Both values are in parent coordinates, so
     * the ripple lines up when the views share a parent.
     */
    public void start(View targetView) {
        setVisibility(VISIBLE);
        if (targetView != null) {
            int width = (int) (endRadius + strokeWidth);
            float tvX = targetView.getX();
            float tvY = targetView.getY();
            tvX = tvX + targetView.getWidth() / 2;
            tvY = tvY + targetView.getHeight() / 2;

            float x = tvX - width;
            float y = tvY - width;

            setX(x);
            setY(y);
        }

        this.running = true;
        // Counts the message that is about to be sent, matching the decrement done when its ripple
        // comes to rest.
        pendingCount++;
        // In repeating grow mode the old queue is cleared first, so calling start twice does not
        // run two repeat loops.
        if (!reverse && repeat && delay > 0) {
            handler.removeCallbacksAndMessages(null);
        }
        //先启动1个，在回调里再操作
        handler.sendEmptyMessage(1);
    }

    /**
     * 停止波纹动画
     */
    public void stop() {
        running = false;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (Spring spring : springSystem.getAllSprings()) {
            spring.destroy();
        }
        ripples.clear();
        // The counter goes back to 0 because every queued message and spring it was tracking has
        // just been removed.
        pendingCount = 0;

        setVisibility(INVISIBLE);

        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching clears messages and springs but leaves running and the ripple map as they are.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (Spring spring : springSystem.getAllSprings()) {
            spring.destroy();
        }
    }
}
