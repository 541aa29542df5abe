/*
 * Static builders of fixed in-memory data: live-room lists, channel items, feedback categories,
 * and version and update records. Each call creates a new list. The live lists, however, repeat
 * one shared element many times, so changing any entry changes every entry in that list.
 */
package com.duowan.yytvmain.sample;

import com.duowan.datacore.bizapi.a.a.Check4UpdateInfo;
import com.duowan.datacore.bizapi.a.a.ForceVersionInfo;
import com.duowan.datacore.bizapi.c.ChannelLiveItem;
import com.duowan.datacore.bizapi.feedback.FeedbackModuleInfo;
import com.duowan.datacore.bizapi.live.BaseLiveInfo;

import java.util.ArrayList;
import java.util.List;

public class SampleData {

    /**
     * Returns five references to one BaseLiveInfo with 47169 users: the list size is 5, but there
     * is one distinct object.
     */
    public static List<BaseLiveInfo> getSampleLiveList() {
        List<BaseLiveInfo> list = new ArrayList<>();
        // Built once and added by reference, so a later setUsers on any element shows in all five.
        BaseLiveInfo live = new BaseLiveInfo();
        live.setImg("http://img.cdn.example/YWEyNTU5NmQtZDE2NS00OTJkLTg2NjktOWE0NjllNmU4OGJj"
                .concat(".jpg?imageview/4/0/w/363/h/330/blur/1"));
        live.setDesc("示例主播甲");
        live.setUsers(47169);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        return list;
    }

    /**
     * Same pattern with a different snapshot image and 197692 users, repeated 12 times.
     */
    public static List<BaseLiveInfo> getSampleLiveListPopular() {
        List<BaseLiveInfo> list = new ArrayList<>();
        BaseLiveInfo live = new BaseLiveInfo();
        live.setImg("http://screenshot" +
                ".static" +
                ".example/snapshot/171266ae11c877fcef5d89a740cea9c9c490f3f6dded?imageview/4/0/w/363" +
                "/h/330/blur/1");
        live.setDesc("示例主播乙");
        live.setUsers(197692);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        return list;
    }

    /**
     * Wraps one BaseLiveInfo in a single ChannelLiveItem and adds that item 13 times, so all 13
     * positions share both objects.
     */
    public static List<ChannelLiveItem> getSampleLiveItems() {
        List<ChannelLiveItem> list = new ArrayList<>();
        BaseLiveInfo live = new BaseLiveInfo();
        live.setImg("http://img.cdn.example/YWEyNTU5NmQtZDE2NS00OTJkLTg2NjktOWE0NjllNmU4OGJj"
                .concat(".jpg?imageview/4/0/w/363/h/330/blur/1"));
        live.setDesc("示例主播甲");
        live.setUsers(47169);
        ChannelLiveItem liveItem = new ChannelLiveItem(live);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        list.add(liveItem);
        return list;
    }

    /**
     * Eight distinct FeedbackModuleInfo objects with ids 1 to 8 in list order. Each question names
     * a playback problem, such as stutter, a black screen or a crash.
     */
    public static List<FeedbackModuleInfo> getFeedbackModules() {
        List<FeedbackModuleInfo> list = new ArrayList<>();
        FeedbackModuleInfo module1 = new FeedbackModuleInfo();
        module1.id = 1;
        module1.question = "直播卡顿";
        list.add(module1);
        FeedbackModuleInfo module2 = new FeedbackModuleInfo();
        module2.id = 2;
        module2.question = "音画不同步";
        list.add(module2);
        FeedbackModuleInfo module3 = new FeedbackModuleInfo();
        module3.id = 3;
        module3.question = "黑屏";
        list.add(module3);
        FeedbackModuleInfo module4 = new FeedbackModuleInfo();
        module4.id = 4;
        module4.question = "花屏";
        list.add(module4);
        FeedbackModuleInfo module5 = new FeedbackModuleInfo();
        module5.id = 5;
        module5.question = "有声音没画面";
        list.add(module5);
        FeedbackModuleInfo module6 = new FeedbackModuleInfo();
        module6.id = 6;
        module6.question = "有画面没声音";
        list.add(module6);
        FeedbackModuleInfo module7 = new FeedbackModuleInfo();
        module7.id = 7;
        module7.question = "直播加载失败";
        list.add(module7);
        FeedbackModuleInfo module8 = new FeedbackModuleInfo();
        module8.id = 8;
        module8.question = "闪退";
        list.add(module8);
        return list;
    }

    /**
     * Same record as getSampleLiveList, repeated 13 times instead of 5.
     */
    public static List<BaseLiveInfo> getSampleLiveListLarge() {
        List<BaseLiveInfo> list = new ArrayList<>();
        BaseLiveInfo live = new BaseLiveInfo();
        live.setImg("http://img.cdn.example/YWEyNTU5NmQtZDE2NS00OTJkLTg2NjktOWE0NjllNmU4OGJj"
                .concat(".jpg?imageview/4/0/w/363/h/330/blur/1"));
        live.setDesc("示例主播甲");
        live.setUsers(47169);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        list.add(live);
        return list;
    }

    /**
     * Status is 1000, and the data list holds two version strings, 1.0.1 then 1.0.2.
     */
    public static ForceVersionInfo getSampleVersionInfo() {
        ForceVersionInfo info = new ForceVersionInfo();
        info.setStatus(1000);
        List<String> data = new ArrayList<>();
        data.add("1.0.1");
        data.add("1.0.2");
        info.setData(data);
        return info;
    }

    /**
     * The description's link and note stay percent-encoded as stored. Sign and remote path are
     * empty strings. The CDN list holds two host names joined by a vertical bar.
     */
    public static Check4UpdateInfo getSampleUpdateInfo() {
        Check4UpdateInfo info = new Check4UpdateInfo();
        Check4UpdateInfo.Description desc = new Check4UpdateInfo.Description();
        desc.setLink("http%3A%2F%2Fwww.app.example");
        desc.setNote("%E8%BF%99%E6%98%AF%E6%9B%B4%E6%96%B0%E6%96%87" +
                "%E6%A1%88");
        info.setDescription(desc);
        info.setName("5e0a7c1bc7b07728c8ad316c3f61ca0f");
        info.setSign("");
        info.setCdnList("update.download.example|update.download.example");
        info.setRemotePath("");
        info.setRevision("2043");
        info.setUpdateInfo("/1515465105584_soda_client-1.0.0-SNAPSHOT-64-official.xml");
        return info;
    }
}
