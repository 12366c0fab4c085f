/*
 * Creates a StrategyEngine bound to a LogRepository. On every get() call, the repository is taken
 * from the stored provider and passed to the engine's constructor.
 */
package com.rallarex.trader.strategy;

import com.rallarex.trader.data.repository.LogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StrategyEngine_Factory implements Factory<StrategyEngine> {
  private final Provider<LogRepository> logRepositoryProvider;

  public StrategyEngine_Factory(Provider<LogRepository> logRepositoryProvider) {
    this.logRepositoryProvider = logRepositoryProvider;
  }

  @Override
  public StrategyEngine get() {
    return newInstance(logRepositoryProvider.get());
  }

  /**
   * Only stores the provider; the LogRepository is not requested until get() is called.
   */
  public static StrategyEngine_Factory create(Provider<LogRepository> logRepositoryProvider) {
    return new StrategyEngine_Factory(logRepositoryProvider);
  }

  public static StrategyEngine newInstance(LogRepository logRepository) {
    return new StrategyEngine(logRepository);
  }
}
