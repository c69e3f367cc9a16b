/*
 * Embeds the Unity player's render view in an Android activity and bridges the game to the
 * OneLinkAds SDK for login, ads, in-app payment and stage reports. onCreate places the Unity view,
 * fills default role data, initialises the SDK with a payment-notice listener and then forwards
 * every lifecycle callback to the SDK. Public Call*, StartStage and PassStage methods take
 * pipe-separated strings, split them and call the SDK. Results go back to Unity through
 * UnitySendMessage to the "UnLockSDKController" object. Payments are written to a local order
 * table before the SDK pay call, and both payment success paths check that table so each trade
 * number is delivered to Unity once.
 */
package com.zalvilio.raceincar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvilio.raceincar.data.UserData;
import com.onelinkads.OneLinkAdsConstant;
import com.onelinkads.OneLinkAdsInterface;
import com.onelinkads.OneLinkAdsSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    public static UserData userData = new UserData();

    /**
     * Unity mode waits for Unity to call the public methods; Android mode inflates the test button
     * layout in onCreate and starts a guest login on its own.
     */
    private RunPlatform runPlatform = RunPlatform.Unity;
    enum RunPlatform {
        Android,
        Unity,
    }

    private final String tag = "MainActivity";
    private MainActivity activity;
    private Context mContext;

    private String unlock_key_user_id = "unlock_key_user_id";
    private String unlock_key_user_name = "unlock_key_user_name";
    private String unlock_key_user_level = "unlock_key_user_level";

    /**
     * Role data sent with pay and stage reports. InitUserData fills all three; afterwards only
     * game_user_level changes, overwritten by CallPay, StartStage(String) and PassStage(String).
     */
    private String game_user_id = "";
    private String game_user_name = "";
    private String game_user_level = "";

    private boolean isOneLinkAdsLogin = false;
    private boolean isIntAdsInit = false;
    private boolean isVideoInit = false;
    private boolean isOfferWallAdsInit = false;
    private boolean isRewardedVideoAdsInit = false;

    /**
     * Ad type from the most recent Call*Ads call, set before the ad is shown and read by every ad
     * listener when an ad finishes; if a second show request arrives before the first ad finishes,
     * Unity receives the later type.
     */
    private String showAdsType = "";

    /**
     * Tag under which the banner is both created and loaded in LoadBannerAds.
     */
    private String bannerAdsTag = "onelinkads_banner_bottom";
    /**
     * Most recent banner view returned by the SDK; null until LoadBannerAds succeeds, and each
     * LoadBannerAds call replaces it.
     */
    View initBannerAdsView = null;

    //Android customize
    private Button btn_splash;
    private Button btn_normalLogin;
    private Button btn_guestLogin;
    private Button btn_initIntAds;
    private Button btn_initVideoAds;
    private Button btn_initOfferWallAds;
    private Button btn_initRewardedVideoAds;
    private Button btn_showIntAds;
    private Button btn_showVideoAds;
    private Button btn_showOfferWallAds;
    private Button btn_showRewardedVideoAds;
    private Button btn_loadBannerAds;
    private Button btn_buyGoogleProduct ;
    private Button btn_addOrderItem;
    private Button btn_seelctOrderItem;
    private Button btn_deleteOrderItem;
    private Button btn_reportStartStage;
    private Button btn_reportPassStage;
    private Button btn_reportQuitGame;
    private Button btn_fbShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(runPlatform == RunPlatform.Android){
            setContentView(R.layout.activity_main);
            InitView();
        }

        // The layout and the parent id are looked up by name at runtime, so both must exist in
        // this package's resources; if view_unity1 is missing, findViewById returns null and
        // addView below throws.
        setContentView(getResources().getIdentifier("activity_unityview", "layout", getPackageName()));//引入activity_unityview的布局文件
        LinearLayout unityParent = findViewById(getResources().getIdentifier("view_unity1", "id", getPackageName()));
        Log.i(tag, "===>>view_unity:"+(unityParent == null));

        // mUnityPlayer is inherited from UnityPlayerActivity; its view has to be attached to the
        // layout or the game is not drawn.
        View mView = mUnityPlayer.getView();                           //获取Unity的渲染view
        Log.i(tag, "===>>mUnityPlayer.getView:"+(mView == null));

        unityParent.addView(mView);                                   //将Unity的渲染view添加到Activity的布局view

        // Both fields point at this activity and are used later by callbacks and runnables that
        // cannot refer to this directly.
        activity = MainActivity.this;                          //初始化
        mContext = MainActivity.this;

        // Role data is set before the SDK is initialised, so no pay or report call can run with
        // the empty initial strings.
        InitUserData(mContext);
        // The SDK is initialised and given its payment-notice listener before it receives the
        // onCreate call forwarded on the next line.
        initOneLinkSDK();
        OneLinkAdsSDK.getInstance().onCreate(MainActivity.this, savedInstanceState);

        //Android test
        if(runPlatform == RunPlatform.Android){
            // In Android mode login starts automatically, which in turn initialises the ads and
            // loads the banner once the token is verified.
            OneLinkAdsLogin(OneLinkAdsConstant.LoginType.GUEST);
        }
    }

    //Fixed default role data
    private void InitUserData(Context context) {
        // Id and name keep these values for the whole session; only the level is later replaced by
        // values parsed from Unity messages.
        game_user_id = "default_role";
        game_user_name = "default_role";
        game_user_level = "99";
    }

    /**
     * Reads the default locale's lowercase ISO language code, for example "en".
     */
    public static String getLanguage(Context context) {
        String language = Locale.getDefault().getLanguage();
        Log.i("getLanguage","===>>System Language:"+language);
        return language;
    }

    //used for onelink life cycle begin---------------------------------

    @Override
    protected void onDestroy() {
        // Each lifecycle override calls super first and then passes the same event to the SDK with
        // this activity.
        super.onDestroy();
        OneLinkAdsSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        OneLinkAdsSDK.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OneLinkAdsSDK.getInstance().onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        OneLinkAdsSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OneLinkAdsSDK.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OneLinkAdsSDK.getInstance().onStop(this);
    }

    //used for onelink life cycle end-----------------------------------

    private void InitView(){
        // Runs only in Android mode, where R.layout.activity_main has been set as the content
        // view; every id below must exist in that layout.
        btn_splash = findViewById(R.id.btn_Splash);
        btn_normalLogin = findViewById(R.id.btn_normalLogin);
        btn_guestLogin = findViewById(R.id.btn_guestLogin);
        btn_initIntAds = findViewById(R.id.btn_initIntAds);
        btn_initVideoAds = findViewById(R.id.btn_initVideoAds);
        btn_initOfferWallAds = findViewById(R.id.btn_initOfferWallAds);
        btn_initRewardedVideoAds = findViewById(R.id.btn_initRewardedVideoAds);
        btn_showIntAds = findViewById(R.id.btn_showIntAds);
        btn_showVideoAds = findViewById(R.id.btn_showVideoAds);
        btn_showOfferWallAds = findViewById(R.id.btn_showOfferWallAds);
        btn_showRewardedVideoAds = findViewById(R.id.btn_showRewardedVideoAds);
        btn_loadBannerAds = findViewById(R.id.btn_loadBannerAds);
        btn_buyGoogleProduct = findViewById(R.id.btn_buyGoogleProduct);
        btn_addOrderItem = findViewById(R.id.btn_addOrderItem);
        btn_seelctOrderItem = findViewById(R.id.btn_seelctOrderItem);
        btn_deleteOrderItem = findViewById(R.id.btn_deleteOrderItem);
        btn_reportStartStage = findViewById(R.id.btn_reportStartStage);
        btn_reportPassStage = findViewById(R.id.btn_reportPassStage);
        btn_reportQuitGame = findViewById(R.id.btn_reportQuitGame);
        btn_fbShare = findViewById(R.id.btn_fbShare);

        btn_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_normalLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneLinkAdsLogin(OneLinkAdsConstant.LoginType.FACEBOOK);
            }
        });

        btn_guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneLinkAdsLogin(OneLinkAdsConstant.LoginType.GUEST);
            }
        });

        btn_initIntAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initInterstitialAds();
            }
        });

        btn_initVideoAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initVideoAds();
            }
        });

        btn_initOfferWallAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOfferWallAds();
            }
        });

        btn_initRewardedVideoAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRewardedVideoAds();
            }
        });

        btn_showIntAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Test strings follow the "showTag|adsType" format that the Call*Ads methods
                // split.
                CallIntAds("20022_level_interstitialspic|20022_level_interstitialspic");
            }
        });

        btn_showVideoAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallVideoAds("20022_level_interstitialsvideo|20022_level_interstitialsvideo");
            }
        });

        btn_showOfferWallAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallOfferWallAds("20000_rebirth_incentvideo|20000_rebirth_incentvideo");
            }
        });

        btn_showRewardedVideoAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallRewardedVideoAds("20022_hint_rewardvideo|20022_hint_rewardvideo");
            }
        });

        btn_loadBannerAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadBannerAds(bannerAdsTag);
            }
        });

        btn_buyGoogleProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallPay("1");
            }
        });

        btn_addOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes a test order row with trade number "qwe"; the select and delete buttons
                // read and change that same trade number, so this one has to run first.
                QueryPayment payment = new QueryPayment();
                payment.setTradeNo("qwe");
                payment.setProductID("123");
                payment.setProductName("123");
                payment.setProductPrice("123");
                payment.setThirdAppId("123");
                payment.setTradeStatus("setTradeStatus");
                long iAddId = ZBDatabaseManager.getInstance(mContext).addDate(payment);
                Log.e("MainActivity","===>>addDate:"+iAddId);
            }
        });

        btn_seelctOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryPayment getPayment = ZBDatabaseManager.getInstance(mContext).alterDateByTradeNO("qwe");
                Log.e("MainActivity","===>>alterDateByTradeID getTradeStatus:"+getPayment.getTradeNo() + ","+ getPayment.getProductID() + ","+ getPayment.getProductName() + ","+
                        getPayment.getProductPrice() + ","+ getPayment.getThirdAppId() + ","+ getPayment.getTradeStatus());
            }
        });

        btn_deleteOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iDeleteId = ZBDatabaseManager.getInstance(mContext).updateStatus("qwe","asd");
                Log.e("MainActivity","===>>deleteDateByTrade:"+iDeleteId);
            }
        });

        btn_reportStartStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartStage("startMsg");
            }
        });

        btn_reportPassStage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassStage("startMsg");
            }
        });

        btn_reportQuitGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuitGame(0);
            }
        });

        btn_fbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FBShare("TapTapDash","TapTapDash");
            }
        });
    }

    private void initOneLinkSDK(){
        // The listener receives order results from the SDK outside the CallPay callback and
        // handles them the same way: decode, deliver once, consume.
        OneLinkAdsSDK.getInstance().init(this, true, new OneLinkAdsInterface.PayServiceNoticeListener() {
            @Override
            public void onOrderSuccess(String purchase_token) {
                Log.e("MainActivity", "PayServiceNoticeListener onOrderSuccess -> purchase_token = ");
                try {
                    // The decoded token is JSON; order_sn is the SDK's order number, ext_data is
                    // forwarded to Unity as the pay code, and cp_trade_sn is the trade number
                    // CallPay stored in the local table.
                    String json = OneLinkAdsSDK.getInstance().decodePurchaseToken(purchase_token);
                    JSONObject jsonObject = new JSONObject(json);
                    String order_sn = jsonObject.getString("order_sn");
                    String payCode = jsonObject.getString("ext_data");
                    String cp_order_sn = jsonObject.getString("cp_trade_sn");
                    Log.e("MainActivity","===>>CallPay onSuccess,order_sn:"+order_sn+",cp_order_sn:"+cp_order_sn+",payCode:"+payCode);
                    QueryPayment getPayment = ZBDatabaseManager.getInstance(mContext).alterDateByTradeNO(cp_order_sn);
                    // Only rows that exist and are not yet at status "1" are delivered to Unity
                    // and then set to "1", so an order reported by both this listener and the
                    // CallPay callback is delivered once; the order is consumed in either case.
                    if(getPayment != null && !getPayment.getTradeStatus().equals("1")){
                        AndroidPayFinish(payCode);
                        ZBDatabaseManager.getInstance(mContext).updateStatus(cp_order_sn,"1");
                    }
                    //order consume.
                    OneLinkAdsSDK.getInstance().orderConsume(mContext, order_sn);
                } catch (JSONException e) {
                    // getString throws when a key is missing, so a token without order_sn,
                    // ext_data or cp_trade_sn is neither delivered nor consumed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onOrderFail(int error_state, String error_msg) {
                Log.e("MainActivity", "PayServiceNoticeListener onOrderFail -> error_state = " + error_state + " error_msg = " + error_msg);
            }
        });
    }

    public void Splash(int type){
        // Shows the SDK's splash on this activity.
        OneLinkAdsSDK.getInstance().splash(activity,true);
    }

    public void CallOneLinkAdsLogin(String loginType) {
        Log.e(tag, "====>>CallOneLinkAdsLogin:"+loginType);
        // Entry point that always starts a guest login.
        OneLinkAdsLogin(OneLinkAdsConstant.LoginType.GUEST);
    }

    //OneLink login method. type value FACEBOOK/GUEST
    public void OneLinkAdsLogin(OneLinkAdsConstant.LoginType login_type) {
        // On success the token is checked against the server given by the system property
        // raceincar.tokenVerityUrl, or the built-in default address; a non-empty data.user_id
        // initialises all ad types, loads the banner and tells Unity login finished, and any other
        // outcome shows the exit dialog.
        OneLinkAdsSDK.getInstance().login(MainActivity.this, login_type, new OneLinkAdsInterface.Callback<String>() {
            @Override
            public void onSuccess(final String token) {
                // The verification request runs on a new thread because Android does not allow
                // network calls on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        RequestParamsMap params = new RequestParamsMap();
                        params.put("token", token);
                        // Blocks this worker thread until the server replies.
                        final String responseStr = TokenVerity.doPostRequest(mContext, System.getProperty("raceincar.tokenVerityUrl", "https://api.game-backend.example/index.php?ct=index&ac=tokenVerity"), params);
                        // Switches back to the UI thread, which is needed for the dialog and the
                        // SDK ad setup that follow.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseStr);
                                    // If the response has no data object, optJSONObject returns
                                    // null and the call on it throws; the catch below then treats
                                    // that as a failed login, as it does for an unparsable or null
                                    // response.
                                    String mUser_id = jsonObject.optJSONObject("data").optString("user_id", "");
                                    if (TextUtils.isEmpty(mUser_id)) {
                                        Log.e(tag, "====>>Login mUser_id isEmpty");
                                        OnLoginFailed("Login error.");
                                    } else {
                                        // Ads are initialised before Unity is told login finished
                                        // with "0", so show requests from Unity after that point
                                        // reach SDK objects that already exist.
                                        Log.e(tag, "====>>Login success,mUser_id:"+mUser_id);
                                        // load ads
                                        initInterstitialAds();
                                        initOfferWallAds();
                                        initVideoAds();
                                        initRewardedVideoAds();
                                        LoadBannerAds("asd");
                                        // call unity login finish
                                        AndroidLoginFinish("0");
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                    Log.e(tag, "====>>Login Exception");
                                    OnLoginFailed("Login error.");
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onCancel() {
                Log.e(tag, "====>>login onCancel");
                // Cancel and failure both end in the same exit dialog.
                OnLoginFailed("Login cancel.");
            }

            @Override
            public void onFail(int error_state, String error_msg) {
                Log.e(tag, "====>>login onFail,error_state:"+error_state+",error_msg:"+error_msg);
                OnLoginFailed("Login fail.");
            }
        });
    }

    private void OnLoginFailed(String content){
        // The dialog cannot be dismissed by back or outside touch, so its only exit is Confirm,
        // which closes the game.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
        normalDialog.setTitle("Tips");
        normalDialog.setMessage(content);

        normalDialog.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //表示退出游戏
                        activity.finish();
                        // Ends the whole process, including the Unity player, after the activity
                        // has been finished.
                        System.exit(0);
                    }
                });
        normalDialog.setCancelable(false);
        AlertDialog dialog = normalDialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //----------------------------------------可供调用的处理方法---------------------------------
    //---------------------------------------ads--------------------------------------------

    /**
     * init InterstitialAds
     */
    public void initInterstitialAds() {
        // Only onAudioFinished reports to Unity, passing showAdsType; the other interstitial
        // events are ignored.
        OneLinkAdsSDK.getInstance().initInterstitialAds(MainActivity.this, new OneLinkAdsInterface.AdsListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onFailedToShow() {

            }

            @Override
            public void onFailedToFetch() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onAvailable(boolean isReady) {

            }

            @Override
            public void onAudioStarted() {

            }

            @Override
            public void onAudioFinished() {
                AndroidWatchAdsFinish(showAdsType);
            }
        });

    }

    /**
     * init video ads
     */
    public void initVideoAds(){
        // Same reporting as the interstitial listener: Unity hears only when playback finishes,
        // with the current showAdsType.
        OneLinkAdsSDK.getInstance().initVideoAds(MainActivity.this, new OneLinkAdsInterface.AdsListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onFailedToShow() {

            }

            @Override
            public void onFailedToFetch() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onAvailable(boolean isReady) {

            }

            @Override
            public void onAudioStarted() {

            }

            @Override
            public void onAudioFinished() {
                AndroidWatchAdsFinish(showAdsType);
            }
        });

    }

    /**
     * init offer wall ads
     */
    public void initOfferWallAds() {
        // The offer wall likewise reports to Unity only from onAudioFinished.
        OneLinkAdsSDK.getInstance().initOfferWallAds(MainActivity.this, new OneLinkAdsInterface.AdsListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onFailedToShow() {

            }

            @Override
            public void onFailedToFetch() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onAvailable(boolean isReady) {

            }

            @Override
            public void onAudioStarted() {
            }

            @Override
            public void onAudioFinished() {
                AndroidWatchAdsFinish(showAdsType);
            }
        });
    }

    /**
     * init rewarded video ads
     */
    public void initRewardedVideoAds() {
        // The first listener only logs; the reward result reaches Unity only from the incentivized
        // listener's onComplete, so playback that ends without completion sends nothing.
        OneLinkAdsSDK.getInstance().initRewardedVideoAds(MainActivity.this, new OneLinkAdsInterface.AdsListener() {
            @Override
            public void onShow() {
                Log.e(tag, "network - onShow ");
            }

            @Override
            public void onHide() {
                Log.e(tag, "network - onHide ");
            }

            @Override
            public void onFailedToShow() {
                Log.e(tag, "network - onFailedToShow ");
            }

            @Override
            public void onFailedToFetch() {
                Log.e(tag, "network - onFailedToFetch ");
            }

            @Override
            public void onClick() {
                Log.e(tag, "onClick - onShow ");
            }

            @Override
            public void onAvailable(boolean isReady) {
                Log.e(tag, "network - onAvailable isReady = "+isReady);
            }

            @Override
            public void onAudioStarted() {
                Log.e(tag, "network - onAudioStarted ");
            }

            @Override
            public void onAudioFinished() {
                Log.e(tag, "network - onAudioFinished ");
            }
        }, new OneLinkAdsInterface.IncentivizedAdsListener() {
            @Override
            public void onIncomplete() {
                // An incomplete view is only logged, so Unity receives no result for it.
                Log.e(tag, "network - onIncomplete ");
            }

            @Override
            public void onComplete() {
                Log.e(tag, "network - onComplete ");
                AndroidWatchAdsFinish(showAdsType);
            }
        });
    }

    //---------------------showInterstitialAds---------------------------
    public void CallIntAds(String callTag) {
        Log.i("MainActivity", "===>>CallIntAds:"+callTag);
        // The bar is escaped because split takes a regular expression, where a bare "|" is
        // alternation. For "a|b" showTag is "a" and showAdsType becomes "b"; for "a" the length is
        // 1, nothing is shown and showAdsType keeps its old value. Fields after the second are
        // ignored.
        final String[] adsMsgArr = callTag.split("\\|");

        if(adsMsgArr.length < 2){
            Log.i("MainActivity", "===>>CallIntAds 参数错误");
        }else{
            final String showTag = adsMsgArr[0];
            showAdsType = adsMsgArr[1];
            Log.i("MainActivity", "===>>showInterstitialAds showAdsType:"+showAdsType);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A false result starts a fresh interstitial initialisation, so a later
                    // request can show the ad.
                    boolean isInit = OneLinkAdsSDK.getInstance().showInterstitialAds(MainActivity.this, showTag);
                    if (!isInit) {
                        initInterstitialAds();
                    }
                }
            });
        }
    }

    //---------------------showVideoAds---------------------------
    public void CallVideoAds(String callTag) {
        Log.i("MainActivity", "===>>CallVideoAds:"+callTag);
        final String[] adsMsgArr = callTag.split("\\|");

        if(adsMsgArr.length < 2){
            Log.i("MainActivity", "===>>CallVideoAds 参数错误");
        }else{
            final String showTag = adsMsgArr[0];
            showAdsType = adsMsgArr[1];
            Log.i("MainActivity", "===>>CallVideoAds showAdsType:"+showAdsType);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A false result re-runs initVideoAds so that the next request can succeed.
                    boolean isInit = OneLinkAdsSDK.getInstance().showVideoAds(MainActivity.this,showTag);
                    if (!isInit) {
                        initVideoAds();
                    }
                }
            });
        }

    }

    //---------------------showOfferWallAds---------------------------
    public void CallOfferWallAds(String callTag) {
        Log.i("MainActivity", "===>>CallOfferWallAds:"+callTag);
        final String[] adsMsgArr = callTag.split("\\|");

        if(adsMsgArr.length < 2){
            Log.i("MainActivity", "===>>CallOfferWallAds 参数错误");
        }else{
            final String showTag = adsMsgArr[0];
            showAdsType = adsMsgArr[1];
            Log.i("MainActivity", "===>>showOfferWallAds showAdsType:"+showAdsType);

            // Unlike the other show methods, this runs on the calling thread rather than through
            // runOnUiThread; a false result re-initialises the offer wall.
            boolean isInit = OneLinkAdsSDK.getInstance().showOfferWallAds(this, showTag);
            if (!isInit) {
                initOfferWallAds();
            }
        }
    }

    //---------------------showRewardedVideoAds---------------------------
    public void CallRewardedVideoAds(final String callTag) {
        Log.i("MainActivity", "===>>CallRewardedVideoAds:"+callTag);
        final String[] adsMsgArr = callTag.split("\\|");

        if(adsMsgArr.length < 2){
            Log.i("MainActivity", "===>>CallRewardedVideoAds 参数错误");
        }else{
            final String showTag = adsMsgArr[0];
            showAdsType = adsMsgArr[1];
            Log.i("MainActivity", "===>>showRewardedVideoAds showAdsType:"+showAdsType);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A false result re-initialises rewarded video for the next request.
                    boolean isInit = OneLinkAdsSDK.getInstance().showRewardedVideoAds(MainActivity.this, showTag);
                    if (!isInit) {
                        initRewardedVideoAds();
                    }
                }
            });
        }
    }

    //---------------------BannerAds---------------------------
    public void LoadBannerAds(final String adsTag) {
        Log.i("MainActivity", "===>>LoadBannerAds:"+bannerAdsTag);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK creates the view anchored in a bottom frame; loading is attempted only
                // when a view came back, and the load result is only logged.
                initBannerAdsView = OneLinkAdsSDK.getInstance().initBannerAdsView(activity, bannerAdsTag, OneLinkAdsConstant.BannerPlaceOptions.FRAME_BOTTOM, new OneLinkAdsInterface.BannerListener() {
                    @Override
                    public void onAdLoaded(String call_tag) {

                    }

                    @Override
                    public void onAdError(String call_tag, String banner_error_msg) {

                    }

                    @Override
                    public void onAdClicked(String call_tag) {
                        Log.i("MainActivity", "onAdClicked call_tag = " + call_tag);
                    }
                });

                if(initBannerAdsView != null) {
                    boolean is_load_banner = OneLinkAdsSDK.getInstance().loadBannerAdsView(activity, bannerAdsTag);
                    Log.i("MainActivity", "loadBannerAdsView is_load_banner = " + is_load_banner);
                }else{
                    Log.i("MainActivity", "initBannerAdsView = null");
                }
            }
        });
    }

    /**
     * hide banner view
     */
    public void CallPhoneRemoveAds() {
        Log.e(tag, "===>>CallPhoneRemoveAds");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides only the most recent banner view; before any successful LoadBannerAds
                // there is nothing to hide and the call does nothing.
                if(initBannerAdsView != null) {
                    initBannerAdsView.setVisibility(View.GONE);
                }
            }
        });
    }

    //---------------------------------------pay--------------------------------------------------

    String mMoney_type = "USD";

    public void CallPay(String payMsg) {
        // Passed to the SDK pay call as false, meaning the item is not bought with in-game
        // currency.
        boolean is_game_currency = false;//设置 Cp是否通过游戏币购买 道具  true：是  false：不是

        // The current time in milliseconds becomes the trade number; it is stored in the local
        // row, passed to pay and comes back as cp_trade_sn in the decoded purchase token.
        String mCp_trade_sn = System.currentTimeMillis()+"";

        // Exactly eight fields are required: [0] product id, [1] product name, [2] price, [3]
        // third app id, [4] to [6] further pay arguments and [7] user level. String.split drops
        // trailing empty fields, so "a|b|c|d|e|f|g|" yields 7 and is rejected.
        final String[] payMsgArr = payMsg.split("\\|");//正则匹配,需要用双斜杠

        if(8 != payMsgArr.length){
            Log.e(tag,"CallPay 参数错误：length:"+payMsgArr.length+","+payMsg);
            for(int a=0;a<payMsgArr.length;a++){
                Log.e(tag,"CallPay 参数，a:"+payMsgArr[a]);
            }
            return;
        }

        // For "p1|Gems|0.99|app|x|y|z|5" the level becomes "5" and stays in effect for later stage
        // reports.
        game_user_level = payMsgArr[7];

        //add unlock order to db
        QueryPayment payment = new QueryPayment();
        payment.setTradeNo(mCp_trade_sn);
        payment.setProductID(payMsgArr[0]);
        payment.setProductName(payMsgArr[1]);
        payment.setProductPrice(payMsgArr[2]);
        payment.setThirdAppId(payMsgArr[3]);
        // Status "0" marks an order not yet delivered; the success paths change it to "1" after
        // sending it to Unity.
        payment.setTradeStatus("0");
        // The row is written before pay starts so that whichever success path runs first can find
        // it by trade number.
        ZBDatabaseManager.getInstance(mContext).addDate(payment);

        Log.e(tag,"CallPay addDate Success:"+ payment.getTradeNo()
                        + ","+ payment.getProductID()
                        + ","+ payment.getProductName()
                        + ","+ payment.getProductPrice()
                        + ","+ payment.getThirdAppId()
                        + ","+ payment.getTradeStatus());

        //调起支付
        OneLinkAdsSDK.getInstance().pay(MainActivity.this, payMsgArr[2], mMoney_type, payMsgArr[6],
                payMsgArr[4],
                payMsgArr[5],
                game_user_id, game_user_name, game_user_level, payMsgArr[0],
                payMsgArr[1], payMsgArr[1], payMsgArr[0],
                payMsgArr[1], mCp_trade_sn, payMsgArr[3], is_game_currency, new OneLinkAdsInterface.Callback<String>() {
            @Override
            public void onSuccess(String purchase_token) {//支付成功后的回调
                // The purchase token is not logged.
                Log.e(tag, "===>>OneLinkAdsSDK Pay Success purchase_token=");
                try {
                    String json = OneLinkAdsSDK.getInstance().decodePurchaseToken(purchase_token);
                    JSONObject jsonObject = new JSONObject(json);
                    String order_sn = jsonObject.getString("order_sn");
                    String payCode = jsonObject.getString("ext_data");
                    String cp_order_sn = jsonObject.getString("cp_trade_sn");
                    Log.e(tag,"===>>CallPay onSuccess,order_sn:"+order_sn+",cp_order_sn:"+cp_order_sn+",payCode:"+payCode);

                    //check result info in db
                    QueryPayment getPayment = ZBDatabaseManager.getInstance(mContext).alterDateByTradeNO(cp_order_sn);

                    // Same once-only guard as the payment-notice listener: deliver and mark "1"
                    // only if the row exists and is not already "1".
                    if(getPayment != null && !getPayment.getTradeStatus().equals("1")){
                        AndroidPayFinish(payCode);
                        ZBDatabaseManager.getInstance(mContext).updateStatus(cp_order_sn,"1");
                    }

                    // Consumption happens whether or not this callback delivered the item, and its
                    // result is only logged.
                    boolean isConsume = OneLinkAdsSDK.getInstance().orderConsume(mContext, order_sn);
                    Log.e("MainActivity", "order_sn = " + order_sn + " isConsume = " + isConsume);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int error_state, String error_msg) {//支付失败后的回调
                // Failure and cancel only log, leaving the local row at status "0".
                Log.e("MainActivity", "===>>OneLinkAdsSDK Pay error_state = " + error_state + " error_msg = " + error_msg);
            }

            @Override
            public void onCancel() {//支付中断后的回调
                Log.e("MainActivity", "===>>OneLinkAdsSDK Pay cancel");
            }
        });
    }


    //---------------------------------------stage report----------------------------------------

    /**
     * 上报开始关卡
     */
    public void StartStage(String startMsg) {
        // Expects "gameName|stageID|stageName|userLevel"; for "race|3|Desert|12" the level becomes
        // "12" and is sent with the default id and name. Any other field count logs and returns
        // without reporting.
        String[] startMsgArr = startMsg.split("\\|");//正则匹配,需要用双斜杠

        if(4 != startMsgArr.length){
            Log.e(tag,"CallPay 参数错误：length:"+startMsgArr.length+","+startMsg);
            for(int a=0;a<startMsgArr.length;a++){
                Log.e(tag,"StartStage 参数，a:"+startMsgArr[a]);
            }
            return;
        }

        Log.e(tag, "reportStartStage,startMsg:"+startMsg);
        Log.e(tag, "reportStartStage,user:"+game_user_id+","+game_user_name+","+game_user_level);

        String gameName = startMsgArr[0];
        String stageID = startMsgArr[1];
        String stageName = startMsgArr[2];
        game_user_level = startMsgArr[3];

        OneLinkAdsSDK.getInstance().reportStartStage(mContext,gameName,stageID,stageName, game_user_id, game_user_name, game_user_level,new OneLinkAdsInterface.Callback<String>() {
            @Override
            public void onSuccess(String arg0) {
                Log.i("MainActivity", "===>>reportStartStage成功，arg0：" + arg0);
            }
            @Override
            public void onFail(int arg0, String arg1) {
                Log.i("MainActivity", "===>>reportStartStage失败，arg0：" + arg0 + ",arg1:" + arg1);
            }
            @Override
            public void onCancel() {
                Log.i("MainActivity", "===>>reportStartStage onCancel");
            }
        });
    }

    /**
     * 上报开始关卡
     */
    public void StartStage(String gameName, String stageID, String stageName, String userID, String userName, String userLevel) {
        // Passes every value straight to the SDK and leaves the stored role fields unchanged.
        Log.e(tag, "reportStartStage,stageID:"+stageID+","+stageName+","+userLevel);
        OneLinkAdsSDK.getInstance().reportStartStage(mContext,gameName,stageID,stageName, userID, userName, userLevel,new OneLinkAdsInterface.Callback<String>() {
            @Override
            public void onSuccess(String arg0) {
                Log.i("MainActivity", "===>>reportStartStage成功，arg0：" + arg0);
            }
            @Override
            public void onFail(int arg0, String arg1) {
                Log.i("MainActivity", "===>>reportStartStage失败，arg0：" + arg0 + ",arg1:" + arg1);
            }
            @Override
            public void onCancel() {
                Log.i("MainActivity", "===>>reportStartStage onCancel");
            }
        });
    }

    /**
     * 上报通过关卡
     */
    public void PassStage(String passMsg) {
        // Same four-field format and handling as StartStage(String), reported as a passed stage.
        String[] passMsgArr = passMsg.split("\\|");//正则匹配,需要用双斜杠

        if(4 != passMsgArr.length){
            Log.e(tag,"CallPay 参数错误：length:"+passMsgArr.length+","+passMsg);
            for(int a=0;a<passMsgArr.length;a++){
                Log.e(tag,"StartStage 参数，a:"+passMsgArr[a]);
            }
            return;
        }

        Log.e(tag, "reportPassStage,passMsg:"+passMsg);
        Log.e(tag, "reportPassStage,user:"+game_user_id+","+game_user_name+","+game_user_level);

        String gameName = passMsgArr[0];
        String stageID = passMsgArr[1];
        String stageName = passMsgArr[2];
        game_user_level = passMsgArr[3];

        OneLinkAdsSDK.getInstance().reportPassStage(mContext, gameName, stageID, stageName, game_user_id, game_user_name, game_user_level, new OneLinkAdsInterface.Callback<String>() {
            @Override
            public void onSuccess(String arg0) {
                Log.i("MainActivity", "===>>reportPassStage成功，arg0：" + arg0);
            }
            @Override
            public void onFail(int arg0, String arg1) {
                Log.i("MainActivity", "===>>reportPassStage失败，arg0：" + arg0 + ",arg1:" + arg1);
            }
            @Override
            public void onCancel() {
                Log.i("MainActivity", "===>>reportPassStage onCancel");
            }
        });
    }

    /**
     * 上报通过关卡
     */
    public void PassStage(String gameName, String stageID, String stageName, String userID, String userName, String userLevel) {
        // Direct variant that does not touch the stored role fields.
        Log.e(tag, "reportPassStage,stageID:"+stageID+","+stageName+","+userLevel);
        OneLinkAdsSDK.getInstance().reportPassStage(mContext, gameName, stageID, stageName, userID, userName, userLevel, new OneLinkAdsInterface.Callback<String>() {
            @Override
            public void onSuccess(String arg0) {
                Log.i("MainActivity", "===>>reportPassStage成功，arg0：" + arg0);
            }
            @Override
            public void onFail(int arg0, String arg1) {
                Log.i("MainActivity", "===>>reportPassStage失败，arg0：" + arg0 + ",arg1:" + arg1);
            }
            @Override
            public void onCancel() {
                Log.i("MainActivity", "===>>reportPassStage onCancel");
            }
        });
    }

    //退出游戏上报
    public void QuitGame(int type) {
        // Reports fixed literal game and stage names with the current role data; all callback
        // results are ignored.
        OneLinkAdsSDK.getInstance().reportQuitStage(mContext, "mGame_name", "mStage_id", "mStage_name", game_user_id, game_user_name, game_user_level, new OneLinkAdsInterface.Callback<String>() {
            @Override
            public void onSuccess(String data) {
            }
            @Override
            public void onFail(int error_state, String error_msg) {
            }
            @Override
            public void onCancel() {
            }
        });
    }


    ////////////////////////////////////////////////

    //打开谷歌市场
    public void CallOpenGooglePlay(String tag) {
        // The parameter named tag hides the tag field, so the caller's string is used as the log
        // tag here.
        Log.i(tag, "===>>CallOpenGooglePlay:"+tag);
        boolean isSuccess = OneLinkAdsSDK.getInstance().openGooglePlayStore(MainActivity.this);
        Log.i(tag, "===>>CallOpenGooglePlay result:"+isSuccess);
    }

    /**
     * open more game by facebook
     */
    public void CallOpenFacebookPage(String tag) {
        // The tag parameter likewise serves as the log tag; the Facebook more-games page is opened
        // on this activity.
        Log.i(tag, "===>>CallOpenFacebookPage:"+tag);
        OneLinkAdsSDK.getInstance().openMoreGame(activity, OneLinkAdsConstant.MoreGameType.FACEBOOK);
    }

    /**
     * open a link
     */
    public void CallOpenLinks(String url) {
        Log.i("MainActivity", "===>>CallOpenLinks:"+url);
        // Asks the SDK to open the given address; the result is only logged.
        boolean isSuccess = OneLinkAdsSDK.getInstance().openLinks(activity, url);
        Log.i("MainActivity", "===>>CallOpenLinks result:"+isSuccess);
    }

    //FACEBOOK = 1;GOOGLE = 2
    /**
     * open more game （FACEBOOK,GOOGLE）
     */
    public void CallOpenMoreGame(String moreType) {
        Log.i("MainActivity", "===>>CallOpenMoreGame,moreType:"+moreType);
        // Any value other than "1" or "2" keeps this Facebook default; a null moreType throws at
        // equals.
        OneLinkAdsConstant.MoreGameType moreGameType = OneLinkAdsConstant.MoreGameType.FACEBOOK;

        if(moreType.equals("1")){
            moreGameType = OneLinkAdsConstant.MoreGameType.FACEBOOK;
        }else if(moreType.equals("2")){
            moreGameType = OneLinkAdsConstant.MoreGameType.GOOGLE;
        }
        OneLinkAdsSDK.getInstance().openMoreGame(activity, moreGameType);
    }

    /**
     * facebook分享, only logs
     */
    public void FBShare(String gameName, String linkTitle) {
        // Only logs; nothing is shared.
        Log.i("MainActivity", "===>>FBShare,linkTitle:(NOT USE!!)"+linkTitle);
    }

    /**
     * Notifies Unity that login finished
     */
    public void AndroidLoginFinish(final String loginType) {
        Log.e(tag, "===>>AndroidLoginFinish，call unity:"+loginType);
        // UnitySendMessage calls the named method on the Unity GameObject named
        // "UnLockSDKController" with one string argument; the object and method must exist in the
        // running scene. Login success sends "0".
        UnityPlayer.UnitySendMessage("UnLockSDKController", "AndroidLoginFinish", loginType);
    }
    /**
     * Notifies Unity of the ad result
     */
    public void AndroidWatchAdsFinish(final String adsType) {
        Log.i(tag, "===>>AndroidWatchAdsFinish:"+adsType);
        // adsType is showAdsType from the most recent Call*Ads call.
        UnityPlayer.UnitySendMessage("UnLockSDKController", "AndroidShowAdsResult", adsType);
    }

    /**
     * Notifies Unity of a finished payment
     */
    public void AndroidPayFinish(final String payType) {
        Log.e(tag, "===>>AndroidPayFinish:"+payType);
        // payType is the ext_data value decoded from the purchase token.
        UnityPlayer.UnitySendMessage("UnLockSDKController", "AndroidPayFinish", payType);
    }


    public void AndroidShareFinish(final String shareMsg) {
        Log.e(tag, "===>>AndroidShareFinish:"+shareMsg);
        // Sends shareMsg to the Unity method AndroidShareFinish on the same GameObject.
        UnityPlayer.UnitySendMessage("UnLockSDKController", "AndroidShareFinish", shareMsg);
    }


}
