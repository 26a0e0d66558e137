package com.app.video.obj;

import java.util.ArrayList;

/**
 * Streams of an item; key is what a playback error is reported with.
 */
public class StrData {

    public String status;
    public String key;
    public ArrayList<StrObj> data;

}
