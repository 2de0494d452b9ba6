/*
 * Plays a confetti burst from an anchor view using six Leonids particle systems and lets the
 * caller cancel it. play builds each system with its own flake drawable and particle cap, starts
 * it emitting from mAnchor, and stores it in a fixed six-slot array. stop cancels every slot, so
 * it must come after play: before then the slots are null and the loop would throw a
 * NullPointerException.
 */
package com.liulishuo.lingodarwin.roadmap.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.liulishuo.lingodarwin.roadmap.RoadmapResources;
import com.plattysoft.leonids.ParticleSystem;

public class ConfettiEffect {
    private Activity mActivity;
    private View mAnchor;

    /**
     * Sized to match the six systems play creates; each play call overwrites all six slots, so
     * stop cancels only the most recently started set.
     */
    private ParticleSystem[] particleSystems = new ParticleSystem[6];

    public ConfettiEffect(Activity activity, View anchor) {
        mActivity = activity;
        mAnchor = anchor;
    }

    public void play() {
        // First layer: at most 30 live particles, each living 3000 ms, with sideways speed in
        // -0.15..0.15 and vertical speed in 0.3..0.6. This is the only layer given a 300 ms
        // accelerating fade-out.
        ParticleSystem particleSystem = new ParticleSystem(mActivity, 30, RoadmapResources.drawable.bg_flake1, 3000L)
                .setRotationSpeedRange(360F, 720F)
                .setScaleRange(1f, 3f)
                .setSpeedByComponentsRange(-0.15f, 0.15f, 0.3f, 0.6f)
                .setFadeOut(300L, new AccelerateInterpolator());
        // Emits 30 particles per second for 3000 ms, three times longer than the other layers.
        particleSystem.emit(mAnchor, 80, 30, 3000);
        particleSystems[0] = particleSystem;

        particleSystem = new ParticleSystem(mActivity, 40, RoadmapResources.drawable.bg_flake2, 3000L)
                .setSpeedByComponentsRange(-0.15f, 0.15f, 0.3f, 0.6f)
                .setScaleRange(1f, 3f)
                .setRotationSpeedRange(360F, 720F);
        // The remaining layers each emit for 1000 ms at a rate equal to their particle cap (40,
        // 40, 40, 50, 20) and have no fade-out.
        particleSystem.emit(mAnchor, 80, 40, 1000);
        particleSystems[1] = particleSystem;

        particleSystem = new ParticleSystem(mActivity, 40, RoadmapResources.drawable.bg_flake3, 3000L)
                .setScaleRange(1f, 3f)
                .setRotationSpeedRange(360F, 720F)
                .setSpeedByComponentsRange(-0.15f, 0.15f, 0.3f, 0.6f);
        particleSystem.emit(mAnchor, 80, 40, 1000);
        particleSystems[2] = particleSystem;

        particleSystem = new ParticleSystem(mActivity, 40, RoadmapResources.drawable.bg_flake4, 3000L)
                .setScaleRange(1f, 3f)
                .setRotationSpeedRange(360F, 720F)
                .setSpeedByComponentsRange(-0.15f, 0.15f, 0.3f, 0.6f);
        particleSystem.emit(mAnchor, 80, 40, 1000);
        particleSystems[3] = particleSystem;

        particleSystem = new ParticleSystem(mActivity, 50, RoadmapResources.drawable.bg_flake5, 3000L)
                .setSpeedByComponentsRange(-0.15f, 0.15f, 0.3f, 0.6f)
                .setRotationSpeedRange(360F, 720F)
                .setScaleRange(1f, 3f);
        particleSystem.emit(mAnchor, 80, 50, 1000);
        particleSystems[4] = particleSystem;

        particleSystem = new ParticleSystem(mActivity, 20, RoadmapResources.drawable.bg_flake6, 3000L)
                .setSpeedByComponentsRange(-0.15f, 0.15f, 0.3f, 0.6f)
                .setRotationSpeedRange(360F, 720F)
                .setScaleRange(1f, 3f);
        particleSystem.emit(mAnchor, 80, 20, 1000);
        particleSystems[5] = particleSystem;
    }

    public void stop() {
        for (ParticleSystem particleSystem : particleSystems) {
            // Throws if play has not filled this slot yet.
            particleSystem.cancel();
        }
    }
}
