/*
 * Converts home-screen data between three shapes: network rows with their live items, locally
 * stored rows with items, and the NavGroup/NavItem objects handed to callers. Network rows take
 * two paths, into database entities through toEntity/toNaviItems and into groups through
 * toInfoItems, while stored rows come back through toInfoItemsFromLocal. While items are built, a
 * label map may replace an item's subtitle. Each single-value method returns null for null input,
 * and each list method drops those nulls.
 */
package com.duowan.yytvmain.home.cache;

import com.duowan.datacore.bizapi.home.info.NavGroup;
import com.duowan.datacore.bizapi.home.info.NavItem;
import com.duowan.datacore.bizapi.home.info.db.HomeItemEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeRowEntity;
import com.duowan.datacore.bizapi.home.info.db.HomeRowWithItems;
import com.duowan.datacore.bizapi.home.info.net.HomeLiveItemNetInfo;
import com.duowan.datacore.bizapi.home.info.net.HomeRowListResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomeInfoMapper {
    /**
     * Injectable constructor, so the class can be provided by injection even though every
     * conversion method is static.
     */
    @Inject
    HomeInfoMapper(){}

    /**
     * Builds one group from a network row: id, name and type are copied, game style becomes the
     * start index, the recommend value becomes the item count, and the row's live items become the
     * group's items.
     */
    public static NavGroup toInfoItem(HomeRowListResult.HomeRowNetInfo dataNetInfo , Map<String ,String > labelMap){
        NavGroup homeInfoItem = null;
        if (dataNetInfo != null) {
            homeInfoItem = new NavGroup();
            homeInfoItem.setGroupId(dataNetInfo.getId());
            homeInfoItem.setGroupName(dataNetInfo.getName());
            // The group is handed to each item while it is still being filled, so its type, start
            // index and item count are set only after the items exist.
            homeInfoItem.setItems(HomeInfoMapper.toTags(dataNetInfo.getData() ,labelMap ,homeInfoItem));
            homeInfoItem.setGroupType(dataNetInfo.getType());
            homeInfoItem.setStartIndex(dataNetInfo.getGameStyle());
            homeInfoItem.setItemCount(dataNetInfo.getRecommend());
        }
        return homeInfoItem;
    }

    /**
     * Local counterpart of toInfoItem. The stored row key becomes the group id and the stored tab
     * game style becomes the start index, with items built from the stored item entities.
     */
    public static NavGroup toInfoItemFromLocal(HomeRowWithItems dataItem,Map<String ,String > labelMap){
        NavGroup homeInfoItem = null;
        if (dataItem != null) {
            homeInfoItem = new NavGroup();
            homeInfoItem.setGroupName(dataItem.getName());
            homeInfoItem.setGroupType(dataItem.getType());
            homeInfoItem.setGroupId(dataItem.getRowKey());
            homeInfoItem.setStartIndex(dataItem.getTabGameStyle());
            homeInfoItem.setItems(HomeInfoMapper.toSubTags(dataItem.getItems() ,labelMap ,homeInfoItem));
            homeInfoItem.setItemCount(dataItem.getRecommend());
        }
        return homeInfoItem;
    }

    /**
     * Wraps one network item in a NavItem linked to its group and then applies the label alias.
     */
    public static NavItem toTag(HomeLiveItemNetInfo subDataNetInfo , Map<String  ,String> labelMap ,NavGroup homeInfoItem){
        NavItem resultItem = null;
        if (subDataNetInfo != null) {
            resultItem = new NavItem(subDataNetInfo ,homeInfoItem);
            applyLabel(labelMap, resultItem);
        }
        return resultItem;
    }

    /**
     * Looks up the item's title in the label map, which the repository fills keyed by each tag's
     * biz value. A missing key or an empty alias leaves the subtitle as the NavItem constructor
     * set it, and a null map skips the step. Example: with the map {"dance" -> "Hot"}, the title
     * "dance" gets the subtitle "Hot".
     */
    private static void applyLabel(Map<String, String> labelMap, NavItem resultItem) {
        if (labelMap != null) {
            String alias = labelMap.get(resultItem.getTitle());
            if (alias != null && !alias.equals("")) {// alias of the title becomes the subtitle
                resultItem.setSubtitle(alias);
            }
        }
    }

    /**
     * Maps items in iteration order and skips null entries. The collection itself must be non-null
     * because the loop dereferences it, and 20 is only an initial capacity that the list grows
     * past.
     */
    public static List<NavItem> toTags(Collection<HomeLiveItemNetInfo> subDataNetInfos , Map<String ,String> labelMap,NavGroup homeInfoItem){
        List<NavItem> resultList = new ArrayList<>(20);
        for (HomeLiveItemNetInfo subDataNetInfo : subDataNetInfos) {
            NavItem resultItem = toTag(subDataNetInfo, labelMap ,homeInfoItem);
            if (resultItem != null){
                resultList.add(resultItem);
            }
        }
        return resultList;
    }

    /**
     * Same as toTag but for an item read from the database.
     */
    public static NavItem toSubTag(HomeItemEntity subDataNetInfo , Map<String  ,String> labelMap,NavGroup homeInfoItem){
        NavItem resultItem = null;
        if (subDataNetInfo != null) {
            resultItem = new NavItem(subDataNetInfo ,homeInfoItem);
            applyLabel(labelMap, resultItem);
        }
        return resultItem;
    }

    /**
     * Stored-item counterpart of toTags, with the same order, null skipping and non-null
     * collection rule.
     */
    public static List<NavItem> toSubTags(Collection<HomeItemEntity> subDataNetInfos , Map<String ,String> labelMap,NavGroup homeInfoItem){
        List<NavItem> resultList = new ArrayList<>(20);
        for (HomeItemEntity subDataNetInfo : subDataNetInfos) {
            NavItem resultItem = toSubTag(subDataNetInfo, labelMap,homeInfoItem);
            if (resultItem != null){
                resultList.add(resultItem);
            }
        }
        return resultList;
    }

    /**
     * Turns network rows into groups in server order, and the same label map reaches every item.
     */
    public static List<NavGroup> toInfoItems(Collection<HomeRowListResult.HomeRowNetInfo> dataNetInfos , Map<String ,String> labelMap){
        List<NavGroup> resultList = new ArrayList<>(20);
        for (HomeRowListResult.HomeRowNetInfo dataNetInfo : dataNetInfos) {
            NavGroup infoItem = toInfoItem(dataNetInfo ,labelMap);
            if (infoItem != null){
                resultList.add(infoItem);
            }
        }
        return resultList;
    }

    /**
     * Keeps the order it is given; the repository sorts the rows before calling.
     */
    public static List<NavGroup> toInfoItemsFromLocal(Collection<HomeRowWithItems> dataNetInfos , Map<String ,String> labelMap){
        List<NavGroup> resultList = new ArrayList<>(20);
        for (HomeRowWithItems dataNetInfo : dataNetInfos) {
            NavGroup infoItem = toInfoItemFromLocal(dataNetInfo ,labelMap);
            if (infoItem != null){
                resultList.add(infoItem);
            }
        }
        return resultList;
    }

    /**
     * Copies the persistable fields of a network item into a new database entity and stamps it
     * with the id of its row, so the stored item can be joined back to that row.
     */
    public static HomeItemEntity toNaviItem(HomeLiveItemNetInfo subDataNetInfo ,int rowId){
        HomeItemEntity resultItem = null;
        if (subDataNetInfo != null) {
            resultItem = new HomeItemEntity();
            resultItem.setBiz(subDataNetInfo.getBiz());
            resultItem.setDesc(subDataNetInfo.getDesc());
            resultItem.setSid(subDataNetInfo.getSid());
            resultItem.setSsid(subDataNetInfo.getSsid());
            resultItem.setName(subDataNetInfo.getName());
            resultItem.setThumb(subDataNetInfo.getThumb());
            resultItem.setType(subDataNetInfo.getType());
            resultItem.setUid(subDataNetInfo.getUid());
            resultItem.setUsers(subDataNetInfo.getUsers());
            resultItem.setRowId(rowId);
            resultItem.setPid(subDataNetInfo.getPid());
        }
        return resultItem;
    }

    public static List<HomeItemEntity> toNaviItems(Collection<HomeLiveItemNetInfo> subDataNetInfos ,int rowId){
        List<HomeItemEntity> resultList = new ArrayList<>(20);
        for (HomeLiveItemNetInfo subDataNetInfo : subDataNetInfos) {
            HomeItemEntity resultItem = toNaviItem(subDataNetInfo ,rowId);
            if (resultItem != null){
                resultList.add(resultItem);
            }
        }
        return resultList;
    }
    /**
     * Wraps a network row in a row entity and tags it with the tab it was loaded for.
     */
    public static HomeRowEntity toEntity(HomeRowListResult.HomeRowNetInfo dataNetInfo ,int tabId){
        HomeRowEntity entity = null;
        if (dataNetInfo != null) {
            entity = new HomeRowEntity(dataNetInfo);
            entity.setTabId(tabId);
        }
        return entity;
    }

    public static List<HomeRowEntity> toEntities(Collection<HomeRowListResult.HomeRowNetInfo> dataNetInfos ,int tabId){
        List<HomeRowEntity> resultList = new ArrayList<>(20);
        for (HomeRowListResult.HomeRowNetInfo dataNetInfo : dataNetInfos) {
            HomeRowEntity infoItem = toEntity(dataNetInfo ,tabId);
            if (infoItem != null){
                resultList.add(infoItem);
            }
        }
        return resultList;
    }

}
