package com.app.video.obj;

import java.util.ArrayList;

/**
 * Answer of both the language list and the subtitle search.
 */
public class LangData {

    public String status;
    public ArrayList<LangObj> data;

}
