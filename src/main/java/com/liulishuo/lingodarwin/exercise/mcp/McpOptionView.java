/*
 * Option view that shows either text or an image, each inflated once on demand from its own
 * ViewStub, together with a select mark and a right icon. It starts fully transparent. AnimHelper
 * spring animations bring it in, fade, pulse and shake it, and mark it correct; they receive the
 * caller's callbacks. Setting content or calling reset hides the right icon by alpha.
 */
package com.liulishuo.lingodarwin.exercise.mcp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.lingodarwin.center.image.ImageViewExt;
import com.liulishuo.lingodarwin.exercise.R;
import com.liulishuo.lingodarwin.ui.animation.AnimHelper;

import java.util.Random;

class McpOptionView extends FrameLayout {
    private ImageView contentImage;
    private TextView contentText;
    private ViewStub imageView;
    private ImageView rightIv;
    private ImageView selectMark;
    private ViewStub textView;

    McpOptionView(Context context) {
        this(context, null);
    }

    McpOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The view stays invisible until animateIn or a fade raises the alpha; only the layout
        // editor preview sets it back to 1 below.
        setAlpha(0.0f);
        // With this as root, the layout is attached to this FrameLayout, so the lookups below
        // search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.mcp_layout, this);
        this.textView = (ViewStub) view.findViewById(R.id.stub_content_tv);
        this.imageView = (ViewStub) view.findViewById(R.id.stub_content_iv);
        this.selectMark = (ImageView) view.findViewById(R.id.selectMark);
        this.rightIv = (ImageView) view.findViewById(R.id.right_iv);
        if (isInEditMode()) {
            setAlpha(1.0f);
        } else {
            hideRightIcon();
        }
    }

    /**
     * Calling setText and then setImage leaves both stubs inflated; only the content set last
     * stays visible.
     */
    public void setImage(String imagePath) {
        inflateImageContent();
        ImageViewExt.loadImgFromLocal(this.contentImage, imagePath);
        showImageContent();
    }

    public void setText(String text) {
        inflateTextContent();
        this.contentText.setText(text);
        showTextContent();
    }

    public void animateIn(Runnable readyCallback) {
        AnimHelper.animateIn(this, AnimHelper.getSpringSystem(), readyCallback);
    }

    public void showSelected(boolean isSelected) {
        AnimHelper.fadeTo(this, AnimHelper.getSpringSystem(), 1.0f);
        // The selected state is always cleared, so the mark uses the normal drawable; isSelected
        // only decides whether the mark is visible.
        setSelected(false);
        if (isSelected) {
            showSelectMark();
        } else {
            hideSelectMark();
        }
    }

    /**
     * The options pulse once together (McpOptionsContainer.pulseOptions), then executeCallback runs.
     */
    public void animateOut(Runnable executeCallback) {
        AnimHelper.pulse(this, AnimHelper.getSpringSystem(), executeCallback);
    }

    public void animateCorrect(Runnable executeCallback) {
        AnimHelper.animateCorrect(this, AnimHelper.getSpringSystem(), executeCallback);
        // 204 of 255 gives the icon's background drawable 80% opacity; the icon appears at once
        // while the spring animation is still running.
        this.rightIv.getBackground().setAlpha(204);
        this.selectMark.setVisibility(View.GONE);
        showRightIcon();
    }

    /**
     * Only the right icon is hidden again; the view's alpha and the select mark keep their current
     * state.
     */
    public void reset() {
        hideRightIcon();
    }

    public void animateWrong(Runnable executeCallback) {
        // A random value from 0 to 199 goes to staggerX, so the value varies between calls.
        AnimHelper.staggerX(this, new Random().nextInt(200), AnimHelper.getSpringSystem(), executeCallback);
    }

    public void setAlphaFraction(float fraction) {
        AnimHelper.fadeTo(this, AnimHelper.getSpringSystem(), fraction);
    }

    private void showImageContent() {
        setBackground(null);
        TextView textView = this.contentText;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        // When reached through setImage, contentImage is already set and the visibility branch
        // runs; the inflate branch runs only when no image has been inflated yet.
        if (this.contentImage == null) {
            inflateImageContent();
        } else {
            this.contentImage.setVisibility(View.VISIBLE);
        }
        hideRightIcon();
    }

    private void showTextContent() {
        setBackgroundResource(R.drawable.darwin_mcp_tv_bg);
        ImageView imageView = this.contentImage;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (this.contentText == null) {
            inflateTextContent();
        } else {
            this.contentText.setVisibility(View.VISIBLE);
        }
        hideRightIcon();
    }

    private void hideRightIcon() {
        ImageView imageView = this.rightIv;
        if (imageView != null) {
            imageView.setAlpha(0.0f);
        }
    }

    private void showRightIcon() {
        ImageView imageView = this.rightIv;
        if (imageView != null) {
            imageView.setAlpha(1.0f);
        }
    }

    /**
     * A ViewStub can be inflated only once because inflating removes it from its parent; the null
     * check stops a second call from inflating it again.
     */
    private void inflateTextContent() {
        if (this.contentText == null) {
            this.contentText = (TextView) this.textView.inflate().findViewById(R.id.textView);
        }
    }

    private void inflateImageContent() {
        if (this.contentImage == null) {
            this.contentImage = (ImageView) this.imageView.inflate().findViewById(R.id.image);
        }
    }

    /**
     * Each change of selected state swaps the select mark between the highlight drawable and the
     * normal drawable.
     */
    @Override // android.view.View
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selectMark.setImageResource(selected ? R.drawable.darwin_ic_select_highlight : R.drawable.darwin_ic_select_normal);
    }

    public void showSelectMark() {
        this.selectMark.setVisibility(View.VISIBLE);
    }

    public void hideSelectMark() {
        this.selectMark.setVisibility(View.GONE);
    }
}
