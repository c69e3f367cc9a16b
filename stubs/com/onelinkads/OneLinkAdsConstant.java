/*
 * Stand-in for the OneLinkAds SDK's constants: the values the app passes.
 */
package com.onelinkads;

public class OneLinkAdsConstant {

    public enum LoginType {
        FACEBOOK,
        GUEST,
    }

    public enum BannerPlaceOptions {
        FRAME_BOTTOM,
    }

    public enum MoreGameType {
        FACEBOOK,
        GOOGLE,
    }
}
