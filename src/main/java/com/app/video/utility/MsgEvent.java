/*
 * Mutable message carrier with a type code and an error code; the one-argument constructor sets
 * both codes to zero.
 */
package com.app.video.utility;

public class MsgEvent {

    public String message;
    public int typeCode;
    public int errorcode;

    public MsgEvent(String message) {
        this.message = message;
        this.typeCode = 0;
        this.errorcode = 0;
    }

    public MsgEvent(String message, int typeCode, int errorcode) {
        this.message = message;
        this.typeCode = typeCode;
        this.errorcode = errorcode;
    }

}
