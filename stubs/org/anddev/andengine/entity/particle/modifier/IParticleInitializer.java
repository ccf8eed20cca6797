// Stand-in for AndEngine (GLES1): marks a particle initializer (values are kept, not applied).
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleInitializer {
}
