/*
 * Supplies the StrategyViewModel key string as a Dagger Factory. Both get() and the static
 * provide() return KeyModule.provide(), null-checked. create() hands back one shared instance.
 */
package com.rallarex.trader.ui.strategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StrategyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StrategyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StrategyViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder defers building INSTANCE until create() first reads it.
   */
  private static final class InstanceHolder {
    private static final StrategyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StrategyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
