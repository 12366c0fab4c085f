/*
 * Builds StrategyViewModel instances for Dagger. The factory keeps three providers: one for the
 * strategy engine, one for the log repository and one for the onboarding manager. Each get() takes
 * one value from each provider and passes them to newInstance, which calls the constructor. create
 * only wraps the providers, so no dependency is looked up until get() runs.
 */
package com.rallarex.trader.ui.strategy;

import com.rallarex.trader.data.onboarding.OnboardingManager;
import com.rallarex.trader.data.repository.LogRepository;
import com.rallarex.trader.strategy.StrategyEngine;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StrategyViewModel_Factory implements Factory<StrategyViewModel> {
  private final Provider<StrategyEngine> strategyEngineProvider;

  private final Provider<LogRepository> logRepositoryProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  public StrategyViewModel_Factory(Provider<StrategyEngine> strategyEngineProvider,
      Provider<LogRepository> logRepositoryProvider,
      Provider<OnboardingManager> onboardingManagerProvider) {
    this.strategyEngineProvider = strategyEngineProvider;
    this.logRepositoryProvider = logRepositoryProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
  }

  @Override
  public StrategyViewModel get() {
    // The providers are asked again on every call, so whether two view models share a dependency
    // depends on how that provider is scoped.
    return newInstance(strategyEngineProvider.get(), logRepositoryProvider.get(), onboardingManagerProvider.get());
  }

  public static StrategyViewModel_Factory create(Provider<StrategyEngine> strategyEngineProvider,
      Provider<LogRepository> logRepositoryProvider,
      Provider<OnboardingManager> onboardingManagerProvider) {
    return new StrategyViewModel_Factory(strategyEngineProvider, logRepositoryProvider, onboardingManagerProvider);
  }

  /**
   * Static so callers holding the three dependencies can build the view model without any
   * providers.
   */
  public static StrategyViewModel newInstance(StrategyEngine strategyEngine,
      LogRepository logRepository, OnboardingManager onboardingManager) {
    return new StrategyViewModel(strategyEngine, logRepository, onboardingManager);
  }
}
