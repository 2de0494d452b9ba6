// Stand-in for CropIwa (com.steelkiwi.cropiwa), not served: shows an image fitted in the view under a centred square
// frame; crop() saves the part of the image inside the frame and broadcasts the result to CropIwaResultReceiver.
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;

import java.io.InputStream;
import java.io.OutputStream;

public class CropIwaView extends View {
    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xffffffff);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the image at {@code uri}. */
    public void setImageUri(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setImage(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            CropIwaResultReceiver.onCropFailed(getContext(), e);
        }
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // The frame is always a square of 80% of the fitted image's shorter side, and nothing in
        // this stub lets the user move or resize it, unlike CropIwa, whose crop area can be
        // dragged and scaled.
        float side = Math.min(w, h) * 0.8f;
        cropRect.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, imagePaint);
        canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
    }

    /** Saves the framed part of the image as {@code config} says, then broadcasts success or failure. */
    public void crop(CropIwaSaveConfig config) {
        if (bitmap == null || imageRect.width() == 0) {
            CropIwaResultReceiver.onCropFailed(getContext(), new IllegalStateException("no image to crop"));
            return;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        Rect source = new Rect(
                Math.max(0, Math.round((cropRect.left - imageRect.left) * scale)),
                Math.max(0, Math.round((cropRect.top - imageRect.top) * scale)),
                Math.min(bitmap.getWidth(), Math.round((cropRect.right - imageRect.left) * scale)),
                Math.min(bitmap.getHeight(), Math.round((cropRect.bottom - imageRect.top) * scale)));
        // In this stub the crop, the compression and the write all run on the calling thread,
        // while CropIwa does them in a background task.
        Bitmap cropped = Bitmap.createBitmap(bitmap, source.left, source.top, source.width(), source.height());
        try (OutputStream out = getContext().getContentResolver().openOutputStream(config.getDstUri())) {
            cropped.compress(config.getCompressFormat(), config.getQuality(), out);
            CropIwaResultReceiver.onCropCompleted(getContext(), config.getDstUri());
        } catch (Exception e) {
            CropIwaResultReceiver.onCropFailed(getContext(), e);
        }
    }
}
