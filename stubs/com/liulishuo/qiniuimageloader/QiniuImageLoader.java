// Stand-in for the maker's qiniuimageloader library: builds Qiniu image URLs (imageView2 thumbnails).
package com.liulishuo.qiniuimageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Builds the URL of a Qiniu-hosted picture at a given size and format; subclasses load it.
 * Local paths (not http) are returned unchanged.
 */
public class QiniuImageLoader<T extends QiniuImageLoader<T>> {

    private final Context context;
    private final ImageView imageView;
    private final String originPath;
    private int width;
    private int height;
    private String format;

    public QiniuImageLoader(Context context, String originPath) {
        this.context = context;
        this.imageView = null;
        this.originPath = originPath;
    }

    public QiniuImageLoader(ImageView imageView, String originPath) {
        this.context = imageView != null ? imageView.getContext() : null;
        this.imageView = imageView;
        this.originPath = originPath;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T width(int width) {
        this.width = width;
        return self();
    }

    public T height(int height) {
        this.height = height;
        return self();
    }

    /** A square request: width and height both set to size. */
    public T resize(int size) {
        return width(size).height(size);
    }

    public T formatWebp() {
        this.format = "webp";
        return self();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Context getContext() {
        return context;
    }

    public String getOriginPath() {
        return originPath;
    }

    /**
     * "url?imageView2/1/w/W/h/H/format/webp": mode 1 (crop to W x H) when both sides are set,
     * mode 2 (fit inside) otherwise; parts that are not set are left out.
     */
    public String createQiniuUrl() {
        String path = originPath;
        if (path == null || !path.startsWith("http")) {
            return path;
        }
        if (width <= 0 && height <= 0 && format == null) {
            return path;
        }
        StringBuilder url = new StringBuilder(path);
        url.append(path.indexOf('?') >= 0 ? '&' : '?');
        url.append("imageView2/").append(width > 0 && height > 0 ? 1 : 2);
        if (width > 0) {
            url.append("/w/").append(width);
        }
        if (height > 0) {
            url.append("/h/").append(height);
        }
        if (format != null) {
            url.append("/format/").append(format);
        }
        return url.toString();
    }

    public String build() {
        return createQiniuUrl();
    }

    protected String buildUrl() {
        return createQiniuUrl();
    }

    /** Loads the picture into the image view; the loading itself is done by load(). */
    public void attach() {
        load();
    }

    public void load() {
        throw new UnsupportedOperationException("QiniuImageLoader only builds URLs; load() needs a subclass");
    }

    /** Forgets the size and format set so far. */
    public void clear() {
        width = 0;
        height = 0;
        format = null;
    }
}
