/*
 * Prepares device values, then drives a chain of Retrofit callbacks in which each success starts
 * the next request. Each result is stored both in GInstance and as strings saved through Utils.
 * The config step decodes a base64 payload into JSON, saves it, parses it with Gson and installs
 * it as the shared config that later screens and the ActivityBase ad setup read. Whether login
 * runs depends on the update flags. A successful login schedules a delayed switch to home, which
 * onDestroy cancels.
 */
package com.app.video.life;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.video.define.ConstValue;
import com.app.video.define.GInstance;
import com.app.video.obj.CfgData;
import com.app.video.obj.CfgObj;
import com.app.video.obj.SObj;
import com.app.video.obj.UData;
import com.app.video.services.NParam;
import com.app.video.utility.Debug;
import com.app.video.utility.Utils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splash screen that runs the startup chain: token, then config, then an optional update prompt,
 * then user login, then home after one second. Network failures and non-success statuses call
 * onDisconnect; a null body or empty status stops the chain silently.
 */
public class ActivityIntro extends ActivityBase {
    private String tg = "ActivityIntro";

    private Handler moveActivity = new Handler();
    /**
     * Posted once on the main-thread Handler above.
     */
    private Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            Utils.openActivityHome(ActivityIntro.this);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        // Device values must be set before getToken, since the token step saves the DV_INFO
        // computed here.
        initValue();
        getToken();
    }

    // /----------------------------------------------------- device values
    private void initValue() {
        ConstValue.VS_CODE = Utils.getVSCode(this);
        ConstValue.VS_NAME = Utils.getVSName(this);

        // The device ID is created only once, as a random 32-character string, and saved. Later
        // launches reuse the stored value instead of generating a new one.
        ConstValue.DV_ID = Utils.getString(ConstValue.SAVE_DV_ID, this);
        if (TextUtils.isEmpty(ConstValue.DV_ID)) {
            ConstValue.DV_ID = Utils.createRandomString(32);
            Utils.saveString(ConstValue.SAVE_DV_ID, ConstValue.DV_ID, this);
        }
        ConstValue.DV_INFO = Utils.getDVInfo(this);
    }

    // /----------------------------------------------------- token
    private void getToken() {
        NParam.postAuToken(new Callback<SObj>() {
            @Override
            public void onResponse(Call<SObj> call, retrofit2.Response<SObj> response) {
                // Retrofit's body() is null for a non-success HTTP status, which handleResultToken
                // treats as a silent stop, not a disconnect.
                handleResultToken(response.body());
            }

            @Override
            public void onFailure(Call<SObj> call, Throwable t) {
                // Transport failures land here: onDisconnect runs first, then the error is only
                // logged.
                onDisconnect();
                handleErrorApi(t);
            }
        });
    }

    private void handleResultToken(SObj tokenData) {
        if (tokenData == null || TextUtils.isEmpty(tokenData.status)) {
            return;
        }
        if ("success".equals(tokenData.status)) {
            // The token is kept in GInstance and saved. The config request starts only after this
            // point.
            GInstance.getInstance().token = tokenData.token;
            Utils.saveString(ConstValue.SAVE_TOKEN, tokenData.token, this);

            Utils.saveString(ConstValue.SAVE_DV_INFO, ConstValue.DV_INFO, this);

            Debug.logErr(tg, "token received");
            getCfg();
        } else {
            onDisconnect();
            Debug.logErr(tg, "erro = " + tokenData.error.message + " - code = " + tokenData.error.code);
        }
    }

    /**
     * Empty hook called on each failure branch of the chain. It is public and non-final, so
     * subclasses can override it.
     */
    public void onDisconnect() {

    }

    // /----------------------------------------------------- cfg
    public void getCfg() {
        NParam.postCfg(new Callback<CfgData>() {
            @Override
            public void onResponse(Call<CfgData> call, Response<CfgData> response) {
                handleResultCfg(response.body());
            }

            @Override
            public void onFailure(Call<CfgData> call, Throwable t) {
                onDisconnect();
                handleErrorApi(t);
            }
        });
    }

    private void handleResultCfg(CfgData cfgData) {
        if (cfgData == null || TextUtils.isEmpty(cfgData.status)) {
            return;
        }
        if ("success".equals(cfgData.status)) {
            // A success with empty data, or with an empty decoded string, stops the chain without
            // onDisconnect, leaving the splash on screen.
            if (!TextUtils.isEmpty(cfgData.data)) {
                String json = NParam.deBase64(cfgData.data);
                if (!TextUtils.isEmpty(json)) {
                    // The raw JSON is saved before parsing, so it is stored even when Gson yields
                    // null and applyCfg is skipped.
                    Utils.saveString(ConstValue.SAVE_J_CONFIG, json, this);
                    CfgObj mCfgObj = new Gson().fromJson(json, CfgObj.class);
                    if (mCfgObj != null) {
                        applyCfg(mCfgObj);
                    }
                }
            }
        } else {
            onDisconnect();
            Debug.logErr(tg, "cfg error = " + cfgData.error.message);
        }
    }

    private void applyCfg(CfgObj cfgObj) {
        // The parsed config is installed first so the getCfgObj calls below read it. checkTrl
        // receives the version code read in initValue.
        GInstance.getInstance().cfgObj = cfgObj;
        GInstance.getInstance().getCfgObj(this).checkTrl(ConstValue.VS_CODE);

        // hdSplashMsg
        String hdSplashMsg = GInstance.getInstance().getCfgObj(this).hdSplashMsg;
        if (!TextUtils.isEmpty(hdSplashMsg)) {
            Debug.toast(this, hdSplashMsg);
        }

        // isUpdate routes to the update prompt. Otherwise login follows directly.
        if (GInstance.getInstance().getCfgObj(this).isUpdate) {
            checkUpdate();
        } else {
            loginUser();
        }
    }

    private void checkUpdate() {
        String title = getString(R.string.update_title);
        String description = getString(R.string.update_description);
        // In the forced case no path calls loginUser: confirming only opens the store page from
        // hdLinkUpdate, so the chain ends here.
        if (GInstance.getInstance().getCfgObj(this).hdForceUpdate) {
            new SweetAlertDialog(this)
                    .setTitleText(title)
                    .setContentText(description)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            Utils.openGooglePlayApp(ActivityIntro.this, GInstance.getInstance().getCfgObj(ActivityIntro.this).hdLinkUpdate);
                        }
                    })
                    .show();
        } else {
            new SweetAlertDialog(this)
                    .setTitleText(title)
                    .setContentText(description)
                    .setCancelText("CANCEL")
                    .setConfirmText("   OK   ")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            Utils.openGooglePlayApp(ActivityIntro.this, GInstance.getInstance().getCfgObj(ActivityIntro.this).hdLinkUpdate);
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Declining the optional update continues the chain with login.
                            sweetAlertDialog.cancel();
                            loginUser();
                        }
                    })
                    .show();
        }
    }

    // /----------------------------------------------------- login
    private void loginUser() {
        NParam.postUserProfile(new Callback<UData>() {
            @Override
            public void onResponse(Call<UData> call, Response<UData> response) {
                UData mData = response.body();
                // Same silent stop as the token and config steps when the body or status is
                // missing.
                if (mData == null || TextUtils.isEmpty(mData.status)) {
                    return;
                }
                if ("success".equals(mData.status)) {
                    Debug.logErr(tg, "getUserProfile success = " + mData.data.key);
                    GInstance.getInstance().uObj = mData.data;
                    // The whole response, not only its data, is serialized and saved.
                    Utils.saveString(ConstValue.SAVE_J_USERINFO, new Gson().toJson(mData), ActivityIntro.this);
                    // Navigation is scheduled only after the profile is stored, so home starts
                    // with uObj set.
                    exitActivity();
                } else {
                    onDisconnect();
                    Debug.logErr(tg, "getUserProfile error = " + mData.error.message);
                }
            }

            @Override
            public void onFailure(Call<UData> call, Throwable t) {
                onDisconnect();
                handleErrorApi(t);
            }
        });
    }

    // /----------------------------------------------------- handler
    private void exitActivity() {
        // moveRunnable runs after 1000 ms, opens the home screen and finishes this one, so back
        // does not return to the splash. A splash destroyed before then drops it in onDestroy.
        moveActivity.postDelayed(moveRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        moveActivity.removeCallbacks(moveRunnable);
        super.onDestroy();
    }

}
