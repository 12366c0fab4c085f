/*
 * Registers FundingStatsViewModel with Hilt. BindsModule binds the ViewModel into a
 * class-name-keyed map inside each ViewModelComponent. KeyModule adds the same name to a key set
 * in the ActivityRetainedComponent. Hilt checks the set before it creates the ViewModel from the
 * map.
 */
package com.rallarex.trader.ui.stats;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FundingStatsViewModel_HiltModules {
  private FundingStatsViewModel_HiltModules() {}

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.rallarex.trader.ui.stats.FundingStatsViewModel")
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(FundingStatsViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String key() { return FundingStatsViewModel_HiltModules_KeyModule_ProvideFactory.provide(); }
    /**
     * Returns the literal key; the non-null check happens in the provide factory that key() calls.
     */
    public static String provide() {
      return "com.rallarex.trader.ui.stats.FundingStatsViewModel";
    }
  }
}
