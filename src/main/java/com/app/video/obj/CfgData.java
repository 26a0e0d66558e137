package com.app.video.obj;

/**
 * Config answer; data is the config JSON in Base64.
 */
public class CfgData {

    public String status;
    public String data;
    public ErrorObj error;

}
