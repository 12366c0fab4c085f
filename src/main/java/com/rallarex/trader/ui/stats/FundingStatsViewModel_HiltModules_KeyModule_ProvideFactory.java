/*
 * Supplies the FundingStatsViewModel key string through one lazily built Factory instance. Both
 * get() and provide() return KeyModule.provide() after a non-null check.
 */
package com.rallarex.trader.ui.stats;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FundingStatsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FundingStatsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the same instance on every call; it is created when InstanceHolder is first
    // initialized.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() returns null.
    return Preconditions.checkNotNullFromProvides(FundingStatsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FundingStatsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FundingStatsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
