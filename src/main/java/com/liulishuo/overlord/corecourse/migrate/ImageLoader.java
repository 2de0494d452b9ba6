/*
 * Wraps Picasso image loading for ImageViews. The load variants return a QiniuRequestBuilder from
 * PicassoHelper for callers to configure further, while displayImage turns one load into an
 * Observable. In displayImage, a URL whose host is exactly images.example goes through that
 * builder with a callback, and any other URL goes straight to Picasso. Both paths report through
 * the same Callback, which feeds the emitter. Disposing the Observable cancels whatever Picasso
 * request is bound to the view.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.liulishuo.qiniuimageloader.picasso.PicassoHelper;
import com.liulishuo.qiniuimageloader.picasso.QiniuRequestBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class ImageLoader {
    public static QiniuRequestBuilder displayCropped(ImageView view,
                                                     String imageUrl) {
        // Same builder as load, with withFallback applied before it is returned.
        return PicassoHelper.createBuilder(view, imageUrl).withFallback();
    }

    public static QiniuRequestBuilder load(ImageView view, String imageUrl) {
        return PicassoHelper.createBuilder(view, imageUrl);
    }

    public static QiniuRequestBuilder load(ImageView view, String imageUrl,
                                           @DrawableRes int placeholder) {
        // Delegates to loadWithPlaceholder, so both overloads give the same builder.
        return loadWithPlaceholder(view, imageUrl, placeholder);
    }

    public static QiniuRequestBuilder loadWithPlaceholder(ImageView view, String imageUrl,
                                                          @DrawableRes int placeholder) {
        return PicassoHelper.createBuilder(view, imageUrl).placeholder(placeholder);
    }

    /**
     * Display bitmap asynch in rx way [canceling should be well handle]
     */
    public static Observable<String> displayImage(final ImageView view, final String imageUrl,
                                                  final String imageName) {
        // Nothing loads until subscription, and the load is then issued from the subscribing
        // thread. A success emits a single empty string followed by completion.
        return Observable
                .create((ObservableOnSubscribe<String>) emitter -> {
                    CoreCourseLogger.logInfo("ImageLoader", "[displayR] url:%s", imageUrl);

                    final Callback callback = new Callback() {
                        @Override
                        public void onSuccess() {
                            CoreCourseLogger.logInfo("ImageLoader", "[onSuccess] load image %s", imageName);
                            // Events are dropped once the subscriber has disposed, so a late
                            // Picasso result reaches no one.
                            if (!emitter.isDisposed()) {
                                try {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                } catch (Throwable e) {
                                    // If a downstream consumer throws from onNext or onComplete,
                                    // that error is routed back through onError.
                                    emitter.onError(e);
                                }
                            }
                        }

                        @Override
                        public void onError() {
                            CoreCourseLogger.logInfo("ImageLoader", "[onError] load image %s", imageName);
                            if (!emitter.isDisposed()) {
                                // The failure message carries the URL, while the image name only
                                // goes to the log.
                                emitter.onError(
                                        new ImageLoadingException("error while loading image " + imageUrl));
                            }
                        }
                    };

                    if (isQiniuUrl(imageUrl)) {
                        load(view, imageUrl).setCallback(callback).attach();
                    } else {
                        Picasso.with(view.getContext())
                                .load(imageUrl)
                                .into(view, callback);
                    }
                })
                .doOnDispose(() -> {
                    CoreCourseLogger.logInfo("ImageLoader", "[displayR] unsubscribe");
                    // Cancelling is keyed by the view, so any Picasso request currently targeting
                    // this ImageView is cancelled.
                    cancelLoad(view);
                });
    }

    private static boolean isQiniuUrl(String url) {
        try {
            if (URLUtil.isValidUrl(url) && TextUtils.equals(new URL(url).getHost(), "images.example")) {
                return true;
            }
            return false;
        } catch (MalformedURLException e) {
            // A malformed URL counts as a plain Picasso URL rather than failing the load.
            e.printStackTrace();
            CoreCourseLogger.logInfo("ImageLoader", "isQiniu() error: " + e.getMessage());
            return false;
        }
    }

    private static void cancelLoad(ImageView view) {
        // A null view makes this a no-op.
        if (view != null) {
            Picasso.with(view.getContext()).cancelRequest(view);
        }
    }

    /**
     * Signals a failed load from displayImage; as a RuntimeException it needs no throws clause.
     */
    public static class ImageLoadingException extends RuntimeException {
        public ImageLoadingException() {
        }

        public ImageLoadingException(String s) {
            super(s);
        }

        public ImageLoadingException(String s, Throwable throwable) {
            super(s, throwable);
        }

        public ImageLoadingException(Throwable throwable) {
            super(throwable);
        }
    }
}
