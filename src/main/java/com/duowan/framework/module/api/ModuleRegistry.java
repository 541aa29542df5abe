/*
 * Contract for registering, removing and looking up ApiModules by name.
 */
package com.duowan.framework.module.api;

public interface ModuleRegistry {

    void registerModule(ApiModule module);

    void unregisterModule(ApiModule module);

    void unregisterModuleByName(String name);

    ApiModule findModule(String name);
}
