/*
 * User data carried in UData.data: a key and an integer amount.
 */
package com.app.video.obj;

public class UObj {

    public String key;
    public int amount;

}
