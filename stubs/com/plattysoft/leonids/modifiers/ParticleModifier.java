// Stand-in for Leonids (com.plattysoft.leonids), not served: changes a particle as it ages.
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public interface ParticleModifier {
    /** Called each frame with the particle's age in ms. */
    void apply(Particle particle, long miliseconds);
}
