/*
 * Main screen hosting four tabs. Each tab has its own back stack of fragments, shown one at a time
 * in the t_home_content container. onCreate sets up ads, builds the stacks and shows the first
 * tab, then wires the tab strip, whose selections call changeTab with the tab title as the stack
 * key. pushFragments and popFragments keep a tab's stack and the displayed fragment in step. The
 * back key pops the current stack until only its root is left, and then a close-app confirmation
 * appears instead. On resume, a flag in GInstance triggers one rewarded ad, or an interstitial
 * when no rewarded ad is ready.
 */
package com.app.video.life;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.video.define.ConstValue;
import com.app.video.define.GInstance;
import com.app.video.fragment.FragmentClip;
import com.app.video.fragment.FragmentHome;
import com.app.video.fragment.FragmentNew;
import com.app.video.fragment.FragmentSearch;
import com.my.viewcustom.NavigationTabStrip;

import java.util.HashMap;
import java.util.Stack;

public class ActivityHome extends ActivityBase {

    /**
     * Maps each ConstValue tab title to that tab's fragment history. The top element is the
     * fragment the tab shows.
     */
    private HashMap<String, Stack<Fragment>> mStacks;

    private NavigationTabStrip tabStrip;
    /**
     * Key of the visible tab. Back handling reads its stack, so it must match a key in mStacks.
     */
    private String mCurrentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // createTabs runs before initTabStrip, so mStacks exists before any tab selection reaches
        // changeTab.
        initAdsHome();
        createTabs();
        initTabStrip();
    }

    private void initAdsHome() {
        // ADS :
        admobInitAppID();
        admobInterstitialInit();
        admobRewardInit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before anything is shown, so an ad appears once each time the flag
        // is set, not on every resume. The rewarded video is tried first, and the interstitial
        // only when no rewarded ad was loaded.
        if (GInstance.getInstance().isInterstitial) {
            GInstance.getInstance().isInterstitial = false;
            if (!admobRewardedVideoShow()) {
                admobInterstitialShow();
            }
        }

    }

    private void initTabStrip() {
        tabStrip = findViewById(R.id.t_home_tabstrip);
        tabStrip.setTabIndex(0);
        // With isTrailer set, the strip is given only the new, home and clip titles.
        if (GInstance.getInstance().getCfgObj(this).isTrailer) {
            tabStrip.setTitles(ConstValue.TAB_NEW, ConstValue.TAB_HOME, ConstValue.TAB_CLIP);
        }
        tabStrip.setOnTabStripSelectedIndexListener(new NavigationTabStrip.OnTabStripSelectedIndexListener() {
            @Override
            public void onStartTabSelected(String title, int index) {
                // The selected title is used directly as the mStacks key, so the strip titles must
                // equal the ConstValue tab keys.
                mCurrentTab = title;
                changeTab(mCurrentTab);
            }

            @Override
            public void onEndTabSelected(String title, int index) {

            }
        });
    }

    // *_____________________________________ functions
    public void createTabs() {
        mStacks = new HashMap<>();
        mStacks.put(ConstValue.TAB_NEW, new Stack<Fragment>());
        mStacks.put(ConstValue.TAB_HOME, new Stack<Fragment>());
        mStacks.put(ConstValue.TAB_SEARCH, new Stack<Fragment>());
        mStacks.put(ConstValue.TAB_CLIP, new Stack<Fragment>());

        // Shows the new tab first, which pushes a fresh FragmentNew onto its empty stack.
        mCurrentTab = ConstValue.TAB_NEW;
        changeTab(mCurrentTab);
    }

    public void changeTab(String tabId) {
        // On a tab's first visit, its root fragment is created and pushed. Later visits show the
        // top of the stack again without pushing. For example, home with [FragmentHome, X] shows X
        // again, so a tab reopens where it was left.
        if (mStacks.get(tabId).size() == 0) {
            switch (tabId) {
                case ConstValue.TAB_NEW:
                    pushFragments(ConstValue.TAB_NEW, new FragmentNew(), false, true);
                    break;
                case ConstValue.TAB_HOME:
                    pushFragments(ConstValue.TAB_HOME, new FragmentHome(), false, true);
                    break;
                case ConstValue.TAB_SEARCH:
                    pushFragments(ConstValue.TAB_SEARCH, new FragmentSearch(), false, true);
                    break;
                case ConstValue.TAB_CLIP:
                    pushFragments(ConstValue.TAB_CLIP, new FragmentClip(), false, true);
                    break;
            }
        } else {
            pushFragments(tabId, mStacks.get(tabId).lastElement(), false, false);
        }
    }

    /**
     * shouldAdd is false when the fragment is already on its stack, since pushing it again would
     * duplicate it. The fragment goes onto the stack named by tag, which need not be mCurrentTab.
     * The method returns early while finishing, so no transaction is committed on a closing
     * activity.
     */
    public void pushFragments(String tag, Fragment fragment, boolean addAnim, boolean shouldAdd) {
        if (isFinishing()) {
            return;
        }
        if (shouldAdd) {
            mStacks.get(tag).push(fragment);
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (addAnim) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        transaction.replace(R.id.t_home_content, fragment);
        transaction.commit();
    }

    public void popFragments() {
        if (isFinishing()) {
            return;
        }
        /* goto previous screen
         */
        Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 2);
        mStacks.get(mCurrentTab).pop();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The slide runs opposite to the push animation, so going back reads as moving left.
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.t_home_content, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        actionBackKey();
    }

    public void actionBackKey() {
        // With one entry, the root, back asks to close instead of popping. This keeps popFragments
        // from running on a single-entry stack.
        if (mStacks.get(mCurrentTab).size() == 1) {
            // root fragment
            showDialogOffApp();
        }
        else {
            popFragments();
        }
    }

    private void showDialogOffApp() {
        String title = getString(R.string.dialog_close_app_title);
        String des = getString(R.string.dialog_close_app_des);
        new SweetAlertDialog(this)
                .setTitleText(title)
                .setContentText(des)
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        // Calls the inherited back handling directly, skipping this class's
                        // override that would show the dialog again. The default back behavior
                        // then closes the activity.
                        ActivityHome.super.onBackPressed();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .show();
    }
}
