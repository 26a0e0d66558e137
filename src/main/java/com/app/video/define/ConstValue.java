/*
 * Holds app-wide constants and a few mutable statics: the app version, device id and info, tab
 * names, storage keys for saved preferences, and debug switches.
 */
package com.app.video.define;

public class ConstValue {


    //Version
    public static int VS_CODE = 0;
    public static String VS_NAME = "";

    //DV info
    public static String DV_ID = "", DV_INFO = "";

    //Const tab
    public static final String TAB_HOME = "HOME";
    public static final String TAB_NEW = "NEW";
    public static final String TAB_CLIP = "CLIP";
    public static final String TAB_SEARCH = "SEARCH";

    //save
    public static final String SAVE_DV_ID = "SAVE_DV_ID";
    public static final String SAVE_DV_INFO = "SAVE_DV_INFO";
    public static final String SAVE_J_USERINFO = "SAVE_J_USERINFO";
    public static final String SAVE_J_CONFIG = "SAVE_J_CONFIG";
    public static final String SAVE_TOKEN = "SAVE_TOKEN";

    public static final int ERROR_CODE_STR = 1;

    //debug
    public static final boolean DEBUG_ERR = true;
    public static final String ID_DEVICES_TEST = "ID_DEVICES_TEST";
}
