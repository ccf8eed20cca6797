package com.nordelio.games.entity;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.modifier.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A particle system whose emitter follows a moving point (the wheels); chains its add calls. */
public class MovingParticleSystem extends ParticleSystem {

	public MovingParticleSystem(float pX, float pY, float pWidth, float pHeight, float pRateMinimum, float pRateMaximum,
			int pParticlesMaximum, TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pRateMinimum, pRateMaximum, pParticlesMaximum, pTextureRegion);
	}

	@Override
	public MovingParticleSystem addParticleInitializer(IParticleInitializer pParticleInitializer) {
		super.addParticleInitializer(pParticleInitializer);
		return this;
	}

	@Override
	public MovingParticleSystem addParticleModifier(IParticleModifier pParticleModifier) {
		super.addParticleModifier(pParticleModifier);
		return this;
	}

	public void setSpawningEnabled(boolean pEnabled) {
		setParticlesSpawnEnabled(pEnabled);
	}

	/** Moves the emitter's centre; particles already emitted stay where they are. */
	@Override
	public void setPosition(float pX, float pY) {
		getParticleEmitter().setCenter(pX, pY);
	}
}
