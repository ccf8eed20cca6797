/*
 * Runs a colored falling-particle burst on a scene's top layer. The constructor builds three
 * particle systems, one for each of the three fixed RGB tints, which start spawning at once, plus
 * a hidden break animation. showParticle(true) re-enables all three and plays the break animation
 * for the configured loop count. The animation's end callback turns spawning off, while particles
 * already out live on until they expire. clearParticle resets every system and drops the list.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;

import java.util.ArrayList;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ColorInitializer;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class FloatDownParticle {

	public ArrayList<SnowParticleEntity> mPariticleList = new ArrayList<SnowParticleEntity>();
	public BaseAnimatedSprite mbreakSpr;
	/**
	 * One 200 ms duration per frame; AndEngine expects as many entries as the break region has
	 * tiles.
	 */
	private long[] breakTime = new long[] {200, 200, 200, 200, 200};
	private int mLoopCount = 1;
	
	public class SnowParticleEntity {
		public ParticleSystem superParticle;
		public BaseParticleEmitter superEmitter;
		
		public SnowParticleEntity(Scene pHud, TextureRegion pRegion, int pLayerIndex, 
				float pR, float pG, float pB) {
			float pCenterX = CommonConst.CAMERA_WIDTH * 0.5f;
			// The emitter rectangle is centred on the top edge, so particles spawn across the full
			// width and from half a screen above it down to half a screen into it.
			float pCenterY = (0);

			superEmitter = new RectangleParticleEmitter(pCenterX, pCenterY, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
			// 40 particles per second per system, capped at 200 alive; with a 3.2 s life about 128
			// exist at once, below the cap.
			superParticle = new ParticleSystem(superEmitter, 40f, 40f, 200, pRegion);
			
			//velocity init movement.
			float minVelocityPX = -50 * CommonConst.CAMERA_SCALE_WIDTH;
			float maxVelocityPX = 50 * CommonConst.CAMERA_SCALE_WIDTH;				    
			// Particles fall at 90–180 scaled units per second while drifting up to 50
			// width-scaled units per second either way.
			float minVelocityPY = 90 * CommonConst.RALE_SAMALL_VALUE;
			float maxVelocityPY = 180 * CommonConst.RALE_SAMALL_VALUE;
			VelocityInitializer mVelocityInitial  = new VelocityInitializer(
					minVelocityPX, maxVelocityPX, minVelocityPY, maxVelocityPY);
			//scale modifier
			float fromScale = 1.2f * CommonConst.RALE_SAMALL_VALUE, 
				  toScale = 0.4f * CommonConst.RALE_SAMALL_VALUE;
			float fromTime = 0.1f;
			float toTime = 3f;
			// Shrinks each particle from 1.2 to 0.4 scaled size between 0.1 s and 3 s of its life.
			ScaleModifier scaleModifier = new ScaleModifier(fromScale, toScale, fromTime, toTime);
			superParticle.addParticleModifier(scaleModifier);
			// add paticle initializer to add velocity and color's effect
			superParticle.addParticleInitializer(mVelocityInitial);
			superParticle.addParticleInitializer(new ColorInitializer(pR, pG, pB));
			superParticle.addParticleInitializer(new RotationInitializer(10, 20));
			// Two turns over 3.5 s, but the 3.2 s expiry removes particles at about 658 degrees.
			superParticle.addParticleModifier(new RotationModifier(0, 360 * 2, 0, 3.5f));
			superParticle.addParticleModifier(new ExpireModifier(3.2f));

			
			pHud.getTopLayer().addEntity(superParticle);
			superParticle.setParticlesSpawnEnabled(true);
		}
		
		public void showParticle(boolean isShow){
			if (isShow) {
				superParticle.setParticlesSpawnEnabled(true);
			}
			else {
				superParticle.setParticlesSpawnEnabled(false);
			}
		}
		
		public void clearParticle(){
			superParticle.reset();
		}
	}
	
	public FloatDownParticle(Scene pHud, TextureRegion pParticleRegion, TiledTextureRegion pBreakRegion, int pLayerIndex, int pTime) {
		// A pTime of 1 passes a loop count of 0 to the break animation.
		mLoopCount = pTime - 1;
		// particle initial
		for (int index = 0; index < 3; index++) {
			float fRed = 0, fGreen = 0, fBlue = 0;
			if (index == 0){
				fRed = 199/255.0f; fGreen = 0;  fBlue = 0;
			}else if(index == 1){
				fRed = 228/255.0f; fGreen = 229/255.0f;  fBlue = 57/255.0f;
			}
			else{
				fRed = 114/255.0f; fGreen = 211/255.0f;  fBlue = 66/255.0f;		
			}
			// Each system gets its own clone of the particle region.
			SnowParticleEntity mPariticleEntity = new SnowParticleEntity(pHud, pParticleRegion.clone(), pLayerIndex, fRed, fGreen, fBlue);
			mPariticleList.add(mPariticleEntity);
		
			// Runs on every pass, so three break sprites join the layer; the field keeps the last,
			// which alone is animated and stopped.
			mbreakSpr = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, pBreakRegion.clone(), false);
			mbreakSpr.setVisible(false);
			pHud.getLayer(pLayerIndex).addEntity(mbreakSpr);
		}
	}
	
	public void showParticle(boolean isShow) {
		if (isShow) {
			for (int index = 0; index < mPariticleList.size(); index++) {
				SnowParticleEntity pParticle = mPariticleList.get(index);
				if (pParticle != null) {
					pParticle.showParticle(true);
				}
			}

			mbreakSpr.animate(breakTime, mLoopCount, new AnimatedSprite.IAnimationListener() {
				
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					// Resolves to the outer method, stopping spawning in all three systems.
					showParticle(false);
				}
			});
		}
		else {
			for (int index = 0; index < mPariticleList.size(); index++) {
				SnowParticleEntity pParticle = mPariticleList.get(index);
				if (pParticle != null) {
					pParticle.showParticle(false);
				}
			}
		} 
	}

	/**
	 * reset drops the live particles and the burst's animation stops, so its end no longer reads
	 * the list. The list is then set to null, so a second call does nothing.
	 */
	public void clearParticle(){
		if (mPariticleList != null) {
			mbreakSpr.stopAnimation();
			for (int index = 0; index < mPariticleList.size(); index++) {
				mPariticleList.get(index).superParticle.reset();
			}
			mPariticleList = null;
		}
	}
}
