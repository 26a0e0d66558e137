package com.app.video.obj;

import java.io.Serializable;

/**
 * Travels to ActivityPlay as a Serializable Intent extra. trailer is a video id; subtitle is a
 * link to the subtitle languages and may be empty.
 */
public class ItemObj implements Serializable {

    public String key;
    public String title;
    public String imagePosterUrl;
    public String trailer;
    public String subtitle;

}
