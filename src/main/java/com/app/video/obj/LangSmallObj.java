/*
 * One subtitle entry of a LangObj's lst: its shown title and link.
 */
package com.app.video.obj;

public class LangSmallObj {

    public String title;
    public String link;

}
