/*
 * Starts the feature-setting framework with a SharedPreferences-backed option store and a default
 * registry, then sets the flavor to "tv". PreferenceStore keeps every option in one private
 * preferences file named "Settings", fetched afresh through BasicConfig's context on each call.
 * Reads fall back to the given default and delete the stored key when it cannot be read as the
 * requested type. As a result, a mistyped value is cleared once instead of failing on every read.
 * Writes go through apply.
 */
package com.duowan.yytvmain.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.duowan.framework.core.BasicConfig;
import com.duowan.mobile.main.feature.DefaultFeatureRegistry;
import com.duowan.mobile.main.feature.OptionStore;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.yytvmain.BuildConfig;

public class FeatureSetup {

    private static final String tag = "FeatureManager";

    public static void initFeatures() {
        OptionStore optionStore = new PreferenceStore();
        DefaultFeatureRegistry registry = new DefaultFeatureRegistry();
        FeatureManager.init(optionStore, registry);
        // Called after init, once FeatureManager already holds its store and registry.
        FeatureManager.setFlavor("tv");
    }

    public static class PreferenceStore implements OptionStore {

        private SharedPreferences getPreferences() {
            // Depends on BasicConfig already holding a context. The preferences object is looked
            // up on every call, not cached.
            final Context ctx = BasicConfig.getInstance().getContext();
            return ctx.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        }

        // Drops a value that could not be read with the expected type
        private void removeSetting(String k) {
            getPreferences().edit().remove(k).apply();
        }

        @Override
        public int getInt(String k, int defaultValue) {
            // Seeded with the default so a failed read still returns it. For example, if a key
            // holds a string, getInt throws ClassCastException; the key is then removed and
            // defaultValue is returned.
            int value = defaultValue;
            try {
                value = getPreferences().getInt(k, defaultValue);
            } catch (Throwable ex) {
                removeSetting(k);
            }

            return value;
        }

        @Override
        public String getString(String k, String defaultValue) {
            String value = defaultValue;
            try {
                value = getPreferences().getString(k, defaultValue);
            } catch (Throwable ex) {
                removeSetting(k);
            }

            return value;
        }

        @Override
        public boolean getBoolean(String k, boolean defaultValue) {
            boolean value = defaultValue;
            try {
                value = getPreferences().getBoolean(k, defaultValue);
            } catch (Throwable ex) {
                removeSetting(k);
            }

            return value;
        }

        @Override
        public void putInt(String k, int v) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, reporting no success or failure.
            getPreferences().edit().putInt(k, v).apply();
        }

        @Override
        public void putString(String k, String v) {
            getPreferences().edit().putString(k, v).apply();
        }

        @Override
        public void putBoolean(String k, boolean v) {
            getPreferences().edit().putBoolean(k, v).apply();
        }

        @Override
        public boolean isDebug() {
            // Lets the framework know whether this is a debug build.
            return BuildConfig.DEBUG;
        }

    }
}
