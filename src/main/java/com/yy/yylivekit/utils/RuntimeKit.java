/*
 * Reports the app's version name and a per-install identifier. The identifier is cached in a
 * static field and read from preferences on first use; when nothing is stored, a random UUID is
 * generated and saved.
 */
package com.yy.yylivekit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

import junit.framework.Assert;

/**
 * Misc runtime utilities.
 */
public final class RuntimeKit {

    private RuntimeKit() {}

    /**
     * Get the version name of this app.
     * @param context Application context
     * @return The version name at the time the package was created, or null if the package couldn't be found
     */
    public static String appVersion(Context context) {
        String version = null;
        // Asks the package manager about the app's own package; a failed lookup is swallowed and
        // the method returns null.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    private static String uniqueID;

    public static String uniqueID(final Context context) {
        // After the first call the cached value is returned without touching storage.
        if (uniqueID != null) {
            return uniqueID;
        }
        final PrefStorage storage = new PrefStorage(context.getApplicationContext(), "RuntimeKit");
        storage.load(new PrefStorage.Load() {
            @Override
            public String key() {
                return "Unique ID";
            }

            @Override
            public boolean decode(String encoded) {
                // Whatever the load hands over becomes the ID; a null leaves it unset, so a new
                // one is generated below.
                uniqueID = encoded;
                return true;
            }

            @Override
            public String guard() {
                return null;
            }
        });
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            // Stored under the same key that the load above reads.
            storage.store(new PrefStorage.Store() {
                @Override
                public String key() {
                    return "Unique ID";
                }

                @Override
                public String encoded() {
                    return uniqueID;
                }
            });
        }
        Assert.assertNotNull(uniqueID);
        return uniqueID;
    }
}
