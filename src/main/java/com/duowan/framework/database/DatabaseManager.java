/*
 * Keeps one Room database instance per database class, all built on the same file name with the
 * Application given to init. init must run first; otherwise getDatabase throws
 * IllegalStateException.
 */
package com.duowan.framework.database;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import java.util.concurrent.ConcurrentHashMap;

public class DatabaseManager {
    private static final String DATABASE_NAME = "YYTVdatabase.db";
    private Application application;
    private ConcurrentHashMap<Class<?>, Object> databaseCache = new ConcurrentHashMap<>();
    private static DatabaseManager instance;

    public DatabaseManager(Application context) {
        this.application = context;
    }

    public static void init(Application application) {
        // Later init calls are ignored, so every database uses the first Application passed.
        if (instance == null) {
            instance = new DatabaseManager(application);
        }
    }

    public static <T extends RoomDatabase> T getDatabase(Class<T> databaseType) {
        if (instance != null) {
            return instance.getOrCreateDatabase(databaseType);
        } else {
            throw new IllegalStateException("plz invoke init() first");
        }
    }

    private <T extends RoomDatabase> T getOrCreateDatabase(Class<T> databaseType) {
        // Two threads can both build here; putIfAbsent keeps the first instance stored, and both
        // callers return that one.
        if (!databaseCache.containsKey(databaseType)) {
            try {
                T database = buildDatabase(databaseType);
                databaseCache.putIfAbsent(databaseType, database);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the builder is rethrown wrapped in a
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
        return (T) databaseCache.get(databaseType);
    }

    private <T extends RoomDatabase> T buildDatabase(Class<T> databaseType) {
        return Room.databaseBuilder(application, databaseType, DATABASE_NAME).build();
    }
}
