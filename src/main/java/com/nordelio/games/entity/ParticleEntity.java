/*
 * Builds and drives the particle trails of a racing car. iniMoveParticle or iniMoveParticle1
 * creates two pairs of particle systems on one scene layer, each pair a trail and a fire system,
 * all with additive blending and spawning off. showMovePariticleSystem switches spawning on or
 * off, with fire only ever enabled at index 0; setMovingEmitterCenter moves the systems to given
 * points whenever it is called; clearParticle resets all four. The arrays stay null until an init
 * method runs, so every other method must come after one.
 */
package com.nordelio.games.entity;

import android.opengl.GLES20;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.scene.F2FScene;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.AccelerationInitializer;
import org.anddev.andengine.entity.particle.modifier.ColorInitializer;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * 
 * @description 粒子效果，用于处理赛车游戏中赛车的后粒子效果，集中管理粒子效果
 * 
 */
public class ParticleEntity
{
    public VelocityInitializer veloctiyInitializer;
    public AccelerationInitializer accelerInitializer;
    public ColorInitializer colorInitializer;

    public BaseParticleEmitter[] superEmitter;
    public BaseParticleEmitter[] fireEmitter;

    public ParticleSystem[] superParticle;
    public ParticleSystem[] fireParticle;

    /**
     * Two trail systems, matched by index to the coordinate arrays passed to
     * setMovingEmitterCenter.
     */
    public MovingParticleSystem[] movingParticleSystem;// 移动过程粒子效果

    /**
     * Two fire systems; only index 0 is ever switched on or positioned by the methods here.
     */
    public MovingParticleSystem[] fireParticleSystem;// 尾火焰效果

    /**
     * Both arrays are walked with the length of movingParticleSystem, so they must be the same
     * length, as both init methods make them (2).
     */
    public void clearParticle()
    {
        for (int i = 0; i < movingParticleSystem.length; i++)
        {
            movingParticleSystem[i].reset();
            fireParticleSystem[i].reset();
        }
    }

    public ParticleEntity(F2FScene pScene, TextureRegion pTextureRegion,
            int pLayerIndex, int pMaxParticles)
    {
    }

    /**
     * 渐变效果粒子系统
     * 
     */
    public void iniMoveParticle(F2FScene pScene, TextureRegion pMoveRegion,
            int pLayerIndex)
    {
        // Each call replaces both arrays and adds four new systems to the layer; systems from an
        // earlier call stay on the layer but are no longer reachable through these fields.
        movingParticleSystem = new MovingParticleSystem[2];

        fireParticleSystem = new MovingParticleSystem[2];

        for (int i = 0; i < movingParticleSystem.length; i++)
        {

            movingParticleSystem[i] = new MovingParticleSystem(0, 0, 0, 0,
                    80f, 120f, 160, pMoveRegion);

            // GL_SRC_ALPHA with GL_ONE adds each particle's colour onto what lies behind it, so
            // overlapping particles brighten.
            movingParticleSystem[i].setBlendFunction(GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE);

            // 新建颜色控制

            ColorInitializer colorInitializer = new ColorInitializer(143 / 255f,
                    236 / 255f, 253 / 255f);
            // 配置缩放效果有很多形式 比如 Expire sequence等
            ExpireModifier setExpire = new ExpireModifier(0.1f);

            // Each particle scales from 2.25 to 1.1 times RALE_SAMALL_VALUE over its first 0.2 s,
            // but the 0.1 s expiry ends it halfway, at about 1.675 times. Velocity is picked from
            // -2 to 2 in x and -35 to -25 in y, so these particles drift mostly upward, y growing
            // downward on screen.
            ScaleModifier scaleModifier = new ScaleModifier(
                    2.25f * CommonConst.RALE_SAMALL_VALUE, 1.1f
                            * CommonConst.RALE_SAMALL_VALUE, 0.0f, 0.2f);
            // 添加粒子控制
            movingParticleSystem[i].addParticleInitializer(
                    new VelocityInitializer(-2, 2, -35, -25))
                    .addParticleInitializer(colorInitializer)
                    .addParticleModifier(scaleModifier)
                    .addParticleInitializer(new RotationInitializer(0, 360))
                    .addParticleInitializer(colorInitializer)
                    .addParticleModifier(setExpire);

            // Systems start idle; showMovePariticleSystem turns spawning on.
            movingParticleSystem[i].setSpawningEnabled(false);

            // The scene needs a layer at pLayerIndex.
            pScene.getLayer(pLayerIndex).addEntity(movingParticleSystem[i]);

            fireParticleSystem[i] = new MovingParticleSystem(0, 0, 0, 0, 80f,
                    160f, 200, pMoveRegion);

            fireParticleSystem[i].setBlendFunction(GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE);

            // 新建颜色控制

            ColorInitializer colorFireInitializer = new ColorInitializer(
                    243 / 255f, 227 / 255f, 175 / 255f);

            ExpireModifier setFireExpire = new ExpireModifier(0.8f);

            // Fire particles live 0.8 s and shrink from 2.1 to 0.5 over their first 0.65 s; with x
            // velocity between -300 and -220 they stream to the left.
            ScaleModifier scaleFireModifier = new ScaleModifier(2.1f, 0.5f,
                    0.0f, 0.65f);
            // 添加粒子控制
            fireParticleSystem[i].addParticleInitializer(
                    new VelocityInitializer(-300, -220, -25, -15))
                    .addParticleInitializer(colorFireInitializer)
                    .addParticleModifier(scaleFireModifier)
                    .addParticleInitializer(new RotationInitializer(0, 360))
                    .addParticleInitializer(colorFireInitializer)
                    .addParticleModifier(setFireExpire);

            fireParticleSystem[i].setSpawningEnabled(false);

            pScene.getLayer(pLayerIndex).addEntity(fireParticleSystem[i]);
        }
    }

    /**
     * 渐变效果粒子系统
     * 
     */
    public void iniMoveParticle1(F2FScene pScene, TextureRegion pMoveRegion,
            int pLayerIndex)
    {
        // Same layout as iniMoveParticle except for the trail: particles live 0.5 s instead of 0.1
        // s, so they reach 1.1 times RALE_SAMALL_VALUE at 0.2 s and stay there, and x velocity
        // ranges from -230 to 0, so the trail streams left.
        movingParticleSystem = new MovingParticleSystem[2];

        fireParticleSystem = new MovingParticleSystem[2];

        for (int i = 0; i < movingParticleSystem.length; i++)
        {

            movingParticleSystem[i] = new MovingParticleSystem(0, 0, 0, 0,
                    80f, 120f, 160, pMoveRegion);

            movingParticleSystem[i].setBlendFunction(GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE);

            // 新建颜色控制

            ColorInitializer colorInitializer = new ColorInitializer(143 / 255f,
                    236 / 255f, 253 / 255f);
            // 配置缩放效果有很多形式 比如 Expire sequence等
            ExpireModifier setExpire = new ExpireModifier(0.5f);

            ScaleModifier scaleModifier = new ScaleModifier(
                    2.25f * CommonConst.RALE_SAMALL_VALUE, 1.1f
                            * CommonConst.RALE_SAMALL_VALUE, 0.0f, 0.2f);
            // 添加粒子控制
            movingParticleSystem[i].addParticleInitializer(
                    new VelocityInitializer(-230, 0, -40, -25))
                    .addParticleInitializer(colorInitializer)
                    .addParticleModifier(scaleModifier)
                    .addParticleInitializer(new RotationInitializer(0, 360))
                    .addParticleInitializer(colorInitializer)
                    .addParticleModifier(setExpire);

            movingParticleSystem[i].setSpawningEnabled(false);

            pScene.getLayer(pLayerIndex).addEntity(movingParticleSystem[i]);

            fireParticleSystem[i] = new MovingParticleSystem(0, 0, 0, 0, 80f,
                    160f, 200, pMoveRegion);

            fireParticleSystem[i].setBlendFunction(GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE);

            // 新建颜色控制

            ColorInitializer colorFireInitializer = new ColorInitializer(
                    243 / 255f, 227 / 255f, 175 / 255f);

            ExpireModifier setFireExpire = new ExpireModifier(0.8f);

            ScaleModifier scaleFireModifier = new ScaleModifier(2.1f, 0.5f,
                    0.0f, 0.65f);
            // 添加粒子控制
            fireParticleSystem[i].addParticleInitializer(
                    new VelocityInitializer(-300, -220, -25, -15))
                    .addParticleInitializer(colorFireInitializer)
                    .addParticleModifier(scaleFireModifier)
                    .addParticleInitializer(new RotationInitializer(0, 360))
                    .addParticleInitializer(colorFireInitializer)
                    .addParticleModifier(setFireExpire);

            fireParticleSystem[i].setSpawningEnabled(false);

            pScene.getLayer(pLayerIndex).addEntity(fireParticleSystem[i]);
        }
    }

    /**
     * 
     * @description 显示渐变效果粒子系统
     * @param pIsShow
     *            是否显示粒子效果
     * @param pIsShowN2O
     *            是否显示尾火焰效果
     */
    public void showMovePariticleSystem(boolean pIsShow, boolean pIsShowN2O)
    {
        // Trace: (true, true) turns on both trails and fire 0; (true, false) turns on both trails
        // and off fire 0, leaving fire 1 as it was; (false, any) turns off all four. pIsShowN2O
        // has no effect when pIsShow is false.
        for (int i = 0; i < movingParticleSystem.length; i++)
        {
            if (pIsShow)
            {
                if (pIsShowN2O)
                {
                    movingParticleSystem[i].setSpawningEnabled(true);
                    if (i == 0)
                    {
                        fireParticleSystem[i].setSpawningEnabled(true);
                    }
                }
                else
                {
                    movingParticleSystem[i].setSpawningEnabled(true);
                    if (i == 0)
                    {
                        fireParticleSystem[i].setSpawningEnabled(false);
                    }
                }
            }
            else
            {
                movingParticleSystem[i].setSpawningEnabled(false);
                fireParticleSystem[i].setSpawningEnabled(false);
            }
        }
    }

    /**
     * 
     * @description 设置渐变效果起点
     * @param pX
     * @param pY
     */
    public void setMovingEmitterCenter(float[] pX, float[] pY)
    {
        // pX and pY need at least as many entries as movingParticleSystem (2). Each point shifts
        // 16 times RALE_SAMALL_VALUE left and 10 up; at scale 1, (100, 200) gives (84, 190). Fire
        // 0 takes the same spot as trail 0; fire 1 is never moved.
        for (int i = 0; i < movingParticleSystem.length; i++)
        {
            // 以中点坐标减去偏移量作为起点
            movingParticleSystem[i].setPosition(pX[i] - 16f
                    * CommonConst.RALE_SAMALL_VALUE, pY[i] - 10f
                    * CommonConst.RALE_SAMALL_VALUE);

            if (i == 0)
            {
                fireParticleSystem[i].setPosition(pX[i] - 16f
                        * CommonConst.RALE_SAMALL_VALUE, pY[i] - 10f
                        * CommonConst.RALE_SAMALL_VALUE);
            }
        }
    }

}
