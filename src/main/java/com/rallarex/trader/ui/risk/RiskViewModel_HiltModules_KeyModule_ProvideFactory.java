/*
 * Supplies the RiskViewModel key string through one lazily built Factory instance. Both get() and
 * provide() return KeyModule.provide() after a non-null check.
 */
package com.rallarex.trader.ui.risk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RiskViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RiskViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is first initialized here, so INSTANCE is created on the first call and
    // reused afterward.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if the key is null.
    return Preconditions.checkNotNullFromProvides(RiskViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RiskViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RiskViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
