/*
 * Translates integer request codes into calls on the VGameAd ad service and reports each outcome
 * back as another integer code through AppActivity.onMMYSdkEvent. initialize must run first: it
 * stores the activity and starts SDK init, and openAdvert drops every request until the init
 * success callback sets isSdkInitialized. openAdvert dispatches each code to preload, to show a
 * reward or interstitial ad, or to show or close a single top banner. All state is static, so one
 * activity and at most one banner are tracked at a time.
 */
package org.cocos2dx.javascript;

import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.v.ad.VGameAd;
import com.ss.union.game.sdk.v.ad.bean.BannerAdResult;
import com.ss.union.game.sdk.v.ad.callback.IAdListener;
import com.ss.union.game.sdk.v.ad.callback.IBannerListener;
import com.ss.union.game.sdk.v.ad.helper.AdTypeHelper;
import com.ss.union.game.sdk.v.core.VGameCore;

public class MMYSdkManager {
    private static boolean isSdkInitialized;
    private static AppActivity appActivity;
    /**
     * True from a banner request until its onAdShow or onAdShowFail callback, so repeated show
     * requests in that window are ignored.
     */
    private static boolean isRequestingTopBanner;
    /**
     * Non-null while a top banner is displayed; cleared only in onAdClosed.
     */
    private static BannerAdResult mTopBannerAdResult;

    public static void initialize(final AppActivity context){
        VGameCore.init(context, new LGSdkInitCallback() {

            @Override
            public void onInitFailed(int code, String msg) {
            }

            @Override
            public void onInitSuccess(String deviceID, String installID, String ssID, String uuID) {
                isSdkInitialized = true;
            }
        });
        // Stored after init is started; openAdvert reads it only after the success callback has
        // set the init flag.
        appActivity = context;
    }

    public static void openAdvert(int type){
        if(!isSdkInitialized){
            return;
        }

        if(MsgTypeEnum.MSG_TYPE_INIT_ADVERT.getMsgType() == type){
            VGameAd.getAdService().preLoadAd(AdTypeHelper.TYPE_REWARD);
        }else if (MsgTypeEnum.MSG_TYPE_INIT_ADVERT_CHA.getMsgType() == type) {
            VGameAd.getAdService().preLoadAd(AdTypeHelper.TYPE_INTERSTITIAL);
        }else if(MsgTypeEnum.MSG_TYPE_SHOW_AD.getMsgType() == type
                || MsgTypeEnum.MSG_TYPE_SHOW_AD_CHA.getMsgType() == type){
            // Any top banner is closed before a full-screen ad is shown.
            closeBannerAdTop();
            showAd(appActivity,type);
        }else if(MsgTypeEnum.MSG_TYPE_SHOW_AD_BANNER.getMsgType() == type){
            showBannerAdTop(appActivity,type);
        }else if(MsgTypeEnum.MSG_TYPE_CLOSE_BANNER.getMsgType() == type){

            closeBannerAdTop();
        }
    }

    public static void showAd(final AppActivity activity,final int type) {
        // Only code 2 maps to a reward ad; code 3, or any other code, maps to an interstitial ad.
        int adType = type == MsgTypeEnum.MSG_TYPE_SHOW_AD.getMsgType() ? AdTypeHelper.TYPE_REWARD : AdTypeHelper.TYPE_INTERSTITIAL;
        VGameAd.getAdService().showAd(adType, new IAdListener() {
            @Override
            public void onError(int code, String message) {

                if(type == MsgTypeEnum.MSG_TYPE_SHOW_AD.getMsgType()){
                    activity.onMMYSdkEvent(MsgTypeEnum.MSG_TYPE_SHOW_AD_FAIL.getMsgType());
                }else{
                    activity.onMMYSdkEvent(MsgTypeEnum.MSG_TYPE_SHOW_AD_CHA_FAIL.getMsgType());
                }
            }

            @Override
            public void onSuccess(int adType) {
                // Success is mapped by the ad type the SDK reports, while onError above maps by
                // the requested code.
                if(adType == AdTypeHelper.TYPE_REWARD){
                    activity.onMMYSdkEvent(MsgTypeEnum.MSG_TYPE_SHOW_AD_SUCCESS.getMsgType());
                }else{
                    activity.onMMYSdkEvent(MsgTypeEnum.MSG_TYPE_SHOW_AD_CHA_SUCCESS.getMsgType());
                }
            }
        });
    }

    private static void closeBannerAdTop() {
        if (mTopBannerAdResult == null) {
            return;
        }
        // The field is not cleared here; until onAdClosed runs, showBannerAdTop still returns
        // early.
        mTopBannerAdResult.close();

    }

    /**
     * For example, code 4 sent twice before onAdShow sends one request; the second call returns at
     * the isRequestingTopBanner check.
     */
    private static void showBannerAdTop(final AppActivity activity,final int type) {
        if (mTopBannerAdResult != null) {
            return;
        }

        if (isRequestingTopBanner) {
            return;
        }

        isRequestingTopBanner = true;

        VGameAd.getAdService().showBanner(0, new IBannerListener() {


            @Override
            public void onAdClicked() {

                activity.onMMYSdkEvent(MsgTypeEnum.MSG_TYPE_OPEN_BANNER.getMsgType());
            }

            @Override
            public void onAdClosed() {

                mTopBannerAdResult = null;
                isRequestingTopBanner = false;
                activity.onMMYSdkEvent(MsgTypeEnum.MSG_TYPE_CLOSE_BANNER_BACK.getMsgType());
            }

            @Override
            public void onAdShow(BannerAdResult bannerAdResult) {
                mTopBannerAdResult = bannerAdResult;
                isRequestingTopBanner = false;
                activity.onMMYSdkEvent(MsgTypeEnum.MSG_TYPE_SHOW_AD_BANNER_SUCCESS.getMsgType());
            }

            @Override
            public void onAdShowFail(int errorCode, String errorMsg) {
                isRequestingTopBanner = false;
                activity.onMMYSdkEvent(MsgTypeEnum.MSG_TYPE_SHOW_AD_BANNER_FAIL.getMsgType());
            }
        });
    }

}
