/*
 * Renders one AdModel as a banner and reports its lifecycle through the holder's callback.
 * bindData inflates the layout and then looks up child views by resource name to fill the title,
 * icon, rating or "hot" block, and download label. A child view the layout lacks is only logged
 * and skipped. Tapping the banner reports five-element and click, opens the detail page and
 * removes the banner, while the close button only removes it. Show is reported when the embedded
 * empty view fires onShow, and rendering ends by reporting a fixed 328 by 68 size.
 */
package com.ss.union.game.sdk.f.a.c.a.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.ui.VEmptyView;
import com.ss.union.game.sdk.common.ui.starrating.VStarSelectView;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.ad.request.BannerAdRequest;
import com.ss.union.game.sdk.feature.ad.model.AdModel;
import com.ss.union.game.sdk.f.a.c.a.base.AdViewHolder;
import com.ss.union.game.sdk.feature.ad.helper.AdDownloadHelper;
import com.ss.union.game.sdk.foundation.utils.log.SdkLogger;
import com.ss.union.game.sdk.v.vad.ad.banner.detail.AdBannerDetailController;

public class BannerAdView extends AdViewHolder {

    public BannerAdView(BannerAdRequest request, AdModel adBean) {
        super(request, adBean);
    }

    /**
     * Returns the truncated integer part of the score text, so "4.6" gives 4 and "0.5" gives 0.
     * Null or non-numeric text makes the parse throw and gives 0.
     */
    private int parseStarCount(String text) {
        try {
            float count = Float.parseFloat(text);
            return (int)count;
        } catch (Throwable e) {
            // not a number: no stars
        }
        return 0;
    }

    private void log(String msg) {
        SdkLogger.log(msg);
    }

    /**
     * Without an activity the detail page is not opened, but the tap handler still dismisses the
     * banner afterwards.
     */
    private void openDetail() {
        Activity activity = request.activity;
        if (activity != null) {
            AdBannerDetailController.start(activity, adBean, callback);
        } else {
            log("go to detail page fail, activity is null");
        }
    }


    @Override
    protected void bindData(BannerAdRequest request, AdModel adBean) {
        log("start render");
        // Null material ends the render with error -1 before inflating, so onRenderSuccess is
        // never reported.
        if (adBean == null) {
            log("render fail , bean is null");
            notifyError(-1, "ad material is null");
            return;
        }

        // inflateView also stores the root in the base class. Every findViewByName below returns
        // null unless this step runs first.
        final View rootView = inflateView();
        if (rootView == null) {
            log("render fail , create banner view fail");
            notifyError(-1, "create banner view fail");
            return;
        }

        TextView titleView = findViewByName("v_game_ad_banner_title");
        if (titleView != null) {
            titleView.setText(adBean.getTitle());
        } else {
            log("set title fail, titleView is null");
        }

        ImageView iconView = findViewByName("v_game_ad_banner_icon");
        // The icon is loaded only when a URL is present, and dontAnimate shows it without a
        // transition.
        if (iconView != null && !TextUtils.isEmpty(adBean.getIconUrl())) {
            Glide.with(iconView.getContext()).load(adBean.getIconUrl()).dontAnimate().into(iconView);
        } else {
            log("set icon fail, iconView is null or image url is empty");
        }


        View sourceContainer = findViewByName("v_game_ad_banner_source_container");
        View hotContainer = findViewByName("v_game_ad_banner_hot_container");

        // A positive whole-star part picks the rating block, otherwise the hot block is shown. For
        // example "0.5" truncates to 0 and shows the hot block.
        int score = parseStarCount(adBean.getScore());
        if (score > 0) {
            if (sourceContainer != null) {
                sourceContainer.setVisibility(View.VISIBLE);
            } else {
                log("show source container fail, sourceContainer is null");
            }

            if (hotContainer != null) {
                hotContainer.setVisibility(View.GONE);
            } else {
                log("hide hot container fail, hotContainer is null");
            }

            TextView sourceView = findViewByName("v_game_ad_banner_source");
            if (sourceView != null) {
                // The raw score text is shown, not the truncated count.
                sourceView.setText(adBean.getScore());
            } else {
                log("set source fail, sourceView is null");
            }

            VStarSelectView starView = findViewByName("v_game_ad_banner_source_star");
            if (starView != null) {
                // The star view counts half stars from the full score, so "4.6" becomes 9.2 and
                // then 9 half stars.
                starView.setSelectHalfStarCount((int) (Float.parseFloat(adBean.getScore()) * 2));
            } else {
                log("set start fail, starView is null");
            }

        } else {
            if (sourceContainer != null) {
                sourceContainer.setVisibility(View.GONE);
            } else {
                log("hide sourceContainer fail, sourceContainer view is null");
            }

            if (hotContainer != null) {
                hotContainer.setVisibility(View.VISIBLE);
            } else {
                log("show hotContainer fail, hotContainerView is null");
            }
        }

        TextView downloadView = findViewByName("v_game_ad_banner_download");
        if (downloadView != null) {
            // The label reads "open" when the app is already installed and "download" otherwise.
            String text = AdDownloadHelper.isInstalled(adBean) ? "立即打开" : "立即下载";
            downloadView.setText(text);
        } else {
            log("set download fail, downloadVew is null");
        }

        ImageView closeView = findViewByName("v_game_ad_banner_close");
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button only removes the banner. onClose fires only if the banner
                    // was still attached to a parent.
                    dismiss(rootView);
                }
            });
        } else {
            log("set close fail, closeView is null");
        }


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on tap: five element, click, the detail page, then removal, which fires
                // onClose.
                notifyFiveElement(rootView);
                notifyClick(rootView);
                openDetail();
                // Dismiss runs after the detail page is started and fires onClose only if the
                // banner is still attached.
                dismiss(rootView);
            }
        });

        VEmptyView emptyView = findViewByName("v_game_ad_banner_empty");
        if (emptyView != null) {
            emptyView.setCallback(new VEmptyView.Callback() {
                @Override
                public void onShow(View v) {
                    // The empty view's onShow is forwarded as the banner's show.
                    notifyShow(v);
                }

                // The window callbacks are left empty, so only onShow is forwarded.
                @Override
                public void onDetachedFromWindow() {
                }

                @Override
                public void onAttachedToWindow() {
                }

                @Override
                public void onWindowFocusChanged(boolean hasWindowFocus) {

                }
            });
        } else {
            log("set empty fail, emptyView is null");
        }
        log("render success");
        // Render success is reported even when some child views were missing, because those are
        // only logged. The size is fixed no matter what the layout measures.
        notifyRenderSuccess(rootView, 328, 68);
    }

    @Override
    protected String getLayoutName() {
        // inflateView resolves this name to a layout id through ResourceUtils.
        return "v_layout_v_game_ad_banner";
    }
}
