package com.duowan.yytvmain.user.repository.model;

import com.duowan.datacore.bizapi.user.UserInfo;

import java.util.List;

/**
 * Result of a user info request: the requested ids and the loaded user infos.
 * */
public class RequestUserInfoResultArgs {
    /**
     * Both lists may be null. toString prints only their sizes, counting null as 0, so logs carry
     * counts and no user data.
     */
    public List<Long> idList;
    public List<UserInfo> userInfos;

    @Override
    public String toString() {
        return "RequestUserInfoResultArgs:{"
                + "idList.size="
                + (idList == null ? 0 : idList.size())
                + ", userInfos.size="
                + (userInfos == null ? 0 : userInfos.size())
                + "}";
    }
}
