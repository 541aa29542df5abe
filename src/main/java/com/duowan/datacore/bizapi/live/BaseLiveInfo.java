/*
 * Holds the fields that describe one live channel entry. LiveInfoApi.fetchLiveInfo declares it as
 * its response type, and LiveInfoMapper fills it from navigation items. Every field has a plain
 * getter and setter with no checks. Identity rests only on uid, sid and ssid: equals and hashCode
 * ignore all other fields, so two entries for the same channel match even when their counts, names
 * or images differ.
 */
package com.duowan.datacore.bizapi.live;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field therefore stops older serialized instances from being read
 * back.
 */
public class BaseLiveInfo implements Serializable {
    //排序字段，服务器时间，用于排序的辅助字段
    private int sort;

    //业务,如，'hy','horgs','tv'等
    private String biz;

    //频道类型,
    private int type;

    //频道分类
    private int scale;

    //gid
    private int gameStyle;

    //频道主帐号
    private long uid;
    //子频道ID
    private long sid;
    //ID
    private long ssid;
    //频道名,
    private String name;
    private long startTime;
    private long liveTime;
    //头像url
    private String avatar;
    //频道logo
    private String thumb;
    //在线人数
    private long users;

    private int tagStyle;

    private long tpl;
    //直播间id
    private long yyNum;

    //频道logo2
    private String thumb2;
    /**
     * LiveInfoMapper puts the same icon value here that it puts in thumb.
     */
    private String img;

    /**
     * 导航项快照
     */
    private String snapshot;
    private int ru;
    //麦区频道信息
    private int linkMic;
    //赛事频道距离当前时间值，开播的为0
    private int distance;
    //频道房间横竖屏概念
    private String vr;
    //hy, tv, unknown
    private String srcVstreamType;
    // 画质等级
    private int frameQa;

    ///  场馆直播 半身直播的时候 当前主播的视频流
    private String srcVstreamId;

    /// arGame 投屏渲染
    private String arGame;

    /**
     * Getters return the stored value unchanged. Until a setter runs, string fields are null and
     * number fields are zero.
     */
    public int getSort() {
        return sort;
    }

    public String getBiz() {
        return biz;
    }

    public int getType() {
        return type;
    }

    public int getScale() {
        return scale;
    }

    public int getGameStyle() {
        return gameStyle;
    }

    public long getUid() {
        return uid;
    }

    public long getSid() {
        return sid;
    }

    public long getSsid() {
        return ssid;
    }

    public String getName() {
        return name;
    }
    /**
     * desc is declared near the end of the class, after the setters. Java resolves field
     * references regardless of where the field is declared, so this compiles.
     */
    public String getDesc() {
        return desc;
    }
    public long getStartTime() {
        return startTime;
    }
    public long getLiveTime() {
        return liveTime;
    }
    public String getAvatar() {
        return avatar;
    }

    public String getThumb() {
        return thumb;
    }

    public long getUsers() {
        return users;
    }

    public int getTagStyle() {
        return tagStyle;
    }

    public long getTpl() {
        return tpl;
    }

    public long getYyNum() {
        return yyNum;
    }

    public String getThumb2() {
        return thumb2;
    }

    public String getImg() {
        return img;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public int getRu() {
        return ru;
    }

    public int getLinkMic() {
        return linkMic;
    }

    public int getDistance() {
        return distance;
    }

    public String getVr() {
        return vr;
    }

    public String getSrcVstreamType() {
        return srcVstreamType;
    }

    public int getFrameQa() {
        return frameQa;
    }

    public String getSrcVstreamId() {
        return srcVstreamId;
    }

    public String getArGame() {
        return arGame;
    }

    /**
     * Each setter stores its argument exactly as given. Null strings, empty strings and negative
     * numbers are all kept.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setGameStyle(int gameStyle) {
        this.gameStyle = gameStyle;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setSsid(long ssid) {
        this.ssid = ssid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUsers(long users) {
        this.users = users;
    }

    public void setTagStyle(int tagStyle) {
        this.tagStyle = tagStyle;
    }

    public void setTpl(long tpl) {
        this.tpl = tpl;
    }

    public void setYyNum(long yyNum) {
        this.yyNum = yyNum;
    }

    public void setThumb2(String thumb2) {
        this.thumb2 = thumb2;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public void setRu(int ru) {
        this.ru = ru;
    }

    public void setLinkMic(int linkMic) {
        this.linkMic = linkMic;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setVr(String vr) {
        this.vr = vr;
    }

    public void setSrcVstreamType(String srcVstreamType) {
        this.srcVstreamType = srcVstreamType;
    }

    public void setFrameQa(int frameQa) {
        this.frameQa = frameQa;
    }

    public void setSrcVstreamId(String srcVstreamId) {
        this.srcVstreamId = srcVstreamId;
    }

    public void setArGame(String arGame) {
        this.arGame = arGame;
    }

    //简介,
    private String desc;

    @Override
    public String toString() {
        // Values are printed unquoted in a fixed order, and a null string appears as null. tpl and
        // desc are not part of this text.
        return "BaseLiveInfo:{" +
                "sort=" + sort +
                ", biz=" + biz +
                ", type=" + type +
                ", scale=" + scale +
                ", gameStyle=" + gameStyle +
                ", uid=" + uid +
                ", sid=" + sid +
                ", ssid=" + ssid +
                ", name=" + name +
                ", startTime=" + startTime +
                ", liveTime=" + liveTime +
                ", avatar=" + avatar +
                ", thumb=" + thumb +
                ", users=" + users +
                ", tagStyle=" + tagStyle +
                ", yyNum=" + yyNum +
                ", thumb2=" + thumb2 +
                ", img=" + img +
                ", snapshot=" + snapshot +
                ", ru=" + ru +
                ", linkMic=" + linkMic +
                ", distance=" + distance +
                ", vr=" + vr +
                ", srcVstreamType=" + srcVstreamType +
                ", frameQa=" + frameQa +
                ", srcVstreamId=" + srcVstreamId +
                ", arGame=" + arGame +
                "}";
    }

    @Override
    public boolean equals(Object object) {
        // The identity check returns at once when both references are the same object.
        if (this == object) {
            return true;
        }

        // instanceof also accepts subclasses and rejects null, so a subclass instance with the
        // same three ids counts as equal.
        if (!(object instanceof BaseLiveInfo)) {
            return false;
        }

        BaseLiveInfo info = (BaseLiveInfo) object;
        // Only the three channel ids are compared. An entry whose users or name has changed is
        // still equal to the old one, so it replaces the old one as a key in a hashed collection.
        return this.uid == info.uid && this.sid == info.sid && this.ssid == info.ssid;
    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by XOR-ing its high and low 32 bits. For example, uid
        // 0x100000001 gives 1 ^ 1 = 0.
        int result = (int) (uid ^ (uid >>> 32));
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        // Worked example: for uid 1, sid 2 and ssid 3, result goes 1, then 31*1+2 = 33, then
        // 31*33+3 = 1026. This uses the same three fields as equals, so equal entries always hash
        // alike.
        result = 31 * result + (int) (ssid ^ (ssid >>> 32));
        return result;
    }
}
