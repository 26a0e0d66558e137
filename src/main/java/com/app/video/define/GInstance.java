/*
 * Keeps process-wide state in one lazily created instance: the parsed config, the user object, the
 * token and an interstitial flag. loadConfig fills any empty field from saved strings, parsing the
 * JSON ones with Gson. getCfgObj calls it on first use. After destroyInstance, the next
 * getInstance call starts over with empty state.
 */
package com.app.video.define;

import android.content.Context;
import android.text.TextUtils;

import com.app.video.obj.CfgObj;
import com.app.video.obj.UData;
import com.app.video.obj.UObj;
import com.app.video.utility.Utils;
import com.google.gson.Gson;

/**
 * Use to save some info globally.
 */
public class GInstance {

    private static GInstance mGlobalInstance;

    /**
     * destroy the Instance
     */
    public static void destroyInstance() {
        mGlobalInstance = null;
    }

    /**
     * This check-then-create has no locking, so it assumes calls come from one thread, such as the
     * UI thread.
     */
    public static GInstance getInstance() {
        if (mGlobalInstance == null) {
            mGlobalInstance = new GInstance();
        }
        return mGlobalInstance;
    }

    //obj
    public CfgObj cfgObj = null;
    /**
     * Can still return null when nothing is saved under SAVE_J_CONFIG or the saved JSON fails to
     * parse.
     */
    public CfgObj getCfgObj(Context context) {
        if (cfgObj == null) loadConfig(context);
        return cfgObj;
    }

    public UObj uObj = null;
    public String token = "";
    public boolean isInterstitial = false;

    /**
     * Each field is loaded only while it is still empty, so repeated calls never overwrite values
     * already in memory. Parse errors are swallowed and leave the field null.
     */
    public void loadConfig(Context mContext) {
        //get DV_ID
        if (TextUtils.isEmpty(ConstValue.DV_INFO)) {
            ConstValue.DV_INFO = Utils.getString(ConstValue.SAVE_DV_INFO, mContext);
        }
        if (TextUtils.isEmpty(ConstValue.DV_ID)) {
            ConstValue.DV_ID = Utils.getString(ConstValue.SAVE_DV_ID, mContext);
        }
        if (uObj == null) {
            try {
                String us = Utils.getString(ConstValue.SAVE_J_USERINFO, mContext);
                if (!TextUtils.isEmpty(us)) {
                    UData uu = new Gson().fromJson(us, UData.class);
                    // uObj takes the data member of the parsed wrapper, which may itself be null.
                    if (uu != null) {
                        uObj = uu.data;
                    }
                }
            } catch (Exception e) {
            }
        }
        if (cfgObj == null) {
            try {
                String cfg = Utils.getString(ConstValue.SAVE_J_CONFIG, mContext);
                if (!TextUtils.isEmpty(cfg)) {
                    CfgObj cc = new Gson().fromJson(cfg, CfgObj.class);
                    if (cc != null) {
                        cfgObj = cc;
                    }
                }

            } catch (Exception e) {
            }
        }
        if(TextUtils.isEmpty(token)){
            token = Utils.getString(ConstValue.SAVE_TOKEN, mContext);
        }
    }

    /**
     * Does nothing until a user object is loaded. getV then reports 0 and getID reports an empty
     * string.
     */
    public void updateView(int vi){
        if(uObj!=null){
            uObj.amount = vi;
        }
    }
    public int getV(){
        if(uObj!=null){
            return uObj.amount;
        }
        return 0;
    }

    public String getID(){
        if(uObj!=null){
            return uObj.key;
        }
        return "";
    }

    private int indexVi = -1;
    public int getIndexVi(){
        // Alternates between 0 and 1. Starting from -1, calls return 0, 1, 0, 1.
        indexVi = (indexVi +1)%2;
        return indexVi;
    }

}
