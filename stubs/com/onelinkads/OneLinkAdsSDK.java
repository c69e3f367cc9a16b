/*
 * Stand-in for the OneLinkAds SDK (ads, sign-in, billing, reports), not the SDK: each call does
 * its part from its own input so the app's code runs on. Ads play as placeholders once their kind
 * is set up; the banner is a plain bar; billing answers unpaid unless a test calls setPaid(true).
 */
package com.onelinkads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class OneLinkAdsSDK {

    private static final String TAG = "OneLinkAdsSDK";
    private static final String INTERSTITIAL = "interstitial";
    private static final String VIDEO = "video";
    private static final String OFFER_WALL = "offerWall";
    private static final String REWARDED_VIDEO = "rewardedVideo";

    private static OneLinkAdsSDK instance;

    private OneLinkAdsInterface.PayServiceNoticeListener payServiceNoticeListener;
    private final Map<String, OneLinkAdsInterface.AdsListener> adsListeners = new HashMap<>();
    private OneLinkAdsInterface.IncentivizedAdsListener incentivizedAdsListener;
    private final Map<String, View> bannerViews = new HashMap<>();
    private final Map<String, OneLinkAdsInterface.BannerListener> bannerListeners = new HashMap<>();
    private final Set<String> unconsumedOrders = new HashSet<>();
    private boolean paid = false;
    private int orderCount = 0;

    public static synchronized OneLinkAdsSDK getInstance() {
        if (instance == null) {
            instance = new OneLinkAdsSDK();
        }
        return instance;
    }

    public void init(Activity activity, boolean debug, OneLinkAdsInterface.PayServiceNoticeListener listener) {
        Log.i(TAG, "init debug=" + debug);
        // A fresh start has no ads set up, no banner and no payment.
        payServiceNoticeListener = listener;
        adsListeners.clear();
        bannerViews.clear();
        bannerListeners.clear();
        paid = false;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void splash(Activity activity, boolean show) {
        Log.i(TAG, "splash " + show);
    }

    //---------------------------------------login---------------------------------------

    public void login(Activity activity, OneLinkAdsConstant.LoginType type, OneLinkAdsInterface.Callback<String> callback) {
        Log.i(TAG, "login " + type);
        callback.onSuccess(type.name().toLowerCase() + "-" + UUID.randomUUID());
    }

    //---------------------------------------ads---------------------------------------

    public void initInterstitialAds(Activity activity, OneLinkAdsInterface.AdsListener listener) {
        adsListeners.put(INTERSTITIAL, listener);
    }

    public void initVideoAds(Activity activity, OneLinkAdsInterface.AdsListener listener) {
        adsListeners.put(VIDEO, listener);
    }

    public void initOfferWallAds(Activity activity, OneLinkAdsInterface.AdsListener listener) {
        adsListeners.put(OFFER_WALL, listener);
    }

    public void initRewardedVideoAds(Activity activity, OneLinkAdsInterface.AdsListener listener,
                                     OneLinkAdsInterface.IncentivizedAdsListener incentivizedListener) {
        adsListeners.put(REWARDED_VIDEO, listener);
        incentivizedAdsListener = incentivizedListener;
    }

    public boolean showInterstitialAds(Activity activity, String tag) {
        return playAds(INTERSTITIAL, tag);
    }

    public boolean showVideoAds(Activity activity, String tag) {
        return playAds(VIDEO, tag);
    }

    public boolean showOfferWallAds(Activity activity, String tag) {
        return playAds(OFFER_WALL, tag);
    }

    public boolean showRewardedVideoAds(Activity activity, String tag) {
        return playAds(REWARDED_VIDEO, tag);
    }

    private boolean playAds(String kind, String tag) {
        OneLinkAdsInterface.AdsListener listener = adsListeners.get(kind);
        if (listener == null) {
            Log.i(TAG, kind + " ads not set up, tag " + tag);
            return false;
        }
        Log.i(TAG, "play " + kind + " ads, tag " + tag);
        listener.onShow();
        listener.onAudioStarted();
        listener.onAudioFinished();
        if (REWARDED_VIDEO.equals(kind)) {
            incentivizedAdsListener.onComplete();
        }
        listener.onHide();
        return true;
    }

    //---------------------------------------banner---------------------------------------

    public View initBannerAdsView(Activity activity, String tag, OneLinkAdsConstant.BannerPlaceOptions place,
                                  OneLinkAdsInterface.BannerListener listener) {
        View banner = bannerViews.get(tag);
        if (banner == null) {
            TextView bar = new TextView(activity);
            bar.setText("AD");
            bar.setGravity(Gravity.CENTER);
            bar.setTextColor(Color.BLACK);
            bar.setBackgroundColor(Color.rgb(255, 200, 0));
            bar.setVisibility(View.GONE);
            int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
            activity.addContentView(bar, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
            banner = bar;
            bannerViews.put(tag, banner);
        }
        bannerListeners.put(tag, listener);
        return banner;
    }

    public boolean loadBannerAdsView(Activity activity, String tag) {
        View banner = bannerViews.get(tag);
        if (banner == null) {
            return false;
        }
        banner.setVisibility(View.VISIBLE);
        bannerListeners.get(tag).onAdLoaded(tag);
        return true;
    }

    //---------------------------------------billing---------------------------------------

    /** Only a test calls this: billing is unpaid until it does. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, String price, String moneyType, String info1, String info2, String info3,
                    String userId, String userName, String userLevel, String productId, String productName,
                    String productDesc, String itemId, String itemName, String cpTradeSn, String extData,
                    boolean isGameCurrency, OneLinkAdsInterface.Callback<String> callback) {
        Log.i(TAG, "pay " + productId + " " + price + " " + moneyType + " cp_trade_sn=" + cpTradeSn);
        if (!paid) {
            callback.onFail(1, "unpaid");
            return;
        }
        String orderSn = "OL" + System.currentTimeMillis() + "-" + (++orderCount);
        String token;
        try {
            JSONObject order = new JSONObject();
            order.put("order_sn", orderSn);
            order.put("cp_trade_sn", cpTradeSn);
            order.put("ext_data", extData);
            token = Base64.encodeToString(order.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (JSONException e) {
            callback.onFail(2, e.getMessage());
            return;
        }
        unconsumedOrders.add(orderSn);
        callback.onSuccess(token);
        if (payServiceNoticeListener != null) {
            payServiceNoticeListener.onOrderSuccess(token);
        }
    }

    public String decodePurchaseToken(String purchaseToken) {
        return new String(Base64.decode(purchaseToken, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public boolean orderConsume(Context context, String orderSn) {
        return unconsumedOrders.remove(orderSn);
    }

    //---------------------------------------reports---------------------------------------

    public void reportStartStage(Context context, String gameName, String stageId, String stageName, String userId,
                                 String userName, String userLevel, OneLinkAdsInterface.Callback<String> callback) {
        report("startStage", callback, gameName, stageId, stageName, userId, userName, userLevel);
    }

    public void reportPassStage(Context context, String gameName, String stageId, String stageName, String userId,
                                String userName, String userLevel, OneLinkAdsInterface.Callback<String> callback) {
        report("passStage", callback, gameName, stageId, stageName, userId, userName, userLevel);
    }

    public void reportQuitStage(Context context, String gameName, String stageId, String stageName, String userId,
                                String userName, String userLevel, OneLinkAdsInterface.Callback<String> callback) {
        report("quitStage", callback, gameName, stageId, stageName, userId, userName, userLevel);
    }

    private void report(String kind, OneLinkAdsInterface.Callback<String> callback, String... fields) {
        String received = kind + ":" + String.join(",", fields);
        Log.i(TAG, "report " + received);
        callback.onSuccess(received);
    }

    //---------------------------------------store and links---------------------------------------

    public boolean openGooglePlayStore(Activity activity) {
        return openLinks(activity, "market://details?id=" + activity.getPackageName());
    }

    public boolean openLinks(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + url);
            return false;
        }
    }

    public void openMoreGame(Activity activity, OneLinkAdsConstant.MoreGameType type) {
        Log.i(TAG, "openMoreGame " + type);
    }
}
