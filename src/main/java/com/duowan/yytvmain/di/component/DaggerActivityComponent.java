/*
 * Builds the per-activity graph. Its Builder collects an ActivityModule and an AppComponent and
 * refuses to build until both are set. The finished component then serves the Activity produced
 * from the module. Because DoubleCheck is lazy, the Activity is first fetched through the factory
 * when activity() is first called, not when build() runs.
 */
package com.duowan.yytvmain.di.component;

import android.app.Activity;

import com.duowan.yytvmain.di.module.ActivityFactory;
import com.duowan.yytvmain.di.module.ActivityModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<Activity> activityProvider;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first result, so activity() returns the same Activity for the life of
    // this component.
    this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.module));
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  public static final class Builder {
    private ActivityModule module;
    private AppComponent component;

    private Builder() {}

    /**
     * Unset fields are detected here, because the setters only reject explicit nulls. A forgotten
     * setModule call fails with "com.duowan.yytvmain.di.module.ActivityModule must be set".
     */
    public ActivityComponent build() {
      if (module == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder setModule(ActivityModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
