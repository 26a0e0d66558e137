package com.app.video.obj;

/**
 * App config decoded from CfgData.data. isTrailer and isUpdate are not sent by the server: they
 * are derived from the version fields by checkTrl.
 */
public class CfgObj {

    public boolean isTrailer = false;
    public boolean isUpdate = false;

    public int hdDesignColum;
    public boolean hdDesignHorizol;
    public boolean hdAdmodIsshow;
    public boolean hdForceUpdate;
    public String hdAdmodIdApp;
    public String hdAdmodIdBanner;
    public String hdAdmodIdReward;
    public String hdAdmodIdFullscreen;
    public String hdSplashMsg;
    public String hdLinkUpdate;

    /**
     * The version code that runs in trailer-only mode (0: none).
     */
    public int hdVersionTrailer;
    /**
     * The newest version code; any older running version is offered the update.
     */
    public int hdVersionNew;

    public void checkTrl(int versionCode) {
        isTrailer = hdVersionTrailer > 0 && versionCode == hdVersionTrailer;
        isUpdate = versionCode < hdVersionNew;
    }

}
