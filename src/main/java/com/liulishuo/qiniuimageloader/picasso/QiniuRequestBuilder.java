/*
 * Fluent request builder that a caller gets from PicassoHelper.createBuilder, configures with
 * chained calls, and then fires with load(). load() resolves the final URL through the inherited
 * buildUrl. It picks a placeholder, either the one set on the request or a class-wide default or
 * fallback resource, and chooses an error drawable. Everything then goes to
 * PicassoHelper.loadImage. The three static fields are shared by every builder in the process, so
 * setting them changes all later loads.
 */
package com.liulishuo.qiniuimageloader.picasso;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.liulishuo.qiniuimageloader.QiniuImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Transformation;

import java.security.InvalidParameterException;

public class QiniuRequestBuilder extends QiniuImageLoader<QiniuRequestBuilder> {

    /**
     * Class-wide settings shared by all builders; a resource id of 0 means no placeholder, because
     * loadDrawable returns null for 0.
     */
    static PicassoHelper.PlaceholderFactory placeholderFactory;
    static int defaultPlaceholderRes;
    static int fallbackPlaceholderRes;

    private boolean useFallback = false;

    private Drawable errorTransformation;
    private Callback callback;
    private Drawable placeholder;
    private Transformation transformation;

    public QiniuRequestBuilder(ImageView imageView, String picturePath) {
        super(imageView, picturePath);
    }

    /**
     * The default options of a request: the image in WebP format.
     */
    public QiniuRequestBuilder defaultOptions() {
        return formatWebp();
    }

    public QiniuRequestBuilder withFallback() {
        useFallback = true;
        return this;
    }

    /**
     * Throws when no view is attached. Placeholder precedence is: the drawable set through
     * placeholder(int), then fallbackPlaceholderRes if withFallback() was called, otherwise
     * defaultPlaceholderRes.
     */
    @Override
    public void load() {
        if (getImageView() == null) {
            throw new InvalidParameterException(String.format("imageView must not be null! %s", getOriginPath()));
        }
        String mUrlPath = buildUrl();
        Drawable mPlaceHolderDrawable = placeholder;
        if (mPlaceHolderDrawable == null) {
            if (useFallback) {
                mPlaceHolderDrawable = loadDrawable(getImageView(), fallbackPlaceholderRes);
            } else {
                mPlaceHolderDrawable = loadDrawable(getImageView(), defaultPlaceholderRes);
            }
        }
        PicassoHelper.loadImage(getImageView(), mUrlPath, mPlaceHolderDrawable,
                               transformation, resolveTransformation(), callback);
    }

    /**
     * Despite its name, this returns the error drawable. That is the drawable stored on the
     * request if there is one, else whatever placeholderFactory makes from the original path, else
     * null, in which case no error drawable is set.
     */
    private Drawable resolveTransformation() {
        if (errorTransformation != null) {
            return errorTransformation;
        } else {
            if (placeholderFactory != null) {
                return placeholderFactory.create(getOriginPath(), getContext());
            }
        }
        return null;
    }

    public QiniuRequestBuilder placeholder(int placeholderRes) {
        placeholder = loadDrawable(getImageView(), placeholderRes);
        return this;
    }

    /**
     * Below API 21 this uses Resources.getDrawable, and from API 21 on it uses
     * Context.getDrawable. A missing resource or any other exception yields null, so the request
     * simply goes without that drawable.
     */
    protected Drawable loadDrawable(ImageView imageView, int placeholderRes) {
        if (placeholderRes == 0) {
            return null;
        }
        Drawable drawable = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = imageView.getResources().getDrawable(placeholderRes);
            } else {
                drawable = imageView.getContext().getDrawable(placeholderRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }

    /**
     * Shows the image cropped to a circle (its centre square, drawn round).
     */
    public QiniuRequestBuilder circleCrop() {
        // Worked case: a 300x200 source gives size 200 and a 200x200 crop starting at x=50, y=0.
        // That crop is drawn as a shader-filled circle of radius 100 into a new ARGB_8888 bitmap,
        // leaving the corners transparent.
        transformation = new Transformation() {
            @Override
            public android.graphics.Bitmap transform(android.graphics.Bitmap source) {
                int size = Math.min(source.getWidth(), source.getHeight());
                android.graphics.Bitmap squared = android.graphics.Bitmap.createBitmap(source,
                        (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
                android.graphics.Bitmap result = android.graphics.Bitmap.createBitmap(size, size,
                        android.graphics.Bitmap.Config.ARGB_8888);
                android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new android.graphics.BitmapShader(squared,
                        android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP));
                new android.graphics.Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                // The crop may be the same object as the source when it already covers the whole
                // bitmap, so it is recycled only when it is distinct. The source itself is always
                // recycled because a new bitmap is returned.
                if (squared != source) {
                    squared.recycle();
                }
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                // A fixed key, so every circle-cropped request shares one cache identity for this
                // transformation.
                return "circleCrop";
            }
        };
        return this;
    }

    public QiniuRequestBuilder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Drops the callback and transformation after the base class clears its state. The placeholder
     * and the fallback flag are kept.
     */
    @Override
    public void clear() {
        super.clear();
        callback = null;
        transformation = null;
    }
}
