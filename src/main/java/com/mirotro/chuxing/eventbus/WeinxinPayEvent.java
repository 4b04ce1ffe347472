package com.mirotro.chuxing.eventbus;

/**
 * Holds one int code, fixed in the constructor and read back through getCode.
 */
public class WeinxinPayEvent {
    private int code;

    public WeinxinPayEvent(int code) {
        this.code=code;
    }

    public int getCode(){
        return code;
    }
}
