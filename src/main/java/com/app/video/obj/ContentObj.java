package com.app.video.obj;

/**
 * One subtitle cue; times are in seconds from the start of the video.
 */
public class ContentObj {

    public float startTimeSeconds;
    public float endTimeSeconds;
    public String allLines;

}
