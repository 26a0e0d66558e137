package com.app.video.obj;

/**
 * Error part of an API answer whose status is not "success".
 */
public class ErrorObj {

    public String message;
    public int code;

}
