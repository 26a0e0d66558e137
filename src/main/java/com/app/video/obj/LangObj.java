package com.app.video.obj;

import java.util.ArrayList;

/**
 * A language with its subtitles (lang, lst), or a subtitle search hit (fileName, link).
 */
public class LangObj {

    public String lang;
    public ArrayList<LangSmallObj> lst;

    public String fileName;
    public String link;

}
