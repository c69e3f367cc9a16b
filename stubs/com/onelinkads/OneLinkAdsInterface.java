/*
 * Stand-in for the OneLinkAds SDK's listener types, with the methods the app implements.
 */
package com.onelinkads;

public class OneLinkAdsInterface {

    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(int error_state, String error_msg);

        void onCancel();
    }

    public interface PayServiceNoticeListener {
        void onOrderSuccess(String purchase_token);

        void onOrderFail(int error_state, String error_msg);
    }

    public interface AdsListener {
        void onShow();

        void onHide();

        void onFailedToShow();

        void onFailedToFetch();

        void onClick();

        void onAvailable(boolean isReady);

        void onAudioStarted();

        void onAudioFinished();
    }

    public interface IncentivizedAdsListener {
        void onIncomplete();

        void onComplete();
    }

    public interface BannerListener {
        void onAdLoaded(String call_tag);

        void onAdError(String call_tag, String banner_error_msg);

        void onAdClicked(String call_tag);
    }
}
