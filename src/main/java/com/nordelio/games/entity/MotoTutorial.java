/*
 * Runs the first-play tutorial on the game scene's HUD: a tiled prompt box, one text per help
 * string and a phone icon, all created hidden in the constructor. disappearText(0) starts a chain
 * driven by fade-out listeners: text 0 in the box, then text 1, then text 3, each fading over
 * Const.SHOW_TIME while the box moves with it, and then the phone swing with text 2 centred on
 * screen. After the phone's two swings it calls mScene.showHelpWord with HELP_NULL. Passing -1 to
 * disappearText hides every text and the box.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

import java.util.ArrayList;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.RotationModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * @description 游戏初次进入的时候的游戏提示界面
 * 
 */
public class MotoTutorial
{
    /**
     * One text per entry of pHelpWord, in the same order; disappearText reads indices 0 to 3, so
     * at least four entries are needed.
     */
    public ArrayList<ChangeableText> helpText = new ArrayList<ChangeableText>();

    /**
     * Single box moved behind texts 0, 1 and 3; its tile index changes from step to step.
     */
    public BaseAnimatedSprite helpDialog = null;

    public BaseSprite mPhoneSpr;

    public GameScene mScene;

    public MotoTutorial(F2FGameActivity pContext, GameScene pScene,
            String[] pHelpWord, Font pFont)
    {
        // 创建提示框
        helpDialog = new BaseAnimatedSprite(0, 0, 1.12f,
                pContext.mResource
                        .getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_HELP.mKey),
                false);
        helpDialog.setVisible(false);
        pScene.mHudMenu.mHud.getTopLayer().addEntity(helpDialog);

        mScene = pScene;

        // 创建提示文字
        for (int i = 0; i < pHelpWord.length; i++)
        {
            // Normal texts wrap to half the camera width less 108 times RALE_SAMALL_VALUE, and
            // text_x centres the widest line in that half. Example: an 800-wide camera at scale 1
            // wraps at 292, and a 200-wide text gets x = (400 - 200) / 2 = 100.
            String content = Utils.getAutoLine(pFont, pHelpWord[i],
                    (int) (CommonConst.CAMERA_WIDTH / 2 - 108f
                            * CommonConst.RALE_SAMALL_VALUE), false, 0);

            int textWidth = Utils.getMaxCharacterLens(pFont, content);
            float text_x = ((CommonConst.CAMERA_WIDTH / 2) - textWidth) / 2f;
            float text_y = 0;
            // Text 2 is rewrapped across the full width less 108 times RALE_SAMALL_VALUE and
            // centred on the whole screen, since disappearText shows it alone without the box.
            if (i == 2)
            {
                content = Utils.getAutoLine(pFont, pHelpWord[i],
                        (int) (CommonConst.CAMERA_WIDTH - 108f
                                * CommonConst.RALE_SAMALL_VALUE), false, 0);
                textWidth = Utils.getMaxCharacterLens(pFont, content);
                text_x = (CommonConst.CAMERA_WIDTH - textWidth) / 2f;
            }

            // This x and y are provisional: disappearText moves each text before showing it. Text
            // 2 gets its own colour below; all others are black.
            ChangeableText tempText = new ChangeableText(text_x, text_y, pFont,
                    content);
            if (i == 2)
            {
                tempText.setColor(249 / 255f, 231 / 255f, 126 / 255f);
            }
            else
            {
                tempText.setColor(0, 0, 0);
            }

            tempText.setScale(0.89f);
            tempText.setVisible(false);
            helpText.add(tempText);
            pScene.mHudMenu.mHud.getTopLayer().addEntity(tempText);
        }

        // 创建手机图标
        mPhoneSpr = new BaseSprite(0, 0,
                CommonConst.RALE_SAMALL_VALUE * 1.1f, pContext.mResource
                        .getTextureRegionByKey(Resource.TEXTURE.GAME_PHONE.mKey),
                false);
        mPhoneSpr.setVisible(false);
        // Centred horizontally, 50 times RALE_SAMALL_VALUE from the top.
        mPhoneSpr.setPosition(
                (CommonConst.CAMERA_WIDTH - mPhoneSpr.getWidth()) / 2f,
                50f * CommonConst.RALE_SAMALL_VALUE);
        pScene.mHudMenu.mHud.getTopLayer().addEntity(mPhoneSpr);
    }

    /**
     * 显示教程文字
     * 
     * @param pIndexValue
     */
    public void showHelpText(int pIndexValue)
    {
        // Index 2 also starts the phone swing; any other index, -1 included, hides the phone.
        disappearText(pIndexValue);
        if (pIndexValue == 2)
        {
            showPhone();
        }
        else
        {
            mPhoneSpr.setVisible(false);
        }
    }

    /**
     * Swings 0 to 30 degrees, back, to -30 and back, each leg 0.5 s, so one pass takes 2 s; the
     * loop runs twice, 4 s in all, before its listener calls showHelpWord.
     */
    public void showPhone()
    {
        mPhoneSpr.setVisible(true);

        float duration = 0.5f;
        float angle = 30f;
        mPhoneSpr.addShapeModifier(new LoopShapeModifier(
                new IShapeModifier.IShapeModifierListener()
                {
                    @Override
                    public void onModifierFinished(
                            IModifier<IShape> pModifier, IShape pItem)
                    {
                        // 摇摆两次后回调
                        mScene.showHelpWord(Const.HELP_TYPE.HELP_NULL);
                    }
                }, 2, new SequenceShapeModifier(
                        new RotationModifier(duration, 0, angle),
                        new RotationModifier(duration, angle, 0),
                        new RotationModifier(duration, 0, -angle),
                        new RotationModifier(duration, -angle, 0))));
    }

    /**
     * 提示文字渐变透明效果
     * 
     * @param pIndexValue
     *            提示index
     */
    public void disappearText(int pIndexValue)
    {
        // Steps chain through fade listeners: 0 leads to 1, 1 leads to 3, and 3 leads to the phone
        // plus 2; step 2 starts nothing further.
        switch (pIndexValue)
        {
            case 0:
                // Box at (480, 250) on tile 1; text 0 is placed at the box origin, 15 units lower.
                helpDialog.setCurrentTileIndex(1);
                helpDialog.setPosition(480, 250);
                helpDialog.setVisible(true);

                helpText.get(0).setPosition(helpDialog.getX(),
                        helpDialog.getY() + 15);
                helpText.get(0).setVisible(true);
                // Fades text 0 from alpha 1 to 0 over Const.SHOW_TIME; the listener then moves on
                // to step 1.
                helpText.get(0).addShapeModifier(
                        new AlphaModifier(Const.SHOW_TIME, 1, 0,
                                new IShapeModifier.IShapeModifierListener()
                                {

                                    @Override
                                    public void onModifierFinished(
                                            IModifier<IShape> pModifier,
                                            IShape pItem)
                                    {
                                        disappearText(1);
                                    }
                                }));
                break;
            // Text 0 is hidden once its fade has run out; the box moves to (120, 260) and switches
            // to tile 0.
            case 1:
                helpText.get(0).setVisible(false);
                helpDialog.setPosition(120, 260);
                helpDialog.setCurrentTileIndex(0);

                helpText.get(1).setPosition(helpDialog.getX(),
                        helpDialog.getY() + 15);
                helpText.get(1).setVisible(true);
                helpText.get(1).addShapeModifier(
                        new AlphaModifier(Const.SHOW_TIME, 1, 0,
                                new IShapeModifier.IShapeModifierListener()
                                {

                                    @Override
                                    public void onModifierFinished(
                                            IModifier<IShape> pModifier,
                                            IShape pItem)
                                    {
                                        // Goes to 3, not 2; text 2 is kept for the final step.
                                        disappearText(3);
                                    }
                                }));
                break;

            // Final step: the box and texts 0, 1 and 3 are hidden and text 2 is centred
            // horizontally at y = 170. It reads helpText.get(3), so four texts are needed even
            // when this case is called directly.
            case 2:
                helpDialog.setVisible(false);

                helpText.get(0).setVisible(false);
                helpText.get(1).setVisible(false);
                helpText.get(3).setVisible(false);

                helpText.get(2).setPosition(
                        (CommonConst.CAMERA_WIDTH - helpText.get(2).getWidth()) * 0.5f,
                        170);
                helpText.get(2).setVisible(true);
                break;
            case 3:
                helpText.get(1).setVisible(false);
                helpText.get(0).setVisible(false);
                helpDialog.setPosition(515, 170);
                helpDialog.setCurrentTileIndex(1);

                helpText.get(3).setPosition(helpDialog.getX(),
                        helpDialog.getY() + 15);
                helpText.get(3).setVisible(true);
                helpText.get(3).addShapeModifier(
                        new AlphaModifier(Const.SHOW_TIME, 1, 0,
                                new IShapeModifier.IShapeModifierListener()
                                {

                                    @Override
                                    public void onModifierFinished(
                                            IModifier<IShape> pModifier,
                                            IShape pItem)
                                    {
                                        // The phone swing and text 2 start together here; the
                                        // phone's listener fires about 4 s later.
                                        showPhone();
                                        disappearText(2);
                                    }
                                }));
                break;
            default:
                break;
        }

        // Only -1 hides everything; the box is hidden inside the loop, so with an empty helpText
        // it keeps its current visibility.
        for (int i = 0; i < helpText.size(); i++)
        {
            if (pIndexValue == -1)
            {
                helpText.get(i).setVisible(false);
                helpDialog.setVisible(false);
            }
        }
    }

}
