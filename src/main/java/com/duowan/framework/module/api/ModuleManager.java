/*
 * Keeps ApiModules in a HashMap keyed by getName(). Registering a second module with the same name
 * replaces the first without releasing it, while unregistering and destroy call release on the
 * modules they remove.
 */
package com.duowan.framework.module.api;

import java.util.HashMap;
import java.util.Map;

import tv.yy.com.ylog.YLog;

/**
 * @Description Modules Manager
 */
public class ModuleManager implements ModuleRegistry {
    private static final String TAG = "ApiModuleManager";

    private Map<String, ApiModule> modules = new HashMap<>();

    public ModuleManager() {

    }

    @Override
    public void registerModule(ApiModule module) {
        // getName() is read twice here and again on removal, so it must return the same value each
        // time; null or empty names are logged and never stored.
        if (module.getName() != null && module.getName().length() > 0) {
            modules.put(module.getName(), module);
        } else {
            YLog.ld(TAG, "invalid module name, skip mapping.");
        }
    }

    @Override
    public void unregisterModule(ApiModule module) {
        // modules are keyed by name
        modules.remove(module.getName());

        module.release();
    }

    @Override
    public void unregisterModuleByName(String name) {
        ApiModule module = modules.get(name);
        if (module != null) {
            unregisterModule(module);
        }
    }

    @Override
    public ApiModule findModule(String name) {
        return modules.get(name);
    }

    /**
     * Releases every stored module and then clears the map, so the manager is left empty but can
     * be used again.
     */
    public void destroy() {
        for (Map.Entry<String, ApiModule> entry : modules.entrySet()) {
            ApiModule module = entry.getValue();
            module.release();
        }
        modules.clear();
    }

}
