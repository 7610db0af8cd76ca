/*
 * EventBus event that mobileLogin posts with flag "1" after the token and user are stored.
 */
package com.yc.basis.entity;

public class LoginEventEntity {
    /** "1" when logged in. */
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
