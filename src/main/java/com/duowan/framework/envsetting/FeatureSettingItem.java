/*
 * Binds a boolean setting item to a feature flag. On each bind it looks up the feature for the
 * stored class, keeps the feature's value, and copies its enabled state, title and key into the
 * item's check, title and id.
 */
package com.duowan.framework.envsetting;

import com.duowan.framework.envsetting.binder.BooleanSettingItemBinder;
import com.duowan.mobile.main.feature.FeatureManager;
import com.duowan.mobile.main.feature.OptionValue;

import org.jetbrains.annotations.NotNull;

public class FeatureSettingItem extends BooleanSettingItemBinder<OptionValue> {
    OptionValue item;
    Class<? extends OptionValue> featureClass;

    public FeatureSettingItem(Class<? extends OptionValue> feature) {
        super();
        this.featureClass = feature;
    }

    @Override
    protected void bind(@NotNull BooleanSettingItem item) {
        // The feature is fetched on every bind, not in the constructor, so each bind reads its
        // state at that moment.
        feature = FeatureManager.getFeature(featureClass);
        this.item = feature.getValue();
        item.getCheck().setValue(feature.isEnabled());
        item.getTitle().setValue(feature.getTitle());
        item.setId(feature.getKey());
    }

    @Override
    protected void unbind() {
        super.unbind();
    }
}
