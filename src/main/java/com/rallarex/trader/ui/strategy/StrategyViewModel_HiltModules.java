/*
 * Registers StrategyViewModel with Hilt through two Dagger modules. BindsModule places the view
 * model in the ViewModel map of the ViewModelComponent. KeyModule adds the same class-name string
 * to the key set of the ActivityRetainedComponent.
 */
package com.rallarex.trader.ui.strategy;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class StrategyViewModel_HiltModules {
  private StrategyViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.rallarex.trader.ui.strategy.StrategyViewModel")
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    public abstract ViewModel binds(StrategyViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * key() routes through the provide factory, which null-checks the string before it joins the
     * set.
     */
    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String key() { return StrategyViewModel_HiltModules_KeyModule_ProvideFactory.provide(); }
    public static String provide() {
      return "com.rallarex.trader.ui.strategy.StrategyViewModel";
    }
  }
}
