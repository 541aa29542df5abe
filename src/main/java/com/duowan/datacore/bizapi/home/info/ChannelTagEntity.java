/*
 * Room entity and Gson model in one class: each row of tb_channel_tag pairs a biz key with an
 * alias. The column names and JSON names are identical, so parsed objects map onto stored rows
 * field for field.
 */
package com.duowan.datacore.bizapi.home.info;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = ChannelTagEntity.TABLE_NAME)
public class ChannelTagEntity {

    public static final String TABLE_NAME = "tb_channel_tag";

    /**
     * Non-null primary key, so rows sharing a biz value are the same record.
     */
    @PrimaryKey
    @SerializedName("biz")
    @ColumnInfo(name = "biz")
    @NonNull
    String biz;
    @SerializedName("alias")
    @ColumnInfo(name = "alias")
    String alias;

    public String getBiz() {
        return biz;
    }

    public String getAlias() {
        return alias;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
