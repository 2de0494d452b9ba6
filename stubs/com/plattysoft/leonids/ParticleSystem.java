// Stand-in for Leonids (com.plattysoft.leonids), not served: emits particles of one image from a view, all at once (oneShot) or over a time (emit), and draws them
// in a view laid over the activity until they have lived their time.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final ViewGroup parentView;
    private final int maxParticles;
    private final long timeToLive;
    private final Bitmap image;
    private final Random random = new Random();
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private final List<Particle> activeParticles = new ArrayList<>();

    private float speedMin;
    private float speedMax;
    private boolean speedByComponents;
    private float speedMinX;
    private float speedMaxX;
    private float speedMinY;
    private float speedMaxY;
    private float scaleMin = 1f;
    private float scaleMax = 1f;
    private float rotationSpeedMin;
    private float rotationSpeedMax;
    private int initialRotationMin;
    private int initialRotationMax;

    private ParticleField drawingView;
    private ValueAnimator animator;
    private int emitterXMin;
    private int emitterXMax;
    private int emitterYMin;
    private int emitterYMax;
    private int created;
    private float particlesPerMillisecond;
    private long emittingTime;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this((ViewGroup) activity.findViewById(android.R.id.content), maxParticles,
                activity.getResources().getDrawable(drawableRedId, activity.getTheme()), timeToLive);
    }

    public ParticleSystem(ViewGroup parentView, int maxParticles, Drawable drawable, long timeToLive) {
        this.parentView = parentView;
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        this.image = toBitmap(drawable);
    }

    /**
     * A drawable that is not a BitmapDrawable is drawn once into a bitmap at its intrinsic size,
     * so an AnimationDrawable gives still particles of its current frame, where Leonids gives each
     * particle the animation's frames.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Speed in px per ms, in a random direction. */
    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = dpToPx(speedMin);
        this.speedMax = dpToPx(speedMax);
        this.speedByComponents = false;
        return this;
    }

    /** Speed in px per ms given as ranges of its x and y parts. */
    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        this.speedMinX = dpToPx(speedMinX);
        this.speedMaxX = dpToPx(speedMaxX);
        this.speedMinY = dpToPx(speedMinY);
        this.speedMaxY = dpToPx(speedMaxY);
        this.speedByComponents = true;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.scaleMin = minScale;
        this.scaleMax = maxScale;
        return this;
    }

    /** Turning speed in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.rotationSpeedMin = minRotationSpeed;
        this.rotationSpeedMax = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        this.initialRotationMin = minAngle;
        this.initialRotationMax = maxAngle;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    /** Particles fade out over the last {@code milisecondsBeforeEnd} ms of their life. */
    public ParticleSystem setFadeOut(long milisecondsBeforeEnd, Interpolator interpolator) {
        modifiers.add(new AlphaModifier(255, 0, timeToLive - milisecondsBeforeEnd, timeToLive, interpolator));
        return this;
    }

    public ParticleSystem setFadeOut(long duration) {
        return setFadeOut(duration, new LinearInterpolator());
    }

    /** Emits {@code numParticles} at once from the centre of {@code emitter}; time runs through {@code interpolator}. */
    public void oneShot(View emitter, int numParticles, Interpolator interpolator) {
        configureEmitter(emitter, Gravity.CENTER);
        numParticles = Math.min(numParticles, maxParticles);
        for (int i = 0; i < numParticles; i++) {
            activateParticle(0);
        }
        emittingTime = 0;
        startAnimator(interpolator, timeToLive);
    }

    public void oneShot(View emitter, int numParticles) {
        oneShot(emitter, numParticles, new LinearInterpolator());
    }

    /** Emits {@code particlesPerSecond} from the {@code gravity} side of {@code emitter} for {@code emittingTime} ms. */
    public void emit(View emitter, int gravity, int particlesPerSecond, int emittingTime) {
        configureEmitter(emitter, gravity);
        this.particlesPerMillisecond = particlesPerSecond / 1000f;
        this.emittingTime = emittingTime;
        created = 0;
        startAnimator(new LinearInterpolator(), emittingTime + timeToLive);
    }

    public void emit(View emitter, int particlesPerSecond, int emittingTime) {
        emit(emitter, Gravity.CENTER, particlesPerSecond, emittingTime);
    }

    /** No new particles; those out finish their life. */
    public void stopEmitting() {
        emittingTime = 0;
        particlesPerMillisecond = 0;
    }

    /** Stops at once and takes every particle away. */
    public void cancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        cleanup();
    }

    private void configureEmitter(View emitter, int gravity) {
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        int[] parentLocation = new int[2];
        parentView.getLocationInWindow(parentLocation);
        int left = location[0] - parentLocation[0];
        int top = location[1] - parentLocation[1];
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            emitterXMin = emitterXMax = left;
        } else if (horizontal == Gravity.RIGHT) {
            emitterXMin = emitterXMax = left + emitter.getWidth();
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            emitterXMin = emitterXMax = left + emitter.getWidth() / 2;
        } else {
            emitterXMin = left;
            emitterXMax = left + emitter.getWidth();
        }
        if (vertical == Gravity.TOP) {
            emitterYMin = emitterYMax = top;
        } else if (vertical == Gravity.BOTTOM) {
            emitterYMin = emitterYMax = top + emitter.getHeight();
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            emitterYMin = emitterYMax = top + emitter.getHeight() / 2;
        } else {
            emitterYMin = top;
            emitterYMax = top + emitter.getHeight();
        }
    }

    private void activateParticle(long delay) {
        if (activeParticles.size() >= maxParticles) {
            return;
        }
        Particle particle = new Particle(image);
        particle.mScale = between(scaleMin, scaleMax);
        particle.mInitialRotation = initialRotationMin == initialRotationMax
                ? initialRotationMin : initialRotationMin + random.nextInt(initialRotationMax - initialRotationMin);
        particle.mRotationSpeed = between(rotationSpeedMin, rotationSpeedMax);
        if (speedByComponents) {
            particle.mSpeedX = between(speedMinX, speedMaxX);
            particle.mSpeedY = between(speedMinY, speedMaxY);
        } else {
            float speed = between(speedMin, speedMax);
            double angle = Math.toRadians(random.nextInt(360));
            particle.mSpeedX = (float) (speed * Math.cos(angle));
            particle.mSpeedY = (float) (speed * Math.sin(angle));
        }
        float x = emitterXMin == emitterXMax ? emitterXMin : emitterXMin + random.nextInt(emitterXMax - emitterXMin);
        float y = emitterYMin == emitterYMax ? emitterYMin : emitterYMin + random.nextInt(emitterYMax - emitterYMin);
        particle.configure(timeToLive, x, y, delay, modifiers);
        activeParticles.add(particle);
        created++;
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private float dpToPx(float dp) {
        Context context = parentView.getContext();
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private void startAnimator(Interpolator interpolator, long duration) {
        if (drawingView == null) {
            drawingView = new ParticleField(parentView.getContext());
            parentView.addView(drawingView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        animator = ValueAnimator.ofInt(0, (int) duration);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onUpdate((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cleanup();
            }
        });
        animator.start();
    }

    private void onUpdate(long millis) {
        while (millis < emittingTime && created < particlesPerMillisecond * millis
                && activeParticles.size() < maxParticles) {
            activateParticle(millis);
        }
        for (int i = activeParticles.size() - 1; i >= 0; i--) {
            if (!activeParticles.get(i).update(millis)) {
                activeParticles.remove(i);
            }
        }
        if (drawingView != null) {
            drawingView.invalidate();
        }
    }

    private void cleanup() {
        if (drawingView != null) {
            parentView.removeView(drawingView);
            drawingView = null;
        }
        activeParticles.clear();
    }

    private class ParticleField extends View {
        ParticleField(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Particle particle : activeParticles) {
                particle.draw(canvas);
            }
        }
    }
}
