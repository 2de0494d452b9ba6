/*
 * Builds and starts Picasso image loads into an ImageView. A caller passes a path, drawables and a
 * callback. buildRequest turns the path into a Picasso request with its placeholder, and
 * applyAndLoad then adds the optional transformation and error drawable before handing the request
 * to the view. A null view, a null context, or anything thrown while building or starting the
 * request ends the load quietly with a printed stack trace.
 */
package com.liulishuo.qiniuimageloader.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class PicassoHelper {

    /**
     * Makes a drawable for a given image path; QiniuRequestBuilder uses it for the error drawable
     * when none is set on the request.
     */
    public interface PlaceholderFactory {
        Drawable create(String path, Context ctx);
    }

    public static QiniuRequestBuilder createBuilder(ImageView imageView, String picturePath) {
        return new QiniuRequestBuilder(imageView, picturePath);
    }

    static void loadImage(ImageView imageView, String url, Drawable placeholder, Transformation transformation, Drawable errorHolder,
            Callback callback) {
        if (imageView == null) {
            return;
        }
        applyAndLoad(imageView, url, placeholder, transformation, errorHolder, callback);
    }

    static void applyAndLoad(ImageView imageView, String url, Drawable placeholder,
            Transformation transformation, Drawable errorHolder, Callback callback) {
        if (imageView == null) {
            return;
        }
        RequestCreator requestCreator = buildRequest(imageView.getContext(), url, placeholder);
        if (requestCreator == null) {
            return;
        }
        if (transformation != null) {
            requestCreator.transform(transformation);
        }
        if (errorHolder != null) {
            requestCreator.error(errorHolder);
        }

        try {
            requestCreator.into(imageView, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static RequestCreator buildRequest(Context context, String url, Drawable placeholder) {
        if (context == null) {
            return null;
        }
        RequestCreator requestCreator = null;
        try {
            // A blank or whitespace-only path becomes null, so it also skips the file prefix
            // below. For example, "  " ends as null, "/sdcard/a.jpg" becomes "file:/sdcard/a.jpg",
            // and anything starting with "http" is left as it is.
            if (url != null && url.trim().length() <= 0) {
                url = null;
            }

            // local paths are loaded as file URIs
            if (url != null && !url.startsWith("http")) {
                url = "file:" + url;
            }

            requestCreator = Picasso.with(context).load(url);
            if (placeholder != null) {
                requestCreator.placeholder(placeholder);
            }
        } catch (Throwable e) {
            requestCreator = null;
            e.printStackTrace();
        }
        return requestCreator;
    }
}
