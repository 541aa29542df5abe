/*
 * Navigation node parsed from JSON by Gson and Serializable so it can be passed whole. Each node
 * may hold child nodes under "navs", forming a tree of tabs and sub-tabs. subTabIndex records
 * which child is selected. getCurrentSubTabString reads that index to return the selected child's
 * biz, or "idx" when there are no children. no and save_time have no JSON mapping and carry
 * ordering and storage time for local use.
 */
package com.duowan.datacore.bizapi.home.info;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HomeNaviInfo implements Serializable {

    /**
     * Fixed serial version, so serialized instances stay readable as long as the field layout is
     * compatible.
     */
    private static final long serialVersionUID = 72477146123613254L;

    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("biz")
    String biz;

    @SerializedName("selected")
    int selected;

    @SerializedName("serv")
    int serv;

    /**
     * Children have the same type, so sub-tabs can in turn have their own "navs".
     */
    @SerializedName("navs")
    List<HomeNaviInfo> subNaviInfo;

    int subTabIndex = 0;//子tab选中下标

    int no;

    Date save_time;

    public HomeNaviInfo() {
    }

    public HomeNaviInfo(@NonNull int id, String name, String biz, int selected, int serv) {
        this.id = id;
        this.name = name;
        this.biz = biz;
        this.selected = selected;
        this.serv = serv;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getServ() {
        return serv;
    }

    public void setServ(int serv) {
        this.serv = serv;
    }

    public List<HomeNaviInfo> getSubNaviInfo() {
        return subNaviInfo;
    }

    /**
     * True only when the child list is non-null and has at least one element.
     */
    public boolean containSubTab() {
        return null != subNaviInfo && !subNaviInfo.isEmpty();
    }

    public int getSubTabIndex() {
        return subTabIndex;
    }

    public void setSubTabIndex(int subTabIndex) {
        this.subTabIndex = subTabIndex;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public Date getSave_time() {
        return save_time;
    }

    public void setSave_time(Date save_time) {
        this.save_time = save_time;
    }

    /**
     * With two children whose biz values are "a" and "b" and subTabIndex 1, this returns "b". With
     * a null or empty child list it returns "idx". subTabIndex must be below the child count, or
     * get throws IndexOutOfBoundsException.
     */
    public String getCurrentSubTabString() {
        return containSubTab() ? subNaviInfo.get(subTabIndex).getBiz() : "idx";
    }

    public void setSubNaviInfo(List<HomeNaviInfo> subNaviInfo) {
        this.subNaviInfo = subNaviInfo;
    }

    @Override
    public String toString() {
        return "HomeNaviInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", biz='" + biz + '\'' +
                ", selected=" + selected +
                ", serv=" + serv +
                ", subNaviInfo=" + subNaviInfo +
                ", subTabIndex=" + subTabIndex +
                ", no=" + no +
                ", save_time=" + save_time +
                '}';
    }

    /**
     * Mixes every field except id using the multiply-by-31 scheme. Two nodes that differ only in
     * id therefore hash alike, and a null field contributes 0.
     */
    @Override
    public int hashCode() {
        int result = 0;
        // result starts at 0, so this first step just takes name's hash.
        result += name != null ? name.hashCode() : 0;
        result = 31 * result + (biz != null ? biz.hashCode() : 0);
        result = 31 * result + selected;
        result = 31 * result + serv;
        // List hashing walks the whole child tree, so deep trees cost more to hash.
        result = 31 * result + (subNaviInfo != null ? subNaviInfo.hashCode() : 0);
        result = 31 * result + subTabIndex;
        result = 31 * result + no;
        result = 31 * result + (save_time != null ? save_time.hashCode() : 0);
        return result;
    }
}
