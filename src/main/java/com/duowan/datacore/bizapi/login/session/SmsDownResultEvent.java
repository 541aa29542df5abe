/*
 * Pairs a success flag with a message string; both are set by the constructor and public.
 */
package com.duowan.datacore.bizapi.login.session;

public class SmsDownResultEvent {

    public boolean success;

    public String message;

    public SmsDownResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
