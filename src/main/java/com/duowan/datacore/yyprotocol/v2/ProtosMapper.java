/*
 * Keeps, for each protocol context, a two-level lookup from a message's high and low URI numbers
 * to its MobMessage class. getInstance returns one mapper per context key and creates it on the
 * first request under the class lock. addClasses and removeClasses build a throwaway instance of
 * each class to read its URI pair, so every class passed in needs a no-argument constructor.
 * findClass then resolves an incoming pair. The first class registered for a pair wins, and a
 * later, different class is only logged.
 */
package com.duowan.datacore.yyprotocol.v2;

import android.util.SparseArray;

import com.duowan.datacore.yyprotocol.protos.MobMessage;

import java.util.HashMap;
import java.util.Map;

import tv.yy.com.ylog.YLog;

public class ProtosMapper {
    private static final String TAG = "ProtosMapperV2";
    /**
     * Keyed by the context object's equals and hashCode. Entries are never removed, so each
     * context's mapper stays for the life of the class.
     */
    private static Map<ProtocolContext, ProtosMapper> instances = new HashMap<>();

    /**
     * The outer key is the URI high value and the inner key is the low value. getTable creates
     * inner tables lazily.
     */
    private SparseArray<SparseArray<Class<? extends MobMessage>>> classTable;

    private ProtosMapper() {
        classTable = new SparseArray<>();
    }

    public static synchronized ProtosMapper getInstance(ProtocolContext config) {
        ProtosMapper instance = instances.get(config);
        if (null == instance) {
            instance = new ProtosMapper();
            instances.put(config, instance);
        }

        return instance;
    }

    public void addClasses(Class<? extends MobMessage>... all) {
        if (all == null) {
            return;
        }

        for (Class<? extends MobMessage> clz : all) {
            try {
                // Any exception, such as a missing no-argument constructor, is caught below, so
                // one bad class doesn't stop the others from registering.
                MobMessage mob = clz.newInstance();
                if (mob != null) {
                    int max = mob.getUriHigh().intValue();
                    int min = mob.getUriLow().intValue();
                    addClass(clz, max, min);
                }
            } catch (Exception e) {
                YLog.error(TAG, "add error.", e);
            }

        }
    }

    public void addClass(Class<? extends MobMessage> clz, int max, int min) {
        SparseArray<Class<? extends MobMessage>> table = getTable(max);
        Class<? extends MobMessage> add = table.get(min);
        if (add == null) {
            table.put(min, clz);
        } else if (!add.equals(clz)) {
            YLog.error(TAG, "%s add fail, %s[max:%d min:%d] has added to the mapper", clz, add,
                max, min);
        }
    }

    public void removeClasses(Class<? extends MobMessage>... all) {
        if (all == null) {
            return;
        }

        for (Class<? extends MobMessage> clz : all) {
            try {
                MobMessage mob = clz.newInstance();
                if (mob != null) {
                    int max = mob.getUriHigh().intValue();
                    int min = mob.getUriLow().intValue();
                    YLog.debug(TAG, "remove " + clz.getName() + ", max = " + max + ", min = " + min);
                    SparseArray<Class<? extends MobMessage>> table = getTable(max);
                    table.remove(min);
                }
            } catch (Exception e) {
                YLog.error(TAG, "remove error.", e);
            }
        }
    }

    /**
     * Returns null for an unknown pair, but still leaves an empty inner table behind for that high
     * value.
     */
    public Class<? extends MobMessage> findClass(int max, int min) {
        return getTable(max).get(min);
    }

    private SparseArray<Class<? extends MobMessage>> getTable(int max) {
        SparseArray<Class<? extends MobMessage>> table = classTable.get(max);
        if (table == null) {
            table = new SparseArray<>();
            classTable.put(max, table);
        }
        return table;
    }
}
