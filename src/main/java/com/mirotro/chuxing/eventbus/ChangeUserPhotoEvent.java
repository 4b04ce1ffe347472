/*
 * Carries one boolean fixed at construction. getIsChangePhotoFlag returns it, and no setter can
 * change it.
 */
package com.mirotro.chuxing.eventbus;

public class ChangeUserPhotoEvent {
    private boolean changePhotoFlag;

    public ChangeUserPhotoEvent(boolean changePhotoFlag) {
        this.changePhotoFlag=changePhotoFlag;
    }

    public boolean getIsChangePhotoFlag(){
        return changePhotoFlag;
    }
}
