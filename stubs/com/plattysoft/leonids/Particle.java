// Stand-in for Leonids (com.plattysoft.leonids), not served: one image flying from where it was emitted, turning, scaled and faded by modifiers.
package com.plattysoft.leonids;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.List;

public class Particle {
    public float mCurrentX;
    public float mCurrentY;
    public float mScale = 1f;
    public int mAlpha = 255;
    public float mInitialRotation;
    public float mRotationSpeed;
    public float mSpeedX;
    public float mSpeedY;

    private final Bitmap image;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private float startX;
    private float startY;
    private float rotation;
    private long startingMillisecond;
    private long timeToLive;
    private List<ParticleModifier> modifiers;

    public Particle(Bitmap image) {
        this.image = image;
    }

    void configure(long timeToLive, float emitterX, float emitterY, long startingMillisecond, List<ParticleModifier> modifiers) {
        this.timeToLive = timeToLive;
        this.startX = emitterX;
        this.startY = emitterY;
        this.startingMillisecond = startingMillisecond;
        this.modifiers = modifiers;
        this.mCurrentX = emitterX;
        this.mCurrentY = emitterY;
    }

    /** Moves the particle to where it is at {@code millis}; false once it has lived its time. */
    public boolean update(long millis) {
        long realMillis = millis - startingMillisecond;
        if (realMillis < 0) {
            return true;
        }
        if (realMillis > timeToLive) {
            return false;
        }
        // Position grows only linearly with the elapsed ms from the emit point, since this stub
        // has no acceleration; Leonids also adds each axis's acceleration times the elapsed ms
        // squared.
        mCurrentX = startX + mSpeedX * realMillis;
        mCurrentY = startY + mSpeedY * realMillis;
        rotation = mInitialRotation + mRotationSpeed * realMillis / 1000f;
        for (ParticleModifier modifier : modifiers) {
            modifier.apply(this, realMillis);
        }
        return true;
    }

    public void draw(Canvas canvas) {
        int halfWidth = image.getWidth() / 2;
        int halfHeight = image.getHeight() / 2;
        matrix.reset();
        matrix.postRotate(rotation, halfWidth, halfHeight);
        matrix.postScale(mScale, mScale, halfWidth, halfHeight);
        matrix.postTranslate(mCurrentX - halfWidth, mCurrentY - halfHeight);
        paint.setAlpha(mAlpha);
        canvas.drawBitmap(image, matrix, paint);
    }
}
