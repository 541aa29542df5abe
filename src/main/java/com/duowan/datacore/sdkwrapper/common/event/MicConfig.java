/*
 * Builds a config from name, template id, role and stream infos, copying each stream's nick and
 * uid into a MicUser in array order.
 */
package com.duowan.datacore.sdkwrapper.common.event;

import com.bratevik.base.ProtoStreamConfig;

import java.util.ArrayList;
import java.util.List;

public class MicConfig {
    public String name;
    public String templateId;
    public int role;
    /**
     * sid is not set by the constructor, so it stays 0 until a caller assigns it.
     */
    public long sid;
    private List<MicUser> micUsers;

    public MicConfig(final String name, final String templateId, final int role, final ProtoStreamConfig.StreamInfo[] streamInfos) {
        this.name = name;
        this.templateId = templateId;
        this.role = role;
        this.micUsers = new ArrayList<>();
        // A null array throws here; an empty one leaves micUsers empty.
        for (int i = 0; i < streamInfos.length; i++) {
            MicUser micUser = new MicUser();
            micUser.nick = streamInfos[i].nick;
            micUser.uid = streamInfos[i].uid;
            this.micUsers.add(micUser);
        }
    }

    public List<MicUser> getMicUsers() {
        return micUsers;
    }

    public static class MicUser {
        public String nick;
        public long uid;
    }
}
