/*
 * Builds and runs the exit confirmation overlay, which is shown as a child scene. It draws a gray
 * full-camera layer, a centered panel with yes and no buttons and an exit graphic. When promotions
 * are enabled it adds one or two promotion rows; when they are not and the social flag is on, it
 * adds two social-network rows instead. The constructor must call initialize before loadScene,
 * because loadScene and iniPosition read the fonts and texture regions that initialize fetches.
 * Every layout offset is a panel-relative pixel value multiplied by rateValue. Touching a
 * promotion or social row first blinks it, and only when that blink ends does setDownLoadInfo or
 * touchSns record the tap and open the store, a download record or a social page.
 */
package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.F2FMailSender;
import com.nordelio.games.common.ServiceAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.promotion.PromotionElementEntity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.service.DownloadInfo;
import com.nordelio.games.common.service.DownloadInfoTable;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class ExitGameDialog extends CameraScene {
	/** activity句柄*/
	private F2FGameActivity mContext;
	/**
	 * The gray layer is built at the target pair, which is (0,0), so it covers the camera exactly.
	 */
	float indistinctLayer_original_x;// 模糊图层原始坐标
	float indistinctLayer_original_y;
	float indistinctLayer_target_x;// 模糊图层目标坐标
	float indistinctLayer_target_y;
	/**
	 * Top-left corners of the yes and no buttons, both 333*rateValue below the panel top;
	 * iniPosition fills them before loadScene builds the sprites.
	 */
	float ok_x;
	float ok_y;
	float cancel_x;
	float cancel_y;
	/**
	 * Panel size is the background texture size times rateValue; rect_x and rect_y center the
	 * panel on the camera.
	 */
	float textRect_width;
	float textRect_height;
	float rect_x;
	float rect_y;
	
	/**
	 * Full-camera gray rectangle on layer 0, drawn under the panel and buttons on layer 1.
	 */
	private Rectangle mSpriteOutsideIndistinctLayer;
	/** 矩形背景*/
	public Sprite mSpriteTextRect;
	/** 确定*/
	public Sprite mSpriteOK;
	/** 取消*/
	public Sprite mSpriteCancel;

	private TextureRegion mTRBG;
	private TextureRegion mTROk;
	private TextureRegion mTRCancel;

	private Font mTitleFont;
	private Font mTextFont;
	
	/** 控件的缩放比例,动态赋值*/
	private float btnRale = 1.0f;
	
	/**
	 * Read once in the constructor and not refreshed in this class; for channel "05",
	 * setDownLoadInfo takes the in-app path only when this is true.
	 */
	public boolean enableSDCard = false;
	/**
	 * Created only when PortConst.enableNewPomotion is set; showText needs it, and showText is
	 * reached only from promotion rows built in that same branch.
	 */
	Text mdownloadtitleText = null;
	
	/**
	 * Phone language set in the constructor; getGameTitle uses it to pick promotion text and falls
	 * back to EN.
	 */
	CommonConst.ENUM_LANGUAGE_TYPE languageType = CommonConst.ENUM_LANGUAGE_TYPE.EN;
	/** 控件缩放比例*/
	public float rateValue = 1.0f;
	/**
	 * Loaded by the first writeLogMsg call and reused by every later call on this dialog.
	 */
	LogInfoTable logInfo = null;
	
	/**
	 * Set by loadSns from the SIM country; touchSns reads it to choose between the two pairs of
	 * networks.
	 */
	private boolean isCN = false;
	
	/**
	 * Built in the constructor by appending the link content constant to the link constant.
	 */
	String twitter_link;
	
	public ExitGameDialog(F2FGameActivity context) {
		// Three layers: 0 holds the gray backdrop, 1 the panel, buttons and rows, and the top
		// layer the exit graphic and the download notice.
		super(3, context.getEngine().getCamera());
		rateValue = CommonConst.RALE_SAMALL_VALUE;
		enableSDCard = Utils.checkSDCardEnable();
		twitter_link = Const.TWITTER_LINK;
		twitter_link = twitter_link + Const.TWITTER_LINK_CONTENT;
		
		// Must come before loadScene, because getGameTitle reads languageType while loadScene
		// builds the promotion rows.
		languageType = CommonConst.getPhoneLangue(context);
		initialize(context);
		loadScene();
	}

	/**
	 * Stores the activity and fetches the fonts and regions that iniPosition and loadScene need,
	 * so it must run before them.
	 */
	public void initialize(F2FGameActivity context) {
		mContext = context;
		mTitleFont = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.DIALOG_EXIT_TITLE.mKey);
		mTextFont = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.DIALOG_EXIT_CONTEXT.mKey);
		mTRBG = mContext.commonResource
		.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_BG.mKey);
		mTROk = mContext.commonResource
		.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_YES.mKey).clone();
		mTRCancel = mContext.commonResource
		.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_NO.mKey).clone();	
	}

	/**
	 * 加载Scene图层
	 */
	public void loadScene() {
		// Must run first, because the Rectangle and Sprite constructors below use the coordinates
		// it computes.
		iniPosition();// 初始化各种坐标位置

		mSpriteOutsideIndistinctLayer = new Rectangle(
				indistinctLayer_target_x, indistinctLayer_target_y,
				CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);

		mSpriteOutsideIndistinctLayer.setColor(CommonConst.GrayColor.red,
				CommonConst.GrayColor.green, CommonConst.GrayColor.blue,
				CommonConst.GrayColor.alpha);


		mSpriteTextRect = new Sprite(rect_x, rect_y, textRect_width,
				textRect_height, mTRBG);
		
		// Both buttons take the yes texture's size scaled by rateValue, so the no texture is drawn
		// at that same size.
		float buttonRaleW = mTROk.getWidth() * rateValue;
		float buttonRaleH = mTROk.getHeight() * rateValue;

		mSpriteOK = new Sprite(ok_x, ok_y, buttonRaleW, buttonRaleH,
				mTROk) {
			// On ACTION_DOWN this removes the dialog from the running scene and then asks the
			// activity to exit; returning true reports every touch phase as handled.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mContext.getEngine().getScene().clearChildScene();
					mContext.exitGame(true);
				}
				return true;
			}
		};

		mSpriteCancel = new Sprite(cancel_x, cancel_y, buttonRaleW, buttonRaleH,
				mTRCancel) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Cancel only clears the child scene; the dialog's sprites and touch areas stay as
				// they are.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					mContext.getEngine().getScene().clearChildScene();
				}
				return true;
			}
		};
		// Only the buttons and the rows added by loadGameIcon are registered as touch areas; the
		// panel and backdrop are not.
		getLayer(1).addEntity(mSpriteTextRect);
		getLayer(0).addEntity(mSpriteOutsideIndistinctLayer);
		getLayer(1).addEntity(mSpriteOK);
		getLayer(1).addEntity(mSpriteCancel);
		this.registerTouchArea(mSpriteCancel);
		this.registerTouchArea(mSpriteOK);
		loadGameIcon();
		// With the background disabled, this scene does not clear the screen, so the parent scene
		// stays visible behind its layers.
		this.setBackgroundEnabled(false);
	}

	/**
	 * Places the exit graphic, then builds either the promotion rows or, when promotions are off
	 * and the social flag is on, the social rows via loadSns; with both flags off, only the
	 * graphic is added.
	 */
	public void loadGameIcon() {
		TextureRegion tr = mContext.commonResource.
			getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG.mKey);
		
		// Starts 278*rateValue below the panel top; the single-promotion branch later moves it to
		// 235*rateValue.
		BaseSprite exitSpr = new BaseSprite(0, 0, rateValue, tr, false);
		exitSpr.setPosition((CommonConst.CAMERA_WIDTH - exitSpr.getWidth()) * 0.5f, 
				mSpriteTextRect.getY() + 278*rateValue);
		
		this.getTopLayer().addEntity(exitSpr);
		
		if( PortConst.enableNewPomotion ){
			BaseFont titleFont = mContext.commonResource.getBaseFontByKey(
					CommonResource.FONT.DOWNLOAD_CONTEXT.mKey);
			// Hidden notice, centered horizontally and 25*rateValue from the top; showText briefly
			// reveals it.
			mdownloadtitleText = new Text(
					0, 0, titleFont, "DownLoading...");
			mdownloadtitleText.setPosition((CommonConst.CAMERA_WIDTH - mdownloadtitleText.getWidth()) * 0.5f,
					25 * rateValue);
			mdownloadtitleText.setVisible(false);
			mdownloadtitleText.setColor(0.0f, 1.0f, 0.0f);
			getTopLayer().addEntity(mdownloadtitleText);
			TextureRegion promotionIcon =  mContext.commonResource.getTextureRegionByKey(
					CommonResource.TEXTURE.PROMOTION_ICON_1.mKey);
			
			TextureRegion promotionIcon2 = null;
			// The second row is built only when the two promotion indexes differ; equal indexes
			// give a single row.
			if(Const.gameOverIcon0 != Const.gameOverIcon1){
				 promotionIcon2 =  mContext.commonResource.getTextureRegionByKey(
						CommonResource.TEXTURE.PROMOTION_ICON_2.mKey);
			}
			
			BaseSprite iconTxtBack = new BaseSprite(0, 0, rateValue, 
					mContext.commonResource.getTextureRegionByKey(
							CommonResource.TEXTURE.EXITGAME_DIALOG_CONTEXT.mKey),
							false){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {	
					// The tap acts on ACTION_UP and targets promotion index gameOverIcon0.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						setDownLoadInfo(Const.gameOverIcon0, this);
						
					} 
					return true;
				}
			};		
			iconTxtBack.setPosition(mSpriteTextRect.getX()+(mSpriteTextRect.getWidth()-iconTxtBack.getWidth())*0.5f,
					mSpriteTextRect.getY());
			this.registerTouchArea(iconTxtBack);
			getLayer(1).addEntity(iconTxtBack);
			
			// With one row, the row moves 40*rateValue down from the panel top.
			if(promotionIcon2 == null){
				iconTxtBack.setPosition(mSpriteTextRect.getX()+(mSpriteTextRect.getWidth()-iconTxtBack.getWidth())*0.5f,
						mSpriteTextRect.getY() + 40*rateValue);
			}
			
			
			//设置游戏边框
			BaseSprite frameBG1 = new BaseSprite(0, 0, rateValue, 
					mContext.commonResource.getTextureRegionByKey(
							CommonResource.TEXTURE.EXITGAME_DIALOG_FRAME.mKey),
							false);
			// Frame and download badge are offset from the row's top-left, and the icon is
			// centered in the frame; for example, a 211-wide frame holding a 191-wide icon leaves
			// 10 on each side.
			frameBG1.setPosition(iconTxtBack.getX()+28 *  rateValue, 
					iconTxtBack.getY()+20*rateValue);
			
			//设置下载图标
			BaseSprite downloadIcon1 = new BaseSprite(0, 0, rateValue, 
					mContext.commonResource.getTextureRegionByKey(
							CommonResource.TEXTURE.EXITGAME_DIALOG_DOWNLOAD.mKey),
							false);
			downloadIcon1.setPosition(iconTxtBack.getX()+434 *  rateValue, 
					iconTxtBack.getY()+50*rateValue);
			
			//游戏图标
			Sprite icon1Spr = new Sprite(0,0, 191 * rateValue, 93 * rateValue, 
					promotionIcon);
			icon1Spr.setPosition(frameBG1.getX() + (frameBG1.getWidth()-icon1Spr.getWidth())*0.5f,
					frameBG1.getY() + (frameBG1.getHeight()-icon1Spr.getHeight())*0.5f);
			
			getLayer(1).addEntity(frameBG1);			
			getLayer(1).addEntity(downloadIcon1);			
			getLayer(1).addEntity(icon1Spr);
			
			// Returns {title, description} in the phone language, or in English.
			String[] iconTitle = getGameTitle(Const.gameOverIcon0);
			
			Text icon1Title = new Text(0, 0, mTitleFont, iconTitle[0]);
			icon1Title.setColor(0.0f, 0.0f, 0.0f);
			// A scale center at local x 0 keeps the text's left edge in place when it is shrunk to
			// 90%.
			icon1Title.setScaleCenter(0f, 0.5f);
			icon1Title.setScale(0.9f);
			icon1Title.setPosition(icon1Spr.getX()+icon1Spr.getWidth()
					+5, icon1Spr.getY());
			
			getLayer(1).addEntity(icon1Title);
			
			Text icon1Context = new Text(0, 0, mTextFont, 
					Utils.getSplitString(190 * rateValue, mTextFont, iconTitle[1]));
			icon1Context.setColor(0.0f, 0.0f, 0.0f);
			icon1Context.setScaleCenter(0f, 0.5f);
			icon1Context.setScale(0.9f);
			icon1Context.setPosition(icon1Title.getX()+3, 
					icon1Title.getY() + icon1Title.getHeight());
			getLayer(1).addEntity(icon1Context);
			
			if(promotionIcon2 != null){
				
				BaseSprite icon2TxtBack = new BaseSprite(0, 0, rateValue, 
						mContext.commonResource.getTextureRegionByKey(
								CommonResource.TEXTURE.EXITGAME_DIALOG_CONTEXT.mKey),
								false){
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {	
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {							
							setDownLoadInfo(Const.gameOverIcon1, this);					
						}
						return true;
					}
				};
				
				// The second row starts 20*rateValue above the first row's bottom edge, so the two
				// backgrounds overlap by that much.
				icon2TxtBack.setPosition(iconTxtBack.getX(),
						iconTxtBack.getY()+ iconTxtBack.getHeight()-20*rateValue);
				
				this.registerTouchArea(icon2TxtBack);
				getLayer(1).addEntity(icon2TxtBack);
				
				//设置游戏边框
				BaseSprite frameBG2 = new BaseSprite(0, 0, rateValue, 
						mContext.commonResource.getTextureRegionByKey(
								CommonResource.TEXTURE.EXITGAME_DIALOG_FRAME.mKey),
								false);
				frameBG2.setPosition(icon2TxtBack.getX()+28 *  rateValue, 
						icon2TxtBack.getY()+20*rateValue);
				
				//设置下载图标
				BaseSprite downloadIcon2 = new BaseSprite(0, 0, rateValue, 
						mContext.commonResource.getTextureRegionByKey(
								CommonResource.TEXTURE.EXITGAME_DIALOG_DOWNLOAD.mKey),
								false);
				downloadIcon2.setPosition(icon2TxtBack.getX()+434 *  rateValue, 
						icon2TxtBack.getY()+50*rateValue);
				
				//游戏图标
				Sprite icon2Spr = new Sprite(0,0, 191 * rateValue, 93 * rateValue, 
						promotionIcon2);
				icon2Spr.setPosition(frameBG2.getX() + (frameBG2.getWidth()-icon2Spr.getWidth())*0.5f,
						frameBG2.getY() + (frameBG2.getHeight()-icon2Spr.getHeight())*0.5f);
				
				getLayer(1).addEntity(frameBG2);			
				getLayer(1).addEntity(downloadIcon2);			
				getLayer(1).addEntity(icon2Spr);
				
				iconTitle = getGameTitle(Const.gameOverIcon1);
				
				Text icon2Title = new Text(0, 0, mTitleFont, iconTitle[0]);
				
				
				icon2Title.setColor(0.0f, 0.0f, 0.0f);
				icon2Title.setScaleCenter(0f, 0.5f);
				icon2Title.setScale(0.9f);
				icon2Title.setPosition(icon2Spr.getX()+icon2Spr.getWidth()
						+5, icon2Spr.getY());
				
				getLayer(1).addEntity(icon2Title);
				
				Text icon2Context = new Text(0, 0, mTextFont,
						Utils.getSplitString(190 * rateValue, mTextFont, iconTitle[1]));
				icon2Context.setColor(0.0f, 0.0f, 0.0f);
				icon2Context.setScaleCenter(0f, 0.5f);
				icon2Context.setScale(0.9f);
				icon2Context.setPosition(icon2Title.getX()+3, 
						icon2Title.getY() + icon2Title.getHeight());
				getLayer(1).addEntity(icon2Context);
			}else{
				// With one row, the exit graphic moves from 278 to 235 (times rateValue), which is
				// 43*rateValue higher on screen.
				exitSpr.setPosition((CommonConst.CAMERA_WIDTH - exitSpr.getWidth()) * 0.5f, 
						mSpriteTextRect.getY() + 235*rateValue);
			}
		}else if(PortConst.enableFaceBook){
			// Social rows are built only when promotions are disabled.
			loadSns();		
		}
	}
	
	
	/**
	 * pIndexValue indexes mMsgInfoList in that list's order; if the entry has no text for
	 * languageType, the EN title and content are used.
	 */
	public String[] getGameTitle(int pIndexValue){
		String[] gameTilteStr = new String[2];
		
		PromotionElementEntity tmpEntiy = mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList
		.get(pIndexValue);
		
		if(tmpEntiy.mMsgInfo.get(languageType) != null){
			gameTilteStr[0] = tmpEntiy.mMsgInfo.get(languageType).mMsgTitle;
			gameTilteStr[1] = tmpEntiy.mMsgInfo.get(languageType).mMsgContext;
		}else{
			gameTilteStr[0] = tmpEntiy.mMsgInfo.get(
					CommonConst.ENUM_LANGUAGE_TYPE.EN).mMsgTitle;
			gameTilteStr[1] = tmpEntiy.mMsgInfo.get(
					CommonConst.ENUM_LANGUAGE_TYPE.EN).mMsgContext;
		}
		
		return gameTilteStr;
	}

	/**
	 * 初始化控件位置坐标
	 */
	private void iniPosition() {
		
		indistinctLayer_original_x = 0 - CommonConst.CAMERA_WIDTH;// 模糊图层原始坐标
		indistinctLayer_original_y = 0;
		indistinctLayer_target_x = 0;// 模糊图层目标坐标
		indistinctLayer_target_y = 0;
		
		textRect_width = mTRBG.getWidth() * rateValue;
		textRect_height = mTRBG.getHeight() * rateValue;
		
		// Centers the panel; for example, camera width 800 and panel width 600 give rect_x =
		// (800-600)/2 = 100.
		rect_x = (CommonConst.CAMERA_WIDTH - textRect_width) / 2f;
		rect_y = (CommonConst.CAMERA_HEIGHT - textRect_height) / 2f;

		// Offsets are texture pixels scaled by rateValue; with rateValue 0.5, yes sits 17.5 right
		// of and 166.5 below the panel's top-left corner, and no sits 193 right.
		ok_x = rect_x + 35 * rateValue;
		ok_y = rect_y + 333 * rateValue;

		cancel_x = rect_x + 386 * rateValue;
		cancel_y = rect_y + 333 * rateValue;
	}
	
	/**
	 * Looks up the promotion at pIndexValue and, if it exists, blinks pSprite once, with alpha
	 * going 1 to 0 to 1 over 0.3 s; the listener runs when that blink ends and records and
	 * performs the download, so the tap takes effect only after the animation.
	 */
	public void setDownLoadInfo(final int pIndexValue, Sprite pSprite) {
		final PromotionElementEntity promotionInfo = 	mContext.newPromHandler.mPromotionXml.mMsgInfo.mMsgInfoList
		.get(pIndexValue);
		
		if( promotionInfo != null){
			pSprite.addShapeModifier(new LoopShapeModifier(
					new IShapeModifier.IShapeModifierListener() {		
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {
							try{
							// The extra value defaults to the data info, but a non-null, non-empty
							// extra key replaces it; it is then passed as the download URL and to
							// goAppStore.
							String extraValue = promotionInfo.getDataInfo();
							if(promotionInfo.getExtraInfoKey() != null 
									&& !promotionInfo.getExtraInfoKey().equals("")){
								extraValue = promotionInfo.getExtraInfoKey();
							}
							// Every tap is reported to analytics before the code branches.
							ServiceAnalyticsUtils.setOperateApkAnalytics(
									mContext, 
									ServiceAnalyticsUtils.ANALYTICS_TYPE.EXITGAME_DOWNLOAD,
									promotionInfo.mPromotionId, 
									promotionInfo.mChanelId, 
									promotionInfo.mGameKey);
														
								// Channel "05" with an SD card takes the in-app path when the
								// service is on; with the service off, it logs the tap and opens
								// the store.
								if(promotionInfo.mChanelId.equals("05")
										&& enableSDCard){
									
									if(CommonPortConst.isStartF2FService){
										//如果是第一次点击
										if(!promotionInfo.isTouch){
											//显示提示语
											showText();
											// Setting isTouch on the first tap means only that tap
											// writes a download record with status "0"; later taps
											// only show the notice again.
											promotionInfo.isTouch = true;
											writeDownLoadApkInfo(promotionInfo.mPromotionId,
													 promotionInfo.mChanelId, 
													 promotionInfo.mGameKey,
													 Const.F2F_GAME_NAME,
													 "0",
													 "0",
													 promotionInfo.mVesionCode,extraValue);		
										}else{
											showText();
										}
									}else{
										//点击apk记录及下载记录
										writeLogMsg(promotionInfo.mPromotionId,
												promotionInfo.mChanelId, promotionInfo.mGameKey,
												"0");
										//点击活jump游戏
										Utils.goAppStore(mContext, promotionInfo.mActionName,
												promotionInfo.mAppstoreClassName, promotionInfo.getExtraInfoKey(),extraValue);
									}	
								}else{
									// Other channels, or no SD card: record status "-1" in the
									// download table when the service is on, or otherwise a log
									// entry, then open the store in either case.
									if(CommonPortConst.isStartF2FService){
										writeDownLoadApkInfo(promotionInfo.mPromotionId,
												 promotionInfo.mChanelId, 
												 promotionInfo.mGameKey,
												 Const.F2F_GAME_NAME,
												 "-1",
												 "0",
												 promotionInfo.mVesionCode,extraValue);		
										}else{
											//点击apk记录及下载记录
											writeLogMsg(promotionInfo.mPromotionId,
													promotionInfo.mChanelId, promotionInfo.mGameKey,
													"0");											
										}
										Utils.goAppStore(mContext, promotionInfo.mActionName,
												promotionInfo.mAppstoreClassName, promotionInfo.getExtraInfoKey(),extraValue);
								}
							}catch(Exception e){
								// Any failure, including exceptions thrown by the two record
								// methods, is reported to exception analytics and does not leave
								// the animation callback.
								ServiceAnalyticsUtils.setPromotionExceptionApkAnalytics(mContext, "setDownLoadInfo_Exception:"+e.toString(), Const.F2F_CHANNEL_VERSION);
							}
						}
					}, 1, new SequenceShapeModifier(new AlphaModifier(0.15f, 
							1.0f, 0.0f), new AlphaModifier(0.15f,
							0.0f, 1.0f))));		
		}
	}
	
	/**
	 * Loads the whole table, stores a new DownloadInfo under pMsgId whether or not an entry
	 * already existed, and writes the table back; failures propagate to the caller.
	 */
	public void writeDownLoadApkInfo(String pMsgId, String pChanelId, String pGameKey,
			String fromApk,String pStatus, String pIsShowMsg, String pVersionId,String pDownloadUrl) 
			throws Exception {
		DownloadInfoTable downLoadInfo = new DownloadInfoTable(mContext);
		downLoadInfo.load(mContext);
		DownloadInfo tagetInfo = downLoadInfo.serviceInfo.get(pMsgId);
		if (tagetInfo == null) {
			downLoadInfo.serviceInfo.put(pMsgId, 
					new DownloadInfo(pMsgId, pChanelId,
					pGameKey, fromApk, pStatus, pIsShowMsg, "",pDownloadUrl,""));
			downLoadInfo.write(mContext);

		} else {
			downLoadInfo.serviceInfo.put(pMsgId,
					new DownloadInfo(pMsgId, pChanelId, pGameKey, 
							fromApk,pStatus, pIsShowMsg, "",pDownloadUrl,""));
			downLoadInfo.write(mContext);
		}
	}
	
	public void writeLogMsg(String pMsgId, 
		      String pGameName,  String pChanelId,
		      String pStatus)  throws Exception {
		// Loaded once and cached in logInfo, so later calls reuse the table in memory rather than
		// reloading it.
		if( logInfo == null ){
			logInfo = new LogInfoTable();
			logInfo.load(mContext);			
		}	
		if( logInfo != null ){
			// The key is pChanelId concatenated with pGameName; an existing entry gets its status
			// merged with pStatus by Utils.getLogStatus, and a new entry is created with fixed
			// fields and then merged the same way.
			LogInfo gameLogInfo = logInfo.LogInfoList.get(pChanelId+pGameName);
			if(gameLogInfo != null){
				gameLogInfo.status = Utils.getLogStatus(pStatus,gameLogInfo.status);
		
				// The timestamp is epoch milliseconds stored as a decimal string.
				gameLogInfo.updateTime = String.valueOf(System.currentTimeMillis());
			}else{
				logInfo.LogInfoList.put(pChanelId + pGameName, 
						new LogInfo(pMsgId, pChanelId,
								pGameName, "Promotion_" 
								+ Const.F2F_GAME_NAME, 
								"1000000", 
								"", ""));
				logInfo.LogInfoList.get(pChanelId + pGameName).status = 
						Utils.getLogStatus(pStatus,logInfo.LogInfoList.get(pChanelId + pGameName).status);

				logInfo.LogInfoList.get(pChanelId + pGameName).updateTime = String.valueOf(System.currentTimeMillis());
			}
			// The whole table is written back on every call.
			logInfo.write(mContext);
		}	
	}
	
	/**
	 * Shows the notice fully opaque for 1.5 s, fades it over 1.0 s, and then the listener hides
	 * it.
	 */
	public void showText(){
		mdownloadtitleText.setVisible(true);
		mdownloadtitleText.addShapeModifier(new SequenceShapeModifier(
				new IShapeModifier.IShapeModifierListener() {				
					@Override
					public void onModifierFinished(IModifier<IShape> pShapeModifier, IShape pShape) {
						mdownloadtitleText.setVisible(false);
					}
			},
				new AlphaModifier(1.5f, 1.0f, 1.0f),
			new AlphaModifier(1.0f, 1.0f, 0.0f)));
	}
	
	
	/**
	 * Builds two tappable rows on the panel, each with a network button and a wrapped caption; the
	 * networks depend on the SIM country, not on the phone language used for promotions.
	 */
	public void loadSns(){
		BaseSprite iconTxtBack = new BaseSprite(0, 0, rateValue, 
				mContext.commonResource.getTextureRegionByKey(
						CommonResource.TEXTURE.EXITGAME_DIALOG_CONTEXT.mKey),
						false){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {	
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					
					// Row taps act on ACTION_UP; index 1 means the first network and 2 the second.
					touchSns(1,this);
					
				} 
				return true;
			}
		};		
		iconTxtBack.setPosition(mSpriteTextRect.getX()+(mSpriteTextRect.getWidth()-iconTxtBack.getWidth())*0.5f,
				mSpriteTextRect.getY());
		this.registerTouchArea(iconTxtBack);
		getLayer(1).addEntity(iconTxtBack);
		
			
		BaseSprite icon2TxtBack = new BaseSprite(0, 0, rateValue, 
				mContext.commonResource.getTextureRegionByKey(
						CommonResource.TEXTURE.EXITGAME_DIALOG_CONTEXT.mKey),
						false){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {	
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {							
					touchSns(2,this);					
				}
				return true;
			}
		};
		
		icon2TxtBack.setPosition(iconTxtBack.getX(),
				iconTxtBack.getY()+ iconTxtBack.getHeight()-20*rateValue);
		
		this.registerTouchArea(icon2TxtBack);
		getLayer(1).addEntity(icon2TxtBack);
		TextureRegion mFaceBookRegion;
		TextureRegion mTwitterRegion;
		
		int facebookid;
		int twitterid;
		
		String country = Utils.getSimCountry(mContext);			
		// This local languageType shadows the field, so the phone-language field used by
		// getGameTitle is left unchanged.
		CommonConst.ENUM_LANGUAGE_TYPE languageType = 
				CommonConst.getLanguageType(country);
		
		if(languageType == CommonConst.ENUM_LANGUAGE_TYPE.CN){
			mFaceBookRegion =  mContext.commonResource.getTextureRegionByKey(
					CommonResource.TEXTURE.BUTTON_SINA.mKey);	
			mTwitterRegion = mContext.commonResource.getTextureRegionByKey(
					CommonResource.TEXTURE.BUTTON_RENREN.mKey);
			facebookid = R.string.str_sina_content;
			twitterid = R.string.str_renren_content;
			isCN = true;
		}else{
			mFaceBookRegion =  mContext.commonResource.getTextureRegionByKey(
					CommonResource.TEXTURE.BUTTON_FACEBOOK.mKey);	
			mTwitterRegion = mContext.commonResource.getTextureRegionByKey(
					CommonResource.TEXTURE.BUTTON_TWITTER.mKey);
			
			facebookid = R.string.str_facebook_content;
			twitterid = R.string.str_tweer_content;
			isCN = false;
		}		
		
		// Buttons use scale 1 rather than rateValue, and they return the base class result instead
		// of always returning true.
		BaseSprite facebookBtn = new BaseSprite(0, 0,1, mFaceBookRegion, false){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {	
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {							
					touchSns(1,this);					
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
		
		BaseSprite tritterBtn = new BaseSprite(0, 0,1, mTwitterRegion, false){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {	
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {							
					touchSns(2,this);					
				}
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		};
	
		// Each button sits 25*rateValue inside its row and is centered vertically; its caption
		// starts 10*rateValue to its right and 15*rateValue below its top.
		facebookBtn.setPosition(iconTxtBack.getX() + 25*rateValue, 
				iconTxtBack.getY()+(iconTxtBack.getHeight()-facebookBtn.getHeight()) * 0.5f);
		tritterBtn.setPosition(icon2TxtBack.getX() + 25*rateValue, 
				icon2TxtBack.getY()+(icon2TxtBack.getHeight()-tritterBtn.getHeight()) * 0.5f);
		
		Text icon1Context = new Text(0, 0, mTextFont, 
				Utils.getSplitString(190 * rateValue, mTextFont,
						mContext.getResources().getString(facebookid)));
		icon1Context.setColor(0.0f, 0.0f, 0.0f);
		icon1Context.setPosition(facebookBtn.getX()+facebookBtn.getWidth()+ 10*rateValue,
				facebookBtn.getY()+15*rateValue);
		getLayer(1).addEntity(icon1Context);
		
		Text icon2Context = new Text(0, 0, mTextFont, 
				Utils.getSplitString(190 * rateValue, mTextFont, 
						mContext.getResources().getString(twitterid)));
		icon2Context.setColor(0.0f, 0.0f, 0.0f);
		icon2Context.setPosition(tritterBtn.getX()+
				tritterBtn.getWidth()+10*rateValue, 
				tritterBtn.getY()+15*rateValue);
		getLayer(1).addEntity(icon2Context);
		// The buttons are added after the captions, so within layer 1 they draw above them.
		getLayer(1).addEntity(facebookBtn);
		getLayer(1).addEntity(tritterBtn);
	}

	/**
	 * Blinks pSprite once for 0.3 s, then on completion opens the chosen network and logs an
	 * analytics event tagged with the app's package name; isCN, set by loadSns, decides which
	 * network pair indexes 1 and 2 refer to.
	 */
	public void touchSns(final int pSnsIndexValue , Sprite pSprite){
		pSprite.addShapeModifier(new LoopShapeModifier(
					new IShapeModifier.IShapeModifierListener() {		
						@Override
						public void onModifierFinished(
								IModifier<IShape> pModifier, IShape pItem) {				
							switch(pSnsIndexValue){
							case 1:
								if(isCN){
									Utils.gotoSns(mContext, 2);
									Utils.writeCommonGoogleAnalytics(mContext, 
										"sina", "/sina/"+mContext.getApplication().getPackageName());
								}else{
									Utils.gotoSns(mContext, 0);
									Utils.writeCommonGoogleAnalytics(mContext, 
										"facebook", "/facebook/"+mContext.getApplication().getPackageName());
								}
								break;
							case 2:
								if(isCN){
									Utils.gotoSns(mContext, 3);
									Utils.writeCommonGoogleAnalytics(mContext, 
										"renren", "/renren/"+mContext.getApplication().getPackageName());
								}else{
									Utils.gotoSns(mContext, 1);
									Utils.writeCommonGoogleAnalytics(mContext, 
										"twitter", "/twitter/"+mContext.getApplication().getPackageName());
								}
								break;
							case 3:
								// Index 3 opens the mail sender with the main-menu flag instead of
								// a network.
								F2FMailSender.setMail(mContext, F2FMailSender.SEND_IN_MAINMENU);
								break;
							}
					}
					
					}, 1, new SequenceShapeModifier(new AlphaModifier(0.15f, 
							1.0f, 0.0f), new AlphaModifier(0.15f,
							0.0f, 1.0f))));	
	}

	
	}
