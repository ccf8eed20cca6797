/*
 * Builds a motorcycle and rider from Box2D bodies and AndEngine sprites, then drives them from
 * input. The constructor only scales the tuning values and prepares fixture definitions.
 * createMotor must run before any other method: it creates the four bodies, their physics
 * connectors, two motorised wheel joints and a weld holding the rider to the frame. The frame's
 * connector also moves the explosion sprite, the particle emitter, the chase rectangle and the
 * background hills on each physics step. Throttle, lean and boost act through the motor joints and
 * impulses. roleDie and destoryBody take the assembly apart, and setExplosion must have run before
 * roleDie or setN2OSpeedUp.
 */
package com.nordelio.games.entity;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;

public class RoleEntity {
	// ==Margin Property================================================= 
	public Body mMotoBody;
	public Body roleBody;
	public Body mWheelBody1;
	public Body mWheelBody2;
	public BaseSprite mMotorcycle;
	public BaseAnimatedSprite rider;
	public Sprite mWheel1,mWheel2;
	public RevoluteJoint mMotor1,mMotor2;
	public WeldJoint mRiderWeld;
	public Rectangle smallAxle1,smallAxle2,bigAxle1,bigAxle2,chaseShape;
	public PrismaticJoint spring1,spring2;
	public BaseAnimatedSprite explsion,playSpr;
	public float mRate  = 1.0f;
	public float mTagetRate = 1.0f;
	public boolean isDead=false;
	public float mAccelerationValue = 0;
	public float iniSpeedValue = 0,mMaxSpeed = 0, mForceValue = 0;
	public int mLayerIndex = 0;
	public int lifeNum = 1;
	public PhysicsWorld physicsWorld;
	/**
	 * Counts the launch kicks in setSpeededUp. Nothing here resets it, so each RoleEntity gets at
	 * most two kicks.
	 */
	private int nCountValue = 0;
	public ParticleEntity mParicle;
	
	public GameScene mScene;
	public float maxN2OSpeed = 305f;	
	/**
	 * Four frames of 220 ms each for playSpr; the end of that animation is what releases the
	 * isN2OUse lock.
	 */
	long[] breakTime = new long[]{220,220,220,220};
	public boolean isN2OUse = false;
	/**
	 * One vector reused for every impulse; set overwrites it before each use.
	 */
	private Vector2 forceVetor = new Vector2(0,0);
	
	public FixtureDef boxDef,riderDef,circleDefBehind,circleDefFront,objectFixtureDef ;
	public float PX;
    public float PY;
	public float maxAccelerationValue = 37f,mMaxSpeedValue=12500f;
    int nCount = 0;  
    public float bigAxleWidth,bigAxleHeight,smallAxleWidth,smallAxleHeight;
    public float lastRotation = 0;
    long animateTime = 100;
    /**
     * 1 = leaning forward, 2 = leaning back, 3 = neutral tile, 4 = dying. Each rider* method
     * returns at once if already in its state, so repeated input doesn't restart the animation or
     * shift the rider another 10 px.
     */
    private int standStatus = 0;
	// ==Init CreateEntity=================================================  
	public RoleEntity(PhysicsWorld pPhysicsWorld,float pX,float pY,GameScene pScene, int pIndex,
			float pRate,float pMaxSpeed,float pAccelerationValue,float pForceValue,float pDensity,float pElasticity,float pFrcition){
		this.physicsWorld = pPhysicsWorld;
		this.PX = pX;
		this.PY = pY;
		this.mScene = pScene;
		this.mRate = pRate;
		this.mTagetRate = pRate;
		this.mAccelerationValue = 2.1f * (pAccelerationValue < maxAccelerationValue ? maxAccelerationValue:maxAccelerationValue);
		
		this.mMaxSpeed = 3.75f * (pMaxSpeed < mMaxSpeedValue ? mMaxSpeedValue:mMaxSpeedValue);
		// Doubled here, then scaled by the sensor value and getSpeed in setStrength.
		this.mForceValue = 2.0f*pForceValue;
		this.mLayerIndex = pIndex;
		float friction = 0.65f;
		// Each density is a multiple of pDensity. The wheels are far denser (45.5x and 51.1x) than
		// the frame (1.1x), and the rider box has almost no friction.
		boxDef = PhysicsFactory.createFixtureDef(pDensity*1.1f, 0.2f, friction);//car box
		riderDef = PhysicsFactory.createFixtureDef(pDensity*0.8f, 0.2f, 0.01f);//riderBox
		circleDefBehind = PhysicsFactory.createFixtureDef(pDensity*45.5f, 0.2f, friction);
		circleDefFront = PhysicsFactory.createFixtureDef(pDensity*51.1f, 0.2f, friction);
		objectFixtureDef = PhysicsFactory.createFixtureDef(40f, 0.2f, 0.2f);
		bigAxleWidth = 30f;
		bigAxleHeight = 50f;
		smallAxleWidth = 20f;
		smallAxleHeight = 50f;
	}
	//追踪N2O particle
	public void iniParticle(TextureRegion pParticleRegion,TextureRegion pMoveRegion){
			// With enableDart off, mParicle stays null, and setN2OSpeedUp relies on it.
			if(PortConst.enableDart){
			mParicle = new ParticleEntity(mScene,pParticleRegion,mLayerIndex,155);	
			mParicle.iniMoveParticle(mScene,pMoveRegion,mLayerIndex);
			mParicle.showMovePariticleSystem(true,false);
		}
	}
	//更新 N2O特效 运行
	public void updateMovingParicle(boolean pIsShowParicle){
		if(PortConst.enableDart){
			if(pIsShowParicle){
				// Emitter points are the wheel sprite centres; a wheel at x=100 with width 20
				// gives 110.
				float[] wheelPX = new float[]{mWheel1.getX() + mWheel1.getWidth()*0.5f,mWheel2.getX() + mWheel2.getWidth()*0.5f};
				float[] wheelPY = new float[]{mWheel1.getY() + mWheel1.getHeight()*0.5f,mWheel2.getY() + mWheel2.getHeight()*0.5f};
				mParicle.setMovingEmitterCenter(wheelPX, wheelPY);	
			}else{
				mParicle.showMovePariticleSystem(false,false);
			}
		}
	}
	
	//===============
	public void createMotor(TextureRegion pMotorcycleRes,TextureRegion pWheel,TiledTextureRegion pRole,TextureRegion pParticleRegion,TextureRegion pMoveRegion){
		// In Box2D, fixtures sharing the same negative group index never collide, so the frame,
		// wheels and rider never push one another even though the joints set collideConnected.
		boxDef.filter.groupIndex = -1;
		circleDefBehind.filter.groupIndex = -1;
		circleDefFront.filter.groupIndex = -1;
		riderDef.filter.groupIndex = -1;
		
		this.mMotorcycle = new BaseSprite(PX, PY + 5f*mRate, (mRate*0.165f), pMotorcycleRes,false);
		float wheelScale = 0.162f;
		// Rear wheel sits 10*mRate in from the frame's left edge. Its y is half the scaled wheel
		// height plus 6.1*mRate below the frame's top.
		mWheel1 = new Sprite(mMotorcycle.getX()+ 10*mRate,
				mMotorcycle.getY()+ (pWheel.getHeight()*wheelScale*mRate)/2 + 6.1f*mRate,
				pWheel.getWidth()*mRate*wheelScale,
				pWheel.getHeight()*mRate*wheelScale,
				pWheel.clone());
		// Front wheel sits past the frame's midpoint by 20*mRate plus half a scaled wheel width.
		mWheel2 = new Sprite(mMotorcycle.getX() 
				+ mMotorcycle.getWidth()/2 + 20*mRate + (pWheel.getWidth()*wheelScale*mRate)*0.5f,
				mMotorcycle.getY()+ (pWheel.getHeight()*wheelScale*mRate)/2 + 6.1f*mRate,
				pWheel.getWidth()*mRate*wheelScale,
				pWheel.getHeight()*mRate*wheelScale,
				pWheel.clone());
		mWheelBody1 = PhysicsFactory.createCircleBody(physicsWorld, mWheel1,BodyDef.BodyType.DynamicBody, circleDefBehind);
		mWheel1.setUpdatePhysics(false);
		// The strings "0" to "3" tag rider, frame, front wheel and rear wheel so other code can
		// tell the bodies apart.
		mWheelBody1.setUserData("3");
		this.mScene.getTopLayer().addEntity(mWheel1);
		mWheelBody2 = PhysicsFactory.createCircleBody(physicsWorld, mWheel2,BodyDef.BodyType.DynamicBody, circleDefFront);
		mWheel2.setUpdatePhysics(false);
		mWheelBody2.setUserData("2");
		this.mScene.getTopLayer().addEntity(mWheel2);
		
		this.mMotoBody = PhysicsFactory.createTriangleBody(physicsWorld, mMotorcycle,BodyDef.BodyType.DynamicBody, boxDef);
		mMotorcycle.setUpdatePhysics(false);
		mMotoBody.setUserData("1");
		this.mScene.getTopLayer().addEntity(mMotorcycle);
		// Same size as the frame; updateChaseShapePostion keeps it shifted by
		// Const.Relatively_Camera_PX.
		this.chaseShape = new Rectangle(mMotorcycle.getX(), mMotorcycle.getY(), mMotorcycle.getWidth(), mMotorcycle.getHeight());
		
		// Created at the origin first so its scaled width is known before centring it over the
		// frame.
		rider = new BaseAnimatedSprite(0, 0, (mRate*0.48f), pRole,false);
		// Centred on the frame, nudged 7*mRate right and raised 40*mRate.
		float riderPX = mMotorcycle.getX()+(mMotorcycle.getWidth()-rider.getWidth())/2 + 7.f*mRate;
		float riderPY = mMotorcycle.getY()- 40f*mRate;
		rider.setPosition(riderPX,riderPY);
		// Tile 6 is the neutral pose that riderBackReset and roleDie return to.
		rider.setCurrentTileIndex(6);
		mScene.getTopLayer().addEntity(rider);
		roleBody = PhysicsFactory.createRiderBoxBody(physicsWorld, rider, BodyDef.BodyType.DynamicBody, riderDef,0.45f);
		rider.setUpdatePhysics(false);
		roleBody.setUserData("0");
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(mMotorcycle, mMotoBody, true, true,false,false){
			@Override
			public void onUpdate(float pSecondsElapsed){
				super.onUpdate(pSecondsElapsed);
				// The explosion sprite follows the frame each step, so it appears wherever the
				// bike is when roleDie fires.
				if(explsion!=null&&mMotorcycle!=null){
					explsion.setPosition(mMotorcycle);
				}
				// While alive the emitter tracks the wheels; after death it is hidden again on
				// each step.
				if(!isDead){
					updateMovingParicle(true);
				}
				else{
					updateMovingParicle(false);
				}
				
				updateChaseShapePostion();
				if(!isDead&&mScene.behindWheelContact&&mScene.frontWheelContact&&rider.getCurrentTileIndex() != 6){
				}
				if(!isDead&&mScene.backgroundEntity != null){
					// Passes the frame body's x in physics-world units, not pixels.
					mScene.backgroundEntity.updateHillLayer(mMotoBody.getPosition().x);
				}
			}
		});
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(mWheel1, mWheelBody1, true, true,false,false));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(mWheel2, mWheelBody2, true, true,false,false));
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(rider, roleBody, true, true,false,false));
		//==AddJoint
		RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
		// Anchored at the wheel's own centre so it spins about its axle. The motor starts with
		// zero speed and torque until setSpeededUp sets them.
		revoluteJointDef.initialize(mWheelBody1, mMotoBody, mWheelBody1.getWorldCenter());
		revoluteJointDef.collideConnected = true;
		revoluteJointDef.enableMotor =true;
		mMotor1  = (RevoluteJoint) physicsWorld.createJoint(revoluteJointDef);  
		
		RevoluteJointDef revoluteJointDef2 = new RevoluteJointDef();
		revoluteJointDef2.initialize(mWheelBody2, mMotoBody, mWheelBody2.getWorldCenter());
		revoluteJointDef2.enableMotor =true;
		revoluteJointDef2.collideConnected = true;
		mMotor2 = (RevoluteJoint) physicsWorld.createJoint(revoluteJointDef2);
		
		WeldJointDef weldJointDef = new WeldJointDef();
		// Holds the rider rigid on the frame until roleDie destroys it.
		weldJointDef.initialize(roleBody, mMotoBody, roleBody.getWorldCenter());
		weldJointDef.collideConnected = true;
		mRiderWeld  = (WeldJoint) physicsWorld.createJoint(weldJointDef); 	
		
		setLasetRotation();
		iniParticle(pParticleRegion,pMoveRegion);
	};
	public void roleDie(){
		// The isDead guard makes the teardown run once.
		if(!isDead){
			isDead=true;
			// Joints are destroyed and their fields nulled first, so setSpeededUp and
			// setSpeededDown see null and skip them afterwards.
			if(mRiderWeld!=null){
				physicsWorld.destroyJoint(mRiderWeld);
				mRiderWeld=null;
			}
			if(mMotor1!=null){
				physicsWorld.destroyJoint(mMotor1);
				mMotor1=null;
			}
			if(mMotor2!=null){
				physicsWorld.destroyJoint(mMotor2);
				mMotor2=null;
			}
			rider.setCurrentTileIndex(6);
			// Unregistering before destroyBody stops the connector from reading a destroyed body
			// on the next step.
			PhysicsConnector facePhysicsConnector = this.physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(rider);
			if(facePhysicsConnector!=null){
				this.physicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
				physicsWorld.destroyBody(facePhysicsConnector.getBody());
			}
			// Rotation is zeroed before the new body is made from the sprite, so the loose rider
			// body starts upright.
			rider.setRotation(0.0f);
			riderDie();
			// A plain box body that is no longer welded, so the rider falls free of the bike.
			roleBody = PhysicsFactory.createBoxBody(physicsWorld, rider, BodyDef.BodyType.DynamicBody, riderDef);
			roleBody.setUserData("0");
			physicsWorld.registerPhysicsConnector(new PhysicsConnector(rider, roleBody, true, true,false,false));
			explsionBomb();
		}
	}
	public void updateChaseShapePostion(){
		chaseShape.setPosition(mMotorcycle.getX() + Const.Relatively_Camera_PX, mMotorcycle.getY());
	}
	
	public void setRoleLifeUp(){
		
	}
	public void destoryBody(PhysicsWorld pPhysicsWorld){
		// Joints go first, then each sprite's connector and body. Sprites without a connector are
		// skipped.
		if(mMotoBody!=null){
			if(mMotor1!=null){
				pPhysicsWorld.destroyJoint(mMotor1);
				mMotor1=null;
			}
			if(mMotor2!=null){
				pPhysicsWorld.destroyJoint(mMotor2);
				mMotor2=null;
			}

			if(mRiderWeld!=null){
				physicsWorld.destroyJoint(mRiderWeld);
			}

			PhysicsConnector facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mMotorcycle);
			if(facePhysicsConnector!=null){
				pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
				pPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
			}
			facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mWheel1);
			if(facePhysicsConnector!=null){
				pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
				pPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
			}
			facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(mWheel2);
			if(facePhysicsConnector!=null){
				pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
				pPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
			}
			facePhysicsConnector = pPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(rider);
			if(facePhysicsConnector!=null){
				pPhysicsWorld.unregisterPhysicsConnector(facePhysicsConnector);
				pPhysicsWorld.destroyBody(facePhysicsConnector.getBody());
			}
		};
    }
	
	//加速度 Motion function==================
	public void setSpeededUp(boolean pIsSpeedUp){
		// Dead or jointless bikes only get their motors zeroed.
		if(isDead||mMotor1==null||mMotor2==null){
			setSpeededDown();
			return;
		}
		// Kick: fewer than two used, at least one wheel touching per the scene's flags, throttle
		// pressed, and the frame not moving backwards (x velocity >= 0). The impulse is applied
		// along +x at the rear wheel's centre.
		if((nCountValue<2 && (this.mScene.behindWheelContact||this.mScene.frontWheelContact)&&pIsSpeedUp)&&(mMotoBody.getLinearVelocity().x>=0.0f)){
			mWheelBody1.applyLinearImpulse(forceVetor.set(100*CommonConst.RALE_SAMALL_VALUE,0),mWheelBody1.getWorldCenter(),true);
			nCountValue++;
		}
		float motorTorque1 =  getMotorTorque(mWheelBody1.getAngularVelocity());
		float motorTorque2 =  getMotorTorque(mWheelBody2.getAngularVelocity());
		// Negative angular speed is clockwise in Box2D, which rolls the wheels toward +x. With
		// throttle off the target speed becomes 0.
		mMotor1.setMotorSpeed((float) (-(pIsSpeedUp ? 1 : 0 ) *  getSpeed(mMaxSpeed) * Math.PI));
		mMotor2.setMotorSpeed((float) (-(pIsSpeedUp ? 1 : 0 ) *  getSpeed(mMaxSpeed) * Math.PI));
		// With throttle off, a zero target speed capped at mAccelerationValue torque makes the
		// motor resist wheel spin, acting as a brake.
		mMotor1.setMaxMotorTorque(pIsSpeedUp ? motorTorque1 : mAccelerationValue);
		mMotor2.setMaxMotorTorque(pIsSpeedUp ? motorTorque2 : mAccelerationValue);
	}

	
	public void setN2OSpeedUp(boolean pEnableSpeedUp){
		// Locked until playSpr's animation ends, so a second call during the boost does nothing,
		// including when pEnableSpeedUp is false.
		if(isN2OUse==false){
			isN2OUse = true;	
			if(pEnableSpeedUp){
				// Java % keeps the sign, so -30 degrees becomes 330 after the correction.
				float angle = MathUtils.radToDeg(this.mMotoBody.getAngle()) % 360;
				if(angle < 0){
					angle = angle + 360;
				}
				// The x part is |cos|*305*1.3 and the y part is sin*305*0.38.
				float VetorPX = Math.abs((float)Math.cos(Math.toRadians(angle))*this.maxN2OSpeed )*1.3f;
				float VetorPY = ((float)Math.sin(Math.toRadians(angle))*this.maxN2OSpeed) * 0.38f;
				// The x sign is restored per quadrant. At 120 degrees, cos = -0.5 gives 198.25,
				// flipped to -198.25, and y = 0.866*305*0.38 ≈ 100.4.
				if(angle>=0 && angle<90){
					VetorPX = Math.abs(VetorPX);
					VetorPY = Math.abs(VetorPY);
				}else if(angle>=90 && angle<180){
					VetorPX = -Math.abs(VetorPX);
					VetorPY = Math.abs(VetorPY);
				}
				else if(angle>=180 && angle<270){
					VetorPX = -Math.abs(VetorPX);
					VetorPY = -Math.abs(VetorPY);
				}
				else if(angle>=270 && angle<360){
					VetorPX = Math.abs(VetorPX);
					VetorPY = -Math.abs(VetorPY);
				}
				// Applied 0.12 left of and 0.2 above the frame's centre, so the push also adds
				// some rotation.
				this.mMotoBody.applyLinearImpulse(
						forceVetor.set(VetorPX,VetorPY),
						new Vector2(mMotoBody.getWorldCenter().x -0.12f, mMotoBody.getWorldCenter().y + 0.2f),true);
			}
			// Needs mParicle from iniParticle and playSpr from setExplosion.
			mParicle.showMovePariticleSystem(true,true);
			playSpr.animate(breakTime,0,3,0,new AnimatedSprite.IAnimationListener(){
	                @Override
	                public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
	                	isN2OUse =false;
	                	if(mParicle != null){
	                		mParicle.showMovePariticleSystem(true,false);
	                	}
	                }
	        });
		}
	}
	
	public void setSpeededDown(){
		// Zero speed and zero torque leave the wheels rolling freely, unlike releasing the
		// throttle in setSpeededUp, which keeps braking torque.
		if(mMotor1!=null) {
			mMotor1.setMotorSpeed(-0);
			mMotor1.setMaxMotorTorque(-0);
		}
		if(mMotor2!=null) {
			mMotor2.setMotorSpeed(0);
			mMotor2.setMaxMotorTorque(-0);
		}
	}
	//摆动功能
	public void setStrength(boolean pIsPushUp,float pSnsorValue){
		if(isDead){
			return;
		}
		// The sensor value scales the lean force, and its sign decides the direction of the
		// angular impulse.
		float tempForceValue = mForceValue * pSnsorValue;
		if(!pIsPushUp){
			riderStandUp();
		}else{
			riderBack();
		}
		mMotoBody.applyAngularImpulse( getSpeed(tempForceValue),true);
		// Motor torque is dropped after leaning, so the wheels coast while the rider tilts the
		// bike.
		mMotor1.setMaxMotorTorque(-0);
		mMotor2.setMaxMotorTorque(-0);
		setSpeededDown();
	}
	
	
	public void setLasetRotation(){
		lastRotation = mMotorcycle.getRotation();
	}
	public float getSpeed(float pSpeed){
		// At mRate 0.7 or less the result is halved: mRate 0.6 and 100 give 30, while mRate 1 and
		// 100 give 100.
		if((mRate<=0.7)){
			return (mRate * pSpeed * 0.5f);
		}else{
			return (mRate * pSpeed);
		}
	}
	//摩托车骑士站立起来后向前的动作
	public void riderStandUp(){
		if(standStatus == 1){
			return;
		}
		standStatus = 1;
		if(rider.isAnimationRunning()){
			rider.stopAnimation();
		}
		// Frames 6 to 11 at 100 ms each; the sprite is raised 10 px, and riderBack lowers it by
		// the same amount.
		rider.animate(new long[]{animateTime,animateTime,animateTime,animateTime,animateTime,animateTime}, 6, 11, 0);
		rider.setPosition(rider.getX(), rider.getY() - 10f);
	}
	//摩托车骑士站立起来后向后的动作
	public void riderBack(){
		if(standStatus == 2){
			return;
		}
		standStatus = 2;
		if(rider.isAnimationRunning()){
			rider.stopAnimation();
		}
		// Frames 0 to 5, the lean-back sequence.
		rider.animate(new long[]{animateTime,animateTime,animateTime,animateTime,animateTime,animateTime}, 0, 5, 0);
		rider.setPosition(rider.getX(), rider.getY() + 10f);
	}

	public void riderBackReset(){
		if(standStatus == 3){
			return;
		}
		standStatus = 3;
		if(rider.isAnimationRunning()){
			rider.stopAnimation();
		}
		// Returns to the neutral tile without moving the sprite.
		rider.setCurrentTileIndex(6);
	}
	public void riderDie(){
		if(standStatus == 4){
			return;
		}
		standStatus = 4;
		if(rider.isAnimationRunning()){
			rider.stopAnimation();
		}
		// Enlarged before the death frames 12 to 17 play.
		rider.setScale(1.5f);
		rider.animate(new long[]{animateTime,animateTime,animateTime,animateTime,animateTime,animateTime}, 12, 17, 0);
	}
	
	//转动功能
	public float getAngle(float pFromX,float pFromY,float pX,float pY){
		// atan2(dx, -dy) measures clockwise from straight up in y-down screen space. (0,0) to
		// (0,-10) gives 0 degrees, and (0,0) to (10,0) gives 90.
		float disX =  pX - pFromX;
		float disY  = pY - pFromY;
        return MathUtils.radToDeg((float) Math.atan2(disX, -disY));
	}
	
	public void setExplosion(TiledTextureRegion pExplsionRegion){
		// Each sprite gets its own clone of the region so the two animate independently. Both
		// start hidden.
		explsion = new BaseAnimatedSprite(0, 0, this.mRate, pExplsionRegion.clone(),false);
		explsion.setCurrentTileIndex(0);
		explsion.setVisible(false);
		explsion.setScale(2.5f);
		mScene.getTopLayer().addEntity(explsion);
		
		playSpr = new BaseAnimatedSprite(0f, 0, 1f, pExplsionRegion.clone(), false);
		playSpr.setVisible(false);
		mScene.getTopLayer().addEntity(playSpr);
	}
	public void explsionBomb(){
		explsion.setPosition(mMotorcycle);
		explsion.setVisible(true);
		// The frame sprite is hidden while the explosion plays, at 45 ms per frame without
		// looping, and the explosion hides itself when done.
		mMotorcycle.setVisible(false);
		explsion.animate(45, false,new AnimatedSprite.IAnimationListener() {
                @Override
                public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
                	explsion.setVisible(false);
                }
        });
		mScene.playSounds(Resource.SOUNDTURE.BOMB_SOUND);
	}
	public float getMotorTorque(float pJointSpeed)
	{
		// Approximates constant power: torque is 2100/|ω| above 1 rad/s and 2100 below. ω=10 gives
		// 210, and ω=-100 gives 21, which is raised to the floor of 42.
		float powerValue = 2100.0f;
		float tempValue;
		if(Math.abs(pJointSpeed) < 1){
			tempValue =  powerValue;
		}else{
			tempValue  = powerValue/pJointSpeed;
		}
			tempValue =Math.abs(tempValue);
		
		// The floor applies above 50 rad/s, since 2100/42 = 50.
		float lowerValue = 42.0f;
		if(tempValue < lowerValue){
			return lowerValue;
		}else{
			return tempValue;
		}
	}
}
