/*
 * Bitmap helpers for sharing: decode from a URL or a file, scale into a fixed box by cropping or
 * letterboxing, and shrink to a byte budget. compressImage ties these together by decoding the
 * image, bounding its size, then lowering JPEG quality until the bytes fit. Failures end in a null
 * result instead of an exception.
 */
package com.liulishuo.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageUtil {
    /**
     * Output bitmaps use four bytes per pixel with alpha, so the areas fitCenter leaves undrawn
     * stay transparent.
     */
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    /**
     * Paths starting with "http" are read over the network, others from the file system; any
     * failure returns null. The stream is closed after decoding.
     */
    public static Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;

        try {
            if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                URL u = new URL(path);
                InputStream stream = u.openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(stream);
                } finally {
                    stream.close();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }


        }catch (Throwable e){
        }

        return bitmap;
    }


    /**
     * Scales src by the larger ratio so it covers the whole box, centres it and clips the
     * overflow. Example: 200x100 into 100x100 gives scale 1.0 and a target rect from -50 to 150
     * horizontally, so 50 pixels are lost on each side. Height comes before width in the
     * parameters.
     */
    public static Bitmap cropCenter(Bitmap src, int contentHeight, int contentWidth) {
        if (src == null) return null;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        float widthScale = (float) contentWidth / srcWidth;
        float heightScale = (float) contentHeight / srcHeight;
        float scale = Math.max(widthScale, heightScale);

        float scaledWidth = (scale * srcWidth);
        float scaledHeight = (scale * srcHeight);
        float left = (contentWidth - scaledWidth) / 2;
        float top = (contentHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap output = Bitmap.createBitmap(contentWidth, contentHeight, bitmapConfig);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        canvas.drawBitmap(src, null, targetRect, paint);
        return output;
    }

    /**
     * Uses the smaller ratio so the whole image fits, centred with empty margins. Example: 200x100
     * into 100x100 gives scale 0.5 and a 100x50 image drawn from top 25 to 75. The scale can
     * exceed 1, so small images are enlarged until they touch the box.
     */
    public static Bitmap fitCenter(Bitmap src, int contentHeight, int contentWidth) {
        if (src == null) return null;
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        float widthScale = (float) contentWidth / srcWidth;
        float heightScale = (float) contentHeight / srcHeight;
        float scale = Math.min(widthScale, heightScale);

        float scaledWidth = (scale * srcWidth);
        float scaledHeight = (scale * srcHeight);
        float left = (contentWidth - scaledWidth) / 2;
        float top = (contentHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Bitmap output = Bitmap.createBitmap(contentWidth, contentHeight, bitmapConfig);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        canvas.drawBitmap(src, null, targetRect, paint);
        return output;
    }

    /**
     * Network images are decoded at full size and then fitted exactly into the bounds, while local
     * files are only downsampled by a power of two and may stay larger. A null decode makes
     * compressToLimit throw, and the catch turns that into null.
     */
    public static byte[] compressImage(String path, int maxLen, int boundWidth, int boundHeight) {
        byte[] ret = null;
        try {
            Bitmap bitmap;
            if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
                URL u = new URL(path);
                InputStream stream = u.openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(stream);
                } finally {
                    stream.close();
                }
                bitmap = fitCenter(bitmap, boundHeight, boundWidth);
            } else {
                bitmap = decodeSampled(path, boundWidth, boundHeight);
            }
            ret = compressToLimit(bitmap, maxLen);
        }catch (Throwable e){
        }

        return ret;
    }

    /**
     * Tries JPEG quality 100, 90 and so on down to 10, and keeps the first encoding of at most
     * maxLen bytes, returning null if none fits. It recycles the bitmap in every case, so callers
     * must not use it afterwards.
     */
    private static byte[] compressToLimit(Bitmap bitmap, int maxLen) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int step = 10;
        byte[] ret = null;
        for(int i = 100;i > 0;i-=step){
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, i, baos);
            int size = baos.size();
            if (size <= maxLen) {
                ret = baos.toByteArray();
                break;
            }
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return ret;
    }

    private static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight without allocating pixels; the second
        // decode, with the sample size set, does the real work.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the largest power of two that keeps both decoded dimensions at or above the request.
     * Example: for 4000x3000 with a 1000x1000 request, halves 1500 and 2000 both exceed 1000, so
     * the size doubles to 2; 1500/2 = 750 does not, so it stops and the image decodes at
     * 2000x1500.
     */
    private static int calculateInSampleSize(final BitmapFactory.Options options,
                                             final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

}
