/*
 * Room entity that adds an autoLogin flag, defaulting to true, to AccountInfo.
 */
package com.duowan.datacore.bizapi.login;

import android.arch.persistence.room.Entity;

@Entity
public class LoginRecord extends AccountInfo{

    /**
     * 是否自动登录
     */
    public boolean autoLogin = true;
}
