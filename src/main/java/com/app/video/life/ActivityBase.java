/*
 * Base activity that shared screens extend for a blocking progress dialog, API error logging, and
 * AdMob rewarded-video and interstitial ads. Ad setup reads the app ID, the unit IDs and the show
 * flag from the config object held by GInstance, so that config must be in place before the init
 * methods run. Each ad type reloads itself when closed, so a subclass calls the init methods once
 * and later calls only the show methods. Those show methods do nothing, or return false, while no
 * ad has loaded.
 */
package com.app.video.life;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.video.define.GInstance;
import com.app.video.utility.Debug;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class ActivityBase extends AppCompatActivity {
    /**
     * Log tag passed to Debug. Subclasses declare their own private tg, which hides this one
     * inside their own code.
     */
    private String tg = "ActivityBase";

    // =======================================================================
    // api errors
    public void handleErrorApi(Throwable t) {
        // Only logs the throwable's localized message. No dialog or retry happens here, so callers
        // make any state change, such as onDisconnect, themselves.
        Debug.logErr(tg, "error = " + t.getLocalizedMessage());
    }

    // loading
    private SweetAlertDialog pDialog;

    /**
     * Builds and shows the dialog only when none is up; hiding drops it, so the next call shows a
     * new one. It is made non-cancelable so the back key cannot dismiss the loader.
     */
    public void showDialogLoading() {
        if (pDialog == null) {
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.setTitleText(getString(R.string.dialog_loading));
            pDialog.show();
            pDialog.setCancelable(false);
        }
    }

    /**
     * Dismisses only a dialog that is still showing, then clears the field so a later
     * showDialogLoading builds a new one. An exception from dismiss is printed and not rethrown.
     */
    public void hideDialogLoading() {
        try {
            if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
            pDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //* =======================================================================

    // =======================================================================
    // ads
    private String idTestDevices = "";
    /**
     * Reward unit ID passed to loadAd. It keeps this initial value until admobRewardInit replaces
     * it from config.
     */
    private String ADMOB_ID_REWARD = "ca-app-pub-3940256099942544/5224354917";
    /**
     * Both ad objects stay null until their init method finds a non-empty unit ID with
     * hdAdmodIsshow set. The load and show methods below check for null first, so they do nothing
     * when ads are off.
     */
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd mInterstitialAd;

    /**
     * ActivityHome calls this before the two ad init methods.
     */
    public void admobInitAppID() {
        MobileAds.initialize(this, GInstance.getInstance().getCfgObj(this).hdAdmodIdApp);
    }

    //reward
    public void admobRewardInit() {
        // The field is overwritten from config even when empty. In that case rewardedVideoAd stays
        // null, so admobRewardedVideoShow returns false.
        ADMOB_ID_REWARD = GInstance.getInstance().getCfgObj(this).hdAdmodIdReward;
        if (TextUtils.isEmpty(ADMOB_ID_REWARD)) {
            return;
        }
        if (GInstance.getInstance().getCfgObj(this).hdAdmodIsshow) {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Loads the next ad as soon as one closes, so a later admobRewardedVideoShow
                    // finds one ready.
                    admobRewardedVideoLoad();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                }

                @Override
                public void onRewardedVideoCompleted() {
                }
            });
            // Starts the first load. The ad is ready only after the SDK finishes loading, so a
            // show right after init returns false.
            admobRewardedVideoLoad();
        }
    }

    /**
     * Skips the request while an ad is already loaded, so a ready ad is not replaced. Before init
     * it does nothing.
     */
    private void admobRewardedVideoLoad() {
        if (rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(ADMOB_ID_REWARD, new AdRequest.Builder().build());
        }
    }

    /**
     * Returns whether an ad was really shown, so callers can fall back to another ad type.
     * ActivityHome.onResume falls back to the interstitial this way.
     */
    public boolean admobRewardedVideoShow() {
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
            return true;
        }
        return false;
    }

    //interstitial
    public void admobInterstitialInit() {
        // Unlike the reward ID, this unit ID is not kept in a field. It is set once on the
        // InterstitialAd.
        String hdAdmodIdFullscreen = GInstance.getInstance().getCfgObj(this).hdAdmodIdFullscreen;
        if (TextUtils.isEmpty(hdAdmodIdFullscreen)) {
            return;
        }
        if (GInstance.getInstance().getCfgObj(this).hdAdmodIsshow) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(hdAdmodIdFullscreen);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Forwards each finished interstitial load to an overridable hook.
                    admobFullLoadFinish();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Requests the next interstitial right after one closes, so it can be shown
                    // again later.
                    admobInterstitialRequest();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            admobInterstitialRequest();
        }
    }

    /**
     * Empty by default. Subclasses override it to react each time an interstitial has loaded.
     */
    public void admobFullLoadFinish() {
    }

    public void admobInterstitialRequest() {
        if (mInterstitialAd != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(idTestDevices).build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Does nothing when no ad has loaded. A caller that needs to know this first uses
     * admobInterstitialIsLoaded.
     */
    public void admobInterstitialShow() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public boolean admobInterstitialIsLoaded() {
        if (mInterstitialAd != null) {
            return mInterstitialAd.isLoaded();
        }
        return false;
    }
    //*=======================================================================
}
