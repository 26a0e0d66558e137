package com.app.video.obj;

import java.util.ArrayList;

/**
 * The cues of one subtitle, sorted by time.
 */
public class ContentData {

    public String status;
    public ArrayList<ContentObj> data;

}
