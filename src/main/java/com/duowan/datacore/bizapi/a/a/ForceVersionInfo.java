/*
 * Gson bean for the forced-version response: an integer status and a list of strings under "data".
 * If the keys are absent, status stays 0 and data stays null; toString prints both.
 */
package com.duowan.datacore.bizapi.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForceVersionInfo {

    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private List<String> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ForceVersionInfo{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }
}
