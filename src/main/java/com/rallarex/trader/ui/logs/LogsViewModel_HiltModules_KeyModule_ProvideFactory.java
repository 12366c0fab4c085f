/*
 * Supplies the LogsViewModel key string through one shared Factory instance. Both get() and the
 * static provide() return KeyModule.provide() after a non-null check.
 */
package com.rallarex.trader.ui.logs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * The JVM initializes InstanceHolder only when it is first accessed, so INSTANCE is built once,
   * on the first call here.
   */
  public static LogsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws NullPointerException if KeyModule.provide() ever returns null.
    return Preconditions.checkNotNullFromProvides(LogsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LogsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LogsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
