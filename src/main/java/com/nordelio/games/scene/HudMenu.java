/*
 * Builds the in-game heads-up display on the engine camera and keeps it updated. It has a time and
 * level bar, score and life bars, an optional shop icon and a pause button. The mEnable* flags
 * must be set between construction and createHud. createHud must run before any setter or update
 * method, because those write to the sprites and texts it creates. Layer 0 of the HUD holds bar
 * backgrounds and layer 1 holds text and buttons, so text draws over the bars. updateRemainTime is
 * polled repeatedly and counts the remaining time down against the wall clock. The touch handlers
 * check whether the scene has a child scene, so taps do nothing while a menu is open.
 */
package com.nordelio.games.scene;

import static com.nordelio.games.common.CommonConst.GAME_MUSIC_ON;
import static com.nordelio.games.common.CommonConst.RALE_SAMALL_VALUE;

import android.content.Intent;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.store.activity.ShopActivity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class HudMenu {

	private F2FGameActivity mContext;
	private Font mFontHud;

	public Sprite mSpriteTimeLevelBar;
	public ChangeableText remainTimeText;
	public ChangeableText remainTimeTextBg;
	/**
	 * Read by createHud to decide what to build, and again by several setters so they skip texts
	 * that were never created.
	 */
	public boolean mEnableRemainTime = true;

	public Sprite mSpriteLifeBar;

	public ChangeableText lifeText;
	/**
	 * Picks the life text format: with 3 lives this gives "X 3" when true and "3" when false.
	 */
	public boolean mEnableXLife = true;
	public boolean mEnableLife = true;

	public CommonAnimatedSprite mSpritePause;
	public boolean mEnablePause = true;

	public ChangeableText mLevelLabel;
	public ChangeableText mLevelLabelBg;
	public boolean mEnableLevel = true;

	public Sprite mSpriteScoreBar;

	public ChangeableText scoreText;
	public ChangeableText scoreTextBg;
	public boolean mEnableScore = true;

	public BaseSprite shopSprite;

	/**
	 * Seconds left, since getTimeFormart splits it by 60. It is counted down by updateRemainTime
	 * and replaced by setRemainTime.
	 */
	public int remainTime = 0;
	public int remainLife = 0;

	public HUD mHud;

	private F2FScene mScene;

	/**
	 * Level and inside indexes are shown one-based, so indexes 0 and 2 display as "1 - 3".
	 */
	private String LEVEL_LABEL_FORMART = "%d - %d";
	private String REMAIN_LIFE_FORMART = "X %d";
	private String REMAIN_LIFE_NO_FORMART = "%d";
	private String TIME_FORMART = "%02d : %02d";

	/**
	 * Only stores its inputs; nothing is drawn until createHud is called.
	 */
	public HudMenu(F2FGameActivity pContext, Font pFont, F2FScene pScene, int pInitialTime, int pInitialLife) {
		mContext = pContext;
		mFontHud = pFont;
		mScene = pScene;
		remainTime = pInitialTime;
		remainLife = pInitialLife;
	}

	public void createHud() {
		TiledTextureRegion mTRPause = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
		// Two layers: 0 for bar images and 1 for text and buttons added later, which draws on top.
		mHud = new HUD(2);

		if (mEnableRemainTime) {
			TextureRegion mTRTimeLevel = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.HUD_TIME_LEVEL.mKey);
			// Right-aligned at the top: x is the camera width minus the scaled bar width.
			mSpriteTimeLevelBar = new Sprite(CommonConst.CAMERA_WIDTH - (mTRTimeLevel.getWidth() * RALE_SAMALL_VALUE), 0, mTRTimeLevel.getWidth() * RALE_SAMALL_VALUE, mTRTimeLevel.getHeight() * RALE_SAMALL_VALUE, mTRTimeLevel);
			mHud.getLayer(0).addEntity(mSpriteTimeLevelBar);

			// The last argument is the text's maximum character capacity. Each text has a "Bg"
			// copy shifted 2 scaled units down and right and coloured black, which gives a drop
			// shadow.
			remainTimeText = new ChangeableText(mSpriteTimeLevelBar.getX() + 50f * RALE_SAMALL_VALUE, mSpriteTimeLevelBar.getY() + 12f * RALE_SAMALL_VALUE, mFontHud, getTimeFormart(remainTime), 15);
			remainTimeTextBg = new ChangeableText(remainTimeText.getX() + 2f * RALE_SAMALL_VALUE, remainTimeText.getY() + 2f * RALE_SAMALL_VALUE, mFontHud, getTimeFormart(remainTime), 15);
			remainTimeTextBg.setColor(0, 0, 0);

			mLevelLabel = new ChangeableText(mSpriteTimeLevelBar.getX() + 115f * RALE_SAMALL_VALUE, mSpriteTimeLevelBar.getY() + 40f * RALE_SAMALL_VALUE, mFontHud, String.format(LEVEL_LABEL_FORMART, mContext.getMGameInfo().getMLevelIndex() + 1, mContext.getMGameInfo().getMInsideIndex() + 1), 9);
			mLevelLabelBg = new ChangeableText(mLevelLabel.getX() + 2f * RALE_SAMALL_VALUE, mLevelLabel.getY() + 2f * RALE_SAMALL_VALUE, mFontHud, String.format(LEVEL_LABEL_FORMART, mContext.getMGameInfo().getMLevelIndex() + 1, mContext.getMGameInfo().getMInsideIndex() + 1), 9);
			mLevelLabelBg.setColor(0, 0, 0);
			// Each shadow is added before its text so the text draws over it.
			mHud.getLayer(1).addEntity(remainTimeTextBg);
			mHud.getLayer(1).addEntity(remainTimeText);
			mHud.getLayer(1).addEntity(mLevelLabelBg);
			mHud.getLayer(1).addEntity(mLevelLabel);
		} else if (mEnableLevel) {
			mLevelLabel = new ChangeableText(0, 0, mFontHud, String.format(LEVEL_LABEL_FORMART, mContext.getMGameInfo().getMLevelIndex() + 1, mContext.getMGameInfo().getMInsideIndex() + 1), 9);
			// Without the time bar the label stands alone: it is measured after its text is set,
			// then placed 1.2 label widths from the right edge and half its height down.
			float labelX = CommonConst.CAMERA_WIDTH - mLevelLabel.getWidth() * 1.2f;
			float labelY = mLevelLabel.getHeight() * 0.5f;
			mLevelLabel.setPosition(labelX, labelY);
			mHud.getLayer(1).addEntity(mLevelLabel);
		}

		// px and py track the running position of the left-side bars, so the life bar is placed to
		// the right of the score bar.
		float px = 0;
		float py = 0;

		if (mEnableScore) {
			TextureRegion mTRScore = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.HUD_SCORE.mKey);
			mSpriteScoreBar = new Sprite(px, py, mTRScore.getWidth() * RALE_SAMALL_VALUE, mTRScore.getHeight() * RALE_SAMALL_VALUE, mTRScore);
			mHud.getLayer(0).addEntity(mSpriteScoreBar);

			scoreText = new ChangeableText(mSpriteScoreBar.getX() + 70f * RALE_SAMALL_VALUE, mSpriteScoreBar.getY() + 12f * RALE_SAMALL_VALUE, mFontHud, getScoreFormartString(0), Const.SCORE_LENGHT);
			scoreTextBg = new ChangeableText(scoreText.getX() + 5f * RALE_SAMALL_VALUE, scoreText.getY() + 5f * RALE_SAMALL_VALUE, mFontHud, getScoreFormartString(0), Const.SCORE_LENGHT);
			scoreTextBg.setColor(0, 0, 0);
			mHud.getLayer(1).addEntity(scoreTextBg);
			mHud.getLayer(1).addEntity(scoreText);
		}

		if (mEnableLife) {
			TextureRegion mTRLife = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.HUD_LIFE.mKey);
			// Moves past the score bar plus a gap of 10 scaled units.
			px += mSpriteScoreBar.getWidth();
			px += (10 * CommonConst.RALE_SAMALL_VALUE);
			mSpriteLifeBar = new Sprite(px, py, mTRLife.getWidth() * RALE_SAMALL_VALUE, mTRLife.getHeight() * RALE_SAMALL_VALUE, mTRLife);
			mHud.getLayer(0).addEntity(mSpriteLifeBar);

			lifeText = new ChangeableText(mSpriteLifeBar.getX() + 70f * RALE_SAMALL_VALUE, mSpriteLifeBar.getY() + 12f * RALE_SAMALL_VALUE,

			mFontHud, getLifeFormartString(remainLife), 5);

			mHud.getLayer(1).addEntity(lifeText);
		}

		if (PortConst.enableStoreMode) {
			TextureRegion shop = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.SHOP_ICON.mKey);
			// The shop icon sits at the bottom-left, with a margin of 0.2 of its own width.
			float shopPX = shop.getWidth() * 0.2f * RALE_SAMALL_VALUE;
			float shopPY = CommonConst.CAMERA_HEIGHT - shop.getHeight() * 1.2f * RALE_SAMALL_VALUE;
			shopSprite = new BaseSprite(shopPX, shopPY, RALE_SAMALL_VALUE, shop, false) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Opens the shop only on touch-down and only when no child scene is shown. It
					// returns true in every case, so the touch is consumed.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						if (!mScene.hasChildScene()) {
							mContext.startActivity(new Intent(mContext, ShopActivity.class));
							Utils.writeCommonGoogleAnalytics(mContext, "GoShop", "/GoShop_FromGameScene");
						}
					}
					return true;
				}
			};
			mHud.registerTouchArea(shopSprite);
			mHud.getLayer(1).addEntity(shopSprite);
		}

		if (mEnablePause) {
			float width = mTRPause.getTileWidth() * RALE_SAMALL_VALUE;
			float height = mTRPause.getTileHeight() * RALE_SAMALL_VALUE;
			// Bottom-right corner, with a right margin of 0.2 of the button width.
			mSpritePause = new CommonAnimatedSprite(CommonConst.CAMERA_WIDTH - width * 1.2f, CommonConst.CAMERA_HEIGHT - height, width, height, mTRPause.clone()) {

				@Override
				public void doAction() {
					// Opens the scene's context menu only when no other child scene is up, then
					// restarts the normal looping animation.
					if (!mScene.hasChildScene()) {
						mScene.showContextMenu();
						int startIndex = mContext.commonResource.mNormal_Stop_Start_Index;
						int endIndex = mContext.commonResource.mNormal_Stop_End_Index;
						mSpritePause.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
					}
				}

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// While a child scene is shown, the touch is consumed and never reaches the
					// base handler. Otherwise touch-up calls pauseSpriteUp before the base class
					// handles the touch.
					if (mScene.hasChildScene()) {
						return true;
					} else {
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
							pauseSpriteUp();
						}
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}

			};
			// Starts the idle loop, then registers the frames the base class plays when the button
			// is touched.
			int startIndex = mContext.commonResource.mNormal_Stop_Start_Index;
			int endIndex = mContext.commonResource.mNormal_Stop_End_Index;
			mSpritePause.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);

			startIndex = mContext.commonResource.mClick_Stop_Start_Index;
			endIndex = mContext.commonResource.mClick_Stop_End_Index;
			mSpritePause.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);

			mHud.getLayer(1).addEntity(mSpritePause);

			mHud.registerTouchArea(mSpritePause);

		}

		// The HUD is attached to the camera last, after every entity has been positioned.
		mContext.getEngine().getCamera().setHUD(mHud);
	}

	/**
	 * Updates the stored time and both the text and its shadow, so later countdown ticks continue
	 * from this value.
	 */
	public void setRemainTime(int pValue) {
		if (mEnableRemainTime) {
			this.remainTime = pValue;
			remainTimeText.setText(getTimeFormart(pValue));
			remainTimeTextBg.setText(getTimeFormart(pValue));
		}
	}

	public void setTimeBonusEffect() {
		if (mEnableRemainTime) {
			// Pulses the time text from scale 1 up to 1.5 and back over 0.6 seconds in total.
			remainTimeText.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.3f, 1F, 1.5F), new ScaleModifier(0.3f, 1.5F, 1F)));
		}
	}

	/**
	 * Changes only the displayed text; the remainLife field is left as it was.
	 */
	public void setRemainLife(int pValue) {
		if (mEnableLife) {
			lifeText.setText(getLifeFormartString(pValue));
		}
	}

	/**
	 * getScoreFormartString never truncates, so a value longer than SCORE_LENGHT digits is
	 * replaced by all nines instead of overflowing the text capacity.
	 */
	public void setScore(int pValue) {
		String scoreValue = getScoreFormartString(pValue);
		if (scoreValue.length() > Const.SCORE_LENGHT) {
			scoreValue = getMaxScoreValue();
		}
		scoreText.setText(scoreValue);
		scoreTextBg.setText(scoreValue);
	}

	/**
	 * Reuses the time texts to show a distance: 7 becomes "007m".
	 */
	public void setRemainMeter(int pValue) {
		remainTimeText.setText(String.format("%03d", pValue) + "m");
		remainTimeTextBg.setText(String.format("%03d", pValue) + "m");
	}

	/**
	 * For 125 seconds: 125 / 60 = 2 and 125 % 60 = 5, giving "02 : 05".
	 */
	private String getTimeFormart(int pTime) {
		int minutes = pTime / 60;
		int second = pTime % 60;
		return String.format(TIME_FORMART, minutes, second);
	}

	/**
	 * Left-pads with zeros up to SCORE_LENGHT; if SCORE_LENGHT were 6, 42 would become "000042".
	 * Longer values come back unchanged.
	 */
	public String getScoreFormartString(int pValue) {
		String str = String.valueOf(pValue);
		int length = str.length();
		for (int i = 0; i < Const.SCORE_LENGHT - length; i++) {
			str = "0" + str;
		}
		return str;
	}

	/**
	 * Builds a string of SCORE_LENGHT nines by prepending 9 to "9".
	 */
	public String getMaxScoreValue() {
		String str = String.valueOf(9);
		int length = str.length();
		for (int i = 0; i < Const.SCORE_LENGHT - length; i++) {
			str = 9 + str;
		}
		return str;
	}

	private String getLifeFormartString(int pValue) {
		return mEnableXLife ? String.format(REMAIN_LIFE_FORMART, pValue) : String.format(REMAIN_LIFE_NO_FORMART, pValue);
	}

	/**
	 * Only unregisters the touch areas so the buttons stop receiving input; the entities stay on
	 * the HUD.
	 */
	public void destory() {
		if (mSpritePause != null) {
			mHud.unregisterTouchArea(mSpritePause);
		}
		if (shopSprite != null) {
			mHud.unregisterTouchArea(shopSprite);
		}
	}

	/**
	 * Wall-clock time in milliseconds of the last countdown tick.
	 */
	private long gameupdateTime;

	public void updateRemainTime() {
		if (!mScene.isGameOver && mEnableRemainTime) {
			// Ticks at most once per call, and only when at least 1000 ms have passed since the
			// last tick. The tick time is reset to now, so any delay beyond one second is not
			// carried over.
			if (System.currentTimeMillis() - gameupdateTime >= 1000) {
				gameupdateTime = System.currentTimeMillis();
				remainTime--;
				if (remainTime >= 0) {
					// Once the time is at or below Const.REMAIN_TIME, the looping warning sound
					// starts. The scene's isTimeLimitedPlaying flag stops it from being restarted
					// on every later tick.
					if (remainTime <= Const.REMAIN_TIME) {
						if (!mScene.isTimeLimitedPlaying) {
							Sound timeLimited = mContext.mResource.getSoundByKey(Resource.SOUNDTURE.SOUND_LIMITED_TIME.mKey);
							if (GAME_MUSIC_ON) {
								if (mContext.mResource != null) {
									mScene.isTimeLimitedPlaying = true;
									timeLimited.setLooping(true);
									mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
								}
							}
						}
					}
					remainTimeText.setText(getTimeFormart(remainTime));
					remainTimeTextBg.setText(getTimeFormart(remainTime));
				} else {
					// The time has gone below zero: the warning sound is paused and its flag
					// cleared when music is on, and the scene is told the game is over.
					if (GAME_MUSIC_ON) {
						mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_LIMITED_TIME);
						mScene.isTimeLimitedPlaying = false;
					}
					mScene.setGameOver(0);
				}
			}
		}
	}

	/**
	 * Forwards the pause button's touch-up to the scene.
	 */
	public void pauseSpriteUp() {
		mScene.setActionUpOperation();
	}

	/**
	 * Moves the time bar and re-places its texts and shadows relative to it. The offsets here are
	 * not the same as those used in createHud, and the method depends on those entities having
	 * been created.
	 */
	public void setRemaidTimePosition(float pX, float pY) {
		mHud.getLayer(0).addEntity(mSpriteTimeLevelBar);
		mSpriteTimeLevelBar.setPosition(pX, pY);
		remainTimeText.setPosition(mSpriteTimeLevelBar.getX() + 52f * RALE_SAMALL_VALUE, mSpriteTimeLevelBar.getY() + 13.5f * RALE_SAMALL_VALUE);
		mLevelLabel.setPosition(mSpriteTimeLevelBar.getX() + 64.5f * RALE_SAMALL_VALUE, mSpriteTimeLevelBar.getY() + 40f * RALE_SAMALL_VALUE);
		remainTimeTextBg.setPosition(remainTimeText.getX() + 2f * RALE_SAMALL_VALUE, remainTimeText.getY() + 2f * RALE_SAMALL_VALUE);
		mLevelLabelBg.setPosition(mLevelLabel.getX() + 2f * RALE_SAMALL_VALUE, mLevelLabel.getY() + 2f * RALE_SAMALL_VALUE);
	}

	public void setpausePosition(boolean pIsBottomLeft) {
		// Only the true case does anything. It moves the pause button to the bottom-left with a
		// 10-unit margin and, in store mode, the shop icon 5 units to its right.
		if (pIsBottomLeft) {
			mSpritePause.setPosition(10 * CommonConst.RALE_SAMALL_VALUE, CommonConst.CAMERA_HEIGHT - mSpritePause.getHeight());
			if (PortConst.enableStoreMode)
				shopSprite.setPosition(mSpritePause.getX() + mSpritePause.getWidth() + 5 * CommonConst.RALE_SAMALL_VALUE, mSpritePause.getY());
		}
	}

	/**
	 * Shows or hides the life bar together with its text, but only when the life bar was built.
	 */
	public void disShowLife(boolean pIsShow) {
		if (mEnableLife) {
			mSpriteLifeBar.setVisible(pIsShow);
			lifeText.setVisible(pIsShow);
		}
	}

	/**
	 * Shows or hides the score bar together with its text; the shadow text keeps its own
	 * visibility.
	 */
	public void disShowScore(boolean pIsShow) {
		mSpriteScoreBar.setVisible(pIsShow);
		scoreText.setVisible(pIsShow);
	}


}
