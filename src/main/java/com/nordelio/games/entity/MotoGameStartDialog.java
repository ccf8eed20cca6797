/*
 * Shows a four-lamp countdown as an overlay scene before the race starts. The constructor lays out
 * four frames in a centred row, each with a hidden lamp sprite centred inside it, and turns off
 * the scene background. onDrawFinsh counts render callbacks and, on the fourth one, calls setLight
 * once. setLight chains five half-second timers on mLight1: lamps one to three appear one per
 * step, then all lamps switch to tile 0, lamp four appears and mScene.setStart() is called, and a
 * last step calls mScene.clearChildScene(). The lamp fields are created by showStartLogo and read
 * by setLight, so setLight must run after it.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * 
 * @description 赛车开始前的交通灯提示
 * 
 */
public class MotoGameStartDialog extends CameraScene
{
    /**
     * Lamp sprites, one per frame, created on tile 1 and hidden by showStartLogo; mLight1 also
     * carries every timer modifier of the countdown chain in setLight.
     */
    private AnimatedSprite mLight1;
    private AnimatedSprite mLight2;
    private AnimatedSprite mLight3;
    private AnimatedSprite mLight4;
    private Sprite mLightFrame1;
    private Sprite mLightFrame2;
    private Sprite mLightFrame3;
    private Sprite mLightFrame4;

    /**
     * Source of mResource, which showStartLogo reads, so it must be set before that call.
     */
    private F2FGameActivity mContext = null;
    /**
     * Receives setStart() when the fourth lamp appears and clearChildScene() one lightWaitTime
     * later.
     */
    private GameScene mScene = null;

    /**
     * Guards setLight so the countdown starts only once, however many frames are drawn afterwards.
     */
    private boolean isFirstDraw = true;// 是否是第一次渲染
    /**
     * Counts draw callbacks seen before the countdown starts; it stops growing at 3.
     */
    private int drawCount = 0;

    /**
     * Seconds each countdown step waits; with five chained steps the sequence lasts 2.5 s at this
     * value.
     */
    private float lightWaitTime = 0.5f;

    public MotoGameStartDialog(GameScene pScene, Camera camera,
            F2FGameActivity pContext)
    {
        // One layer; showStartLogo adds every sprite to the top layer.
        super(1, camera);

        mContext = pContext;
        mScene = pScene;

        // Runs after mContext is assigned because it reads textures through mContext.mResource;
        // moving it above that assignment would throw a NullPointerException.
        showStartLogo();

        // With the background off, only the frames and lamps are drawn over whatever is rendered
        // beneath this scene.
        setBackgroundEnabled(false);
    }

    @Override
    public void onDrawFinsh()
    {
        // Trace: calls one to three raise drawCount from 0 to 3; the fourth call sees 3, starts
        // setLight and clears isFirstDraw, so every later call does nothing.
        if (isFirstDraw)
        {
            if (drawCount >= 3)
            {
                setLight();
                isFirstDraw = false;
            }
            else
            {
                drawCount++;
            }
        }
    }

    /**
     * 设置交通灯亮灯效果
     */
    public void setLight()
    {
        // Each ScaleModifier goes from scale 1 to 1, so it changes nothing and only acts as a
        // lightWaitTime delay whose listener runs the next step. Timeline at 0.5 s per step: lamp
        // 1 at 0.5 s, lamp 2 at 1.0 s, lamp 3 at 1.5 s, lamp 4 and setStart at 2.0 s,
        // clearChildScene at 2.5 s.
        mLight1.addShapeModifier(new SequenceShapeModifier(
                new IShapeModifier.IShapeModifierListener()
                {
                    @Override
                    public void onModifierFinished(
                            IModifier<IShape> pModifier, IShape pItem)
                    {
                        // First step: lamp 1 appears still on tile 1, as set in showStartLogo.
                        mLight1.setVisible(true);

                        mLight1.addShapeModifier(new SequenceShapeModifier(
                                new IShapeModifier.IShapeModifierListener()
                                {
                                    @Override
                                    public void onModifierFinished(
                                            IModifier<IShape> pModifier,
                                            IShape pItem)
                                    {
                                        mLight2.setVisible(true);

                                        // The next delay is attached to mLight1 again, not to the
                                        // lamp just shown, so all timers run on that one sprite.
                                        mLight1.addShapeModifier(new SequenceShapeModifier(
                                                new IShapeModifier.IShapeModifierListener()
                                                {
                                                    @Override
                                                    public void onModifierFinished(
                                                            IModifier<IShape> pModifier,
                                                            IShape pItem)
                                                    {
                                                        mLight3.setVisible(true);

                                                        mLight1.addShapeModifier(new SequenceShapeModifier(
                                                                new IShapeModifier.IShapeModifierListener()
                                                                {
                                                                    @Override
                                                                    public void onModifierFinished(
                                                                            IModifier<IShape> pModifier,
                                                                            IShape pItem)
                                                                    {
                                                                        // All four lamps switch from tile 1 to tile 0
                                                                        // together, lamp 4 included before it becomes
                                                                        // visible, so every lamp shows the same tile from
                                                                        // this step on.
                                                                        mLight1.setCurrentTileIndex(0);
                                                                        mLight2.setCurrentTileIndex(0);
                                                                        mLight3.setCurrentTileIndex(0);
                                                                        mLight4.setCurrentTileIndex(0);

                                                                        mLight4.setVisible(true);

                                                                        // The race start is signalled at the moment lamp 4
                                                                        // appears, one step before the overlay is cleared.
                                                                        mScene.setStart();

                                                                        mLight1.addShapeModifier(new SequenceShapeModifier(
                                                                                new IShapeModifier.IShapeModifierListener()
                                                                                {
                                                                                    @Override
                                                                                    public void onModifierFinished(
                                                                                            IModifier<IShape> pModifier,
                                                                                            IShape pItem)
                                                                                    {
                                                                                        // Last step, lightWaitTime after setStart(): asks
                                                                                        // the game scene to clear its child scene.
                                                                                        mScene.clearChildScene();
                                                                                    }
                                                                                },
                                                                                new ScaleModifier(
                                                                                        lightWaitTime,
                                                                                        1,
                                                                                        1)));
                                                                    }
                                                                },
                                                                new ScaleModifier(
                                                                        lightWaitTime,
                                                                        1, 1)));
                                                    }
                                                }, new ScaleModifier(
                                                        lightWaitTime, 1, 1)));
                                    }
                                }, new ScaleModifier(lightWaitTime, 1, 1)));
                    }
                }, new ScaleModifier(lightWaitTime, 1, 1)));
    }

    /**
     * 加入赛车准备提示
     */
    public void showStartLogo()
    {
        // Both regions are looked up by key in the activity's resource table; frame size comes
        // from the plain region and lamp size from a single tile of the tiled region.
        TextureRegion startFrameTexture = mContext.mResource
                .getTextureRegionByKey(Resource.TEXTURE.GAME_START_LIGHT_FRAME.mKey);

        TiledTextureRegion lightSprTexture = mContext.mResource
                .getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_LIGHT.mKey);

        // 初始化灯框的宽、高
        float width_frame = startFrameTexture.getWidth();
        float height_frame = startFrameTexture.getHeight();
        // 初始化灯本身的宽、高
        float width_light = lightSprTexture.getTileWidth();
        float height_light = lightSprTexture.getTileHeight();
        // 灯框直接的间隔距离
        float distance = 16f;
        // 灯框加上间隔距离总体的宽度
        float widthAllsum = 4 * width_frame + 3 * distance;
        // 初始化灯框的第一个的位置坐标
        float posX_frame = (Const.CAMERA_WIDTH - widthAllsum) / 2f;
        // The row is centred horizontally using 4 frame widths plus 3 gaps of 16; with 100-wide
        // frames that is 448, so on an 800-wide camera the first frame starts at x = 176.
        // Vertically it is placed as if one lamp were centred, then raised by two lamp heights: a
        // 480-high camera and 64-high lamps give y = 208 - 128 = 80.
        float posY_frame = (Const.CAMERA_HEIGHT - height_light) / 2f - 2
                * height_light;

        // Each sprite is built on a clone() of the region rather than on the looked-up region
        // object itself.
        mLightFrame1 = new Sprite(posX_frame, posY_frame, width_frame,
                height_frame, startFrameTexture.clone());

        getTopLayer().addEntity(mLightFrame1);
        // 初始化第一个红灯的坐标位置
        float posX_red1 = ((width_frame / 2f) + posX_frame) - (width_light / 2f);
        // Centres the lamp in its frame: frame centre minus half the lamp size. A 100-wide frame
        // at x = 176 and a 64-wide lamp give x = 226 - 32 = 194.
        float posY_red1 = ((height_frame / 2f) + posY_frame)
                - (height_light / 2f);

        mLight1 = new AnimatedSprite(posX_red1, posY_red1, width_light,
                height_light, lightSprTexture.clone());

        getTopLayer().addEntity(mLight1);

        // Lamps start on tile 1 and stay hidden until setLight reveals them one by one.
        mLight1.setCurrentTileIndex(1);

        mLight1.setVisible(false);

        /**
         * 下一个灯框的坐标x
         */
        posX_frame = posX_frame + distance + width_frame;

        // Each following frame sits one frame width plus the 16-unit gap further right; y is
        // unchanged, so all four share one row.
        mLightFrame2 = new Sprite(posX_frame, posY_frame, width_frame,
                height_frame, startFrameTexture.clone());

        getTopLayer().addEntity(mLightFrame2);

        // 初始化第二个红灯的坐标位置
        posX_red1 = ((width_frame / 2f) + posX_frame) - (width_light / 2f);
        posY_red1 = ((height_frame / 2f) + posY_frame) - (height_light / 2f);

        mLight2 = new AnimatedSprite(posX_red1, posY_red1, width_light,
                height_light, lightSprTexture.clone());

        getTopLayer().addEntity(mLight2);

        mLight2.setCurrentTileIndex(1);

        mLight2.setVisible(false);

        posX_frame = posX_frame + distance + width_frame;

        mLightFrame3 = new Sprite(posX_frame, posY_frame, width_frame,
                height_frame, startFrameTexture.clone());

        getTopLayer().addEntity(mLightFrame3);

        // 初始化第三个红灯的坐标位置
        posX_red1 = ((width_frame / 2f) + posX_frame) - (width_light / 2f);
        posY_red1 = ((height_frame / 2f) + posY_frame) - (height_light / 2f);

        mLight3 = new AnimatedSprite(posX_red1, posY_red1, width_light,
                height_light, lightSprTexture.clone());

        getTopLayer().addEntity(mLight3);

        mLight3.setCurrentTileIndex(1);

        mLight3.setVisible(false);

        posX_frame = posX_frame + distance + width_frame;

        mLightFrame4 = new Sprite(posX_frame, posY_frame, width_frame,
                height_frame, startFrameTexture.clone());

        getTopLayer().addEntity(mLightFrame4);

        // 初始化第四个灯的坐标位置
        posX_red1 = ((width_frame / 2f) + posX_frame) - (width_light / 2);
        posY_red1 = ((height_frame / 2f) + posY_frame) - (height_light / 2);

        mLight4 = new AnimatedSprite(posX_red1, posY_red1, width_light,
                height_light, lightSprTexture.clone());

        getTopLayer().addEntity(mLight4);

        mLight4.setCurrentTileIndex(1);

        mLight4.setVisible(false);
    }

}
