/*
 * A round record button: an image centred in a ripple ring, inflated from a layout into this
 * FrameLayout. XML attributes set the image resources and the ratios that size the ripple's inner
 * and outer radius from the image's size. onMeasure uses those ratios to make the whole view a
 * square twice the outer radius. Appearing and disappearing use spring scale animations when a
 * SpringSystem is given, and plain visibility changes otherwise.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.facebook.rebound.SpringSystem;
import com.liulishuo.lingodarwin.exercise.R;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.util.ViewExtensionsKtKt;
import com.liulishuo.lingodarwin.ui.widget.RecordRippleView;

public class CircleRecordView extends FrameLayout implements CircleRecordable {

    private RecordRippleView rippleView;
    private ImageView recordImage;

    /**
     * Both ratios multiply half of the image's larger side. The outer ratio also fixes the size of
     * the view itself.
     */
    private float minRatio = 1.1f;
    private float maxRatio = 1.4f;
    @DrawableRes
    private int normalImageRes = R.drawable.darwin_ic_activity_recording_l_normal;
    private int highImageRes = R.drawable.darwin_ic_activity_recording_l_high;

    /**
     * This constructor delegates to the two-argument one, so init runs on every construction path.
     */
    public CircleRecordView(Context context) {
        this(context, null);
    }

    /**
     * init must run before the first measure, because onMeasure reads rippleView and the inflated
     * child views.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleRecordView);

        this.minRatio = ta.getFloat(R.styleable.CircleRecordView_min_ratio, this.minRatio);
        this.maxRatio = ta.getFloat(R.styleable.CircleRecordView_max_ratio, this.maxRatio);
        this.normalImageRes = ta.getResourceId(R.styleable.CircleRecordView_normal_img, this.normalImageRes);
        this.highImageRes = ta.getResourceId(R.styleable.CircleRecordView_high_img, this.highImageRes);

        ta.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's views as children. onMeasure
        // later takes the child at index 1 to be the image.
        View view = inflater.inflate(R.layout.circle_record_view_layout, this);
        this.rippleView = view.findViewById(R.id.bezier_ripple_view);
        this.recordImage = view.findViewById(R.id.img);

        this.recordImage.setImageResource(this.normalImageRes);
    }

    public CircleRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    public void appear(SpringSystem spring, boolean animate) {
        // Without a spring or animation, the view becomes visible at once. disappear uses
        // INVISIBLE, so the view keeps its space in the parent.
        if (!animate || spring == null) {
            setVisibility(VISIBLE);
        } else {
            AnimHelper.scaleIn(this, spring);
        }
    }

    @Override
    public void disappear(SpringSystem spring, boolean animate) {
        if (!animate || spring == null) {
            setVisibility(INVISIBLE);
        } else {
            AnimHelper.scaleOut(this, spring);
        }
    }

    @Override
    public void disable() {
        setEnabled(false);
    }

    /**
     * Alpha 0.2 dims the button. enable restores alpha 1, so it undoes both this method and a
     * plain disable.
     */
    public void dimAndDisable() {
        setAlpha(0.2f);
        disable();
    }

    @Override
    public void enable() {
        setAlpha(1);
        setEnabled(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Worked example: a 100×60 image gives widgetWidth 100 and a half of 50. That makes minR
        // (int)(50×1.1)=55 and maxR (int)(50×1.4)=70, so the view is 140 square. The halving is
        // integer division, so an odd size drops half a pixel.
        View image = getChildAt(1);
        int widgetWidth = Math.max(image.getMeasuredWidth(), image.getMeasuredHeight());
        int minR = (int) (widgetWidth / 2 * (float) this.minRatio);
        int maxR = (int) (widgetWidth / 2 * (float) this.maxRatio);

        // resize ripple view
        this.rippleView.setMinRadius(minR).setMaxRadius(maxR);

        // resize parent container
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxR * 2, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxR * 2, MeasureSpec.EXACTLY);

        // Only the ripple is measured again, to the full square. The image keeps the measure it
        // got from super.onMeasure.
        measureChild(rippleView, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setOnStartRecordClickListener(@NonNull OnClickListener listener) {
        ViewExtensionsKtKt.safeClick(this, listener);
    }

    /**
     * Tip text has no effect on this view.
     */
    @Override
    public void setRecordTipText(int resId) {
    }
}
