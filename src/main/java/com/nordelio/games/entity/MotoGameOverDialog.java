/*
 * Builds and animates the end-of-level dialog shown over the game scene: a gray backdrop and
 * scaled frame on the bottom layer, then buttons, labels, stars, icons and a share button on the
 * top layer. The constructor copies the score, gold and cup totals from the game scene on a pass,
 * then lays everything out through loadScene and setDialog. On the fifth draw, onDrawFinsh starts
 * the star chain and icon pulses. It also registers an update handler that counts the three
 * displayed totals up toward those copies each frame. Button presses detach the dialog and hand
 * the choice to the game scene; the share button builds a share dialog on its first press and
 * calls its share on later presses.
 */
package com.nordelio.games.entity;

import android.content.res.Resources;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.dialog.Dialog4Share;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public class MotoGameOverDialog extends CameraScene {
	// ===========================================================
	// Constants
	// ===========================================================
	
	private enum BtnType {
		MENU_BTN,
		REPLAY_BTN,
		NEXTLEVEL_BTN
	}
	// ===========================================================
	// Fields
	// ===========================================================

	private F2FGameActivity mContext = null;
	
	/**
	 * Source of the totals read in the constructor; it also plays the new-record sound and is
	 * handed to the share dialog.
	 */
	private GameScene mScene = null;
	///是否获得了最高分
	public boolean isGetHightScore = false;

	///外层背景框
	public BaseSprite backgroudSpr;
	
	/**
	 * Created only when setDialog accepts a new record; stays null otherwise.
	 */
	public BaseSprite mNewRecordSpr;
	///下落的粒子效果
	private FloatDownParticle mParticleEntity;
	/// 背景框缩放
	public final float mScale = 0.9f;
	///总分数
	private int mScore = 0;
	///总的金币
	private int mGoldCount = 0;
	///圣杯数量
	private int mCupCount = 0;
	///动画所得到的分数
	private int mAnimateScore = 0;
	///动画所得到的金币
	private int mAnimateGold = 0;
	///动画所得到的圣杯
	private int mAnimateCup = 0;
	
	///分数动画的间隔时间
	private long mAnimateScoreInterval = 0;
	///金币动画的间隔时间
	private long mAnimateGoldInterval = 0;
	///圣杯动画的间隔时间
	private long mAnimateCupInterval = 0;
	///开始渲染分数
	private boolean isFirstDraw = true;
	///渲染次数,达到4次后开始分数动画
	private int drawCount = 0;
	///星星和图标的动画
	private boolean isIconAnimate = false;
	
	/**
	 * Score counter text; it stays null on a failed run, and updateTotalScore never reaches it
	 * then because mScore is 0.
	 */
	public ChangeableText countScoreValueTxt;
	/**
	 * Gold and cup counter texts, shown as "X" and a number with room for four characters in all;
	 * like the icons, they exist only after a pass.
	 */
	public ChangeableText goldCountValueTxt;
	public ChangeableText cupCountValueTxt;
	/**
	 * Cup and gold icons; they get a looping 1.5-to-1.0 scale pulse when counting starts and are
	 * reset to scale 1.0 once their counter reaches its total.
	 */
	public Sprite cupsprite;
	public Sprite goldsprite;
	public Sprite mTwitterBtnSpr;
	public Sprite mFacebookBtnSpr;
	public Sprite mGmailBtnSpr;
	/**
	 * Copy of the constructor's new-record flag; onDrawFinsh reads it to play the sound when the
	 * animations start.
	 */
	private boolean isNewRecord = false;
	
	//动画更新时间
	private long updateScoreTime = 0; 
	/**
	 * Last-step timestamps in milliseconds for the three counters; they start at 0, so the first
	 * update of each counter passes its interval check at once.
	 */
	private long updateGoldTime = 0; 
	private long updateCupTime = 0; 
	// ===========================================================
	// Constructors
	// ===========================================================

	public MotoGameOverDialog(GameScene pScene,Camera camera,F2FGameActivity pContext, boolean pIsThreeBtn,
			boolean pIsSucceed,String plevelText,int pHightScore,int pScore,boolean pHaveShopBtn,int pStarNum,boolean pIsGetNewRecord) {
		// Two layers: the bottom one holds the backdrop and frame, the top one the buttons, texts,
		// stars and icons drawn over the frame.
		super(2, camera);
		mContext = pContext;
		mScene = pScene;
		// Only a pass shows the counters, so a failed run counts nothing up.
		mScore = pIsSucceed ? mScene.mScore : 0;
		mGoldCount = pIsSucceed ? mScene.goldValue : 0;
		mCupCount = pIsSucceed ? mScene.cupValue : 0;
		isNewRecord = pIsGetNewRecord;
		if(mScore >0){
			// Milliseconds between score steps, e.g. a score of 250 gives 500/250 = 2 ms and, at
			// 10 per step, 25 steps; since each frame makes at most one step, those 25 steps take
			// at least 25 frames. Integer division makes the interval 0 for any score above 500.
			mAnimateScoreInterval = 500/mScore;
		}
		
		if(mGoldCount >0){
			// Gold counts up by 1 per step, paced to take about a second, e.g. 4 gold gives 250 ms
			// between steps; above 1000 the division yields 0.
			mAnimateGoldInterval = 1000/mGoldCount;
		}
		
		if(mCupCount >0){
			// Same one-second pacing for cups.
			mAnimateCupInterval = 1000/mCupCount;
		}
		// Builds the whole layout here, so every sprite and text exists before the first draw
		// reaches onDrawFinsh.
		loadScene(pIsThreeBtn, pHaveShopBtn,plevelText,pHightScore,pScore,pStarNum,pIsSucceed,pIsGetNewRecord);
		// The scene draws no background colour of its own; the gray rectangle from showBackGround
		// is its only backdrop.
		setBackgroundEnabled(false);
	}

	@Override
	public void onDrawFinsh() {
		// Waits out four draws, then runs the start-up block once; isFirstDraw is cleared at the
		// end so neither the animations nor the update handler are added twice.
		if(isFirstDraw){ //渲染几次之后，让分数开始动画
			
			if(drawCount >= 4){
				//图标和星星开始动画
				if(!isIconAnimate){
					isIconAnimate  = true;
					showStarModifier();//金星
					// The sound plays only for a new record, at the same moment the stars start.
					if(isNewRecord){
						mScene.playSounds(Resource.SOUNDTURE.TURNAROUD_SOUND);
					}
					
					// Icons pulse only when there is something to count; on a failed run both
					// counts are 0, so the icons, which were never built, are not touched.
					if(mGoldCount>0){
						goldsprite.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.2f, 1.5f, 1.0f))));//金钱
					}
					if(mCupCount>0){
						cupsprite.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.2f, 1.5f, 1.0f))));	//金杯
					}
					
				}			
				
				// Ticks all three counters every frame for the dialog's life; each update method
				// does nothing once its counter is done, and the gold and cup ones also end their
				// pulse.
				registerUpdateHandler(new IUpdateHandler() {

					public void reset() {
					}
					public void onUpdate(final float pSecondsElapsed){
						updateTotalScore();
						updateGoldCount();
						updateCupCount();
					}
				});
				isFirstDraw = false;
			}else{
				// Counts draws 1 to 4; the fifth call, with drawCount at 4, starts the animations.
				drawCount ++;
			}
			
		}
		
		
	}
	
	private void updateTotalScore(){
		// Adds 10 per step, clamped to the total so the last step lands exactly on it, e.g. a
		// total of 25 shows 10, 20, 25.
		if(mAnimateScore < mScore){
			// At most one step per call, and only once more than mAnimateScoreInterval ms have
			// passed since the last step.
			if(System.currentTimeMillis() - updateScoreTime > mAnimateScoreInterval){
				updateScoreTime = System.currentTimeMillis();
				mAnimateScore = Math.min(mAnimateScore + 10, mScore);
				countScoreValueTxt.setText(String.valueOf(mAnimateScore));
			}
		}
	}
	
	private void updateGoldCount(){
		// mGoldCount doubles as the "still running" flag: it is set to 0 once the counter
		// finishes, so the clean-up below runs a single time and later calls do nothing.
		if(mGoldCount   > 0){
			if(mAnimateGold < mGoldCount){
				if(System.currentTimeMillis() - updateGoldTime > mAnimateGoldInterval){
					updateGoldTime = System.currentTimeMillis();
					mAnimateGold ++;
					goldCountValueTxt.setText("X"+String.valueOf(mAnimateGold));
				}
			}else{
				// Counting is over: stop the looping pulse and restore normal size, because
				// clearing the modifier leaves whatever scale it had reached.
				goldsprite.clearShapeModifiers();
				goldsprite.setScale(1.0f);
				mGoldCount = 0;
			}	
		}
	}
	
	private void updateCupCount(){
		// Same pattern as updateGoldCount: one per step, then stop the pulse and zero mCupCount to
		// end the work.
		if(mCupCount > 0){
			if(mAnimateCup < mCupCount){
				if(System.currentTimeMillis() - updateCupTime > mAnimateCupInterval){
					mAnimateCup ++ ;
					updateCupTime = System.currentTimeMillis();
					cupCountValueTxt.setText("X"+String.valueOf(mAnimateCup));
				}
			}else{
				cupsprite.clearShapeModifiers();
				cupsprite.setScale(1.0f);
				mCupCount = 0;
			}	
		}
	}
	/**
	 * 显示对话框的背景幕布
	 */
	public void showBackGround() {

		// 加入背景幕布
		Rectangle backRect = new Rectangle(0,0 ,
				CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		// Fills the whole camera with the shared gray colour; its alpha decides how much of the
		// game shows behind the dialog.
		backRect.setColor(CommonConst.GrayColor.red,
				CommonConst.GrayColor.green, CommonConst.GrayColor.blue,
				CommonConst.GrayColor.alpha);

		// Added to the bottom layer before setDialog adds the frame there, so the frame draws on
		// top of it.
		this.getBottomLayer().addEntity(backRect);

	}
	/**
	 * 加载游戏结束窗口
	 * 
	 * @param pIsThreeBtn 是否是三个按钮布局
	 * @param pHaveShopBtn 是否有商城按钮
	 * @param plevelText 关卡名称
	 * @param pHightScore 最高分数
	 * @param pScore 当前分数
	 * @param pStarNum 当前星星个数
	 */
	public void loadScene(boolean pIsThreeBtn, boolean pHaveShopBtn,String plevelText,int pHightScore,int pScore,int pStarNum,boolean pIsSucceed,boolean pIsGetNewRecord) {
		showBackGround(); 
		setDialog(pIsThreeBtn,pHaveShopBtn,plevelText,pHightScore, pScore,pStarNum, pIsSucceed,pIsGetNewRecord);
		// The falling particle effect runs only when the caller reports a new record.
		if(pIsGetNewRecord){
			loadParticle();
		}
	}
	
	  /**
     * 创建下落的粒子效果
     */
   private void loadParticle(){
       // Particle and break-effect regions both come from the game resources; FloatDownParticle is
       // given this dialog as its scene, and showParticle(true) starts it.
       TextureRegion pParticleRegion = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE4.mKey);
       TiledTextureRegion pBreakRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_STONE_BOMB.mKey);
 
       // 创建下落的粒子
       mParticleEntity = new FloatDownParticle(this, pParticleRegion, pBreakRegion,0,6);
       mParticleEntity.showParticle(true);
   }
	/**
	 * 初始化关卡结束对话框
	 * 
	 * @param pIsThreeBtn
	 *            是不是三个按钮的布局
	 * @param pHaveShopBtn
	 *            有无商城
	 * @param plevelText
	 * @param pHightScore
	 * @param pScore
	 * @param pStarNum
	 * @param pIsSucceed
	 */
	private void setDialog(boolean pIsThreeBtn, boolean pHaveShopBtn,String plevelText,int pHightScore,int pScore,int pStarNum, boolean pIsSucceed,boolean pIsGetNewRecord) {
		//上下左右间距
		float stepValue = CommonConst.RALE_SAMALL_VALUE*10.0f ;
		
		//关卡文字
		BaseFont dialogTitleFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey); 
		//HighScore文字
		BaseFont dialogContentFont = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey); 
		
		// All buttons take this tiled region's tile size scaled by RALE_SAMALL_VALUE; each button
		// below gets its own clone because an animated sprite steps the current tile on the region
		// it holds.
		TiledTextureRegion buttons = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
		float width = buttons.getTileWidth()*CommonConst.RALE_SAMALL_VALUE ;
		float height = buttons.getTileHeight()*CommonConst.RALE_SAMALL_VALUE;		
		
		//menu按钮
		CommonAnimatedSprite spriteMenu = new CommonAnimatedSprite(0,0,width,height,buttons.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Touching any button resets the others' scale before the normal touch handling
				// runs.
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			@Override
			public void doAction() {
				closeBtn(BtnType.MENU_BTN);
			}
		};
		//正常动画效果
		int startIndex = mContext.commonResource.mNormal_Menu_Start_Index;
		int endIndex = mContext.commonResource.mNormal_Menu_End_Index;
		// The menu button plays its idle frames once (loop false); only the last button of each
		// layout loops.
		spriteMenu.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, false);
		
		//stop 点击动画效果
		startIndex = mContext.commonResource.mClick_Menu_Start_Index;
		endIndex = mContext.commonResource.mClick_Menu_End_Index;
		spriteMenu.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		// btnList collects every dialog button so setBtnScale can reset the ones not touched.
		btnList.add(spriteMenu);
		
		// Frame drawn at mScale 0.9; most positions below are offsets from its corner in
		// RALE_SAMALL_VALUE units.
		backgroudSpr = new BaseSprite(0, 0, mScale,mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_OVER_FRAME.mKey), false);//框
		//计算backgroudSpr的位置
		float backgroudSprWidth = backgroudSpr.getWidth();
		float backgroudSprHeight = backgroudSpr.getHeight();
		// Centred horizontally; vertically centred, then raised by 5 units.
		float backgroudSprPX = (CommonConst.CAMERA_WIDTH - backgroudSprWidth) /2.0f;
		float backgroudSprPY = (CommonConst.CAMERA_HEIGHT- backgroudSprHeight)/2.0f -  5.0f*CommonConst.RALE_SAMALL_VALUE ;
		// With ads enabled but the ad view not shown, the frame is pushed toward the bottom
		// instead, leaving half a button height plus 1 unit below it.
		if(PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW ){
			backgroudSprPY = CommonConst.CAMERA_HEIGHT - backgroudSprHeight - spriteMenu.getHeight()/2.0f - 1.0f*CommonConst.RALE_SAMALL_VALUE;
		}
		backgroudSpr.setPosition(backgroudSprPX, backgroudSprPY);
		getBottomLayer().addEntity(backgroudSpr);
		
		//new Record
		if(pIsGetNewRecord){
			// A record is accepted only on a pass whose score reaches the stored high score;
			// pHightScore is then replaced so the label below shows the new score, e.g. 1200
			// against 900 shows 1200.
			if(pHightScore <= pScore && pIsSucceed){
				isGetHightScore = true;
				pHightScore = pScore;
				mNewRecordSpr = new BaseSprite(0,0,CommonConst.RALE_SAMALL_VALUE,mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_NEW_RECORD.mKey), false);
				float newRecordWidth = mNewRecordSpr.getWidth();
				// Badge sits 4 units inside the frame's right edge and 27 units down.
				float newRecordPX = backgroudSprPX + backgroudSprWidth - newRecordWidth -  4.0f*CommonConst.RALE_SAMALL_VALUE;
				float newRecordPY = backgroudSprPY + 27.0f*CommonConst.RALE_SAMALL_VALUE ;
				mNewRecordSpr.setPosition(newRecordPX, newRecordPY);
				getTopLayer().addEntity(mNewRecordSpr);
			}
		}
		
		//计算純menu按钮位置
		float spriteMenuWidth = spriteMenu.getWidth();
		// The button's left edge is half its width plus 10 units inside the frame's right edge, so
		// it straddles that edge; replay and next level stack below it, each offset by button
		// height plus stepValue.
		float spriteMenuPX = backgroudSprPX + backgroudSprWidth - spriteMenuWidth *0.5f -   10.0f*CommonConst.RALE_SAMALL_VALUE ;
		float spriteMenuPY = backgroudSprPY + 170.0f*CommonConst.RALE_SAMALL_VALUE ;
		spriteMenu.setPosition(spriteMenuPX, spriteMenuPY);
		this.registerTouchArea(spriteMenu); ///注册按钮
		getTopLayer().addEntity(spriteMenu);
		
		//replay按钮
		CommonAnimatedSprite spriteReplay = new CommonAnimatedSprite(0,0,width,height,buttons.clone()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			@Override
			public void doAction() {
				closeBtn(BtnType.REPLAY_BTN);
			}
		};
		
		float spriteReplaySprPX = spriteMenu.getX();
		float spriteReplaySprPY = spriteMenu.getY() + spriteMenu.getHeight() + stepValue;
		spriteReplay.setPosition(spriteReplaySprPX, spriteReplaySprPY);
		btnList.add(spriteReplay);
		this.registerTouchArea(spriteReplay); ///注册按钮
		getTopLayer().addEntity(spriteReplay);
		
		// The three-button layout adds next level under replay; replay then plays its idle frames
		// once and next level loops. In the two-button layout replay is last and loops instead.
		if(pIsThreeBtn )
		{
			//normal 动画效果
			startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
			endIndex = mContext.commonResource.mNormal_Replay_End_Index;
			spriteReplay.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, false);

			//stop 点击动画效果
			startIndex = mContext.commonResource.mClick_Replay_Start_Index;
			endIndex = mContext.commonResource.mClick_Replay_End_Index;
			spriteReplay.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
			
			//nexteLevel按钮
			CommonAnimatedSprite spriteNextLevel = new CommonAnimatedSprite(0,0,width,height,buttons.clone()){
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				@Override
				public void doAction() {
					closeBtn(BtnType.NEXTLEVEL_BTN);
				}
			};
			//normal 动画效果
			startIndex = mContext.commonResource.mNormal_NextLevel_Start_Index;
			endIndex = mContext.commonResource.mNormal_NextLevel_End_Index;
			spriteNextLevel.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);

			//stop 点击动画效果
			startIndex = mContext.commonResource.mClick_NextLevel_Start_Index;
			endIndex = mContext.commonResource.mClick_NextLevel_End_Index;
			spriteNextLevel.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
			
			float nextLevelSprPX = spriteReplay.getX();
			float nextLevelSprPY = spriteReplay.getY() + spriteReplay.getHeight() + stepValue;
			spriteNextLevel.setPosition(nextLevelSprPX, nextLevelSprPY);
			this.registerTouchArea(spriteNextLevel); ///注册按钮
			getTopLayer().addEntity(spriteNextLevel);
			btnList.add(spriteNextLevel);
		}
		else
		{
		
			//normal 动画效果
			startIndex = mContext.commonResource.mNormal_Replay_Start_Index;
			endIndex = mContext.commonResource.mNormal_Replay_End_Index;
			spriteReplay.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);

			//stop 点击动画效果
			startIndex = mContext.commonResource.mClick_Replay_Start_Index;
			endIndex = mContext.commonResource.mClick_Replay_End_Index;
			spriteReplay.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		}
		//显示关卡
		if(plevelText!= null && !plevelText.equals(""))
		{
			
			
			ChangeableText levelTxt =  new ChangeableText(0, 0, dialogTitleFont, plevelText);
			// Centres the level name in a 46.8 by 22.5 unit box whose corner is 27, 36 units into
			// the frame.
			levelTxt.setPosition(backgroudSpr.getX()+ 27.0f*CommonConst.RALE_SAMALL_VALUE+(46.8f*CommonConst.RALE_SAMALL_VALUE - levelTxt.getWidth())*0.5f, backgroudSpr.getY()+ 36.0f*CommonConst.RALE_SAMALL_VALUE+(22.5f*CommonConst.RALE_SAMALL_VALUE - levelTxt.getHeight())*0.5f);
			getTopLayer().addEntity(levelTxt);
		}
		
		Resources res = mContext.getResources();
		String topScoreTxt = res.getString(R.string.str_dilaog_highscore);
		// Label text is the resource string, a space and the high score, which may be the new
		// record set above.
		ChangeableText topTxt =  new ChangeableText(0, 0,dialogContentFont , topScoreTxt + " "+String.valueOf(pHightScore));	//topMeter	
		float scoreTxtPX = backgroudSprPX + 171.0f*CommonConst.RALE_SAMALL_VALUE   ;
		float scoreTxtPY = backgroudSprPY + 101.7f*CommonConst.RALE_SAMALL_VALUE - topTxt.getHeight()*0.5f  ;
		topTxt.setPosition(scoreTxtPX, scoreTxtPY);
		topTxt.setScale(0.8f);
		getTopLayer().addEntity(topTxt);
		// A high score of 0 leaves nothing to show, so the label is hidden; it is still added and
		// positioned.
		if(pHightScore == 0){
			topTxt.setVisible(false);
		}
		
		// Only a pass builds the icons, counters, share button and stars; the fail branch adds
		// just the fail text, leaving those fields null.
		if(pIsSucceed)
		{
			TextureRegion gold = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BARRIER_1.mKey);
			TextureRegion cup = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_BARRIER_2.mKey);
			
			// Gold icon at 0.9 of its region in RALE_SAMALL_VALUE units, centred 180 units across
			// and 346.5 down; the cup sits on the same line at 319.5 units.
			width = gold.getWidth() * 0.9f * CommonConst.RALE_SAMALL_VALUE;
			height = gold.getHeight() * 0.9f * CommonConst.RALE_SAMALL_VALUE;
			float px = backgroudSpr.getX()+180.0f*CommonConst.RALE_SAMALL_VALUE - width*0.5f;
			float py = backgroudSpr.getY()+346.5f*CommonConst.RALE_SAMALL_VALUE - height*0.5f;
			goldsprite = new Sprite(px, py, width,height,gold.clone());
			getTopLayer().addEntity(goldsprite);
			
			
			// The cup is sized at 0.7 of its region and starts at scale 0.8; when there are cups
			// to count, the pulse and the end-of-count reset to 1.0 replace that scale.
			width = cup.getWidth() * 0.7f;
			height = cup.getHeight() * 0.7f;
			px = backgroudSpr.getX()+319.5f*CommonConst.RALE_SAMALL_VALUE - width*0.5f;
			py = backgroudSpr.getY()+346.5f*CommonConst.RALE_SAMALL_VALUE - height*0.5f;
			cupsprite = new Sprite(px, py, width,height,cup.clone());
			cupsprite.setScale(0.8f);
			getTopLayer().addEntity(cupsprite);
			
			
			 // Starts at "X0" with room for four characters, so "X" plus up to three digits; it
			 // sits 22.5 units right of the icon, vertically centred, and updateGoldCount rewrites
			 // it each step.
			 goldCountValueTxt = new ChangeableText(0, 0,dialogContentFont , "X0",4); 			
			 goldCountValueTxt.setPosition(goldsprite.getX() + goldsprite.getWidth()+22.5f * CommonConst.RALE_SAMALL_VALUE, goldsprite.getY() + (goldsprite.getHeight() -goldCountValueTxt.getHeight()) * 0.5f ) ;
			getTopLayer().addEntity(goldCountValueTxt);
			
			 cupCountValueTxt = new ChangeableText(0, 0,dialogContentFont , "X0",4); 	
			 cupCountValueTxt.setPosition(cupsprite.getX()+cupsprite.getWidth()+20.0f * CommonConst.RALE_SAMALL_VALUE, cupsprite.getY() + (cupsprite.getHeight() -cupCountValueTxt.getHeight()) * 0.5f ) ;				
			getTopLayer().addEntity(cupCountValueTxt);
			
			countScoreValueTxt = new ChangeableText(0, 0,dialogTitleFont , "0",4); 
			// x is 249.3 past the frame minus half of four times the width of the single "0", so a
			// four-digit score ends up roughly centred on that point as it grows.
			countScoreValueTxt.setPosition(backgroudSpr.getX()+249.29999f-countScoreValueTxt.getWidth()*4.0f*0.5f, backgroudSpr.getY() +286.19998f* CommonConst.RALE_SAMALL_VALUE - countScoreValueTxt.getHeight() * 0.5f) ;
			countScoreValueTxt.setScale(1.1f);
			getTopLayer().addEntity(countScoreValueTxt);
			
			// Share button centred 380.7 across and 283.5 down in the frame; the stars are then
			// centred on a row at 166.5, 186.3.
			loadButtonShare(backgroudSpr.getX() + 380.69998f * CommonConst.RALE_SAMALL_VALUE,backgroudSpr.getY() + 283.5f * CommonConst.RALE_SAMALL_VALUE) ;
		
			//画星星，
			setStar(pStarNum,CommonConst.STAR_NUM,this,0,backgroudSpr.getX()+166.5f * CommonConst.RALE_SAMALL_VALUE, backgroudSpr.getY() +186.29999f * CommonConst.RALE_SAMALL_VALUE ,1.0f,true);
			
			//Goolge Analytics event
			if(mContext.getmGameScene() != null){
				// Reports a pass event with the game scene's score and meter; the fail branch
				// below reports a different event code with the same values.
				Utils.setGoogleAnalytics(mContext,2,mContext.getmGameScene().mScore,mContext.getmGameScene().mMeter);
			}
		}
		else
		{
			// Fail text placed 120, 200 units into the frame and enlarged to 1.2.
			String failText = res.getString(R.string.str_dilaog_fail);
			float failPX = backgroudSprPX + 120.0f*CommonConst.RALE_SAMALL_VALUE ;
			float failPY = backgroudSprPY + 200.0f*CommonConst.RALE_SAMALL_VALUE ;
			ChangeableText failTxt = new ChangeableText(failPX, failPY, dialogContentFont, failText);
			failTxt.setScale(1.2f);
			getTopLayer().addEntity(failTxt);
			
			//Goolge Analytics event
			if(mContext.getmGameScene() != null){
				Utils.setGoogleAnalytics(mContext,3,mContext.getmGameScene().mScore,mContext.getmGameScene().mMeter);
			}
		}
		
	}
	
	private void closeBtn(BtnType pbtnType)
	{
		// Detaches this dialog from the engine's current scene before the game scene runs the
		// chosen handler.
		mContext.getEngine().getScene().clearChildScene();
		switch (pbtnType) {
		case MENU_BTN:			
			mContext.getmGameScene().onMenuBtn();
			break;
		case REPLAY_BTN:			
			mContext.getmGameScene().onReplayBtn();
			break;
		case NEXTLEVEL_BTN:
			mContext.getmGameScene().onNextLevelBtn();
			break;
		default:
			break;
		}
		
		
	}
	

	
	/**
	 * Earned stars, indexed by star number minus one; null until setStar runs on a pass, and null
	 * in the slots of unearned stars, which is what ends the showStarModifier chain.
	 */
	BaseSprite[] starSprites = null;
	
	/**
	 * Creates one hidden star sprite per earned star among numbers 1 to pStarMax and returns their
	 * summed width. With pIsleftAdd each star is centred on a row from pStartPX, stepping by star
	 * width plus 44.1 units and shifting 2 px left per index, e.g. width 40 and unit 1 put star
	 * 1's left edge at pStartPX - 22 and star 2's at pStartPX + 60.1. Otherwise stars are
	 * right-aligned back from pStartPX with 2 px gaps.
	 */
	private float setStar(int pstarValue,int pStarMax,Scene pScene,int pLayerIndex,float pStartPX,float pStartPY,float pRaleValue,boolean pIsleftAdd){
		float width = 0.0f;
		// Three slots, matching the three stars showStarModifier chains.
		starSprites = new BaseSprite[3];
		for(int i= 1;i <= pStarMax;i++ ){
			
			
			if( pstarValue >= i){
				
				TextureRegion region = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_STAR.mKey).clone();//星
				boolean isShowStar = true;
				
				starSprites[i-1] =  new BaseSprite(0,0,CommonConst.RALE_SAMALL_VALUE*pRaleValue,region, false); 
				if(pIsleftAdd){
					starSprites[i-1].setPosition(pStartPX-starSprites[i-1].getWidth()*0.5f+(i-1)*(starSprites[i-1].getWidth()+(44.1f*CommonConst.RALE_SAMALL_VALUE))-i*2,pStartPY-starSprites[i-1].getHeight()*0.5f);
				}else{
					starSprites[i-1].setPosition(pStartPX-(pStarMax-i)*(starSprites[i-1].getWidth()+2),pStartPY);
				}	
				width+=starSprites[i-1].getWidth();
				
				// Stars start hidden; showStarModifier reveals them one after another.
				if(isShowStar){
					starSprites[i-1].setVisible(false);
				}
				pScene.getTopLayer().addEntity(starSprites[i-1]);
			
			}
			
			
			
		}
		return width;
	}
	
	/**
	 * Reveals earned stars in order: each becomes visible and shrinks from 4x to 1x over 0.5 s,
	 * and its finish listener starts the next. The chain stops at the first null slot, so two
	 * earned stars animate star 1 then star 2; the visibility checks keep a repeat call from
	 * restarting a star already shown.
	 */
	public void showStarModifier(){
		
		if(starSprites != null){
			if(starSprites[0] != null && !starSprites[0].isVisible()){
				starSprites[0].setVisible(true);
				starSprites[0].addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
							public void onModifierFinished(
									IModifier<IShape> pModifier,
									IShape pItem) {
								if(starSprites[1] != null && !starSprites[1].isVisible()){
									starSprites[1].setVisible(true);
									starSprites[1].addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
										public void onModifierFinished(
												IModifier<IShape> pModifier,
												IShape pItem) {
											if(starSprites[2] != null && !starSprites[2].isVisible()){
												starSprites[2].setVisible(true);
												starSprites[2].addShapeModifier(new SequenceShapeModifier(new IShapeModifier.IShapeModifierListener() {
													public void onModifierFinished(
															IModifier<IShape> pModifier,
															IShape pItem) {
													}	
												}, 
												new ScaleModifier(0.5f, 4.0f, 1.0f)));
											}
										}	
									}, 
									new ScaleModifier(0.5f, 4.0f, 1.0f)));
								}
							}	
						}, 
						new ScaleModifier(0.5f, 4.0f, 1.0f)));
			}
		}
	}
	
	//每个按钮的动画
	ArrayList<CommonAnimatedSprite> btnList = new ArrayList<CommonAnimatedSprite>();
	/**
	 * Puts every listed button except the touched one back to scale 1.0, comparing with equals.
	 */
	public void setBtnScale(CommonAnimatedSprite pTouchSprite)
	{
		for(int i = 0;i< btnList.size();i++)
		{
			if(!btnList.get(i).equals(pTouchSprite))
			{
				btnList.get(i).setScale(1.0f);
			}
		}
	}
	//==========================================================
	// 创建分享按钮
	//==========================================================
	private void loadButtonShare(float pX, float pY){
		// Share button centred on the given point; it reacts to the touch-down event only, then
		// passes the event on.
		TextureRegion mTRButton = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_SHARE_BTN.mKey);
		Sprite mShareButton = new Sprite(0,0,mTRButton){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					showShare();
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		};
		
		mShareButton.setPosition(pX - mShareButton.getWidth()*0.5f, pY - mShareButton.getHeight()*0.5f);
		getTopLayer().addEntity(mShareButton);
		registerTouchArea(mShareButton); ///分享
	}
	
	// 分享对话框
	Dialog4Share dialog = null;
	
	/**
	 * 显示分享对话框
	 */
	public void showShare() {
		// The first press builds the share dialog with a random content line of three and a random
		// icon of six, each index drawn from 0 to length - 1, picked once and kept; later presses
		// call doShare on that same dialog.
		if(dialog == null){
			int[] contextStr = new int[]{
				R.string.game_share_content,
				R.string.game_share_content1,
				R.string.game_share_content2,
			};
			int[] iconStr = new int[]{
					R.drawable.share_icon_1,
					R.drawable.share_icon_2,
					R.drawable.share_icon_3,
					R.drawable.share_icon_4,
					R.drawable.share_icon_5,
					R.drawable.share_icon_0,
				};
			int indexVlaue = MathUtils.random(0, contextStr.length - 1);
			int iconVlaue = MathUtils.random(0, iconStr.length - 1);
			// Copies the port's share URL into the shared Const field, and onto the dialog below.
			Const.SHARE_URL = PortConst.SHARE_URL;
			dialog = new Dialog4Share(mScene,mCamera,mContext,mContext.getResources().getString(R.string.game_share_title),mContext.getResources().getString(contextStr[indexVlaue]),iconStr[iconVlaue]);
			dialog.shareUrl = PortConst.SHARE_URL;
		}else{
			dialog.doShare();
		}
	}

}
