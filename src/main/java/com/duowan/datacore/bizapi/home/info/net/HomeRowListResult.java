/*
 * Network response carrying a list of home rows, each with its own list of live items. The
 * HomeRowEntity constructor copies each row's id, name, type, gameStyle and recommend.
 */
package com.duowan.datacore.bizapi.home.info.net;

import com.duowan.framework.repository.BaseNetResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// 行列表结果
public class HomeRowListResult extends BaseNetResponse<List<HomeRowListResult.HomeRowNetInfo>> {
    public class HomeRowNetInfo {
        @SerializedName("id")
        int id; // 行id
        @SerializedName("name")
        String name; // 行名称
        @SerializedName("type")
        int type; // 行数据类型
        /**
         * Read from the JSON key "data" and returned by getData. The value stays null when that
         * key is missing.
         */
        @SerializedName("data")
        List<HomeLiveItemNetInfo> items; // 行数据
        // 频道tab导航数据类型
        @SerializedName("gameStyle")
        int gameStyle = 0;
        // 行数据的推荐类型
        @SerializedName("recommend")
        int recommend = 0;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public List<HomeLiveItemNetInfo> getData() {
            return items;
        }

        public int getGameStyle() {
            return gameStyle;
        }

        public int getRecommend() {
            return recommend;
        }
    }
}
