/*
 * Answer of the user call: status, a UObj, or an error.
 */
package com.app.video.obj;

public class UData {

    public String status;
    public UObj data;
    public ErrorObj error;

}
