/*
 * Immutable bundle of the session values a logged-in user receives: IM password, ticket, cookie,
 * ip and port. It is built through its nested Builder, and LoginRecordConverter copies its fields
 * into the stored AccountInfo record. equals compares all five values.
 */
package com.duowan.datacore.bizapi.login;

import android.support.annotation.NonNull;

/**
 * Information associated with logged user.
 *
 */
public class SelfInfo {
    /**
     * 登录YY IM后返回的数据
     */
    public final String imPassword;
    public final String ticket;
    public final String cookie;
    public final String ip;
    public final String port;

    /**
     * The constructor copies the five builder fields as they are. Nulls are kept, and no field is
     * checked or defaulted.
     */
    private SelfInfo(Builder builder) {
        this.imPassword = builder.imPassword;
        this.ticket = builder.ticket;
        this.cookie = builder.cookie;
        this.ip = builder.ip;
        this.port = builder.port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a SelfInfo, even with
        // identical values.
        if (o == null || getClass() != o.getClass()) return false;
        SelfInfo selfInfo = (SelfInfo) o;

        // Each string comparison treats two nulls as equal and a null against a non-null as
        // different.
        if (imPassword != null ? !imPassword.equals(selfInfo.imPassword) : selfInfo.imPassword != null)
            return false;
        if (ticket != null ? !ticket.equals(selfInfo.ticket) : selfInfo.ticket != null) return false;
        if (cookie != null ? !cookie.equals(selfInfo.cookie) : selfInfo.cookie != null) return false;
        if (ip != null ? !ip.equals(selfInfo.ip) : selfInfo.ip != null) return false;
        return port != null ? port.equals(selfInfo.port) : selfInfo.port == null;
    }

    @Override
    public String toString() {
        return "SelfInfo{" +
                "imPassword='" + imPassword + '\'' +
                ", ticket='" + ticket + '\'' +
                ", cookie='" + cookie + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                '}';
    }

    /**
     * The builder's fields are public, so callers can assign them directly as well as through the
     * chainable with-methods.
     */
    public static class Builder {

        public String imPassword;
        public String ticket;
        public String cookie;
        public String ip;
        public String port;

        /**
         * Starting here leaves all five fields null until they are set.
         */
        public Builder() {
        }

        /**
         * Copies all five values from an existing instance so a few can be changed before building
         * again. A null argument throws NullPointerException.
         */
        public Builder(SelfInfo selfInfo) {
            this.imPassword = selfInfo.imPassword;
            this.ticket = selfInfo.ticket;
            this.cookie = selfInfo.cookie;
            this.ip = selfInfo.ip;
            this.port = selfInfo.port;
        }

        public Builder withImPassword(String imPassword) {
            this.imPassword = imPassword;
            return this;
        }

        public Builder withTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder withCookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        public Builder withIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder withPort(String port) {
            this.port = port;
            return this;
        }

        /**
         * Each call returns a new SelfInfo, so later changes to the builder do not affect
         * instances already built.
         */
        public @NonNull
        SelfInfo build() {
            return new SelfInfo(this);
        }
    }
}
