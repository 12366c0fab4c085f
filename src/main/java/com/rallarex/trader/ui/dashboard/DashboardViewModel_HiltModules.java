/*
 * Registers DashboardViewModel with Hilt's view-model lookup. BindsModule adds the view model to a
 * ViewModel map in the ViewModelComponent under its fully qualified class name, and KeyModule adds
 * that same name to a key set in the ActivityRetainedComponent.
 */
package com.rallarex.trader.ui.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must equal the string returned by KeyModule.provide(), or the view model cannot
     * be found under its key.
     */
    @Binds
    @IntoMap
    @StringKey("com.rallarex.trader.ui.dashboard.DashboardViewModel")
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * key() returns provide() directly, without a separate provider factory or null check, and
     * yields the same constant.
     */
    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String key() { return provide(); }
    public static String provide() {
      return "com.rallarex.trader.ui.dashboard.DashboardViewModel";
    }
  }
}
