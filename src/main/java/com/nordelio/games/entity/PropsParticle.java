/*
 * Pools short pickup effects for three prop kinds (gold, cup, N2O). Each kind has two index-paired
 * slots, each a hidden break-animation sprite plus a particle system, all added to one scene layer
 * by the constructor. A show method picks the first slot that is not spawning, or slot 0 if both
 * are busy. Its play method then turns spawning on at the given point and runs the sprite's
 * five-frame break animation, whose end listener turns spawning off. A kind's clear method resets
 * that kind's particle systems and nulls its list, so that kind's show method may only be called
 * before its clear.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;

import java.util.ArrayList;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ColorInitializer;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.RotationModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PropsParticle {
	/**
	 * Break sprites, kept index-parallel with the particle lists below: the sprite at index i
	 * times the particle system at index i.
	 */
	public ArrayList<BaseAnimatedSprite> breakSprList_Gold = new ArrayList<BaseAnimatedSprite>();
	public ArrayList<BaseAnimatedSprite> breakSprList_Cup = new ArrayList<BaseAnimatedSprite>();
	public ArrayList<BaseAnimatedSprite> breakSprList_N2O = new ArrayList<BaseAnimatedSprite>();
	
	public ArrayList<GoldParticleEntity> mPariticleList_Gold = new ArrayList<GoldParticleEntity>();
	public ArrayList<CupParticleEntity> mPariticleList_Cup = new ArrayList<CupParticleEntity>();
	public ArrayList<N2OParticleEntity> mPariticleList_N2O = new ArrayList<N2OParticleEntity>();
	
	/**
	 * Five frames of 100 ms each, so one run over tiles 0 to 4 lasts 500 ms, which is how long a
	 * slot keeps spawning.
	 */
	long[] breakTime = new long[]{100,100,100,100,100};
	
	public PropsParticle(Scene pScene, TiledTextureRegion pBreakRegion, 
			TextureRegion pParticleRegion_Gold, TextureRegion pParticleRegion_Cup,
			TextureRegion pParticleRegion_N2O, int pLayerIndex){
		BaseAnimatedSprite tmpSpr;
		int i = 0;
		// Each of the three loops builds two slots for one kind. Cloning the tiled region gives
		// every sprite its own region rather than one shared by all six.
		for(i = 0; i < 2; i++){
			tmpSpr = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, pBreakRegion.clone(), false);	
			tmpSpr.setVisible(false);
			pScene.getLayer(pLayerIndex).addEntity(tmpSpr);
			
			breakSprList_Gold.add(tmpSpr);
			
			// The particle entity's constructor adds its particle system to the same layer, with
			// spawning off.
			GoldParticleEntity mPariticleEntity = new GoldParticleEntity(pScene, pParticleRegion_Gold, pLayerIndex);
			mPariticleList_Gold.add(mPariticleEntity);
		}
		
		for(i = 0; i < 2; i++){
			tmpSpr = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, pBreakRegion.clone(), false);	
			tmpSpr.setVisible(false);
			pScene.getLayer(pLayerIndex).addEntity(tmpSpr);
			
			breakSprList_Cup.add(tmpSpr);
			
			CupParticleEntity mPariticleEntity = new CupParticleEntity(pScene, pParticleRegion_Cup, pLayerIndex);
			mPariticleList_Cup.add(mPariticleEntity);
		}
		
		for(i = 0; i < 2; i++){
			tmpSpr = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, pBreakRegion.clone(), false);	
			tmpSpr.setVisible(false);
			pScene.getLayer(pLayerIndex).addEntity(tmpSpr);
			
			breakSprList_N2O.add(tmpSpr);
			
			N2OParticleEntity mPariticleEntity = new N2OParticleEntity(pScene, pParticleRegion_N2O, pLayerIndex);
			mPariticleList_N2O.add(mPariticleEntity);
		}
	}
	
	/**
	 * 确定粒子效果并显示
	 * @param pX
	 * @param pY
	 */
	public void showGoldPariticle(float pX, float pY){
		boolean isParitcle = false;
		// A slot counts as free when its particle system is not spawning. Example: if slot 0 is
		// mid-effect and slot 1 is idle, index 1 is used.
		for(int i = 0; i < mPariticleList_Gold.size(); i++){
			if(mPariticleList_Gold.get(i).superParticle.isParticlesSpawnEnabled()==false){
				isParitcle = true;
				playGoldPariticle( pX,  pY,  breakSprList_Gold.get(i), mPariticleList_Gold.get(i));
				break;
			}
		}
		// Both slots were busy, so slot 0 is restarted at the new point and its animation begins
		// again.
		if(isParitcle==false){
			playGoldPariticle( pX,  pY,  breakSprList_Gold.get(0), mPariticleList_Gold.get(0));
		}
	}
	
	/**
	 * Spawning is turned on first, and the 500 ms animation then bounds it. Particles already
	 * emitted live on until their ExpireModifier removes them, after the listener stops spawning.
	 */
	public void playGoldPariticle(final float pX, final float pY, final BaseAnimatedSprite pBreakSpr, final GoldParticleEntity pParticle){
		if(pParticle!=null && pBreakSpr!=null){
			pParticle.showPariticle( true,  pX,  pY);
			
			pBreakSpr.animate(breakTime, 0, 4, 0, new AnimatedSprite.IAnimationListener(){
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					// The particle entity is captured by the final parameter, so the listener
					// stops the slot that was started, even if a later call picks another slot.
					if(pParticle!=null){
						pParticle.showPariticle( false,  0,  0);
					}
				}
				

			});
		}
	}
	
	/**
	 * 清楚资源，并重置
	 */
	public void clearGoldPariticle(){
		// The null check lets a second call do nothing once the list has been dropped.
		if(mPariticleList_Gold!=null){
			for(int i = 0; i < mPariticleList_Gold.size(); i++){
				mPariticleList_Gold.get(i).superParticle.reset();
			}
			// After this the showGoldPariticle loop would dereference null, so no gold effect can
			// be played again.
			mPariticleList_Gold = null;
		}
	}
	
	/**
	 * 确定粒子效果并显示
	 * @param pX
	 * @param pY
	 */
	public void showCupPariticle(float pX, float pY){
		boolean isParitcle = false;
		// Same free-slot search as the gold effect, over the cup slots.
		for(int i = 0; i < mPariticleList_Cup.size(); i++){
			if(mPariticleList_Cup.get(i).superParticle.isParticlesSpawnEnabled()==false){
				isParitcle = true;
				playCupPariticle( pX,  pY,  breakSprList_Cup.get(i), mPariticleList_Cup.get(i));
				break;
			}
		}
		// Both cup slots are busy, so slot 0 is reused.
		if(isParitcle==false){
			playCupPariticle( pX,  pY,  breakSprList_Cup.get(0), mPariticleList_Cup.get(0));
		}
	}
	
	/**
	 * Same sequence as playGoldPariticle: spawning on, then a 500 ms break animation whose end
	 * turns spawning off.
	 */
	public void playCupPariticle(final float pX, final float pY, final BaseAnimatedSprite pBreakSpr, final CupParticleEntity pParticle){
		if(pParticle!=null && pBreakSpr!=null){
			pParticle.showPariticle( true,  pX,  pY);
			
			pBreakSpr.animate(breakTime, 0, 4, 0, new AnimatedSprite.IAnimationListener(){
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					if(pParticle!=null){
						pParticle.showPariticle( false,  0,  0);
					}
				}
			});
		}
	}
	
	/**
	 * 清楚资源，并重置
	 */
	public void clearCupPariticle(){
		// Resets every cup particle system, then nulls the list, so cup effects must not be shown
		// afterwards.
		if(mPariticleList_Cup!=null){
			for(int i = 0; i < mPariticleList_Cup.size(); i++){
				mPariticleList_Cup.get(i).superParticle.reset();
			}
			mPariticleList_Cup = null;
		}
	}
	
	/**
	 * 确定粒子效果并显示
	 * @param pX
	 * @param pY
	 */
	public void showN2OPariticle(float pX, float pY){
		boolean isParitcle = false;
		// Same free-slot search, over the N2O slots.
		for(int i = 0; i < mPariticleList_N2O.size(); i++){
			if(mPariticleList_N2O.get(i).superParticle.isParticlesSpawnEnabled()==false){
				isParitcle = true;
				playN2OPariticle( pX,  pY,  breakSprList_N2O.get(i), mPariticleList_N2O.get(i));
				break;
			}
		}
		if(isParitcle==false){
			playN2OPariticle( pX,  pY,  breakSprList_N2O.get(0), mPariticleList_N2O.get(0));
		}
	}
	
	/**
	 * Same sequence as the other play methods, for an N2O slot.
	 */
	public void playN2OPariticle(final float pX, final float pY, final BaseAnimatedSprite pBreakSpr, final N2OParticleEntity pParticle){
		if(pParticle!=null && pBreakSpr!=null){
			pParticle.showPariticle( true,  pX,  pY);
			
			pBreakSpr.animate(breakTime, 0, 4, 0, new AnimatedSprite.IAnimationListener(){
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					if(pParticle!=null){
						pParticle.showPariticle( false,  0,  0);
					}
				}
			});
		}
	}
	
	/**
	 * 清楚资源，并重置
	 */
	public void clearN2OPariticle(){
		// Resets every N2O particle system, then nulls the list.
		if(mPariticleList_N2O!=null){
			for(int i = 0; i < mPariticleList_N2O.size(); i++){
				mPariticleList_N2O.get(i).superParticle.reset();
			}
			mPariticleList_N2O = null;
		}
	}
	
	/**
	 * 获金币粒子特效
	 *
	 */
	public class GoldParticleEntity{
		/**
		 * Square emitter whose side is ten times the small-scale constant; particles spawn at
		 * random points inside it.
		 */
		public BaseParticleEmitter superEmitter;
	    public ParticleSystem superParticle;
	    public GoldParticleEntity(final Scene pScene, final TextureRegion pRegion, int pLayerIndex){
		    float pCenterX = 0;
		    float pCenterY = 0;
	        superEmitter = new RectangleParticleEmitter(pCenterX, pCenterY, 10 * CommonConst.RALE_SAMALL_VALUE, 10 * CommonConst.RALE_SAMALL_VALUE);        
	    	// Emits 40 to 80 particles a second with at most 100 alive. Over the 500 ms spawn
	    	// window that is about 20 to 40 particles. The modifiers below fade green toward
	    	// 240/255 and blue up to 30/255 over the first 0.4 s of each particle's life.
	    	superParticle = new ParticleSystem(superEmitter, 40, 80, 100, pRegion);
	    	//定义粒子初始速度(只是设置了最大最小值)
	    	VelocityInitializer mVelocityInitial = new VelocityInitializer(-150f * CommonConst.CAMERA_SCALE_HEIGHT, 
	    			150f * CommonConst.CAMERA_SCALE_HEIGHT, -150f * CommonConst.CAMERA_SCALE_HEIGHT, 
	    			150f * CommonConst.CAMERA_SCALE_HEIGHT);
	    	// Velocity is random in both axes within ±150 times the camera height scale, so
	    	// particles burst outward in all directions.
	    	superParticle.addParticleInitializer(mVelocityInitial);
	    	//粒子起始颜色
	    	superParticle.addParticleInitializer(new ColorInitializer(249f/255f, 231f/255f, 126f/255f)); 
	    	
	    	//设置粒子变更(渐变)
	    	superParticle.addParticleModifier(new ColorModifier(1, 1, 1, 240f/255f, 0f/255f, 30f/255f, 0f, 0.4f));
	    	
	    	//这里是粒子的缩放，如果在定义粒子运动幅度的这一系列中时间都为0,那么所有的粒子将重叠
	    	superParticle.addParticleModifier(new ScaleModifier(0.2f, 0.4f, 0, 0.25f));
	    	// Together with the previous modifier, a particle grows from 0.2 to 0.4 in 0 to 0.25 s
	    	// and shrinks to 0.1 by 0.5 s.
	    	superParticle.addParticleModifier(new ScaleModifier(0.4f, 0.1f, 0.25f, 0.5f));
	    	
	    	//旋转的幅度
	    	superParticle.addParticleInitializer(new RotationInitializer(10.0f, 20.0f));
	    	// Two full turns over the particle's 0.5 s life.
	    	superParticle.addParticleModifier(new RotationModifier(0, 720, 0, 0.5f));
	    	// Lifetime matches the end of the scale and rotation spans, so each particle vanishes
	    	// at its smallest size.
	    	superParticle.addParticleModifier(new ExpireModifier(0.5f));
	    	
	    	//粒子效果加到场景图层内
	    	pScene.getLayer(pLayerIndex).addEntity(superParticle);
	    	// Spawning stays off until showPariticle(true) is called.
	    	superParticle.setParticlesSpawnEnabled( false );
	    }
	    
	    public void showPariticle(boolean pIsShow, float pX, float pY){
	    	if(pIsShow==true){
	    		superParticle.setParticlesSpawnEnabled( true );
	    		// Spawning is enabled before the emitter moves. The centre is placed eight times
	    		// the small-scale constant to the right of pX, at pY.
	    		superEmitter.setCenter( CommonConst.RALE_SAMALL_VALUE * 8 + pX, pY);
	    	}else{
	    		// Only spawning stops; live particles finish their own lifetimes.
	    		superParticle.setParticlesSpawnEnabled( false );
	    	}
	    }
	    
	    /**
		 * 清楚资源，并重置
		 */
		public void clearParticle(){
			// Resets this one particle system; the pool's clear methods call reset directly
			// instead of this method.
			superParticle.reset();
		}
	}
	
	/**
	 * 获QQ杯柠檬粒子特效
	 *
	 */
	public class CupParticleEntity{
		public BaseParticleEmitter superEmitter;
	    public ParticleSystem superParticle;
	    public CupParticleEntity(final Scene pScene, final TextureRegion pRegion, int pLayerIndex){
		    float pCenterX = 0;
		    float pCenterY = 0;
	        superEmitter = new RectangleParticleEmitter(pCenterX, pCenterY, 10 * CommonConst.RALE_SAMALL_VALUE, 10 * CommonConst.RALE_SAMALL_VALUE);        
	    	// A denser burst than gold: 60 to 100 particles a second, at most 140 alive.
	    	superParticle = new ParticleSystem(superEmitter, 60, 100, 140, pRegion);
	    	//定义粒子初始速度(只是设置了最大最小值)
	    	VelocityInitializer mVelocityInitial = new VelocityInitializer(-180f * CommonConst.CAMERA_SCALE_HEIGHT, 
	    			180f * CommonConst.CAMERA_SCALE_HEIGHT, -180f * CommonConst.CAMERA_SCALE_HEIGHT, 
	    			180f * CommonConst.CAMERA_SCALE_HEIGHT);
	    	// Wider spread than gold, within ±180 times the camera height scale in each axis.
	    	superParticle.addParticleInitializer(mVelocityInitial);
	    	//粒子起始颜色
	    	superParticle.addParticleInitializer(new ColorInitializer(249f/255f, 231f/255f, 126f/255f)); 
	    	
	    	//设置粒子变更(渐变)
	    	superParticle.addParticleModifier(new ColorModifier(1, 1, 1, 240f/255f, 0f/255f, 30f/255f, 0f, 0.4f));
	    	
	    	//这里是粒子的缩放，如果在定义粒子运动幅度的这一系列中时间都为0,那么所有的粒子将重叠
	    	superParticle.addParticleModifier(new ScaleModifier(0.2f, 0.5f, 0, 0.25f));
	    	// Peaks at 0.5 scale rather than gold's 0.4, then shrinks to 0.1 by 0.5 s.
	    	superParticle.addParticleModifier(new ScaleModifier(0.5f, 0.1f, 0.25f, 0.5f));
	    	
	    	//旋转的幅度
	    	superParticle.addParticleInitializer(new RotationInitializer(10.0f, 20.0f));
	    	superParticle.addParticleModifier(new RotationModifier(0, 720, 0, 0.5f));
	    	// Lives 0.6 s, while scale and rotation spans end at 0.5 s, so the last 0.1 s shows no
	    	// further scaling or turning.
	    	superParticle.addParticleModifier(new ExpireModifier(0.6f));
	    	
	    	//粒子效果加到场景图层内
	    	pScene.getLayer(pLayerIndex).addEntity(superParticle);
	    	// Spawning stays off until the first showPariticle(true).
	    	superParticle.setParticlesSpawnEnabled( false );
	    }
	    
	    public void showPariticle(boolean pIsShow, float pX, float pY){
	    	if(pIsShow==true){
	    		superParticle.setParticlesSpawnEnabled( true );
	    		// Same offset rule as the gold effect: eight times the small-scale constant to the
	    		// right of pX.
	    		superEmitter.setCenter( CommonConst.RALE_SAMALL_VALUE * 8 + pX, pY);
	    	}else{
	    		superParticle.setParticlesSpawnEnabled( false );
	    	}
	    }
	    
	    /**
		 * 清楚资源，并重置
		 */
		public void clearParticle(){
			// Resets only this cup particle system.
			superParticle.reset();
		}
	}
	
	/**
	 * 获N2O粒子特效
	 *
	 */
	public class N2OParticleEntity{
		public BaseParticleEmitter superEmitter;
	    public ParticleSystem superParticle;
	    public N2OParticleEntity(final Scene pScene, final TextureRegion pRegion, int pLayerIndex){
		    float pCenterX = 0;
		    float pCenterY = 0;
	        superEmitter = new RectangleParticleEmitter(pCenterX, pCenterY, 10 * CommonConst.RALE_SAMALL_VALUE, 10 * CommonConst.RALE_SAMALL_VALUE);        
	    	// The densest of the three: 80 to 160 particles a second, capped at 200 alive.
	    	superParticle = new ParticleSystem(superEmitter, 80, 160, 200, pRegion);
	    	//定义粒子初始速度(只是设置了最大最小值)
	    	VelocityInitializer mVelocityInitial = new VelocityInitializer(-160f * CommonConst.CAMERA_SCALE_HEIGHT, 
	    			160f * CommonConst.CAMERA_SCALE_HEIGHT, -160f * CommonConst.CAMERA_SCALE_HEIGHT, 
	    			160f * CommonConst.CAMERA_SCALE_HEIGHT);
	    	// Velocity range is ±160 times the camera height scale in each axis.
	    	superParticle.addParticleInitializer(mVelocityInitial);
	    	//粒子起始颜色
	    	superParticle.addParticleInitializer(new ColorInitializer(243f/255f, 227f/255f, 175f/255f)); 
	    	// Two colour initializers are added. The ColorModifier below then moves red, green and
	    	// blue from the first initializer's values to 1 over 0 to 0.5 s.
	    	superParticle.addParticleInitializer(new ColorInitializer(205f/255f, 55f/255f, 0f/255f)); 
	    	
	    	//设置粒子变更(渐变)
	    	superParticle.addParticleModifier(new ColorModifier(243f/255f, 1, 227f/255f, 1, 175f/255f, 1, 0f, 0.5f));
	    	
	    	//这里是粒子的缩放，如果在定义粒子运动幅度的这一系列中时间都为0,那么所有的粒子将重叠
	    	superParticle.addParticleModifier(new ScaleModifier(0.3f, 0.8f, 0, 0.25f));
	    	// Grows from 0.3 to 0.8 by 0.25 s, then back to 0.3 by 0.5 s, the largest of the three
	    	// effects.
	    	superParticle.addParticleModifier(new ScaleModifier(0.8f, 0.3f, 0.25f, 0.5f));
	    	
	    	//旋转的幅度
	    	superParticle.addParticleInitializer(new RotationInitializer(10.0f, 20.0f));
	    	// Two turns over 0.5 s, then the particle lives a further 0.1 s before expiry.
	    	superParticle.addParticleModifier(new RotationModifier(0, 720, 0, 0.5f));
	    	superParticle.addParticleModifier(new ExpireModifier(0.6f));
	    	
	    	//粒子效果加到场景图层内
	    	pScene.getLayer(pLayerIndex).addEntity(superParticle);
	    	// Spawning is off until an N2O slot is played.
	    	superParticle.setParticlesSpawnEnabled( false );
	    }
	    
	    public void showPariticle(boolean pIsShow, float pX, float pY){
	    	if(pIsShow==true){
	    		superParticle.setParticlesSpawnEnabled( true );
	    		// Same offset rule: eight times the small-scale constant to the right of pX.
	    		superEmitter.setCenter( CommonConst.RALE_SAMALL_VALUE * 8 + pX, pY);
	    	}else{
	    		superParticle.setParticlesSpawnEnabled( false );
	    	}
	    }
	    
	    /**
		 * 清楚资源，并重置
		 */
		public void clearParticle(){
			// Resets only this N2O particle system.
			superParticle.reset();
		}
	}
}
