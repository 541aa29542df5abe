/*
 * Holds the BizModel list and answers service lookups by type; in list order, the first model
 * assignable to the asked class wins.
 */
package com.duowan.mobile.service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The models of YService; a service is looked up as the first model of the asked type.
 */
public class ModelContainer {

    /**
     * Copy-on-write, so lookups iterate over a snapshot and need no lock while the list is
     * cleared.
     */
    private final List<BizModel> models = new CopyOnWriteArrayList<>();

    public Object getService(Class<?> cls) {
        for (BizModel model : models) {
            // isInstance also matches subclasses and interfaces, so asking for BizModel.class
            // returns the first model; the method returns null when nothing matches.
            if (cls.isInstance(model)) {
                return model;
            }
        }
        return null;
    }

    public boolean hasService(Class<?> cls) {
        return getService(cls) != null;
    }

    public void clearModels() {
        models.clear();
    }

    /**
     * A copy, so callers may iterate while models change.
     */
    public List<BizModel> getModels() {
        return new ArrayList<>(models);
    }
}
