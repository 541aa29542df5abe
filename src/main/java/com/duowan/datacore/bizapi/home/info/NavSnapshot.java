/*
 * Pairs a list of NavGroup with its update time, a version string and a source string. version and
 * source are fixed once constructed, while updateTime and groups can be replaced. The list is kept
 * as the reference passed in, so changes the caller makes to it show through getGroups.
 */
package com.duowan.datacore.bizapi.home.info;

import java.util.Date;
import java.util.List;

public class NavSnapshot {

    private Date updateTime;

    private List<NavGroup> groups;

    private String version;

    private String source;

    public NavSnapshot(Date updateTime, List<NavGroup> groups, String version, String source) {
        this.updateTime = updateTime;
        this.groups = groups;
        this.version = version;
        this.source = source;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public List<NavGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<NavGroup> groups) {
        this.groups = groups;
    }

    public String getVersion() {
        return version;
    }

    public String getSource() {
        return source;
    }
}
