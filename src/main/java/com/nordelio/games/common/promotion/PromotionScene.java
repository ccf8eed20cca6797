/*
 * Shows a promotion overlay: a horizontal strip of game banners over a half-transparent black
 * background, with a title, two arrow buttons and a skip button. Each banner is made of a picture,
 * a frame, a download badge and an optional new-game badge. The constructor builds every sprite
 * hidden. onDrawFinsh then starts show(), which slides the controls in and drifts the strip to the
 * right. Each frame, checkStop ends the drift and calls hideAll, which fades everything out and
 * clears the child scene. Touches drag the strip, step it with the arrows, or tap a banner so that
 * setDownLoadInfo records analytics and starts a download or opens an app store. The invisible
 * animateSpr only carries no-op 1-to-1 ScaleModifiers, whose finish listeners run work after a
 * delay.
 */
package com.nordelio.games.common.promotion;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.service.DownloadInfo;
import com.nordelio.games.common.service.DownloadInfoTable;
import com.nordelio.games.res.Const;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Built with three layers. Layer 0 holds the dim background. Layer iconIndex holds the banners,
 * animateSpr and the downloading text. The top layer holds the title and the buttons.
 */
public class PromotionScene extends CameraScene {
	private F2FGameActivity mContext;
	/**
	 * Always refers to this scene, so the layer and touch-area calls below act on this object.
	 */
	public PromotionScene mScene;
	private String twitter_link;

	public boolean enableTouch = true;

	/**
	 * Holds one entry per promotion texture region, in load order. Index 0 starts centred and each
	 * later entry sits one slot further left.
	 */
	public ArrayList<PromationInfoEntity> promotionList = new ArrayList<PromationInfoEntity>();
	public Sprite animateSpr = null;
	public int newGameIndex = 50;
	/**
	 * Layer index that receives every banner sprite, animateSpr and the downloading text.
	 */
	public int iconIndex = 1;
	public float centerValue = 340;
	/**
	 * Every banner picture is forced to this size. Together with mDistance it also sets the step
	 * between slots.
	 */
	public float picWidth = 385f;
	public float picHeight = 188f;

	/**
	 * Read once in the constructor. Only the channel "05" branch of setDownLoadInfo checks it.
	 */
	boolean enableSDCard = false;
	/**
	 * Loaded in the constructor and written back in full by writeLogMsg after each change.
	 */
	private LogInfoTable logInfo = null;
	public float minRateValue = 0.75f;
	private Text mDownloadingText = null;

	private Sprite skipBtn = null;
	/**
	 * REST is idle and MOVING means a finger is down. SLOWING is set by moveTo while a snap or
	 * step animation runs; touchDown cancels that animation through resetMove.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_MOVING = 1;
	private static final int TOUCH_STATE_SLOWING = 2;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private float lastMotionY;
	/**
	 * Becomes true once a drag passes the threshold after a touch down. While true it blocks
	 * banner taps, arrow steps and skip taps; touchDown and the snap finish listener clear it.
	 */
	private boolean isMoved = false;
	/**
	 * Set only when the intro starts. Until then onSceneTouchEvent, checkStop and the skip button
	 * ignore everything.
	 */
	private boolean isDrawFinsh = false;// 是否资源准备好
	/**
	 * onDrawFinsh lets three calls pass (drawCount 0 to 3) and starts the intro on the fourth.
	 */
	private boolean isFirstDraw = true;
	private int drawCount = 0;

	/**
	 * True from construction until checkStop ends the drift or the first touch down stops it.
	 */
	private boolean isAutoMoving = true;
	/**
	 * Stamped in show(). With a single banner, checkStop closes the overlay 5000 ms after this
	 * time.
	 */
	private long mSkipStartTime = 0;

	/**
	 * animationTime is the length of the intro animations, and animationTime1 the length of the
	 * exit animations in hideAll.
	 */
	private float animationTime = 0.8f;
	private float animationTime1 = 0.3f;
	
	
	/**
	 * Latches after the first accepted skip tap, so hideAll runs at most once through the skip
	 * button.
	 */
	public boolean isSkip = false;

	/**
	 * Sets up the overlay in a fixed order. The log table is loaded and the spacing is computed,
	 * then loadScene builds every sprite, hide() hides them, and an update handler polls checkStop
	 * every frame.
	 */
	public PromotionScene(F2FGameActivity pContext) {
		super(3, pContext.getEngine().getCamera());
		this.mContext = pContext;
		this.mScene = this;
		this.twitter_link = Const.TWITTER_LINK;
		this.twitter_link += Const.TWITTER_LINK_CONTENT;
		enableSDCard = Utils.checkSDCardEnable();
		this.logInfo = new LogInfoTable();
		logInfo.load(pContext);
		// Must be set before loadScene, because loadPromotionIcon spaces banners by picWidth +
		// mDistance. With RALE_SAMALL_VALUE 1 the gap is 60 and one slot is 445.
		mDistance = 60f * CommonConst.RALE_SAMALL_VALUE;
		loadScene();
		// Needs the sprites that loadScene just created, or these calls would hit null fields.
		this.hide();
		this.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				checkStop();
			}
		});
		// Turns off the scene's own background colour, so only the dim rectangle covers what lies
		// beneath.
		this.setBackgroundEnabled(false);
	}

	/**
	 * Delays the intro until the scene has drawn a few frames. Calls one to three raise drawCount
	 * to 3. The fourth call starts a 0.2 s timer on animateSpr, which then runs show() and sets
	 * isDrawFinsh. Clearing isFirstDraw stops later draws from scheduling it again.
	 */
	@Override
	public void onDrawFinsh() {
		if (isFirstDraw) {
			if (drawCount >= 3) {
				animateSpr.addShapeModifier(new SequenceShapeModifier(
						new IShapeModifier.IShapeModifierListener() {

							@Override
							public void onModifierFinished(
									IModifier<IShape> pModifier, IShape pItem) {
								show();
								isDrawFinsh = true;
							}
						}, new ScaleModifier(0.2f, 1, 1)));
				isFirstDraw = false;
			} else {
				drawCount++;
			}
		}
	}

	/**
	 * Hides the controls and every banner part, so nothing shows before the intro. Like every loop
	 * over promotionList, it skips entries without a picture.
	 */
	private void hide() {
		backGroundSpr.setVisible(false);
		f2fTitle.setVisible(false);

		leftBtn.setVisible(false);
		rightBtn.setVisible(false);
		skipBtn.setVisible(false);

		for (int j = 0; j < promotionList.size(); j++) {
			if (promotionList.get(j).iconPic != null) {
				BaseSprite icon = promotionList.get(j).iconPic;
				BaseSprite iconFrame = promotionList.get(j).iconFrameSpr;
				BaseSprite iconTouchDownload = promotionList.get(j).iconTouchDownload;
				icon.setVisible(false);
				iconFrame.setVisible(false);
				iconTouchDownload.setVisible(false);
				BaseSprite iconNewGame = promotionList.get(j).iconNewGame;
				if (iconNewGame != null) {
					iconNewGame.setVisible(false);
				}
			}
		}
	}

	/**
	 * Ends auto mode once, then calls hideAll. With exactly one banner it ends after 5 s. With two
	 * or more it ends when the last (leftmost) banner's left edge passes CAMERA_WIDTH - 192.5, so
	 * less than half of it is still on screen. Clearing isAutoMoving keeps it from firing twice.
	 */
	private void checkStop() {
		if (this.isDrawFinsh && isAutoMoving) {
			if (promotionList.size() == 1) {
				if (System.currentTimeMillis() - mSkipStartTime >= 5000) {
					isAutoMoving = false;
					this.hideAll();
				}
			} else if (promotionList.size() >= 2
					&& promotionList.get(promotionList.size() - 1).iconPic != null) {
				BaseSprite child = promotionList.get(promotionList.size() - 1).iconPic;
				if (child.getX() > CommonConst.CAMERA_WIDTH - picWidth * 0.5f) {
					isAutoMoving = false;
					this.hideAll();
				}
			}
		}
	}

	/**
	 * Runs on the first touch during auto mode. It freezes all four parts of every banner by
	 * zeroing their velocities, then snaps the nearest banner to the centre.
	 */
	private void stopAutoMoving() {
		for (int j = 0; j < promotionList.size(); j++) {
			if (promotionList.get(j).iconPic != null) {
				BaseSprite child = promotionList.get(j).iconPic;
				BaseSprite childFrame = promotionList.get(j).iconFrameSpr;
				BaseSprite iconTouchDownload = promotionList.get(j).iconTouchDownload;
				child.setVisible(true);
				childFrame.setVisible(true);
				iconTouchDownload.setVisible(true);
				child.setVelocity(0, 0);
				childFrame.setVelocity(0, 0);
				iconTouchDownload.setVelocity(0, 0);
				BaseSprite iconNewGame = promotionList.get(j).iconNewGame;
				if (iconNewGame != null) {
					iconNewGame.setVisible(true);
					iconNewGame.setVelocity(0, 0);
				}
			}
		}

		moveToTarget();
	}

	/**
	 * Intro animation. The background fades from 0 to 0.5 alpha. The title drops from above the
	 * screen to y 20, then settles at 0. Each arrow slides in from its own edge, overshoots by 20
	 * and comes back. The skip button rises to 20 above its resting spot, then settles.
	 */
	private void show() {
		backGroundSpr.setVisible(true);
		backGroundSpr.setAlpha(0);
		backGroundSpr.addShapeModifier(new AlphaModifier(animationTime, 0, 0.5f));

		f2fTitle.setVisible(true);
		float originalX = f2fTitle.getX();
		float originalY = f2fTitle.getY();
		f2fTitle.addShapeModifier(new SequenceShapeModifier(new MoveModifier(
				animationTime * 0.9f, originalX, originalX, originalY, 20),
				new MoveModifier(animationTime * 0.1f, originalX, originalX,
						20, 0)));

		leftBtn.setVisible(true);
		originalX = leftBtn.getX();
		originalY = leftBtn.getY();
		leftBtn.addShapeModifier(new SequenceShapeModifier(new MoveModifier(
				animationTime * 0.8f, -leftBtn.getWidth(), 20 + originalX,
				originalY, originalY), new MoveModifier(animationTime * 0.2f,
				20 + originalX, originalX, originalY, originalY)));

		rightBtn.setVisible(true);
		originalX = rightBtn.getX();
		originalY = rightBtn.getY();
		rightBtn.addShapeModifier(new SequenceShapeModifier(new MoveModifier(
				animationTime * 0.8f, CommonConst.CAMERA_WIDTH, originalX - 20,
				originalY, originalY), new MoveModifier(animationTime * 0.2f,
				originalX - 20, originalX, originalY, originalY)));

		skipBtn.setVisible(true);
		originalX = skipBtn.getX();
		originalY = skipBtn.getY();
		skipBtn.addShapeModifier(new SequenceShapeModifier(new MoveModifier(
				animationTime * 0.9f, originalX, originalX, originalY,
				CommonConst.CAMERA_HEIGHT - skipBtn.getHeight() - 20),
				new MoveModifier(animationTime * 0.1f, originalX, originalX,
						CommonConst.CAMERA_HEIGHT - skipBtn.getHeight() - 20,
						CommonConst.CAMERA_HEIGHT - skipBtn.getHeight())));

		// Only strips of two or more banners drift right, at 100 scaled units per second. A single
		// banner stays centred and the 5 s timer in checkStop closes it.
		float velocityX = 0, velocityY = 0;
		if (promotionList.size() >= 2) {
			velocityX = 100 * CommonConst.RALE_SAMALL_VALUE;
		}
		mSkipStartTime = System.currentTimeMillis();
		for (int j = 0; j < promotionList.size(); j++) {
			if (promotionList.get(j).iconPic != null) {
				BaseSprite child = promotionList.get(j).iconPic;
				BaseSprite childFrame = promotionList.get(j).iconFrameSpr;
				BaseSprite iconTouchDownload = promotionList.get(j).iconTouchDownload;
				child.setVisible(true);
				childFrame.setVisible(true);
				iconTouchDownload.setVisible(true);
				child.setVelocity(velocityX, velocityY);
				childFrame.setVelocity(velocityX, velocityY);
				iconTouchDownload.setVelocity(velocityX, velocityY);
				BaseSprite iconNewGame = promotionList.get(j).iconNewGame;
				if (iconNewGame != null) {
					iconNewGame.setVisible(true);
					iconNewGame.setVelocity(velocityX, velocityY);
				}
			}
		}

		// The skip button becomes touchable only after the 0.8 s intro has finished.
		animateSpr.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem) {
						registerTouchArea();
					}
				}, new ScaleModifier(animationTime, 1, 1)));

	}

	/**
	 * Exit animation over 0.3 s. The background fades out, the title and skip button leave through
	 * the top and bottom, the arrows leave through their sides, and every banner part fades to
	 * alpha 0.
	 */
	private void hideAll() {
		backGroundSpr.setAlpha(0);
		backGroundSpr.addShapeModifier(new AlphaModifier(animationTime1, 0.5f, 0));
		
		float originalX = f2fTitle.getX();
		float originalY = f2fTitle.getY();
		f2fTitle.addShapeModifier(new MoveModifier(animationTime1 , originalX, originalX, originalY, -f2fTitle.getHeight()));

		leftBtn.addShapeModifier(new MoveModifier(animationTime1, leftBtn.getX(), 0 - leftBtn.getWidth(), leftBtn.getY(), leftBtn.getY()));

		rightBtn.addShapeModifier(new MoveModifier(animationTime1, rightBtn.getX(), CommonConst.CAMERA_WIDTH, rightBtn.getY(), rightBtn.getY()));

		originalX = skipBtn.getX();
		originalY = skipBtn.getY();
		skipBtn.addShapeModifier(new MoveModifier(animationTime1, originalX, originalX, originalY, CommonConst.CAMERA_HEIGHT));
		
		for (int j = 0; j < promotionList.size(); j++) {
			if (promotionList.get(j).iconPic != null) {
				BaseSprite child = promotionList.get(j).iconPic;
				BaseSprite childFrame = promotionList.get(j).iconFrameSpr;
				BaseSprite iconNewGame = promotionList.get(j).iconNewGame;
				BaseSprite iconTouchDownload = promotionList.get(j).iconTouchDownload;
				child.addShapeModifier(new AlphaModifier(animationTime1, 1, 0));
				childFrame.addShapeModifier(new AlphaModifier(animationTime1, 1, 0));
				iconTouchDownload.addShapeModifier(new AlphaModifier(animationTime1, 1, 0));
				if (iconNewGame != null) {
					iconNewGame.addShapeModifier(new AlphaModifier(animationTime1, 1, 0));
				}
			}
		}

		// After the fade, the overlay closes by clearing the child scene of the engine's current
		// scene.
		animateSpr.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem) {
						mContext.getEngine().getScene().clearChildScene();
					}
				}, new ScaleModifier(animationTime1, 1, 1)));
	}

	/**
	 * Only the skip button is a registered touch area. Arrows and banners are hit-tested by hand
	 * in touchUp.
	 */
	private void registerTouchArea() {
		mScene.registerTouchArea(skipBtn);
	}

	/**
	 * Builds the layers in order: background, title and buttons, then banners. It then parks the
	 * title just above the screen and the skip button just below it, as the starting points for
	 * show().
	 */
	public void loadScene() {
		loadBackGround();

		loadFrameOut();
		loadPromotionIcon();

		f2fTitle.setPosition(f2fTitle.getX(), -f2fTitle.getHeight());
		skipBtn.setPosition(skipBtn.getX(), CommonConst.CAMERA_HEIGHT);

	}

	private Rectangle backGroundSpr;
	private Sprite f2fTitle;
	private Sprite leftBtn;
	private Sprite rightBtn;

	private void loadBackGround() {
		backGroundSpr = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH,
				CommonConst.CAMERA_HEIGHT);
		backGroundSpr.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		backGroundSpr.setColor(0, 0, 0);
		backGroundSpr.setAlpha(0.5f);

		mScene.getLayer(0).addEntity(backGroundSpr);
	}

	/**
	 * Each arrow is drawn at twice its region size times RALE_SAMALL_VALUE. For example, a 40-wide
	 * region at scale 1 gives an 80-wide button. Both arrows sit 10 units in from their edges and
	 * are centred vertically, using the left arrow's height for both.
	 */
	public void loadFrameOut() {
		f2fTitle = new Sprite(0, 0,  mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_TITLE.mKey));
		float width, height;
		TextureRegion buttonRegion = mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_UP.mKey);
		width = buttonRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE * 2;
		height = buttonRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE * 2;
		leftBtn = new BaseSprite(0, 0, width, height, buttonRegion.clone());

		buttonRegion = mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_DOWN.mKey);
		width = buttonRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE * 2;
		height = buttonRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE * 2;
		rightBtn = new Sprite(0, 0, width, height, buttonRegion.clone());

		// The skip button acts only on a finger release after the intro, and only if no drag
		// happened. It still passes every event to the base Sprite handling.
		skipBtn = new Sprite(0, 0, mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_SKIP.mKey)) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (isDrawFinsh && pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && !isMoved) {
					touchSkipsBtn(pSceneTouchEvent);
				}

				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

		};
		skipBtn.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);

		f2fTitle.setPosition(0, 0);
		leftBtn.setPosition(10, (CommonConst.CAMERA_HEIGHT - leftBtn
				.getHeight()) * 0.5f);
		rightBtn.setPosition(CommonConst.CAMERA_WIDTH - rightBtn.getWidth()
				- 10, (CommonConst.CAMERA_HEIGHT - leftBtn.getHeight()) * 0.5f);
		skipBtn.setPosition(0, CommonConst.CAMERA_HEIGHT - skipBtn.getHeight());

		mScene.getTopLayer().addEntity(f2fTitle);
		mScene.getTopLayer().addEntity(leftBtn);
		mScene.getTopLayer().addEntity(rightBtn);
		mScene.getTopLayer().addEntity(skipBtn);
	}

	/**
	 * Hides the overlay once per scene. The release must lie in the lower-right part of the skip
	 * button, bounded by the two scaled thresholds below, so touches elsewhere on the button do
	 * nothing.
	 */
	public void touchSkipsBtn(TouchEvent pSceneTouchEvent) {
		if (!isSkip
				&& (pSceneTouchEvent == null
				|| pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
				&& pSceneTouchEvent.getX() > 622 * CommonConst.RALE_SAMALL_VALUE
				&& pSceneTouchEvent.getY() > skipBtn.getY() + 45
						* CommonConst.RALE_SAMALL_VALUE) {
			isSkip = true;
			hideAll();
		}
	}

	/**
	 * Builds one banner per promotion texture region. Each is paired with the metadata entry at
	 * the same index, so the metadata list needs at least as many entries as there are regions.
	 * The first banner is centred. For example, with CAMERA_WIDTH 800 and scale 1, x is 207.5, the
	 * second banner is at -237.5 and the third at -682.5.
	 */
	public void loadPromotionIcon() {
		// 取出资源
		TextureRegion[] regionList = mContext.commonResource
				.getArrayTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_RESOURCE.mKey);
		TextureRegion regionIconFrame = mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_FRAME.mKey);
		TextureRegion regionIconNewGame = mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_NEW_GAME.mKey);
		TextureRegion regionIconTouchDownload = mContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_BUTTON_DOWNLOAD.mKey);

		float startX = (CommonConst.CAMERA_WIDTH - this.picWidth) * 0.5f;
		float startY = (CommonConst.CAMERA_HEIGHT - this.picHeight) * 0.5f;
		downLoadIndexValue = 0;

		BaseSprite iconFrameSpr, iconSpr, iconNewGame, iconTouchDownload;
		for (int i = 0; i < regionList.length; i++) {
			iconNewGame = null;
			// The frame is centred on the picture and the download badge sits centred along its
			// bottom edge. The stored sprite positions are reused by moveTo and touchMove, which
			// apply the same offsets.
			iconFrameSpr = new BaseSprite(0, 0, 1, regionIconFrame.clone(),
					false);
			iconSpr = new BaseSprite(0, 0, 1, regionList[i], false);

			iconTouchDownload = new BaseSprite(0, 0, 1, regionIconTouchDownload, false);
			iconFrameSpr.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			iconSpr.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
			iconTouchDownload.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);

			iconSpr.setWidth(picWidth);
			iconSpr.setHeight(picHeight);

			iconSpr.setPosition(startX, startY);
			iconFrameSpr.setPosition(startX
					+ (picWidth - iconFrameSpr.getWidth()) * 0.5f, startY
					+ (picHeight - iconFrameSpr.getHeight()) * 0.5f);
			iconTouchDownload.setPosition(startX + (picWidth - iconTouchDownload.getWidth()) * 0.5f,
					startY + picHeight - iconTouchDownload.getHeight());

			mScene.getLayer(iconIndex).addEntity(iconFrameSpr);
			mScene.getLayer(iconIndex).addEntity(iconSpr);
			mScene.getLayer(iconIndex).addEntity(iconTouchDownload);

			// Metadata for the banner. Its flags decide the new-game badge here, and its ids drive
			// the analytics and download records in setDownLoadInfo.
			PromotionElementEntity tmpEntiy = mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList
					.get(i);
			if (tmpEntiy.mIsNewGame) {
				iconNewGame = new BaseSprite(0, 0, 1, regionIconNewGame.clone(), false);
				mScene.getLayer(iconIndex).addEntity(iconNewGame);
				iconNewGame.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				// The new-game badge sits half a gap to the left of the picture and 15 scaled
				// units above its top.
				iconNewGame.setPosition(startX - mDistance * 0.5f, startY - 15
						* CommonConst.RALE_SAMALL_VALUE);
			}
			promotionList.add(new PromationInfoEntity(iconSpr, iconFrameSpr,
					tmpEntiy.mGameKey, tmpEntiy.mActionName,
					tmpEntiy.mExtraInfo, tmpEntiy.mDataInfo,
					tmpEntiy.mActionName, tmpEntiy.mAppstoreClassName,
					tmpEntiy.mVesionCode, tmpEntiy.mChanelId,
					tmpEntiy.mPromotionId, tmpEntiy.mIsNewGame, iconNewGame, iconTouchDownload, mContext));
			
			// Steps one slot (picWidth + mDistance) left for the next banner.
			startX = startX - picWidth;
			startX = startX - mDistance;
		}

		// Never shown. It is only a carrier for the timer modifiers whose listeners run delayed
		// work.
		animateSpr = new BaseSprite(0, 0, 1,
				 mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.PROMOTION_NEW_GAME.mKey),
				false);
		animateSpr.setVisible(false);
		mScene.getLayer(iconIndex).addEntity(animateSpr);

		BaseFont titleFont =  mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.DOWNLOAD_CONTEXT.mKey);
		// Hidden until showText. It is centred horizontally at y 110.
		mDownloadingText = new Text(0, 0, titleFont, "DownLoading...");
		mDownloadingText.setPosition((CommonConst.CAMERA_WIDTH - mDownloadingText.getWidth())
				* 0.5f, 110);
		mDownloadingText.setVisible(false);
		mDownloadingText.setColor(0, 1, 0);
		mScene.getLayer(iconIndex).addEntity(mDownloadingText);
		if (promotionList.size() > 0) {
			mMinXOrY = promotionList
					.get(0).iconPic.getX()
					- (promotionList
							.get(promotionList.size() - 1).iconPic.getX() - promotionList
							.get(0).iconPic.getX());
			mMinXOrY -= mCashDistance;
			mMaxXOrY = promotionList
					.get(promotionList.size() - 1).iconPic.getX();
			mMaxXOrY += mCashDistance;
		}
	}

	/**
	 * mDistance is the horizontal gap between banners. MIN_TOUCH_DEFAUT, scaled by
	 * RALE_SAMALL_VALUE, is both the drag threshold and the tap tolerance.
	 */
	private float mDistance = 0, mMinXOrY = 0, mMaxXOrY = 0;
	private float mCashDistance = 30;
	private float MIN_TOUCH_DEFAUT = 50;

	/**
	 * Cancels any running move modifiers on every banner part, so a new drag starts from where the
	 * sprites are now.
	 */
	private void resetMove() {
		touchState = TOUCH_STATE_REST;
		for (int j = 0; j < promotionList.size(); j++) {
			if (promotionList.get(j).iconPic != null) {
				BaseSprite child = promotionList.get(j).iconPic;
				BaseSprite childFrame = promotionList.get(j).iconFrameSpr;
				BaseSprite iconTouchDownload = promotionList.get(j).iconTouchDownload;
				child.clearShapeModifiers();
				childFrame.clearShapeModifiers();
				iconTouchDownload.clearShapeModifiers();
				BaseSprite iconNewGame = promotionList.get(j).iconNewGame;
				if (iconNewGame != null) {
					iconNewGame.clearShapeModifiers();
				}
			}
		}
	}

	/**
	 * Finds the banner whose centre is nearest the screen centre; on a tie the earlier index wins,
	 * because the test is strict. It records that index in downLoadIndexValue and shifts the whole
	 * strip to centre it. With centre 400, a banner at x 300 is 92.5 away, so the offset is -92.5.
	 */
	private void moveToTarget() {
		float centerX = CommonConst.CAMERA_WIDTH * 0.5f;
		float centerY = CommonConst.CAMERA_HEIGHT * 0.5f;
		float distanceToCenter = 9999;
		for (int j = 0; j < promotionList.size(); j++) {
			if (promotionList.get(j).iconPic != null) {
				BaseSprite child = promotionList.get(j).iconPic;
				if (Math.abs(child.getX() + picWidth * 0.5f - centerX) < distanceToCenter) {
					distanceToCenter = Math.abs(child.getX() + picWidth * 0.5f
							- centerX);
					downLoadIndexValue = j;
				}
			}
		}

		// 将离中心最近的图标移到屏幕中央
		float offsetX = 0, offsetY = 0;
		if (!promotionList.isEmpty() && promotionList.get(downLoadIndexValue).iconPic != null) {
			BaseSprite child = promotionList.get(downLoadIndexValue).iconPic;
			offsetX = centerX - (child.getX() + picWidth * 0.5f);
		}

		moveTo(offsetX, offsetY);

		// After the 0.2 s snap, touchState returns to REST and isMoved is cleared, so taps work
		// again.
		animateSpr.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem) {
						touchState = TOUCH_STATE_REST;
						isMoved = false;
					}
				}, new ScaleModifier(0.2f, 1, 1)));
	}

	/**
	 * Keeps the text fully visible for 1.5 s, fades it out over 1 s, then hides it again.
	 */
	public void showText() {
		mDownloadingText.setVisible(true);
		mDownloadingText.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem) {
						mDownloadingText.setVisible(false);
					}
				}, new AlphaModifier(1.5f, 1, 1), new AlphaModifier(1, 1, 0)));
	}

	/**
	 * Index of the banner nearest the centre as of the last moveToTarget call.
	 */
	public int downLoadIndexValue = 0;

	/**
	 * The first touch ends auto mode and snaps the strip. Later touches cancel a snap still in
	 * progress. Either way it records the start point and enters MOVING.
	 */
	private void touchDown(float x, float y) {
		if (isAutoMoving) {
			isAutoMoving = false;
			stopAutoMoving();
		} else {
			if (touchState == TOUCH_STATE_SLOWING) {
				resetMove();
			}
		}

		// Remember where the motion event started
		this.lastMotionX = x;
		this.lastMotionY = y;

		touchState = TOUCH_STATE_MOVING;
		isMoved = false;
	}

	/**
	 * Picks what a release does. After a drag still in MOVING, it snaps. A release that moved less
	 * than the tolerance counts as a tap. A tap must start and end inside the same target: an
	 * arrow steps the strip, and a banner inside the 10-unit side margins opens its download, with
	 * the first match winning. Taps in the margins, or longer moves that were not a drag, only
	 * snap.
	 */
	private void touchUp(float x, float y) {
		boolean needUpdatePosition = false;

		if (isMoved) {
			// 如果移动过
			if (touchState == TOUCH_STATE_MOVING) {
				needUpdatePosition = true;
			}
		} else {
			// 所有UI Button
			if (Math.abs(lastMotionX - x) < MIN_TOUCH_DEFAUT
					* CommonConst.RALE_SAMALL_VALUE) {
				if (checkInTouch(leftBtn, lastMotionX, lastMotionY)
						&& checkInTouch(leftBtn, x, y)) {
					moveLeft();
				} else if (checkInTouch(rightBtn, lastMotionX, lastMotionY)
						&& checkInTouch(rightBtn, x, y)) {
					moveRight();
				} else if (x > CommonConst.RALE_SAMALL_VALUE * 10
						&& x < CommonConst.CAMERA_WIDTH
								- 10 * CommonConst.RALE_SAMALL_VALUE) {

					for (int j = 0; j < promotionList.size(); j++) {
						if (promotionList.get(j).iconPic != null) {
							if (checkInTouch(promotionList.get(j).iconPic,
									lastMotionX, lastMotionY)
									&& checkInTouch(
											promotionList.get(j).iconPic, x, y)) {
								setDownLoadInfo(j);
								break;
							}
						}
					}
				} else {
					// 回复一下偏移
					needUpdatePosition = true;
				}
			} else {
				needUpdatePosition = true;
			}

		}

		if (needUpdatePosition) {
			moveToTarget();
		}
	}

	/**
	 * Dragging amplifies the finger's horizontal movement three times and ignores vertical
	 * movement. lastMotionX updates only when the amplified move passes the threshold, so small
	 * moves add up. For example, at scale 1 a 20-unit finger move gives 60 > 50, so the strip
	 * moves 60.
	 */
	private void touchMove(float x, float y) {
		if (touchState == TOUCH_STATE_MOVING) {
			float diffX = (x - lastMotionX);
			float diffY = (y - lastMotionY);
			diffX *= 3;
			diffY *= 3;
			diffY = 0;
			if (Math.abs(diffX) > MIN_TOUCH_DEFAUT
					* CommonConst.RALE_SAMALL_VALUE
					|| Math.abs(diffY) > MIN_TOUCH_DEFAUT
							* CommonConst.RALE_SAMALL_VALUE) {
				isMoved = true;
				lastMotionX = x;
				lastMotionY = y;

				float startX = 0, startY = 0;
				for (int j = 0; j < promotionList.size(); j++) {
					if (promotionList.get(j).iconPic != null) {
						BaseSprite child = promotionList.get(j).iconPic;
						BaseSprite childFrame = promotionList.get(j).iconFrameSpr;
						BaseSprite iconNewGame = promotionList.get(j).iconNewGame;
						BaseSprite iconTouchDownload = promotionList.get(j).iconTouchDownload;
						// Lays the strip out again from the first banner's new x, at exact slot
						// steps, so the spacing between banners is rebuilt on every drag step.
						if (j == 0) {
							startX = child.getX() + diffX;
							startY = child.getY() + diffY;
						}
						child.setPosition(startX, startY);

						childFrame
								.setPosition(
										startX
												+ (picWidth - childFrame
														.getWidth()) * 0.5f,
										startY
												+ (picHeight - childFrame
														.getHeight()) * 0.5f);

						iconTouchDownload.setPosition(
										startX
												+ (picWidth - iconTouchDownload
														.getWidth()) * 0.5f,
										startY + picHeight - iconTouchDownload.getHeight());
						
						if (iconNewGame != null) {
							iconNewGame
									.setPosition(
											startX - mDistance
													* 0.5f,
											startY
													- 15
													* CommonConst.RALE_SAMALL_VALUE);
						}
						startX = startX - picWidth;
						startX = startX - mDistance;
					}
				}

			}
		}
	}

	/**
	 * Calls super first so the skip button's touch area still gets events. Input is ignored until
	 * the intro has started, and every event is reported as handled.
	 */
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		super.onSceneTouchEvent(pSceneTouchEvent);
		if (isDrawFinsh && pSceneTouchEvent != null) {
			final float x = pSceneTouchEvent.getX();
			final float y = pSceneTouchEvent.getY();
			if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
				touchDown(x, y);
			} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
				touchUp(x, y);
			} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
				touchMove(x, y);
			}
		}

		return true;
	}

	/**
	 * Pulses the left arrow (scale 1 to 1.5 to 1 over 0.4 s) and shifts the strip left by one
	 * slot. After 0.2 s, moveToTarget corrects any leftover offset.
	 */
	private void moveLeft() {
		if (!isMoved) {
			leftBtn.addShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.2f, 1,	1.5f), new ScaleModifier(0.2f, 1.5f, 1)));

			moveTo(-(picWidth + mDistance), 0);
			animateSpr.addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
				@Override
				public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
					touchState = TOUCH_STATE_REST;
					moveToTarget();
				}
			}, new ScaleModifier(0.2f, 1, 1)));
		}
	}

	/**
	 * Mirror of moveLeft. It pulses the right arrow and shifts the strip right by one slot, then
	 * snaps after 0.2 s.
	 */
	private void moveRight() {
		if (!isMoved) {
			rightBtn.addShapeModifier(new SequenceShapeModifier(
					new ScaleModifier(0.2f, 1, 1.5f), new ScaleModifier(0.2f,
							1.5f, 1)));

			moveTo(picWidth + mDistance, 0);
			animateSpr.addShapeModifier(new SequenceShapeModifier(
					new IShapeModifier.IShapeModifierListener() {

						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							touchState = TOUCH_STATE_REST;
							moveToTarget();
						}

					}, new ScaleModifier(0.2f, 1, 1)));
		}
	}

	/**
	 * Animates every banner part over 0.2 s to the picture's position plus the offset, keeping the
	 * same frame and badge offsets used at load time. The new-game badge moves only horizontally.
	 * Sets SLOWING so touchDown knows to cancel these modifiers.
	 */
	private void moveTo(float offsetX, float offsetY) {
		touchState = TOUCH_STATE_SLOWING;
		for (int j = 0; j < promotionList.size(); j++) {
			if (promotionList.get(j).iconPic != null) {
				BaseSprite child = promotionList.get(j).iconPic;
				BaseSprite childFrame = promotionList.get(j).iconFrameSpr;
				BaseSprite iconNewGame = promotionList.get(j).iconNewGame;
				BaseSprite iconTouchDownload = promotionList.get(j).iconTouchDownload;
				float px = child.getX();
				float targetx = child.getX() + offsetX;
				float py = child.getY();
				float targety = child.getY() + offsetY;
				float px1 = childFrame.getX();
				float targetx1 = (targetx + (picWidth - childFrame.getWidth()) * 0.5f);
				float py1 = childFrame.getY();
				float targety1 = targety + (picHeight - childFrame.getHeight()) * 0.5f;
				
				float px2 = iconTouchDownload.getX();
				float targetx2 = (targetx + (child.getWidth() - iconTouchDownload.getWidth()) * 0.5f);
				float py2 = iconTouchDownload.getY();
				float targety2 = targety + picHeight - iconTouchDownload.getHeight();

				child.addShapeModifier(new SequenceShapeModifier(
						new MoveModifier(0.2f, px, targetx, py, targety)));
				childFrame.addShapeModifier(new SequenceShapeModifier(
						new MoveModifier(0.2f, px1, targetx1, py1, targety1)));
				iconTouchDownload.addShapeModifier(new SequenceShapeModifier(
						new MoveModifier(0.2f, px2, targetx2, py2, targety2)));
				if (iconNewGame != null) {
					iconNewGame.addShapeModifier(new SequenceShapeModifier(
							new MoveModifier(0.2f, iconNewGame.getX(), targetx
									- mDistance * 0.5f, iconNewGame.getY(),
									iconNewGame.getY())));
				}
			}
		}

	}

	/**
	 * Uses inclusive bounds on the sprite's position and width, in scene coordinates, and does not
	 * account for scale. A null sprite never counts as hit.
	 */
	private boolean checkInTouch(final Sprite pBaseSprite,
			final float pTouchX, final float pTouchY) {
		if (pBaseSprite == null) {
			return false;
		}
		return pTouchX >= pBaseSprite.getX()
				&& pTouchX <= pBaseSprite.getX() + pBaseSprite.getWidth()
				&& pTouchY >= pBaseSprite.getY()
				&& pTouchY <= pBaseSprite.getY() + pBaseSprite.getHeight();

	}

	/**
	 * Handles a banner tap. It uses the extra-info key when non-empty, otherwise the data info,
	 * and always sends a download analytics event. Channel "05" with the SD card available either
	 * writes a download record once, with status "0", and shows the downloading text (later taps
	 * only show the text), or logs and opens the app store. Other channels write a record with
	 * status "-1" or log, then always open the app store.
	 */
	public void setDownLoadInfo(int pIndexValue) {
		PromationInfoEntity promotionInfo = promotionList.get(pIndexValue);
		try {
			if (promotionInfo != null) {
				// 记录下载信息
				String extraValue = promotionInfo.getDataInfo();
				if (promotionInfo.getExtraInfoKey() != null && !promotionInfo.getExtraInfoKey().equals("")) {
					extraValue = promotionInfo.getExtraInfoKey();
				}
				ServiceAnalyticsUtils.setOperateApkAnalytics(mContext,
						ServiceAnalyticsUtils.ANALYTICS_TYPE.PROMOTION_DOWNLOAD,
						promotionInfo.mPromotionId,
						promotionInfo.mChanelId,
						promotionInfo.mGameKey);

				if(promotionInfo.mChanelId.equals("05") && enableSDCard){
					if (CommonPortConst.isStartF2FService) {
						if (!promotionInfo.isTouch) {
							showText();
							promotionInfo.isTouch = true;
							writeDownLoadApkInfo(promotionInfo.mPromotionId, promotionInfo.mChanelId,
									promotionInfo.mGameKey, Const.F2F_GAME_NAME, "0", "0", promotionInfo.mVesionCode, extraValue);
						}else{
							showText();
						}
					} else {
						writeLogMsg(promotionInfo.mPromotionId, promotionInfo.mChanelId, promotionInfo.mGameKey, "0");
						Utils.goAppStore(mContext, promotionInfo.mActionName, promotionInfo.mAppstoreClassName, promotionInfo.getExtraInfoKey(), extraValue);
					}
				}else {
					if (CommonPortConst.isStartF2FService) {
						writeDownLoadApkInfo(promotionInfo.mPromotionId, promotionInfo.mChanelId,
								promotionInfo.mGameKey, Const.F2F_GAME_NAME, "-1", "0", promotionInfo.mVesionCode, extraValue);
					} else {
						writeLogMsg(promotionInfo.mPromotionId, promotionInfo.mChanelId, promotionInfo.mGameKey, "0");
					}
					Utils.goAppStore(mContext, promotionInfo.mActionName, promotionInfo.mAppstoreClassName, promotionInfo.getExtraInfoKey(), extraValue);
				}
			}
		} catch (Exception e) {
			// Any exception, including those from the two writer methods, is reported to analytics
			// instead of escaping into the touch handling.
			ServiceAnalyticsUtils.setPromotionExceptionApkAnalytics(mContext, "setDownLoadInfo_Exception:" + e.toString() , Const.F2F_CHANNEL_VERSION);
		}
	}
	
	/**
	 * Reloads the download table from storage, stores a new record under the message id and writes
	 * the whole table back. Both branches store the same new record, so an existing entry is
	 * replaced.
	 */
	public void writeDownLoadApkInfo(String pMsgId, String pChanelId,
			String pGameKey, String fromApk, String pStatus, String pIsShowMsg,
			String pVersionId, String pDownloadUrl) throws Exception {
		DownloadInfoTable downLoadInfo = new DownloadInfoTable(mContext);
		downLoadInfo.load(mContext);
		DownloadInfo tagetInfo = downLoadInfo.serviceInfo.get(pMsgId);
		if (tagetInfo == null) {
			downLoadInfo.serviceInfo.put(pMsgId, new DownloadInfo(pMsgId,
					pChanelId, pGameKey, fromApk, pStatus, pIsShowMsg,
					 "", pDownloadUrl, ""));
			downLoadInfo.write(mContext);
		} else {
			downLoadInfo.serviceInfo.put(pMsgId, new DownloadInfo(pMsgId,
					pChanelId, pGameKey, fromApk, pStatus, pIsShowMsg,
					 "" , pDownloadUrl, ""));
			downLoadInfo.write(mContext);
		}
	}
	
	/**
	 * Keys the entry by pChanelId followed by pGameName. An existing entry has its status merged
	 * through Utils.getLogStatus and its update time reset. A missing entry is created with a
	 * "Promotion_" source tag and then updated the same way. Does nothing when logInfo is null.
	 */
	public void writeLogMsg(String pMsgId, String pGameName, String pChanelId,
			String pStatus) throws Exception {
		if(logInfo != null){
			LogInfo gameLogInfo = logInfo.LogInfoList.get(pChanelId + pGameName);
			if (gameLogInfo != null) {
				gameLogInfo.status = Utils.getLogStatus(pStatus,
						gameLogInfo.status);
				gameLogInfo.updateTime = String.valueOf(System
						.currentTimeMillis());
			} else {
				logInfo.LogInfoList.put(
						pChanelId + pGameName,
						new LogInfo(pMsgId, pChanelId, pGameName, "Promotion"
								+ "_" + Const.F2F_GAME_NAME, "1000000", "",
								""));
				logInfo.LogInfoList.get(pChanelId + pGameName).status = Utils.getLogStatus(pStatus, logInfo.LogInfoList.get(pChanelId + pGameName).status);
				logInfo.LogInfoList.get(pChanelId + pGameName).updateTime = String.valueOf(System.currentTimeMillis());
			}

			logInfo.write(mContext);
		}

	}
}
