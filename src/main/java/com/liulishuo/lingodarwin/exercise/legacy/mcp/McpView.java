/*
 * A view that shows either text or an image, with a correct-answer icon over it, and runs spring
 * animations for entry, scaling, exit and feedback. The layout is inflated into the view at
 * construction. The text and image content sit in view stubs that setText or setImage inflate on
 * first use, and each then hides the other kind of content. The view starts fully transparent with
 * the icon hidden, and onMeasure gives it and every child the same fixed-ratio size.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.image.ImageViewExt;
import com.liulishuo.lingodarwin.exercise.ExerciseResources;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;
import com.liulishuo.lingodarwin.ui.animation.WidthOffsetAnim;
import com.liulishuo.lingodarwin.ui.anim.chain.ScaleAlphaAnim;
import com.liulishuo.lingodarwin.ui.util.DimensionUtils;

import rx.Completable;
import rx.CompletableSubscriber;

class McpView extends FrameLayout {

    private ViewStub contentStubText;
    private ViewStub contentStubImage;
    private ImageView rightIcon;
    private TextView textView;
    private ImageView imageView;

    McpView(Context context) {
        this(context, null);
    }

    McpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Alpha starts at 0, so the view stays invisible until an animation or a caller raises it.
     * Inflating with this view as root attaches mcp_layout as its children.
     */
    private void init(Context context) {
        setAlpha(0f);
        View root = LayoutInflater.from(context).inflate(ExerciseResources.LayoutRes2.mcp_layout, this);
        contentStubText = root.findViewById(ExerciseResources.IdRes2.stub_content_tv);
        contentStubImage = root.findViewById(ExerciseResources.IdRes2.stub_content_iv);
        rightIcon = root.findViewById(ExerciseResources.IdRes2.right_iv);
        hideRightIcon();
    }

    /**
     * Inflates the image stub if needed, starts loading the url and switches to image mode, which
     * clears the text background.
     */
    public void setImage(String url) {
        inflateImage();
        ImageViewExt.loadImage(imageView, url);
        showImage();
    }

    public void setText(String text) {
        inflateText();
        textView.setText(text);
        showText();
    }

    public void animateIn(Runnable runnable) {
        ScaleAlphaAnim.Companion.create(AnimHelper.getSpringSystem())
                .addViews(this)
                .setEndAction(runnable)
                .start();
    }

    /**
     * Lazy: nothing animates until the Completable is subscribed. Each subscription runs a scale
     * to 1 and completes when its end action fires.
     */
    public Completable playCompletable() {
        return Completable.create(new Completable.OnSubscribe() {
            @Override
            public void call(CompletableSubscriber subscriber) {
                AnimHelper.animateScaleWithEnd(McpView.this, AnimHelper.getSpringSystem(), 1f, new Runnable() {
                    @Override
                    public void run() {
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public void animateOut(Runnable runnable) {
        AnimHelper.animateDown(this, AnimHelper.getSpringSystem(), runnable);
    }

    /**
     * Plays the up animation and shows the icon; the icon background alpha is set to (int)(0.8 *
     * 255) = 204.
     */
    public void animateCorrect(Runnable runnable) {
        AnimHelper.animateUp(this, AnimHelper.getSpringSystem(), runnable);
        rightIcon.getBackground().setAlpha((int) (0.8f * 255));
        showRightIcon();
    }

    public void resetRightIcon() {
        hideRightIcon();
    }

    public void animateSpring(Runnable endAction) {
        WidthOffsetAnim.create(AnimHelper.getSpringSystem())
                .setTargets(this)
                .setSpringConfig(950, 5, 0d)
                .setEndAction(endAction)
                .animateTo(0d);
    }

    public void animateScale(float sacle) {
        AnimHelper.animateScale(this, AnimHelper.getSpringSystem(), sacle);
    }

    // Sizes this view and all children to a fixed aspect ratio within the given bounds.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float aspectRatio = 1.4666667f;
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The result is read as width at index 0 and height at index 1. The measure-spec modes are
        // ignored and only the sizes are used.
        int[] measuredDimension = DimensionUtils.measureByRatio(aspectRatio, parentWidth, parentHeight);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                measuredDimension[0], MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                measuredDimension[1], MeasureSpec.EXACTLY);
        // Every child gets the same EXACTLY specs, so all children fill the computed box whatever
        // their own size requests.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
        setMeasuredDimension(measuredDimension[0], measuredDimension[1]);
    }

    /**
     * Clears the text-mode background and hides the text view if it exists; the null check keeps
     * the image stub inflated at most once.
     */
    private void showImage() {
        setBackground(null);
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (imageView == null) {
            inflateImage();
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        hideRightIcon();
    }

    /**
     * Text mode uses darwin_mcp_tv_bg as the background. Switching modes in either direction also
     * hides the correct icon.
     */
    private void showText() {
        setBackgroundResource(ExerciseResources.ExerciseDrawableRes.darwin_mcp_tv_bg);
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (textView == null) {
            inflateText();
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        hideRightIcon();
    }

    /**
     * Hides by alpha 0 rather than by visibility, so the icon keeps its layout space.
     */
    private void hideRightIcon() {
        if (rightIcon != null) {
            rightIcon.setAlpha(0f);
        }
    }

    private void showRightIcon() {
        if (rightIcon != null) {
            rightIcon.setAlpha(1f);
        }
    }

    /**
     * A ViewStub can be inflated only once, so the stored text view reference serves as the guard.
     */
    private void inflateText() {
        if (textView == null) {
            View inflatedText = contentStubText.inflate();
            textView = inflatedText.findViewById(ExerciseResources.IdRes2.textView);
        }
    }

    /**
     * Uses the same once-only guard as inflateText, here for the image stub.
     */
    private void inflateImage() {
        if (imageView == null) {
            View inflatedImage = contentStubImage.inflate();
            imageView = inflatedImage.findViewById(ExerciseResources.IdRes2.image);
        }
    }

}
