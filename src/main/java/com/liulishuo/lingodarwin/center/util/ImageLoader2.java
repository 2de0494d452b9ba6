/*
 * Wraps a Glide image load into an RxJava Completable so a caller can wait for an image to land in
 * an ImageView. The load starts on subscription. The Glide listener completes the stream when the
 * drawable is ready and errors it when loading fails.
 */
package com.liulishuo.lingodarwin.center.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public class ImageLoader2 {
    public static Completable loadImageObservable(final ImageView imageView,
                                              final String url) {
        // Completable.create defers the work, so the load starts only when something subscribes,
        // and each subscription sends a new Glide request into the same view.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter e) throws Exception {
                Glide
                        .with(imageView.
                                getContext())
                        .load(url)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException exception, Object model,
                                             Target<Drawable> target,
                                             boolean isFirstResource) {
                                // Returning false lets Glide go on with its normal failure
                                // handling on the target, such as showing an error drawable.
                                e.onError(exception);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                             Target<Drawable> target,
                                             DataSource dataSource, boolean isFirstResource) {
                                // The emitter completes from inside the listener, before Glide
                                // hands the drawable to the view target.
                                e.onComplete();
                                // Returning false lets Glide still set the drawable on the
                                // ImageView; returning true would leave the view unchanged.
                                return false;
                            }
                        }).into(imageView);
            }
        });
    }
}
