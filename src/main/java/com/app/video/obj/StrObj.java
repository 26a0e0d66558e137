package com.app.video.obj;

/**
 * url is the stream address in Base64.
 */
public class StrObj {

    public String resolution;
    public String url;

}
