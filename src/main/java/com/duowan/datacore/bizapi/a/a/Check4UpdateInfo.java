/*
 * Gson maps an update-check response onto this bean. Each @SerializedName ties a short JSON key to
 * a field, so a Java field can be renamed freely, but changing a key string breaks parsing. A
 * nested Description carries a link and a note. Every value is kept as the string that arrived;
 * nothing here parses revision or splits cdnList. toString labels values by their JSON keys rather
 * than the field names, and includes the nested object's own text.
 */
package com.duowan.datacore.bizapi.a.a;

import com.google.gson.annotations.SerializedName;

public class Check4UpdateInfo {

    @SerializedName("description")
    private Description description;
    /**
     * The keys "n", "s", "cdnl", "rpath" and "r" are the wire names; when a key is absent, its
     * field stays null.
     */
    @SerializedName("n")
    private String name;
    @SerializedName("s")
    private String sign;
    @SerializedName("cdnl")
    private String cdnList;
    @SerializedName("rpath")
    private String remotePath;
    @SerializedName("r")
    private String revision;
    @SerializedName("updateInfo")
    private String updateInfo;

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCdnList() {
        return cdnList;
    }

    public void setCdnList(String cdnList) {
        this.cdnList = cdnList;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getRevision() {
        return revision;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public String toString() {
        return "Check4UpdateInfo{" +
                "description=" + description +
                ", n='" + name + '\'' +
                ", s='" + sign + '\'' +
                ", cdnl='" + cdnList + '\'' +
                ", rpath='" + remotePath + '\'' +
                ", r='" + revision + '\'' +
                ", updateInfo='" + updateInfo + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be built without a Check4UpdateInfo instance; a missing
     * "description" key leaves the parent's field null.
     */
    public static class Description {

        @SerializedName("link")
        private String link;
        @SerializedName("note")
        private String note;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        @Override
        public String toString() {
            // Labels itself DescriptionBean, so log text differs from the class name.
            return "DescriptionBean{" +
                    "link='" + link + '\'' +
                    ", note='" + note + '\'' +
                    '}';
        }
    }
}
