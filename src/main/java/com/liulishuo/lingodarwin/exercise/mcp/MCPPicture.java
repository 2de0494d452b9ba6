/*
 * Custom FrameLayout that shows either a picture or a text block, plus a right-hand icon, inside a
 * box of fixed aspect ratio. The text and image views come from ViewStubs and are inflated the
 * first time setText or setImage needs them. After that, the two are switched by visibility, and
 * each switch also swaps the background and hides the icon. The view starts at alpha 0. appear,
 * hide, show and dismiss report the end of their spring animations through a Runnable, and
 * rollback reports through an rx Completable.
 */
package com.liulishuo.lingodarwin.exercise.mcp;

import android.content.Context;
import androidx.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.image.ImageViewExt;
import com.liulishuo.lingodarwin.center.ResourceIds;
import com.liulishuo.lingodarwin.ui.anim.AnimatorBuilder;
import com.liulishuo.lingodarwin.ui.anim.DialogManager;
import com.liulishuo.lingodarwin.ui.anim.appear.AppearAnimator;
import com.liulishuo.lingodarwin.ui.util.MeasureUtils;

import rx.Completable;
import rx.CompletableSubscriber;

public class MCPPicture extends FrameLayout implements PictureView {

    /**
     * Ratio that onMeasure passes to MeasureUtils.fitAspectRatio on every measure pass.
     */
    private static final float aspectRatio = 1.4666667F;

    /**
     * Each stub can be inflated only once, so textView and imageView stay null until inflateText
     * or inflateImage runs, and are reused after that.
     */
    private ViewStub textStub;
    private ViewStub imageStub;
    private ImageView rightIcon;
    private ImageView imageView;
    private TextView textView;

    public MCPPicture(Context context) {
        this(context, null);
    }

    public MCPPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Alpha 0 keeps the view invisible until an animation or a caller raises it.
        setAlpha(0);
        // Passing this as the root attaches the inflated children to this FrameLayout and returns
        // it, so the lookups below search those children.
        View holder = LayoutInflater.from(context).inflate(ResourceIds.ExerciseLayoutIds.mcp_layout, this);
        textStub = (ViewStub) holder.findViewById(ResourceIds.ExerciseViewIds.stub_content_tv);
        imageStub = (ViewStub) holder.findViewById(ResourceIds.ExerciseViewIds.stub_content_iv);
        rightIcon = (ImageView) holder.findViewById(ResourceIds.ExerciseViewIds.right_iv);
        hideRightIcon();
    }

    public void setImage(@DrawableRes int image) {
        // Inflation must come first because imageView is null before the stub is inflated.
        // showImage then hides the text and the icon.
        inflateImage();
        imageView.setImageResource(image);
        showImage();
    }

    @Override
    public void setImage(String url) {
        inflateImage();
        ImageViewExt.loadImgFromNetWork(imageView, url);
        showImage();
    }

    @Override
    public void setText(String text) {
        inflateText();
        textView.setText(text);
        showText();
    }

    @Override
    public void appear(Runnable callback) {
        AppearAnimator.Companion.create(DialogManager.springSystem()).target(this).onEnd(callback).start();
    }

    public Completable rollback() {
        // Nothing animates until the Completable is subscribed. Each subscription starts
        // animateBack and completes when its end Runnable runs.
        return Completable.create(new Completable.OnSubscribe() {
            @Override
            public void call(final CompletableSubscriber subscriber) {
                DialogManager.animateBack(MCPPicture.this, DialogManager.springSystem(), 1.0F, new Runnable() {
                    @Override
                    public void run() {
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public void hide(Runnable callback) {
        // The callback is passed on, so callers get a completion signal from hide.
        DialogManager.playFeedback(this, DialogManager.springSystem(), callback);
    }

    @Override
    public void show(Runnable callback) {
        // Plays the same feedback animation as hide. The icon background is then set to alpha 0xCC
        // of 255, and the icon is shown at once without waiting for the callback.
        DialogManager.playFeedback(this, DialogManager.springSystem(), callback);
        rightIcon.getBackground().setAlpha(0xCC);
        showRightIcon();
    }

    @Override
    public void reset() {
        // Only the icon is hidden; the shown text or image stays as it is.
        hideRightIcon();
    }

    @Override
    public void dismiss(Runnable callback) {
        AnimatorBuilder
            .create(DialogManager.springSystem())
            .target(this)
            .spring(950, 5, 0.0)
            .onEnd(callback)
            .runTo(0.0);

    }

    @Override
    public void setProgress(float process) {
        DialogManager.animateProgress(this, DialogManager.springSystem(), process);
    }

    // Sizes every child to the largest box of the fixed aspect ratio that fits the given bounds
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes of the incoming specs are read and their modes are ignored. size[0] is
        // used as the width and size[1] as the height.
        int[] size = MeasureUtils.fitAspectRatio(aspectRatio, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
            size[0],
            MeasureSpec.EXACTLY
        );
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            size[1],
            MeasureSpec.EXACTLY
        );
        // Every child gets the same exact box, so each fills the view. super.onMeasure is not
        // called, which is why setMeasuredDimension below is required.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(size[0], size[1]);
    }

    private void showImage() {
        setBackground(null);
        if (textView != null) {
            textView.setVisibility(GONE);
        }
        if (imageView == null) {
            inflateImage();
        } else {
            imageView.setVisibility(VISIBLE);
        }
        hideRightIcon();
    }

    private void showText() {
        setBackgroundResource(ResourceIds.ExerciseDrawableIds.darwin_mcp_tv_bg);
        if (imageView != null) {
            imageView.setVisibility(GONE);
        }
        if (textView == null) {
            inflateText();
        } else {
            textView.setVisibility(VISIBLE);
        }
        hideRightIcon();
    }

    private void hideRightIcon() {
        if (rightIcon != null) {
            rightIcon.setAlpha(0.0F);
        }
    }

    private void showRightIcon() {
        if (rightIcon != null) {
            rightIcon.setAlpha(1.0F);
        }
    }

    private void inflateText() {
        if (textView == null) {
            // ViewStub.inflate works only once, since the stub removes itself from its parent, so
            // the null check prevents a second call.
            View inflated = textStub.inflate();
            textView = (TextView) inflated.findViewById(ResourceIds.ExerciseViewIds.textView);
        }
    }

    private void inflateImage() {
        if (imageView == null) {
            View inflated = imageStub.inflate();
            imageView = (ImageView) inflated.findViewById(ResourceIds.ExerciseViewIds.image);
        }
    }
}
