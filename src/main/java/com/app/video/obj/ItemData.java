package com.app.video.obj;

import java.util.ArrayList;

/**
 * One page of a list; loadMore is true while more pages remain.
 */
public class ItemData {

    public String status;
    public ArrayList<ItemObj> data;
    public boolean loadMore;

}
