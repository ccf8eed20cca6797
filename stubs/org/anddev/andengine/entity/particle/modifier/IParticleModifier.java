// Stand-in for AndEngine (GLES1): marks a particle modifier (values are kept, not applied).
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier extends IParticleInitializer {
}
