/*
 * Runs one level of a side-scrolling motorcycle game on AndEngine, with a Box2D world for the
 * bike, the ground and the walls. The constructor reads the level indices, sizes and parses the
 * tiled map, then startGame builds the physics world, particles, walls, map layers and entities,
 * HUD, tutorial and pooled pickup sprites, and registers a per-frame update handler. Each frame
 * moves pickups, zooms the camera, streams ground segments near the camera, checks finish, fall
 * and death, and applies held touch input to the bike. Leaving the level sets isGameOver,
 * isUpdate, mMenuBackToUp and outGameFlg; checkBackToUpScene then waits for the camera to pan back
 * to the origin before it destroys bodies and hands control to the activity.
 */
package com.nordelio.games.scene;

import android.content.res.Resources;
import android.hardware.SensorManager;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.dialog.DynamicDialog;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.entity.BackGroundEntity;
import com.nordelio.games.entity.BarriersEntity;
import com.nordelio.games.entity.BreakParticle;
import com.nordelio.games.entity.F2FBaseEntity;
import com.nordelio.games.entity.ImageDialog;
import com.nordelio.games.entity.LineSurfaceEntity;
import com.nordelio.games.entity.MotoGameOverDialog;
import com.nordelio.games.entity.MotoGameStartDialog;
import com.nordelio.games.entity.MotoTutorial;
import com.nordelio.games.entity.ParallaxBackground2d;
import com.nordelio.games.entity.PropsParticle;
import com.nordelio.games.entity.RoleEntity;
import com.nordelio.games.entity.SurfaceEntity;
import com.nordelio.games.framework.R;
import com.nordelio.games.motorcycle.level.DataInfo;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.shape.modifier.AlphaModifier;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ParallelShapeModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.IModifier;

public class GameScene extends F2FScene {

    /**
     * Size of the LineSurfaceEntity pool built in createGroundSurface; a ground segment is only
     * shown when a pooled entity is free, so at most this many main-ground segments exist at once.
     */
    public static int lineSurfaceMaxCount = 45;
    /**
     * Invisible finish rectangle built from the map object of type PASS; checkPass compares the
     * bike's right edge with its x.
     */
    public Rectangle gameOverRect;
    /**
     * Fixture shared by every line body built from the per-level data files; createGroundList sets
     * it before any createAirLine call.
     */
    FixtureDef groundFixtureDef;
    public BreakParticle mBarrierParticle;
    private ContextMenuScene mContextMenuScene;
    public HudMenu mHudMenu;
    private PhysicsWorld mPhysicsWorld;
    public PropsParticle mPropsParticle;
    private TMXTiledMap mTMXTiledMap;
    private ChangeableText mAddScoreText;
    public MotoTutorial mTutorial;
    private RoleEntity motorEntiy;
    public ParallaxBackground2d parallaxBackground;
    /**
     * Latest accelerometer Y reading, taken only while the bike is alive and the game runs.
     */
    private float sensorY;
    /**
     * Map layer at mObsLayerIndex; its pixel height is used to flip the y values of ground data
     * points into screen coordinates.
     */
    private TMXLayer tmxLayer;
    /**
     * Hidden 5x5 rectangle at the map origin; making it the chase shape pans the camera back to
     * (0,0), which checkBackToUpScene waits for before tearing the level down.
     */
    public Rectangle topRectangle;
    /**
     * The right-hand static wall; a contact between it and any of the four bike bodies ends the
     * level through showGameoverDialog(true).
     */
    private Body wallBody;

    /**
     * Which dialog is open; onTextDialogOKBtn only acts when this is GAME_START_DIALOG.
     */
    private ChildSceneStatus mStatus = ChildSceneStatus.UNDIFINE;

    /**
     * Level indices read from the shared game info in LoadExtras; they select data files, the save
     * slot and the dialog label.
     */
    private int level = 0;
    private int subLevel = 0;

    /**
     * Index inside the sub level; 0 gets the help dialog and the tutorial, and it indexes
     * LEVEL_STAR_SETTINGS.
     */
    private int insideIndex = 0;

    /**
     * Multiplier applied to every map coordinate and size read from the tiled map and the ground
     * data files.
     */
    private float mTiledMapScale = 1.0f;


    /**
     * Map layer index of the obstacle layer; mRoleLayerIndex is the layer the bike, particles and
     * pickups are drawn on.
     */
    public int mObsLayerIndex = 2;
    public int mRoleLayerIndex = 2;
    public int mSpeedUpPicIndex = 3;

    private ArrayList<DynamicDialog> mDynamicDialog = new ArrayList<DynamicDialog>();
    private ArrayList<SurfaceEntity> mSurfaceList = new ArrayList<SurfaceEntity>();
    /**
     * Score thresholds per star, passed to getStarClassification; initializeGameInfo may fill
     * them, but initializeGameEntity recomputes them afterwards.
     */
    private int[] mStarLevel = new int[Const.STAR_NUM];
    private ArrayList<Body> lineList = new ArrayList<Body>();
    /**
     * Static ground line bodies built from the per-level data directory; they live until
     * destroyBody.
     */
    private ArrayList<Body> airLineList = new ArrayList<Body>();
    /**
     * Pool of recyclable ground-segment entities for the main ground polyline in dataInfo.
     */
    private ArrayList<LineSurfaceEntity> LineSurfaceList = new ArrayList<LineSurfaceEntity>();
    /**
     * Pooled pickup and obstacle entities, reused by status: DISAPPEAR means free, SHOWING means
     * active, READY_DISAPPEAR means leaving.
     */
    public ArrayList<BarriersEntity> barriersList = new ArrayList<BarriersEntity>();
    /**
     * Pending spawn points read from FIREPOINT map objects; a point is removed after it has been
     * placed on a pooled entity.
     */
    private ArrayList<TilePoint> barriersPointList = new ArrayList<GameScene.TilePoint>();
    public int mTotalGoldCount = 0;
    public float stoneWidth = 0;
    public float stoneHeight = 0;
    private float acceleration = 1.0f;
    private float force = 30.0f;
    private float maxSpeed = 20.0f;
    private float pDensity = 2.2f;
    private float pElasticity = .2f;
    private float pFrcition = .3f;
    /**
     * Exit mode read by replayGameBbyContext: "R" replays, "N" loads the next level, "B" returns
     * to the sub-level menu.
     */
    public String outGameFlg = "";
    public long touchTime = 0;

    public BaseAnimatedSprite mN2OSpr = null;
    public BaseAnimatedSprite mSpeedUpSpr = null;
    public BaseAnimatedSprite mSlowDownSpr = null;


    /**
     * Remaining N2O boost charges; updateN2OSpr has a HUD frame for counts 0 to 5.
     */
    public int mN2OCount = 5;
    public IUpdateHandler updateHandler = null;
    long showTime = 0;
    public boolean isFirstPlayGame = true;
    /**
     * While true, touch input is swallowed; the first touch-up or move after a dialog closes
     * clears it.
     */
    private boolean isChildSceneClick = true;
    private boolean mMenuBackToUp = false;
    /**
     * One-shot guard so checkBackToUpScene switches the chase shape and resets the zoom only on
     * its first frame.
     */
    private boolean isFirstUpdateBack = true;
    /**
     * Lets the update handler call checkBackToUpScene while isGameOver is true.
     */
    private boolean isUpdate = false;
    /**
     * When true, the next batch in handleTouchEvent is dropped and the flag cleared, so the tap
     * that closed a start dialog does not steer the bike.
     */
    public boolean isEnableTouch = false;

    private boolean isScaleFromRealSize = false;

    public BackGroundEntity backgroundEntity = null;
    long updateTime = 0;
    /**
     * With updateTime, drives updateTime(): mMaxTime counts whole seconds of play.
     */
    boolean isFirstClear = true;
    long mMaxTime = 0;

    /**
     * Reused vector; initializePhysicsWorld loads it with the gravity.
     */
    private Vector2 mImpulse = new Vector2(0, 0);
    /**
     * Ensures roleDieMsg shows the fail dialog only once per death.
     */
    private boolean isDead = false;
    long dieTime = 0;
    /**
     * Set when a crash happens on the last life; separateRider then kills the rider on the next
     * frame.
     */
    public boolean enableSeparated = false;
    /**
     * Whether each wheel touches ground or a box body; throttle and N2O only push the bike while
     * at least one is true.
     */
    public boolean frontWheelContact = true;
    public boolean behindWheelContact = true;
    /**
     * Number of gold and cup pickups collected; it is the value graded into stars.
     */
    public int totalValue = 0;
    public int goldTotalCount = 0;
    public int goldValue = 0;
    public int cupTotalCount = 0;
    public int cupValue = 0;
    public int timeValue = 1;
    /**
     * Set once the bike reaches the finish rectangle.
     */
    public boolean isPass = false;

    public boolean isTouchN2O = false;
    /**
     * mGrabbed marks a touch in progress, isKeyDown a held throttle or brake, isKeyN2ODown a held
     * N2O button, enableSpeedUp the side of the screen touched, pIsSpeedUp whether the throttle
     * start sound has played.
     */
    boolean mGrabbed = false;
    private boolean isKeyDown = false;
    private boolean isKeyN2ODown = false;
    private boolean enableSpeedUp = false;
    boolean pIsSpeedUp = false;
    /**
     * Grows by GoldValue for each left-angled triangle surface parsed from the map.
     */
    int nCountRatetion = 0;

    String[] scoreLevels = new String[Const.STAR_NUM];

    /**
     * Starts true, so the update loop and contact checks do nothing until setStart.
     */
    public boolean isGameOver = true;
    public boolean isGetNewRecord = false;

    /**
     * Start and finish x in physics units; their difference, cast to int, is totalDistance shown
     * on the HUD.
     */
    public float tagertPX = 0;
    public float endPX = 0;
    public int totalDistance = 0;
    /**
     * Main ground polyline read by createGround; updateLine streams its segments into the pool
     * every frame.
     */
    DataInfo dataInfo = new DataInfo();
    ArrayList<LineSurfaceEntity> airSurfaceList = new ArrayList<LineSurfaceEntity>();
    int plastDataIndex = 0;
    /**
     * Previous tilt reading outside the dead zone, used to detect whether the tilt is still
     * growing.
     */
    private float lastSensorY = 0;
    /**
     * Accelerometer dead zone: readings between -1.8 and 1.8 reset the rider instead of leaning.
     */
    float accelerometerDataValue = 1.8f;

    /**
     * Last tutorial text shown; showHelpWord skips a request for the same type.
     */
    public Const.HELP_TYPE lastHelpType = null;

    /**
     * Order matters: the level indices and the map scale must be known before the map is parsed,
     * and the map sizes before startGame builds walls and camera bounds. Field arrays sized by
     * Const.STAR_NUM are created before the assignment below runs.
     */
    public GameScene(final F2FGameActivity pContext) {
        super(5, pContext);

        Const.STAR_NUM = 3;
        mN2OCount = Const.N2O_INITIAL_COUNTNUM;
        LoadExtras();
        loadSceneSize();
        loadTmxTiledMap();
        loadScene();
        startGame();
    }


    /**
     * Called every frame; once a last-life crash has set enableSeparated, it stops the turning
     * sound, plays the death sound, kills the rider and stamps dieTime, which roleDieMsg counts
     * from.
     */
    public void separateRider() {

        if (enableSeparated && !motorEntiy.isDead) {
            mContext.mResource.pauseSound(Resource.SOUNDTURE.TURNAROUD_SOUND);
            playSounds(Resource.SOUNDTURE.DIE_SOUND);
            motorEntiy.roleDie();
            dieTime = System.currentTimeMillis();
        }
    }

    /**
     * Builds the level in dependency order: the physics world first, since walls, surfaces and the
     * bike need it; the map next, because parsing it sets tagertPX and endPX, which the HUD uses
     * for totalDistance; the pickup pool last, because it is only built when spawn points were
     * found.
     */
    public void startGame() {
        frontWheelContact = true;
        behindWheelContact = true;

        initializePhysicsWorld();
        iniParticle();
        initPhysicsWall(this);
        initializeTileMap();
        initializeHudScene();
        iniTopRectangle();
        iniTutorial();
        createBarrierList();

        // Per-frame loop: pickups always update; while over, only the return-to-menu pan runs;
        // otherwise zoom and ground streaming run, then the end checks, and only a frame that ends
        // neither by finishing nor by falling applies timers, death, camera chase, input and
        // distance.
        updateHandler = new IUpdateHandler() {

            @Override
            public void onUpdate(final float pSecondsElapsed) {

                updateGameCpa();
                updateBarrrier();

                if (!isGameOver) {
                    checkZoom();
                    updateLine();
                } else {

                    if (isUpdate) {
                        checkBackToUpScene();
                    }

                    return;
                }

                // On the frame the bike first reaches the finish, the rest of the frame is
                // skipped.
                if (checkPass()) {
                    return;
                }

                if (checkGameOver()) {
                    return;
                }

                checkGameOver();

                updateTime();
                checkSharePoint();
                roleDieMsg();

                if (motorEntiy != null) {
                    motorEntiy.updateChaseShapePostion();
                }

                updateTouchEvents();
                separateRider();
                updateDistance();
            }

            @Override
            public void reset() {

            }
        };
        registerUpdateHandler(updateHandler);
        // The first inside level opens the help dialog, and play starts when it closes in
        // onImageDialogCancelBtn; other levels start at once if a tutorial exists, otherwise
        // through the start-logo dialog with touch disabled.
        if (insideIndex == 0) {

            showHelpDialog();
        } else {
            if (mTutorial != null) {
                setStart();
                isEnableTouch = true;
                showHelpWord(Const.HELP_TYPE.HELP_SPEED);
            } else {
                isEnableTouch = false;
                showStartLogo();
            }
        }
    }


    @Override
    public void loadScene() {

        setOnSceneTouchListener(this);
        enableAccelerometerSensor();
    }

    /**
     * Both particle helpers draw on the role layer; the props helper gets the explosion tiles plus
     * three particle textures used by the gold, cup and N2O effects.
     */
    public void iniParticle() {
        mBarrierParticle = new BreakParticle(
                this,
                mContext.mResource
                        .getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_FIRE_EXPLOSION.mKey),
                mRoleLayerIndex);
        mPropsParticle = new PropsParticle(
                this,
                mContext.mResource
                        .getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_FIRE_EXPLOSION.mKey),
                mContext.mResource
                        .getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE5.mKey),
                mContext.mResource
                        .getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE3.mKey),
                mContext.mResource
                        .getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE2.mKey),
                mRoleLayerIndex);
    }

    /**
     * The tutorial exists only on inside level 0; its four texts are ordered speed up, slow down,
     * control, N2O, matching the indices showHelpWord passes.
     */
    public void iniTutorial() {
        if (insideIndex == 0) {
            BaseFont mFontCaption = mContext.commonResource
                    .getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
            String[] pHelpWord = new String[4];
            Resources res = mContext.getResources();
            pHelpWord[0] = res.getString(R.string.game_tutorial_speed_up);
            pHelpWord[1] = res.getString(R.string.game_tutorial_slow_down);
            pHelpWord[2] = res.getString(R.string.game_tutorial_control);
            pHelpWord[3] = res.getString(R.string.game_tutorial_n2o);
            mTutorial = new MotoTutorial(mContext, this, pHelpWord,
                    mFontCaption);
        }
    }

    public void iniTopRectangle() {
        topRectangle = new Rectangle(0, 0, 5, 5);
        topRectangle.setVisible(false);
        getBottomLayer().addEntity(topRectangle);
    }

    /**
     * true pans the camera to the hidden origin rectangle; false follows the bike's chase shape
     * again.
     */
    public void changeChaseShape(boolean pIsStopGame) {
        if (pIsStopGame) {
            mContext.getEngine().getCamera().setChaseShape(topRectangle);
        } else {
            mContext.getEngine().getCamera().setChaseShape(motorEntiy.chaseShape);
        }
    }

    public boolean isChildSceneClick() {
        return isChildSceneClick;
    }

    @Override
    public void setChildSceneClick(boolean isChildSceneClick) {
        this.isChildSceneClick = isChildSceneClick;
    }

    @Override
    public void enableHud() {
        if (mHudMenu != null && mHudMenu.mHud != null) {
            mHudMenu.mHud.setVisible(true);
        }

    }

    /**
     * Hiding the HUD also pauses every sound, so each dialog opening through here silences the
     * game.
     */
    @Override
    public void disableHud() {
        stopSound();
        if (mHudMenu != null && mHudMenu.mHud != null) {
            mHudMenu.mHud.setVisible(false);
        }
    }

    public void stopSound() {
        mContext.mResource.pauseAllSounds();
    }

    @Override
    public ContextMenuScene getmContextMenuScene() {
        return mContextMenuScene;
    }

    @Override
    public void clearContextMenu() {
        mContextMenuScene.clearContextMenu(F2FGameActivity.Status.GAME);
    }

    /**
     * The context menu is created once and reloaded on later opens; the HUD is hidden first so its
     * buttons cannot be pressed under the menu.
     */
    @Override
    public void showContextMenu() {

        disableHud();

        if (mContextMenuScene == null) {
            Log.e("mContextMenuScene", "New");
            mContextMenuScene = new ContextMenuScene(mContext.getEngine()
                    .getCamera(), mContext);
            setChildScene(mContextMenuScene, false, true, true);
        } else {
            Log.e("mContextMenuScene", "Show");
            mContextMenuScene.loadScene(false);
            setChildScene(mContextMenuScene, false, true, true);
        }
    }

    /**
     * Only sets flags; the real teardown happens in checkBackToUpScene after the camera has
     * returned to the origin, and outGameFlg "B" sends the player to the sub-level menu.
     */
    @Override
    public void backToUpMenu() {
        disableHud();
        if (mHudMenu != null) {
            mHudMenu.destory();
        }
        outGameFlg = "B";
        isChildSceneClick = true;
        isGameOver = true;
        isUpdate = true;
        mMenuBackToUp = true;
    }

    /**
     * Opens a one-line text dialog and records GAME_START_DIALOG so its OK button starts play.
     */
    public void showStartHint() {

        disableHud();
        BaseFont mFontCaption = mContext.commonResource
                .getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
        Resources res = mContext.getResources();
        String captionValue = res.getString(R.string.str_caption_start);
        String strTitleRules = res.getString(R.string.game_title_tips);
        String[] text = {captionValue};
        Font[] textFont = {mFontCaption};
        TextDialog dialog = new TextDialog(3,
                mContext.getEngine().getCamera(), strTitleRules, text,
                mFontCaption, textFont, null, null, mContext);
        setChildScene(dialog, false, true, true);
        mStatus = ChildSceneStatus.GAME_START_DIALOG;

    }

    /**
     * Created on the first showHelpDialog and reused afterwards.
     */
    private ImageDialog mHelpDialog;

    /**
     * Clears any other child scene before attaching the help dialog; closing it calls
     * onImageDialogCancelBtn.
     */
    @Override
    public void showHelpDialog() {
        disableHud();
        clearChildScene();
        if (mHelpDialog == null) {
            Log.e("showHelpDialog", "New");
            mHelpDialog = new ImageDialog(2, mContext.getEngine().getCamera(),
                    null, 1, mContext);
        } else {
            Log.e("showHelpDialog", "Show");
        }
        setChildScene(mHelpDialog, false, true, true);
        mStatus = ChildSceneStatus.GAME_HELP_DIALOG;
    }

    public void showRedLight() {

    }

    /**
     * Plays only when the global music switch is on; pauses elsewhere run regardless of it.
     */
    public void playSounds(Resource.SOUNDTURE pSoundType) {
        if (CommonConst.GAME_MUSIC_ON) {
            mContext.mResource.playSound(pSoundType);
        }

    }

    @Override
    public void onTextDialogCancelBtn() {

    }

    @Override
    public void onMenuBtn() {
        backToUpMenu();
    }

    @Override
    public void onReplayBtn() {
        rePlayGame();
    }

    /**
     * Checks whether the next level is locked before leaving; for insideIndex 0 the check uses
     * level+1 and sub index 2. A locked level opens the CPA dialog, whose OK button calls back
     * here.
     */
    @Override
    public void onNextLevelBtn() {
        lastTouchIndex = level + 1;
        lastSubTouchIndex = insideIndex + 2;
        if (chkLevelLock(lastTouchIndex, lastSubTouchIndex)) {
            showCPATextDialog(lastTouchIndex, lastSubTouchIndex, this);
        } else {
            setNextLevel();
        }

    }

    /**
     * Records insideIndex+1 in the shared game info, then uses the same pan-back exit as replay;
     * outGameFlg "N" makes replayGameBbyContext call startNextLevel.
     */
    public void setNextLevel() {
        disableHud();
        stopSound();
        isChildSceneClick = true;
        isGameOver = true;
        isUpdate = true;
        mMenuBackToUp = true;
        outGameFlg = "N";
        mContext.getMGameInfo().setMInsideIndex(insideIndex + 1);
    }

    /**
     * Starts the pan-back exit with outGameFlg "R"; showGameoverDialog(false) also comes here, so
     * a fall restarts the level without a dialog.
     */
    @Override
    public void rePlayGame() {
        isChildSceneClick = true;
        isGameOver = true;
        disableHud();
        stopSound();
        isUpdate = true;
        mMenuBackToUp = true;
        outGameFlg = "R";
    }

    /**
     * The first call switches the chase target to the origin and resets the zoom; later frames
     * wait until the camera's left and top edges are within 5 pixels of 0. For example, with
     * camera minX at 320 the level keeps waiting.
     */
    private void checkBackToUpScene() {

        if (mMenuBackToUp) {
            if (isFirstUpdateBack) {
                changeChaseShape(true);
                isFirstUpdateBack = false;
                ((SmoothCamera) mContext.getEngine().getCamera())
                        .setZoomFactor(1.0f);
            }

            float cameraMinX = mContext.getEngine().getCamera().getMinX();
            float cameraMinY = mContext.getEngine().getCamera().getMinY();

            if (cameraMinX <= 5 && cameraMinY <= 5) {
                mMenuBackToUp = false;
                isUpdate = false;
                replayGameBbyContext();
            }

        }
    }

    /**
     * Destroys all bodies and stops input before handing off; any outGameFlg other than "R", "N"
     * or "B" only tears down.
     */
    public void replayGameBbyContext() {
        disableHud();
        destroyBody();
        setTouchAreaBindingEnabled(false);
        if (outGameFlg.equals("R") || outGameFlg.equals("N"))
        {
            mContext.startNextLevel();
        } else if (outGameFlg.equals("B")) {
            mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
            mContext.resetGameScene();
        }
    }

    /**
     * Closing the help dialog enables touch and, the first time on inside level 0, starts play and
     * shows the speed-up hint.
     */
    @Override
    public void onImageDialogCancelBtn() {

        isChildSceneClick = true;
        enableHud();

        if (mTutorial != null && isFirstPlayGame && insideIndex == 0) {
            setStart();
            showHelpWord(Const.HELP_TYPE.HELP_SPEED);
            isFirstPlayGame = false;
        }

    }

    /**
     * Only the start dialog starts play here; the other status values merely re-enable the HUD and
     * the touch guard below.
     */
    @Override
    public void onTextDialogOKBtn() {
        enableHud();
        switch (mStatus) {
            case GAME_START_DIALOG:
                if (mTutorial != null) {
                    setStart();
                    isEnableTouch = true;
                    showHelpWord(Const.HELP_TYPE.HELP_SPEED);
                } else {
                    isEnableTouch = false;
                    showStartLogo();
                }

                break;

            default:
                break;
        }

        isChildSceneClick = true;
    }

    /**
     * Clearing isGameOver turns on the update loop and contact checks; touchTime marks the start,
     * and the ready sound is stopped if it is playing.
     */
    public void setStart() {
        isGameOver = false;
        touchTime = System.currentTimeMillis();
        playReadySound(false);
    }

    /**
     * A failure is logged and leaves the indices at 0.
     */
    private void LoadExtras() {

        try {
            level = mContext.getMGameInfo().getMLevelIndex();
            subLevel = mContext.getMGameInfo().getMSubLevelIndex();
            insideIndex = mContext.getMGameInfo().getMInsideIndex();

        } catch (Exception e) {
            Debug.e(e);
        }

    }

    /**
     * Sets mTiledMapScale, which every map-derived size uses; it must run before loadTmxTiledMap.
     */
    private void loadSceneSize() {
        if (isScaleFromRealSize) {
            mTiledMapScale = CommonConst.RALE_SAMALL_VALUE;
        } else if (CommonConst.CAMERA_WIDTH > CommonConst.CAMERA_MAX_WIDTH
                && CommonConst.CAMERA_HEIGHT > CommonConst.CAMERA_MAX_HEIGHT)

        {
            mTiledMapScale = CommonConst.RALE_SAMALL_VALUE;
        } else {
            mTiledMapScale = CommonConst.RALE_SAMALL_VALUE;
        }
    }

    /**
     * Publishes the map size to global constants that walls, camera bounds, zoom and fall checks
     * read. For example, 32-pixel tiles at scale 1.5 become 48.
     */
    private void loadTmxTiledMap() {

        mTMXTiledMap = mContext.mResource
                .getTmxTiledMapByKey(Resource.TILEDMAP.TILEDMAP.mKey);
        tmxLayer = mTMXTiledMap.getTMXLayers().get(mObsLayerIndex);

        CommonConst.MAP_ARRAY_Y = mTMXTiledMap.getTileRows();
        CommonConst.MAP_ARRAY_X = mTMXTiledMap.getTileColumns();

        CommonConst.MAP_TILE_WIDTH = mTMXTiledMap.getTileWidth()
                * mTiledMapScale;
        CommonConst.MAP_TILE_HEIGHT = mTMXTiledMap.getTileHeight()
                * mTiledMapScale;

        CommonConst.MAP_WIDTH = tmxLayer.getWidth() * mTiledMapScale;
        CommonConst.MAP_HEIGHT = tmxLayer.getHeight() * mTiledMapScale;
    }

    /**
     * Background layers go to the bottom layer before the entities are created, and the foreground
     * layer goes to the top layer so it draws over the bike.
     */
    private void initializeTileMap() {

        setBackgroundLayer();
        initializeGameEntity();
        setForegroundLayer();
    }

    /**
     * Layers 0 and 1 are scaled around the origin so their scaled pixels stay aligned with the
     * scaled object coordinates.
     */
    private void setBackgroundLayer() {
        backgroundEntity = new BackGroundEntity(mContext, this, mTiledMapScale);
        TMXLayer backgroundLayer = mTMXTiledMap.getTMXLayers().get(
                0);

        backgroundLayer.setScale(mTiledMapScale);
        backgroundLayer.setScaleCenter(0, 0);
        getBottomLayer().addEntity(backgroundLayer);
        TMXLayer backgroundLayer2 = mTMXTiledMap.getTMXLayers().get(
                1);
        if (backgroundLayer2 != null) {
            backgroundLayer2.setScale(mTiledMapScale);
            backgroundLayer2.setScaleCenter(0, 0);
            getBottomLayer().addEntity(backgroundLayer2);
        }
    }

    private void setForegroundLayer() {
        TMXLayer foregroundLayer = mTMXTiledMap.getTMXLayers().get(
                3);
        foregroundLayer.setScale(mTiledMapScale);
        foregroundLayer.setScaleCenter(0, 0);
        getTopLayer().addEntity(foregroundLayer);
    }

    /**
     * Dispatches every map object by name, then derives the star thresholds and builds the surface
     * bodies. Surfaces are built after the loop, so the ROLE object's elasticity and friction
     * apply wherever it sits in the map.
     */
    private void initializeGameEntity() {
        for (int i = 0; i < mTMXTiledMap.getTMXObjectGroups().size(); i++) {
            TMXObjectGroup tmxObjGroup = mTMXTiledMap.getTMXObjectGroups()
                    .get(i);
            for (int j = 0; j < tmxObjGroup.getTMXObjects().size(); j++) {
                TMXObject tmxObj = tmxObjGroup.getTMXObjects().get(j);
                String objName = tmxObj.getName();

                if (objName.equals(Const.NAME.ROLE)) {
                    initializeRole(tmxObj, mRoleLayerIndex);

                } else if (objName.equals(Const.NAME.SURFACE)) {
                    initializeSurface(tmxObj);
                } else if (objName.equals(Const.NAME.GAMEINFO)) {
                    initializeGameInfo(tmxObj);
                } else if (objName.equals(Const.NAME.DYNAMIC_DIALOG)) {
                    // A DYNAMIC_DIALOG object whose type is not an integer is skipped silently.
                    try {
                        String objType = tmxObj.getType();
                        int dType = Integer.parseInt(objType);
                        float dX = tmxObj.getX() * mTiledMapScale;
                        float dY = tmxObj.getY() * mTiledMapScale;
                        float dWidth = tmxObj.getWidth() * mTiledMapScale;
                        float dHeight = tmxObj.getHeight() * mTiledMapScale;
                        DynamicDialog dd = new DynamicDialog(dType, dX, dY,
                                dWidth, dHeight);
                        mDynamicDialog.add(dd);
                    } catch (Exception e) {
                    }
                } else if (objName.equals(Const.NAME.SHAREPOINT)) {

                } else if (objName.equals(Const.NAME.FIREPOINT)) {
                    // A FIREPOINT type is parsed without a catch, so a non-numeric type aborts map
                    // parsing; types 1 and 2 are counted as gold and cups.
                    String objType = tmxObj.getType();
                    int dType = Integer.parseInt(objType);
                    float dX = tmxObj.getX() * mTiledMapScale;
                    float dY = tmxObj.getY() * mTiledMapScale;
                    float dWidth = tmxObj.getWidth() * mTiledMapScale;
                    float dHeight = tmxObj.getHeight() * mTiledMapScale;
                    barriersPointList.add(new TilePoint(dX, dY, dWidth, dHeight,
                            dType, 0));
                    switch (dType) {
                        case 1:
                            goldTotalCount += 1;
                            break;
                        case 2:
                            cupTotalCount += 1;
                            break;
                    }

                }
            }
        }
        // The thresholds are thirds of the per-level gold setting and replace any read from
        // GAMEINFO. For example, a setting of 30 gives 10, 20 and 30.
        mTotalGoldCount = Const.LEVEL_STAR_SETTINGS[insideIndex];
        for (int k = 0; k < Const.STAR_NUM; k++) {
            mStarLevel[k] = (mTotalGoldCount * (k + 1)) / 3;
        }

        int nCount = mSurfaceList.size();
        for (int i = 0; i < nCount; i++) {
            mSurfaceList.get(i).createSurface(pElasticity, pFrcition);
        }
        createGround(this);
    }

    /**
     * Builds the pickup pool only when the map has spawn points; entry i of ToolsCount is how many
     * entities of type i+1 to create.
     */
    public void createBarrierList() {

        if (barriersPointList.size() > 0) {
            for (int i = 0; i < Const.ToolsCount.length; i++) {
                iniToolsByType(Const.ToolsCount[i], i);
            }
        }

    }

    /**
     * pType 0 to 3 maps to entity type 1 to 4 with its barrier texture; any other pType leaves the
     * region null and creates nothing.
     */
    public void iniToolsByType(int pCount, int pType) {
        TextureRegion pRegion = null;

        int mType = 4;
        if (pType == 0) {
            mType = 1;
            pRegion = mContext.mResource
                    .getTextureRegionByKey(Resource.TEXTURE.GAME_BARRIER_1.mKey);
        } else if (pType == 1) {
            mType = 2;
            pRegion = mContext.mResource
                    .getTextureRegionByKey(Resource.TEXTURE.GAME_BARRIER_2.mKey);
        } else if (pType == 2) {
            mType = 3;
            pRegion = mContext.mResource
                    .getTextureRegionByKey(Resource.TEXTURE.GAME_BARRIER_3.mKey);
        } else if (pType == 3) {
            mType = 4;
            pRegion = mContext.mResource
                    .getTextureRegionByKey(Resource.TEXTURE.GAME_BARRIER_4.mKey);
        }

        if (pRegion != null) {
            for (int i = 0; i < pCount; i++) {
                barriersList.add(new BarriersEntity(mContext, this,
                        mRoleLayerIndex, pRegion, mType));
            }
        }

    }

    /**
     * Three passes per frame: active pickups that have scrolled off the left are retired, and the
     * rest are tested against the bike; pending spawn points are placed on free entities; placed
     * points are then removed.
     */
    public void updateBarrrier() {

        for (int i = 0; i < barriersList.size(); i++) {
            BarriersEntity tmpEntity = barriersList.get(i);
            if (tmpEntity.mStatus != F2FBaseEntity.OBJECT_STATUS.DISAPPEAR) {
                if (isOutScreen(tmpEntity.mToolSpr)) {
                    tmpEntity.setReadyDisappear();
                }
            }

            if (tmpEntity.mStatus == F2FBaseEntity.OBJECT_STATUS.READY_DISAPPEAR) {
                tmpEntity.disappearTools();
            } else if (tmpEntity.mStatus == F2FBaseEntity.OBJECT_STATUS.SHOWING) {
                checkTools(tmpEntity);
            }
        }

        float cameraMinX = mContext.getEngine().getCamera().getMinX();

        for (int i = 0; i < barriersPointList.size(); i++) {
            if (!barriersPointList.get(i).isShow) {
                if (showBarriers(barriersPointList.get(i).x,
                        barriersPointList.get(i).y,
                        barriersPointList.get(i).score,
                        barriersPointList.get(i).width,
                        barriersPointList.get(i).height,
                        barriersPointList.get(i).mType, cameraMinX)) {
                    barriersPointList.get(i).isShow = true;
                }
            }
        }

        // Walks backwards so removing an entry does not shift the entries still to be visited.
        for (int i = barriersPointList.size() - 1; i > 0; i--) {
            if (barriersPointList.get(i).isShow) {
                barriersPointList.remove(i);
            }
        }

    }

    /**
     * Takes the first free entity of the same type, and only when the point is ahead of the bike
     * and within 1.8 camera widths of the camera's left edge. For example, camera minX 1000 and
     * width 800 allow x below 2440. false leaves the point pending for the next frame.
     */
    public boolean showBarriers(float pX, float pY, int pScore, float pWidth,
                                float pHeight, int pType, float cameraMinX) {
        for (int i = 0; i < barriersList.size(); i++) {
            BarriersEntity tmpEntity = barriersList.get(i);
            if (tmpEntity.mStatus == F2FBaseEntity.OBJECT_STATUS.DISAPPEAR) {
                if ((tmpEntity.mType == pType)
                        && (motorEntiy.mMotorcycle.getX() < pX)
                        && (pX < cameraMinX + (CommonConst.CAMERA_WIDTH * 1.8f))) {
                    tmpEntity.showTools(pX, pY, pWidth, pHeight, pScore);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * true once the shape's right edge is more than 10 pixels left of the camera.
     */
    public boolean isOutScreen(BaseRectangle pSpr) {
        float cameraMinX = mContext.getEngine().getCamera().getMinX();
        if ((pSpr.getX() + pSpr.getWidth() + 10) < cameraMinX) {
            return true;
        }
        return false;
    }

    /**
     * A dead bike collects nothing. On a hit the entity is retired at once and its centre anchors
     * the effect: gold and cups add score, type 3 refills the N2O charges and pulses the button,
     * and any other type explodes.
     */
    public void checkTools(BarriersEntity pTmpEntity) {
        if (motorEntiy.isDead) {
            return;
        }

        if (chkCollidesWithRole(pTmpEntity.mToolSpr, CommonConst.RALE_SAMALL_VALUE * 16f)) {
            float pX = pTmpEntity.mToolSpr.getX() + (pTmpEntity.mToolSpr.getWidth() * 0.5f);
            float pY = pTmpEntity.mToolSpr.getY() + (pTmpEntity.mToolSpr.getHeight() * 0.5f);
            pTmpEntity.collisionTools();
            pTmpEntity.disappearTools();
            if (pTmpEntity.mType == 1)
            {
                addPickupScore(Const.GoldValue, 1);
                mPropsParticle.showGoldPariticle(pX, pY);
                playSounds(Resource.SOUNDTURE.GET_GOLD);
            } else if (pTmpEntity.mType == 2)
            {
                addPickupScore(Const.CupValue, 2);
                mPropsParticle.showCupPariticle(pX, pY);
                playSounds(Resource.SOUNDTURE.GET_CUP);
            } else if (pTmpEntity.mType == 3)
            {
                mN2OCount = Const.N2O_COUNTNUM;
                updateN2OSpr(mN2OCount, false);
                setN2OModifier();
                mPropsParticle.showN2OPariticle(pX, pY);
                playSounds(Resource.SOUNDTURE.GET_N2O);
            } else
            {
                playSounds(Resource.SOUNDTURE.BARRIERBOMB_SOUND);
                mBarrierParticle.showPariticle(pX, pY);
            }

        }
    }

    /**
     * Tests the frame, both wheels and the rider in turn: first the engine's shape overlap, then
     * the tighter centre-distance test in checkCollides. The first part that passes returns true.
     */
    public boolean chkCollidesWithRole(Shape pSencondShape, float pDistance) {
        if (pSencondShape.collidesWith(motorEntiy.mMotorcycle)) {
            if (checkCollides(motorEntiy.mMotorcycle, pSencondShape, pDistance)) {
                return true;
            }
        }
        if (pSencondShape.collidesWith(motorEntiy.mWheel1)) {
            if (checkCollides(motorEntiy.mWheel1, pSencondShape, pDistance)) {
                return true;
            }
        }
        if (pSencondShape.collidesWith(motorEntiy.mWheel2)) {
            if (checkCollides(motorEntiy.mWheel2, pSencondShape, pDistance)) {
                return true;
            }
        }
        if (pSencondShape.collidesWith(motorEntiy.rider)) {
            if (checkCollides(motorEntiy.rider, pSencondShape, pDistance)) {
                return true;
            }
        }
        return false;
    }

    public void checkSharePoint() {
    }

    /**
     * The first call stamps the start; after that mMaxTime grows by one each time more than 1000
     * ms have passed since the last step.
     */
    public void updateTime() {
        if (isFirstClear) {
            updateTime = System.currentTimeMillis();
            isFirstClear = false;
        }
        if (updateTime > 0) {
            long offTime = System.currentTimeMillis() - updateTime;
            if (offTime > 1000) {
                updateTime = System.currentTimeMillis();
                mMaxTime += 1;
            }
        }
    }

    /**
     * Fixed-step world with gravity (0, 9.80665), downward in screen y. The contact listener only
     * reacts while play is running, so contacts during the end pan are ignored.
     */
    private void initializePhysicsWorld() {
        int stepSecond = Const.StepsPerSecond;

        mPhysicsWorld = new FixedStepPhysicsWorld(stepSecond, mImpulse.set(0,
                SensorManager.GRAVITY_EARTH), false, stepSecond, stepSecond);


        registerUpdateHandler(mPhysicsWorld);

        mPhysicsWorld.setContactListener(new ContactListener() {

            @Override
            public void beginContact(Contact contact) {
                if (!isGameOver) {
                    checkContact(contact);
                    checkLoadSurface(contact);
                }
            }

            @Override
            public void endContact(Contact contact) {

                if (!isGameOver) {
                    checkUnLoadSurface(contact);
                }
            }
            public void preSolve(Contact contact, Manifold oldManifold) {}
            public void postSolve(Contact contact, ContactImpulse impulse) {}

        });
    }

    /**
     * Shows the fail path once, 2750 ms after separateRider stamped dieTime.
     */
    public void roleDieMsg() {
        if (!isDead && motorEntiy != null && motorEntiy.isDead) {
            if (dieTime != 0) {
                long offTime = System.currentTimeMillis() - dieTime;
                if (offTime > 2750) {
                    isDead = true;
                    showGameoverDialog(false);
                }
            }
        }

    }

    /**
     * Body user data tags: "5" is ground line, "4" is box, and "0", "2" and "3" are bike parts. A
     * "0" body hitting ground or a box costs a life; on the last life it sets enableSeparated
     * instead. For example, lifeNum 2 becomes 1 and the bike is revived by setRoleLifeUp.
     */
    public void checkContact(Contact contact) {
        if (contact == null || contact.getFixtureA() == null
                || contact.getFixtureB() == null
                || contact.getFixtureA().getBody() == null
                || contact.getFixtureB().getBody() == null) {
            return;
        }

        final Body body1 = contact.getFixtureA().getBody();
        final Body body2 = contact.getFixtureB().getBody();

        if (!isPass && !motorEntiy.isDead) {

            if (checkSurfaceBody(body1, body2, "0")) {

                if (motorEntiy.lifeNum <= 1) {
                    enableSeparated = true;
                    return;
                }

                motorEntiy.lifeNum--;
                motorEntiy.isDead = true;
                motorEntiy.setRoleLifeUp();
            }
            if (!motorEntiy.isDead && checkBoxBody(body1, body2, "0")) {
                if (motorEntiy.lifeNum <= 1) {
                    enableSeparated = true;
                    return;
                }

                motorEntiy.lifeNum--;
                motorEntiy.isDead = true;
                motorEntiy.setRoleLifeUp();
            } else {
                if (motorEntiy.isDead) {
                    if (checkBoxBody(body1, body2, "0")) {
                    }
                }
            }



        }

        // Any of the four bike bodies touching the right wall counts as reaching the end and shows
        // the result dialog.
        if (!motorEntiy.isDead) {
            if (checkBodyCollide(body1, body2, wallBody, motorEntiy.roleBody)
                    || checkBodyCollide(body1, body2, wallBody,
                    motorEntiy.mMotoBody)
                    || checkBodyCollide(body1, body2, wallBody,
                    motorEntiy.mWheelBody1)
                    || checkBodyCollide(body1, body2, wallBody,
                    motorEntiy.mWheelBody2)) {

                showGameoverDialog(true);
            }
        }
    }

    /**
     * The pair matches in either order, since Box2D does not fix which fixture is A.
     */
    private boolean checkBodyCollide(final Body body1, final Body body2,
                                     Body targetBody1, Body targetBody2) {
        return body1.equals(targetBody1) && body2.equals(targetBody2)
                || body2.equals(targetBody1) && body1.equals(targetBody2);
    }

    /**
     * Tag "2" touching ground or a box sets frontWheelContact, and tag "3" sets
     * behindWheelContact.
     */
    public void checkLoadSurface(Contact contact) {
        if (contact == null || contact.getFixtureA() == null
                || contact.getFixtureB() == null
                || contact.getFixtureA().getBody() == null
                || contact.getFixtureB().getBody() == null) {
            return;
        }

        final Body body1 = contact.getFixtureA().getBody();
        final Body body2 = contact.getFixtureB().getBody();


        if (motorEntiy != null) {
            if (checkSurfaceBody(body1, body2, "2")
                    || checkBoxBody(body1, body2, "2")) {
                frontWheelContact = true;
            }

            if (motorEntiy != null) {
                if (checkSurfaceBody(body1, body2, "3")
                        || checkBoxBody(body1, body2, "3")) {
                    behindWheelContact = true;
                }
            }
        }
    }

    /**
     * Mirror of checkLoadSurface: the wheel's flag is cleared when that contact ends.
     */
    public void checkUnLoadSurface(Contact contact) {

        if (contact == null || contact.getFixtureA() == null
                || contact.getFixtureB() == null
                || contact.getFixtureA().getBody() == null
                || contact.getFixtureB().getBody() == null) {
            return;
        }

        final Body body1 = contact.getFixtureA().getBody();
        final Body body2 = contact.getFixtureB().getBody();

        if (motorEntiy != null) {
            if (checkSurfaceBody(body1, body2, "2")
                    || checkBoxBody(body1, body2, "2")) {
                frontWheelContact = false;
            }

            if (motorEntiy != null) {
                if (checkSurfaceBody(body1, body2, "3")
                        || checkBoxBody(body1, body2, "3")) {
                    behindWheelContact = false;
                }
            }

        }

    }

    /**
     * Zero or negative scores are ignored. The gold, cup and total counters and the HUD score only
     * change when the HUD exists; the floating "+n" text is shown either way.
     */
    public void addPickupScore(int pScore, int pType) {

        if (pScore > 0) {

            mScore += pScore;
            if (mHudMenu != null) {

                if (pType == 1) {
                    this.goldValue += 1;

                } else if (pType == 2) {
                    this.cupValue += 1;
                }
                this.totalValue += 1;

                this.mHudMenu.setScore(mScore);
            }
            createTextAddScore("+" + String.valueOf(pScore),
                    motorEntiy.mMotorcycle.getX()
                            + (motorEntiy.mMotorcycle.getWidth() / 2),
                    motorEntiy.mMotorcycle.getY()
                            + (motorEntiy.mMotorcycle.getHeight() / 2));

        }

    }

    /**
     * The text starts at the camera centre and flies to just below the HUD score in 0.8 s while
     * fading from 1 to 0.05 and scaling from 0.5 to 0.8; it hides itself when done.
     */
    private void createTextAddScore(String pPoint, float pX, float pY) {
        float cameraMinX = mContext.getEngine().getCamera().getMinX();
        float cameraMinY = mContext.getEngine().getCamera().getMinY();

        float cameraWidth = mContext.getEngine().getCamera().getWidth();
        float cameraHeight = mContext.getEngine().getCamera().getHeight();

        float centerX = cameraMinX + (cameraWidth / 2);
        float centerY = cameraMinY + (cameraHeight / 2);

        mAddScoreText.setText(pPoint);
        mAddScoreText.setVisible(true);
        mAddScoreText.setPosition(centerX, centerY);
        mAddScoreText.clearShapeModifiers();

        // The HUD is screen-space, so the camera's min corner is added to turn the score text
        // position into scene coordinates.
        float toPX = mContext.getEngine().getCamera().getMinX()
                + mHudMenu.scoreText.getX();
        float toPY = mContext.getEngine().getCamera().getMinY()
                + mHudMenu.scoreText.getY() + mHudMenu.scoreText.getHeight();

        mAddScoreText.addShapeModifier(new ParallelShapeModifier(
                new IShapeModifier.IShapeModifierListener() {

                    @Override
                    public void onModifierFinished(
                            IModifier<IShape> pModifier, IShape pItem) {
                        mAddScoreText.setVisible(false);
                    }

                }, new MoveModifier(.8f, centerX, toPX, centerY, toPY),
                new AlphaModifier(.8f, 1, .05f), new ScaleModifier(.8f, .5f, .8f)));
    }


    /**
     * Fires once: after isPass is set, it returns false on later frames.
     */
    public boolean checkPass() {
        if (isGameOver || isPass) {
            return false;
        }

        if (motorEntiy != null && motorEntiy.mMotorcycle != null) {
            if ((gameOverRect != null)
                    && (motorEntiy.mMotorcycle.getX()
                    + motorEntiy.mMotorcycle.getWidth() >= gameOverRect
                    .getX())) {
                isPass = true;
                playSounds(Resource.SOUNDTURE.SOUND_PASSLEVEL);
                return true;
            }
        }
        return false;
    }

    /**
     * Fails when the bike's bottom edge reaches the map's bottom. For example, with MAP_HEIGHT
     * 960, a bike at y 920 and 40 high has fallen out.
     */
    public boolean checkGameOver() {
        boolean retValue = false;
        if (isGameOver) {
            return retValue;
        }

        if (motorEntiy != null && motorEntiy.mMotorcycle != null
                && !isGameOver) {
            if (motorEntiy.mMotorcycle.getY()
                    + motorEntiy.mMotorcycle.getHeight() >= CommonConst.MAP_HEIGHT) {
                showGameoverDialog(false);
                retValue = true;
            }
        }
        return retValue;
    }

    /**
     * true when one body is ground line ("5") and the other has the given tag; bodies without user
     * data never match, and user data is assumed to be a String.
     */
    private boolean checkSurfaceBody(final Body body1, final Body body2,
                                     String pBodyType) {
        if (body1.getUserData() == null || body2.getUserData() == null) {
            return false;
        }
        return ((String) body1.getUserData()).equals("5")
                && ((String) body2.getUserData()).equals(pBodyType)
                || ((String) body1.getUserData()).equals(pBodyType)
                && ((String) body2.getUserData()).equals("5");
    }

    /**
     * Same test as checkSurfaceBody for box bodies tagged "4".
     */
    private boolean checkBoxBody(final Body body1, final Body body2,
                                 String pBodyType) {
        if (body1.getUserData() == null || body2.getUserData() == null) {
            return false;
        }
        return ((String) body1.getUserData()).equals("4")
                && ((String) body2.getUserData()).equals(pBodyType)
                || ((String) body1.getUserData()).equals(pBodyType)
                && ((String) body2.getUserData()).equals("4");
    }

    /**
     * Two 2-pixel-wide static walls span the map height, one at x -5 and one at MAP_WIDTH+5, for
     * example at 6405 on a 6400-pixel map; friction and elasticity are 0. The rectangles only
     * shape the bodies and are not added to the scene.
     */
    private void initPhysicsWall(final Scene pScene) {

        float width = CommonConst.MAP_WIDTH + 10;
        float height = CommonConst.MAP_HEIGHT;

        final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(5, 0,
                0);

        final Rectangle left = new Rectangle(-5, 0, 2, height);
        final Rectangle right = new Rectangle(width - 5, 0, 2, height);

        PhysicsFactory.createBoxBody(mPhysicsWorld, left,
                BodyDef.BodyType.StaticBody, wallFixtureDef);
        left.setAlpha(0);

        wallBody = PhysicsFactory.createBoxBody(mPhysicsWorld, right,
                BodyDef.BodyType.StaticBody, wallFixtureDef);
        right.setAlpha(0);

    }

    /**
     * Runs after map parsing, because totalDistance needs both tagertPX and endPX. Each label gets
     * a black copy offset by 2*RALE_SAMALL_VALUE as a drop shadow, and the level label is moved
     * down by 8*RALE_SAMALL_VALUE.
     */
    private void initializeHudScene() {
        BaseFont fontHud = mContext.mResource
                .getBaseFontByKey(Resource.FONT.TIME_FONT.mKey);

        mHudMenu = new HudMenu(mContext, fontHud, this, 0, 0);
        mHudMenu.mEnableLife = false;
        mHudMenu.mEnablePause = false;
        mHudMenu.createHud();

        String tillgoal = mContext.getResources().getString(
                R.string.str_remain_meter);

        totalDistance = (int) (endPX - tagertPX);

        mHudMenu.setRemainMeter(totalDistance);

        Text tillGoalLabel = new Text(mHudMenu.remainTimeText.getX()
                + mHudMenu.remainTimeText.getWidth(),
                mHudMenu.remainTimeText.getY(), fontHud, " " + tillgoal);

        Text tillGoalLabelBg = new Text(tillGoalLabel.getX()
                + (CommonConst.RALE_SAMALL_VALUE * 2), tillGoalLabel.getY()
                + (CommonConst.RALE_SAMALL_VALUE * 2), fontHud, " " + tillgoal);

        tillGoalLabelBg.setColor(0, 0, 0);

        this.mHudMenu.mHud.getLayer(1).addEntity(tillGoalLabelBg);
        this.mHudMenu.mHud.getLayer(1).addEntity(tillGoalLabel);

        mHudMenu.mLevelLabel.setPosition(mHudMenu.mLevelLabel.getX(),
                mHudMenu.mLevelLabel.getY() + (CommonConst.RALE_SAMALL_VALUE * 8));

        mHudMenu.mLevelLabelBg.setPosition(mHudMenu.mLevelLabel.getX()
                + (CommonConst.RALE_SAMALL_VALUE * 2), mHudMenu.mLevelLabel.getY()
                + (CommonConst.RALE_SAMALL_VALUE * 2));

        mAddScoreText = new ChangeableText(
                0,
                0,
                mContext.mResource
                        .getBaseFontByKey(Resource.FONT.MAINMENU_PLAY.mKey),
                "00000");
        mAddScoreText.setVisible(false);
        getTopLayer().addEntity(mAddScoreText);

        createN2OInfo();
    }

    /**
     * Only the pause button and the N2O button are registered as touch areas; the speed-up and
     * brake sprites are indicators whose frames and scale are driven from handleTouchEvent and
     * updateTouchEvents.
     */
    public void createN2OInfo() {
        BaseAnimatedSprite pauseBtn = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PAUSE_BTN.mKey), false) {
            // Touches are ignored while a dialog is open or the post-dialog guard is set; the menu
            // opens on release, and the press frame shows while the finger is down.
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (hasChildScene()) {
                    return false;
                }

                if (isChildSceneClick) {
                    return false;
                }
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    this.setCurrentTileIndex(0);
                    showContextMenu();
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    this.setCurrentTileIndex(1);
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        pauseBtn.setPosition((CommonConst.CAMERA_WIDTH - pauseBtn.getWidth()) * 0.5f, CommonConst.CAMERA_HEIGHT - (pauseBtn.getHeight()) - 7);
        mHudMenu.mHud.registerTouchArea(pauseBtn);
        mHudMenu.mHud.getTopLayer().addEntity(pauseBtn);

        mSpeedUpSpr = new BaseAnimatedSprite(0, 0, 1, mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_SPEEDUP_BTN.mKey), false);
        mSpeedUpSpr.setPosition(CommonConst.CAMERA_WIDTH - mSpeedUpSpr.getWidth() - 60, CommonConst.CAMERA_HEIGHT - mSpeedUpSpr.getHeight() - 7);
        mHudMenu.mHud.getTopLayer().addEntity(mSpeedUpSpr);

        mSlowDownSpr = new BaseAnimatedSprite(0, 0, 1, mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_BREAKUP_BTN.mKey), false);
        mSlowDownSpr.setPosition(45, mSpeedUpSpr.getY() + (mSpeedUpSpr.getHeight() - mSlowDownSpr.getHeight()) * 0.5f);
        mHudMenu.mHud.getTopLayer().addEntity(mSlowDownSpr);

        // Pressing uses a charge at once; release clears the held flag and redraws the idle frame;
        // a move while pressed tries again to use a charge.
        mN2OSpr = new BaseAnimatedSprite(0, 0, 1.2f, mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_N2O.mKey), false) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (hasChildScene()) {
                    return false;
                }

                if (isChildSceneClick) {
                    return false;
                }

                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
                    return updateN2OCount();

                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    isKeyN2ODown = false;
                    updateN2OSpr(mN2OCount, false);
                } else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
                    updateN2OCount();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        updateN2OSpr(mN2OCount, false);
        mN2OSpr.setPosition(CommonConst.CAMERA_WIDTH - mN2OSpr.getWidth() - 30, mSpeedUpSpr.getY() - mN2OSpr.getHeight() - 25);
        mHudMenu.mHud.getTopLayer().addEntity(mN2OSpr);

        mHudMenu.mHud.registerTouchArea(mN2OSpr);
    }

    /**
     * Uses one charge only while playing, alive, with charges left and no boost already running.
     * The boost itself is only applied, with sound, when a wheel touches something; off the ground
     * the charge is still used.
     */
    public boolean updateN2OCount() {
        boolean enableSpeedUp = false;
        if (!isGameOver && motorEntiy != null && !motorEntiy.isDead && mN2OCount >= 1 && !motorEntiy.isN2OUse) {
            isKeyN2ODown = true;
            mN2OCount--;
            updateN2OSpr(mN2OCount, true);
            mContext.mResource.pauseSound(Resource.SOUNDTURE.SPEEDED_END_SOUND);
            if (behindWheelContact || frontWheelContact)
            {
                enableSpeedUp = true;
            }

            if (enableSpeedUp) {
                playSounds(Resource.SOUNDTURE.N2O_SOUND);
            }
            motorEntiy.setN2OSpeedUp(enableSpeedUp);
            return true;
        }

        updateN2OSpr(mN2OCount, false);
        return false;
    }

    /**
     * Maps the charge count to a HUD frame, pressed or idle; for example, 3 idle shows frame 8 and
     * 3 pressed frame 9. Counts outside 0 to 5 leave the frame unchanged.
     */
    public void updateN2OSpr(int pN2OCount, boolean pIsKeyDown) {
        switch (pN2OCount) {
            case 0:
                if (pIsKeyDown) {
                    mN2OSpr.setCurrentTileIndex(18);
                } else {
                    mN2OSpr.setCurrentTileIndex(19);
                }
                break;
            case 1:

                if (pIsKeyDown) {
                    mN2OSpr.setCurrentTileIndex(17);
                } else {
                    mN2OSpr.setCurrentTileIndex(16);
                }
                break;
            case 2:
                if (pIsKeyDown) {
                    mN2OSpr.setCurrentTileIndex(13);
                } else {
                    mN2OSpr.setCurrentTileIndex(12);
                }
                break;
            case 3:
                if (pIsKeyDown) {
                    mN2OSpr.setCurrentTileIndex(9);
                } else {
                    mN2OSpr.setCurrentTileIndex(8);
                }
                break;
            case 4:
                if (pIsKeyDown) {
                    mN2OSpr.setCurrentTileIndex(5);
                } else {
                    mN2OSpr.setCurrentTileIndex(4);
                }
                break;
            case 5:
                if (pIsKeyDown) {
                    mN2OSpr.setCurrentTileIndex(1);
                } else {
                    mN2OSpr.setCurrentTileIndex(0);
                }
                break;
        }
    }

    /**
     * One pulse from scale 1 to 1.2 and back over 0.5 s, restarting from scale 1 if a pulse is
     * running.
     */
    public void setN2OModifier() {
        mN2OSpr.clearShapeModifiers();
        mN2OSpr.setScale(1f);
        mN2OSpr.addShapeModifier(new LoopShapeModifier(1,
                new SequenceShapeModifier(new ScaleModifier(.25f, 1f, 1.2f),
                        new ScaleModifier(.25f, 1.2f, 1f))));
    }

    /**
     * The screen is split at the rider's x: touching to the right throttles and touching to the
     * left brakes. Down and move only set flags and button visuals; updateTouchEvents applies them
     * every frame. Up releases and slows the bike.
     */
    @Override
    public void handleTouchEvent(ArrayList<TouchEvent> touchEvents) {

        for (int i = 0; i < touchEvents.size(); i++) {

            if (isGameOver) {
                break;
            }

            if (isEnableTouch) {
                isEnableTouch = false;
                break;
            }
            if (touchEvents.get(i).getAction() == TouchEvent.ACTION_DOWN) {
                // Returns rather than skipping, so the rest of the batch is dropped too while the
                // guard is set.
                if (isChildSceneClick) {
                    return;
                }
                // A second finger, or a finger already held on the N2O button, does not take over
                // steering.
                if (mGrabbed || isKeyN2ODown) {
                    continue;
                }
                mGrabbed = true;
                boolean isSpeedUp = false;
                if (touchEvents.get(i).getX() > motorEntiy.rider.getX()) {
                    isSpeedUp = true;
                }
                isKeyDown = true;
                enableSpeedUp = isSpeedUp;
                if (!enableSpeedUp) {
                    mSpeedUpSpr.setScale(1f);
                    mSpeedUpSpr.setCurrentTileIndex(0);

                } else if (!motorEntiy.isDead) {
                    mSpeedUpSpr.setScale(1.5f);
                    mSpeedUpSpr.setCurrentTileIndex(1);

                    mSlowDownSpr.setScale(1f);
                    mSlowDownSpr.setCurrentTileIndex(0);
                }
                // The throttle case needs nothing here because updateTouchEvents starts it;
                // braking plays its sound only while a wheel touches and both motors are turning.
                if ((isSpeedUp && !motorEntiy.isDead)
                        && (behindWheelContact || frontWheelContact)
                ) {
                } else
                {
                    if (!isSpeedUp && !motorEntiy.isDead) {
                        mContext.mResource
                                .pauseSound(Resource.SOUNDTURE.SPEEDED_END_SOUND);

                        if ((behindWheelContact || frontWheelContact)
                                && motorEntiy.mMotoBody != null
                                && motorEntiy.mMotor1 != null
                                && motorEntiy.mMotor2 != null
                                && motorEntiy.mMotor1.getMotorSpeed() != 0f
                                && motorEntiy.mMotor2.getMotorSpeed() != 0f) {
                            playSounds(Resource.SOUNDTURE.BRAKEUP_SOUND);
                        }
                    }
                }
            } else if (touchEvents.get(i).getAction() == TouchEvent.ACTION_UP) {
                // The release after a dialog closes only clears the guard.
                if (isChildSceneClick) {
                    isChildSceneClick = false;
                    return;
                }

                if (mGrabbed) {

                    isKeyDown = false;
                    touchTime = System.currentTimeMillis();
                    enableSpeedUp = false;

                    mGrabbed = false;
                    if (motorEntiy != null) {
                        motorEntiy.setSpeededDown();
                    }
                }
                isKeyDown = false;
                mGrabbed = false;
                isKeyN2ODown = false;
            } else if (touchEvents.get(i).getAction() == TouchEvent.ACTION_MOVE) {
                if (isChildSceneClick) {
                    isChildSceneClick = false;
                    return;
                }

                // A held N2O finger does not steer when it slides.
                if (isKeyN2ODown) {
                    continue;
                }
                if (!mGrabbed) {
                    mGrabbed = true;
                }

                boolean isSpeedUp = false;
                if (touchEvents.get(i).getX() > motorEntiy.rider.getX()) {
                    isSpeedUp = true;
                }

                isKeyDown = true;
                isKeyN2ODown = false;
                enableSpeedUp = isSpeedUp;
                if (!enableSpeedUp) {
                    mSpeedUpSpr.setScale(1f);
                    mSpeedUpSpr.setCurrentTileIndex(0);

                } else if (!motorEntiy.isDead) {
                    mSpeedUpSpr.setScale(1.5f);
                    mSpeedUpSpr.setCurrentTileIndex(1);

                    mSlowDownSpr.setScale(1f);
                    mSlowDownSpr.setCurrentTileIndex(0);
                }

            }
        }
    }

    /**
     * Applies held input every frame. Braking plays its sound and enlarges the brake button only
     * while the motor joint turns faster than 1.5 in either direction. Throttle pushes only while
     * a wheel touches, otherwise it slows the bike. With no key held the buttons reset and the
     * throttle sound stops.
     */
    public void updateTouchEvents() {
        if (isKeyDown) {
            if (motorEntiy != null) {
                if (!enableSpeedUp && !motorEntiy.isDead) {
                    motorEntiy.setSpeededUp(enableSpeedUp);
                    mContext.mResource.pauseSound(Resource.SOUNDTURE.SPEEDED_END_SOUND);

                    if ((motorEntiy.mMotor1.getJointSpeed() > 1.5f)
                            || (motorEntiy.mMotor1.getJointSpeed() < -1.5f)) {
                        mSlowDownSpr.setScale(1.5f);
                        playSounds(Resource.SOUNDTURE.BRAKEUP_SOUND);
                    }

                } else if (enableSpeedUp && !motorEntiy.isDead) {
                    if (behindWheelContact || frontWheelContact) {
                        if (!pIsSpeedUp) {
                            pIsSpeedUp = true;
                            playSounds(Resource.SOUNDTURE.SOUND_BIGEN);
                        }
                        motorEntiy.setSpeededUp(enableSpeedUp);
                    } else {
                        if (motorEntiy != null) {
                            motorEntiy.setSpeededDown();
                        }
                    }
                }
            } else {
                pIsSpeedUp = false;
                updateBtnStatus(1);
            }
        } else {
            pIsSpeedUp = false;
            updateBtnStatus(1);
            mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_BIGEN);
        }

        // A held N2O button tries to use another charge as soon as the previous boost has ended.
        if (isKeyN2ODown) {
            if (!motorEntiy.isN2OUse) {
                updateN2OCount();
            }
        }
    }

    public void updateBtnStatus(float pBtnScale) {
        mSpeedUpSpr.setScale(pBtnScale);
        mSpeedUpSpr.setCurrentTileIndex(0);

        mSlowDownSpr.setScale(pBtnScale);
        mSlowDownSpr.setCurrentTileIndex(0);
    }

    /**
     * Reads the bike's physics tuning from the map object's properties. A missing or non-numeric
     * property stops parsing there, so earlier values come from the map and later ones keep their
     * defaults. The camera is bounded to the map, chases the bike and starts 150*RALE_SAMALL_VALUE
     * left of centre, and tagertPX records the bike's starting x in physics units.
     */
    public void initializeRole(TMXObject pTmxObj, int pLayerIndex) {
        HashMap<String, String> properties = new HashMap<String, String>();
        for (int k = 0; k < pTmxObj.getTMXObjectProperties().size(); k++) {
            TMXObjectProperty tmxObjPro = pTmxObj.getTMXObjectProperties()
                    .get(k);
            properties.put(tmxObjPro.getName(), tmxObjPro.getValue());
        }

        float PX = pTmxObj.getX() * mTiledMapScale;
        float PY = pTmxObj.getY() * mTiledMapScale;



        try {
            acceleration = Float.parseFloat(properties.get(Const.NAME.ACCELERATION));
            force = Float.parseFloat(properties.get(Const.NAME.FORCE));
            maxSpeed = Float.parseFloat(properties.get(Const.NAME.MAXSPEED));
            pDensity = Float.parseFloat(properties.get(Const.NAME.DENSITY));
            pElasticity = Float.parseFloat(properties.get(Const.NAME.ELASTICITY));
            pFrcition = Float.parseFloat(properties.get(Const.NAME.FRICTION));
            pFrcition = 0.75f;
        } catch (Exception e) {
            Log.e("initializeRole_Error", e.toString());
        }

        motorEntiy = new RoleEntity(mPhysicsWorld, PX, PY, this, pLayerIndex,
                mTiledMapScale, maxSpeed, acceleration, force, pDensity,
                pElasticity, pFrcition);
        motorEntiy.createMotor(mContext.mResource
                        .getTextureRegionByKey(Resource.TEXTURE.GAME_MOTORCYCLE.mKey),
                mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_WHEEL.mKey),
                mContext.mResource
                        .getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_RIEDER.mKey),
                mContext.mResource
                        .getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE4.mKey),
                mContext.mResource
                        .getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE5.mKey));
        motorEntiy
                .setExplosion(mContext.mResource
                        .getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_EXPLOSION.mKey));
        ((SmoothCamera) mContext.getEngine().getCamera()).setBounds(0,
                CommonConst.MAP_WIDTH, 0, CommonConst.MAP_HEIGHT);
        ((SmoothCamera) mContext.getEngine().getCamera())
                .setMaxVelocityX(CommonConst.MAP_WIDTH);
        ((SmoothCamera) mContext.getEngine().getCamera())
                .setMaxVelocityY(CommonConst.MAP_HEIGHT);
        ((SmoothCamera) mContext.getEngine().getCamera())
                .setBoundsEnabled(true);
        mContext.getEngine().getCamera().setChaseShape(motorEntiy.chaseShape);
        ((SmoothCamera) mContext.getEngine().getCamera()).setCenter(
                ((SmoothCamera) mContext.getEngine().getCamera()).getCenterX()
                        - 150f * CommonConst.RALE_SAMALL_VALUE,
                ((SmoothCamera) mContext.getEngine().getCamera())
                        .getCenterY());

        tagertPX = motorEntiy.mMotoBody.getWorldCenter().x;
    }

    /**
     * Zoom runs from CAMERA_HEIGHT/MAP_HEIGHT up to 1 as the bike's bottom edge moves down, so a
     * higher bike shows more of the map. For example, with camera height 480 and map height 960,
     * minZoom is 0.5, the divisor is 1560, and a bottom edge at 780 gives 1.0; values above 1 are
     * capped.
     */
    private void checkZoom() {

        float minZoom = CommonConst.CAMERA_HEIGHT / CommonConst.MAP_HEIGHT;
        float zommValue = ((motorEntiy.mMotorcycle.getY() + motorEntiy.mMotorcycle
                .getHeight()) / ((CommonConst.MAP_HEIGHT - CommonConst.CAMERA_HEIGHT + 300) / (1 - minZoom)))
                + minZoom;
        if (zommValue > 1) {
            zommValue = 1;
        }
        ((SmoothCamera) mContext.getEngine().getCamera())
                .setZoomFactor(zommValue);


    }

    /**
     * Type "A" marks a triangle whose ISLEFTANGLE property must be "Y" to lean left; a missing
     * property is logged and leaves it right-leaning. The PASS type becomes the finish line, and
     * every other object becomes a SurfaceEntity whose body initializeGameEntity builds after
     * parsing.
     */
    public void initializeSurface(TMXObject pTmxObj) {
        HashMap<String, String> properties = new HashMap<String, String>();
        for (int k = 0; k < pTmxObj.getTMXObjectProperties().size(); k++) {
            TMXObjectProperty tmxObjPro = pTmxObj.getTMXObjectProperties()
                    .get(k);
            properties.put(tmxObjPro.getName(), tmxObjPro.getValue());
        }
        boolean isTriangle = false;
        String objType = pTmxObj.getType();
        float PX = pTmxObj.getX();
        PX = PX * mTiledMapScale;
        float PY = pTmxObj.getY();
        PY = PY * mTiledMapScale;
        float Width = pTmxObj.getWidth();
        Width = Width * mTiledMapScale;
        float Height = pTmxObj.getHeight();
        Height = Height * mTiledMapScale;
        float density = 0;
        float friction = .3f;
        float elasticity = .15f;
        boolean enableMove = false;
        boolean isLeftAngle = false;

        if (objType.equals("A")) {
            isTriangle = true;
        }
        if (isTriangle) {

            try {
                isLeftAngle = properties.get(Const.NAME.ISLEFTANGLE).equals("Y");
            } catch (Exception e) {
                Log.e("f2f_GameScene_initializeSurface_error", e.toString());
            }
        }

        if (objType.equals(Const.NAME.PASS)) {
            gameOverRect = new Rectangle(PX, PY, Width, Height);
            gameOverRect.setVisible(false);
            getTopLayer().addEntity(gameOverRect);
            // Dividing by the pixel-to-meter ratio (32) puts the finish x in the same units as
            // Body.getWorldCenter(). Example: a finish at
            // pixel 6400 gives 200. With the bike body starting at 10, totalDistance is 190.
            endPX = PX / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
        } else {
            if (isTriangle) {
                if (isLeftAngle) {
                    nCountRatetion += Const.GoldValue;
                }
            }
            SurfaceEntity surfaceEntity = new SurfaceEntity(mPhysicsWorld, PX,
                    PY, Width, Height, density, elasticity, friction, this,
                    isTriangle, isLeftAngle, enableMove);
            mSurfaceList.add(surfaceEntity);
        }

    }

    /**
     * Splits the star property into thresholds, but only uses them when the count equals STAR_NUM;
     * otherwise the fresh array keeps zeros until initializeGameEntity recomputes it.
     */
    public void initializeGameInfo(TMXObject pTmxObj) {
        HashMap<String, String> properties = new HashMap<String, String>();
        for (int k = 0; k < pTmxObj.getTMXObjectProperties().size(); k++) {
            TMXObjectProperty tmxObjPro = pTmxObj.getTMXObjectProperties()
                    .get(k);
            properties.put(tmxObjPro.getName(), tmxObjPro.getValue());
        }

        mStarLevel = new int[Const.STAR_NUM];

        String levelStar = properties.get(Const.NAME.PROPERTY_STAR_LEVEL);
        scoreLevels = levelStar.split(TablePath.SEPARATOR_ITEM_0);
        if (!(scoreLevels == null || scoreLevels.length != Const.STAR_NUM)) {
            for (int k = 0; k < Const.STAR_NUM; k++) {
                mStarLevel[k] = Integer.parseInt(scoreLevels[k]);
            }
        }

    }

    /**
     * false is a failure: the camera pans back, rePlayGame restarts the level without a dialog,
     * and an analytics event is sent with score and meters. true is a finish: guarded to run once,
     * it compares the score with the stored best before saving, then shows the result dialog. The
     * third button is dropped on the last inside level; for example, with 10 inside levels,
     * insideIndex 9 gets two buttons.
     */
    public void showGameoverDialog(boolean pIsPass) {
        ((SmoothCamera) mContext.getEngine().getCamera())
                .setZoomFactor(1f);
        disableHud();

        if (!pIsPass) {
            changeChaseShape(true);
            rePlayGame();
            if (mContext.getmGameScene() != null) {
                Utils.setGoogleAnalytics(mContext, 3, mContext.getmGameScene().mScore, mContext.getmGameScene().mMeter);
            }
        } else {
            playSounds(Resource.SOUNDTURE.TURNAROUD_SOUND);
            if (!isGameOver) {
                isGameOver = true;

                changeChaseShape(true);
                MotoGameOverDialog dialog = null;
                int maxScore = mContext.getMGameInfo()
                        .getMaxLevelScoreByIndex(level, subLevel, insideIndex);

                if (mScore > maxScore) {
                    isGetNewRecord = true;
                }
                saveGameInfo(totalValue, pIsPass);
                maxScore = mContext.getMGameInfo().getMaxLevelScoreByIndex(
                        level, subLevel, insideIndex);
                mStatus = ChildSceneStatus.GAME_NEXLLEVEL;
                boolean isThreeBtn = true;
                if ((insideIndex == (PortConst.LevelInfo[Const.GAME_MODEID][0] - 1))
                        || !pIsPass) {
                    isThreeBtn = false;
                }
                dialog = new MotoGameOverDialog(this, mContext.getEngine()
                        .getCamera(), mContext, isThreeBtn, pIsPass, String
                        .valueOf(level + 1)
                        + "-" + String.valueOf(insideIndex + 1), maxScore,
                        mScore, false, mContext.getMGameInfo()
                        .getStarClassification(mStarLevel, totalValue), isGetNewRecord);
                setChildScene(dialog, false, true, true);
            }
        }

    }

    /**
     * Only a finish is saved: the score, the star grade of totalValue and the unlock of the next
     * inside level are written and then persisted.
     */
    private void saveGameInfo(int pScoreValue, boolean pIsPass) {
        if (pIsPass) {
            mContext.getMGameInfo().updateScoreByIndex(level, subLevel,
                    insideIndex, mScore);

            int star = mContext.getMGameInfo().getStarClassification(
                    mStarLevel, pScoreValue);
            mContext.getMGameInfo().updateStarByIndex(level, subLevel,
                    insideIndex, star);

            mContext.getMGameInfo().updateEnableByIndex(level, subLevel,
                    insideIndex + 1, true);


            mContext.getMGameInfo().saveGameInfo(mContext);

        }

    }

    /**
     * Looks at a window of pArraCount+1 levels, starting at the multiple of pArraCount reached by
     * pInsideIndex+1, and returns true once enough of them have a positive best score. For
     * example, index 5 and count 4 give rateValue 1 and check levels 4 to 8.
     */
    public boolean enableUnlockLevel(int pInsideIndex, int pArraCount) {

        int rateValue = (pInsideIndex + 1) / pArraCount;

        int nCount = 0;
        ArrayList<LevelEntity> levelList = mContext.getMGameInfo()
                .getLevelInfoByModeID(Const.GAME_MODEID);
        for (int i = rateValue * pArraCount; i < (rateValue * pArraCount)
                + (pArraCount + 1); i++) {
            if (i < levelList.size()) {
                if (levelList.get(i).getLevelScoreMax() > 0) {
                    nCount += 1;
                }
                if (nCount >= PortConst.unLockLevel) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Distance is the bike's travel from its start in physics units, truncated to int. The HUD
     * remaining meters only change while alive, when the distance moved is non-negative and new,
     * and when the remainder is not negative.
     */
    private void updateDistance() {
        float pX = motorEntiy.mMotoBody.getWorldCenter().x;
        int distance = (int) (pX - tagertPX);
        int showDistance = totalDistance - distance;
        if (!motorEntiy.isDead && distance >= 0 && distance != mMeter
                && showDistance >= 0) {
            mHudMenu.setRemainMeter(showDistance);
            mMeter = distance;
        }
    }


    /**
     * Clears every body this scene created, then stops the physics stepping and the accelerometer;
     * it runs as part of leaving the level.
     */
    private void destroyBody() {

        if (PortConst.enableDart) {
            motorEntiy.mParicle.clearParticle();
        }

        if (motorEntiy != null) {
            motorEntiy.destoryBody(mPhysicsWorld);
        }

        int nCount = mSurfaceList.size();

        for (int i = 0; i < nCount; i++) {
            mSurfaceList.get(i).destoryBody(mPhysicsWorld);
        }
        mSurfaceList.clear();

        nCount = lineList.size();
        for (int i = 0; i < nCount; i++) {
            mPhysicsWorld.destroyBody(lineList.get(i));
        }
        lineList.clear();

        for (int i = 0; i < airLineList.size(); i++) {
            mPhysicsWorld.destroyBody(airLineList.get(i));
        }
        airLineList.clear();

        for (int i = 0; i < LineSurfaceList.size(); i++) {
            LineSurfaceList.get(i).destoryBody();
        }

        LineSurfaceList.clear();

        unregisterUpdateHandler(mPhysicsWorld);
        disableAccelerometerSensor();
    }


    /**
     * Main ground comes from config/data/d<level>_<inside+1>.data; for example, level 2 at inside
     * index 0 reads d2_1.data.
     */
    private void createGround(Scene scene) {

        dataInfo.readDataFromFile(
                mContext,
                String.format("config/data/d%d_%d.data", mContext.getMGameInfo()
                        .getMLevelIndex(), mContext.getMGameInfo()
                        .getMInsideIndex() + 1));
        createGroundSurface();
        createGroundList();

    }

    /**
     * Each file in config/data/level<l>_<n> becomes one extra polyline of static line bodies. The
     * files are read as d<l>_<n>_<i>.data with i counted from 1 up to the number of files listed.
     */
    private void createGroundList() {
        int lineDataCount = getAssetsFile(String.format("config/data/level%d_%d",
                mContext.getMGameInfo().getMLevelIndex(), mContext
                        .getMGameInfo().getMInsideIndex() + 1));
        if (lineDataCount > 0) {
            {
                float elasticity = pElasticity;
                float friction = 1 * pFrcition;

                if (elasticity < 0) {
                    elasticity = .09f;
                }
                if (friction < 0) {
                    friction = .1f;
                }
                groundFixtureDef = PhysicsFactory.createFixtureDef(0, elasticity,
                        friction);
                // Box2D fixtures sharing a negative group index never collide with each other, so
                // these line bodies ignore one another.
                groundFixtureDef.filter.groupIndex = -3;

                for (int i = 0; i < lineDataCount; i++) {
                    DataInfo tmpDataInfo = new DataInfo();
                    tmpDataInfo.readDataFromFile(
                            mContext,
                            String.format("config/data/level%d_%d/d%d_%d_%d.data",
                                    mContext.getMGameInfo().getMLevelIndex(),
                                    mContext.getMGameInfo().getMInsideIndex()
                                            + 1,
                                    mContext.getMGameInfo().getMLevelIndex(),
                                    mContext.getMGameInfo().getMInsideIndex()
                                            + 1, i + 1));
                    createAirLine(elasticity, friction, tmpDataInfo);
                }
            }
        }

    }

    /**
     * Builds one static line body per consecutive point pair and tags it "5" so the contact checks
     * treat it as ground. Data y counts up from the layer's bottom: with a layer height of 960, a
     * point at y 100 becomes 860 before scaling.
     */
    public void createAirLine(float pElasticity, float pfriction, DataInfo pDataInfo) {

        for (int i = 0; i < pDataInfo.getPoints().size() - 1; i++) {
            Line pLine = new Line(
                    getScaleValue(pDataInfo.getPoints().get(i).x),
                    getScaleValue(tmxLayer.getHeight()
                            - pDataInfo.getPoints().get(i).y),
                    getScaleValue(pDataInfo.getPoints().get(i + 1).x),
                    getScaleValue(tmxLayer.getHeight()
                            - pDataInfo.getPoints().get(i + 1).y));
            Body tempBody = PhysicsFactory.createLineBody(mPhysicsWorld, pLine,
                    groundFixtureDef);
            tempBody.setUserData("5");
            airLineList.add(tempBody);
        }
    }

    /**
     * Returns the number of entries under an asset path, or 0 if listing fails.
     */
    public int getAssetsFile(String pAssetsPath) {
        String[] fileList = null;
        int nCount = 0;
        try {
            fileList = mContext.getResources().getAssets().list(pAssetsPath);
            nCount = fileList.length;
        } catch (Exception e) {
            Log.e("getAssetsFile", "file is null");
        }
        return nCount;
    }

    /**
     * Fills the segment pool with bodies ready for reuse, then places the first visible segments
     * at once.
     */
    public void createGroundSurface() {

        float elasticity = pElasticity;
        float friction = 1 * pFrcition;

        if (elasticity < 0) {
            elasticity = .09f;
        }
        if (friction < 0) {
            friction = .1f;
        }
        for (int i = 0; i < lineSurfaceMaxCount; i++) {
            LineSurfaceList.add(new LineSurfaceEntity(mPhysicsWorld,
                    elasticity, friction, this));
        }

        updateLine();
    }

    /**
     * Recycles pooled segments left behind by the camera first, then offers every main-ground
     * segment to the pool; createLineList skips segments that are out of range or already shown.
     */
    public void updateLine() {
        for (int i = 0; i < LineSurfaceList.size(); i++) {
            LineSurfaceEntity tmpLine = LineSurfaceList.get(i);
            if (tmpLine.isShowLine) {
                float minX = mContext.getEngine().getCamera().getMinX();
                tmpLine.dishowSurface(minX);
            }
        }
        for (int i = 0; i < dataInfo.getPoints().size() - 1; i++) {
            if (createLineList(
                    getScaleValue(dataInfo.getPoints().get(i).x),
                    getScaleValue(tmxLayer.getHeight()
                            - dataInfo.getPoints().get(i).y),
                    getScaleValue(dataInfo.getPoints().get(i + 1).x),
                    getScaleValue(tmxLayer.getHeight()
                            - dataInfo.getPoints().get(i + 1).y), i)) {
            }
        }
    }

    /**
     * Gives the segment to the first free pooled entity; false when the segment is out of range,
     * already shown or no entity is free.
     */
    public boolean createLineList(float pX1, float pY1, float pX2, float pY2,
                                  int pLineIndex) {

        if (enableCreateLine(pLineIndex, pX1, pX2)) {
            for (int i = 0; i < LineSurfaceList.size(); i++) {
                LineSurfaceEntity tmpLine = LineSurfaceList.get(i);
                if (!tmpLine.isShowLine) {
                    return tmpLine.createSurface(pX1, pY1, pX2, pY2, pLineIndex);
                }
            }
        }
        return false;
    }

    /**
     * A segment is placed when both its ends lie between half a camera width behind the camera's
     * left edge and two widths ahead of it, and no pooled entity already holds that index. For
     * example, minX 1000 and width 800 accept x between 600 and 2600.
     */
    public boolean enableCreateLine(int pLineIndex, float pX1, float pX2) {
        float minX = mContext.getEngine().getCamera().getMinX();
        if (pX1 > minX - (CommonConst.CAMERA_WIDTH * 0.5f)
                && pX2 > minX - (CommonConst.CAMERA_WIDTH * 0.5f)
                && pX1 < minX + (CommonConst.CAMERA_WIDTH * 2)
                && pX2 < minX + (CommonConst.CAMERA_WIDTH * 2)) {
            for (int i = 0; i < LineSurfaceList.size(); i++) {
                if (LineSurfaceList.get(i).lineIndexValue == pLineIndex) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * Centre-distance test on scaled sizes, with each overlap margin shrunk by
     * RALE_SAMALL_VALUE*pDistance. For example, two 40-wide shapes at scale 1 with pDistance 16
     * must have centres within 24 pixels on x.
     */
    public boolean checkCollides(Shape pFristShape, Shape pSencondShape,
                                 float pDistance) {

        float centerx = pFristShape.getX() + pFristShape.getWidthScaled() / 2;
        float centery = pFristShape.getY() + pFristShape.getHeightScaled() / 2;

        float sprite_centerx = pSencondShape.getX()
                + pSencondShape.getWidthScaled() / 2;
        float sprite_centery = pSencondShape.getY()
                + pSencondShape.getHeightScaled() / 2;

        float distanceX = pFristShape.getWidthScaled() / 2
                + pSencondShape.getWidthScaled() / 2
                - (CommonConst.RALE_SAMALL_VALUE * pDistance);
        float distanceY = pFristShape.getHeightScaled() / 2
                + pSencondShape.getHeightScaled() / 2
                - (CommonConst.RALE_SAMALL_VALUE * pDistance);

        if (Math.abs(sprite_centerx - centerx) <= distanceX
                && Math.abs(sprite_centery - centery) <= distanceY) {
            return true;
        }
        return false;
    }

    public float getScaleValue(float pValue) {
        return mTiledMapScale * pValue;
    }

    public void showStartLogo() {
        MotoGameStartDialog mgsd = new MotoGameStartDialog(this,
                mContext.getEngine().getCamera(), mContext);
        setChildScene(mgsd);
    }

    /**
     * isTimeLimitedPlaying makes the start sound play once; the stop request clears it whether or
     * not music is on.
     */
    public void playReadySound(boolean pIsPlay) {
        if (CommonConst.GAME_MUSIC_ON) {
            if (pIsPlay) {
                if (!isTimeLimitedPlaying && pIsPlay) {
                    mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BIGEN);
                    isTimeLimitedPlaying = true;
                }
            } else {
                if (isTimeLimitedPlaying && !pIsPlay) {
                    mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_BIGEN);
                    isTimeLimitedPlaying = false;
                }
            }
        } else {
            if (isTimeLimitedPlaying && !pIsPlay) {
                mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_BIGEN);
                isTimeLimitedPlaying = false;
            }
        }
    }

    /**
     * On resume with music on and the game not over, restarts the start sound if it was flagged
     * and the speed sound; on pause it stops both.
     */
    @Override
    public void operSound(boolean pGameResumed) {
        if (pGameResumed) {
            if (CommonConst.GAME_MUSIC_ON) {
                if (!CommonConst.IS_GAMEOVER) {
                    if (isTimeLimitedPlaying && mHudMenu.mHud != null) {
                        mContext.mResource.playSound(Resource.SOUNDTURE.SOUND_BIGEN);
                    }
                    if (!CommonConst.IS_GAMEOVER && mHudMenu.mHud != null) {
                        mContext.mResource.playSound(Resource.SOUNDTURE.SPEEDED_SOUND);
                    }
                }

            }
        } else {
            mContext.mResource.pauseSound(Resource.SOUNDTURE.SOUND_BIGEN);
            mContext.mResource.pauseSound(Resource.SOUNDTURE.SPEEDED_SOUND);
        }
    }

    /**
     * Tilt beyond the dead zone leans the bike only while the tilt keeps growing in that
     * direction, at strength sensorY/13; for example, 6.5 gives 0.5 toward one side and -6.5 gives
     * -0.5 toward the other. Readings inside the zone reset the rider and the stored tilt.
     */
    @Override
    public void handleAccelerometerChangedEvent(AccelerometerData pAccelerometerData) {
        if ((motorEntiy != null) && !isGameOver) {
            if (!motorEntiy.isDead) {
                sensorY = pAccelerometerData.getY();

                if (sensorY >= accelerometerDataValue) {

                    if (lastSensorY <= sensorY) {
                        motorEntiy.setStrength(false, sensorY / 13);
                    }
                    lastSensorY = sensorY;
                } else if (sensorY <= -accelerometerDataValue) {
                    if (lastSensorY >= sensorY) {
                        motorEntiy.setStrength(true, sensorY / 13);
                    }
                    lastSensorY = sensorY;
                } else {
                    if ((sensorY >= 0 && sensorY < accelerometerDataValue)
                            || (sensorY < 0 && sensorY > -accelerometerDataValue)) {
                        lastSensorY = 0;
                        motorEntiy.riderBackReset();
                    }
                }
            }
        }
    }

    /**
     * Tutorial texts are indexed 0 speed up, 1 slow down, 3 N2O and 2 control, and -1 hides them;
     * asking for the type already shown does nothing.
     */
    public void showHelpWord(Const.HELP_TYPE pHelpType) {

        if (mTutorial != null) {
            if (lastHelpType != pHelpType) {
                lastHelpType = pHelpType;

                switch (pHelpType) {
                    case HELP_SPEED:
                        mTutorial.showHelpText(0);
                        break;
                    case HELP_SLOWDOWN:
                        mTutorial.showHelpText(1);
                        break;
                    case HELP_N2O:
                        mTutorial.showHelpText(3);
                        break;
                    case HELP_CONROL:
                        mTutorial.showHelpText(2);
                        break;
                    case HELP_NULL:
                        mTutorial.showHelpText(-1);
                        break;
                }
            }
        }
    }

    public enum ChildSceneStatus {
        UNDIFINE, GAME_HELP_DIALOG, GAME_START_DIALOG, GAME_OVER_FAIL, GAME_OVER_OK, GAME_NEXLLEVEL, GAME_PASSALLLEVEL, GAME_PASSALLLEVEL_LITE,
    }

    @Override
    public void onCloseShare() {
        enableHud();
    }

    /**
     * Proceeds to the next level only when the base class left the CPA status at SHOW_DIALOG after
     * handling the button.
     */
    @Override
    public void onCPADialogOKBtn() {
        super.onCPADialogOKBtn();
        if (mCPAStatus == F2FScene.F2FCPASceneStatus.SHOW_DIALOG) {
            onNextLevelBtn();
        }
    }

    @Override
    public void onCPADialogCancelBtn() {
        backToUpMenu();
    }

    /**
     * One pending spawn point from the map, in scaled pixels; isShow becomes true once a pooled
     * entity has taken it.
     */
    public class TilePoint {
        public float x = 0;
        public float y = 0;
        public float width = 0;
        public float height = 0;
        public int score = 0;
        public int mType = 0;
        public boolean isShow = false;

        public TilePoint() {

        }

        public TilePoint(float pX, float pY, float pWidth, float pHeight,
                         int pType, int pScore) {
            x = pX;
            y = pY;
            score = pScore;
            width = pWidth;
            height = pHeight;
            mType = pType;
        }

    }

}
