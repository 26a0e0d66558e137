package com.app.video.obj;

/**
 * Token answer, also the plain status answer of the error report.
 */
public class SObj {

    public String status;
    public String token;
    public ErrorObj error;

}
