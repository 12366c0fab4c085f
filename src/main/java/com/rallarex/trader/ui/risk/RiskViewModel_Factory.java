/*
 * Builds RiskViewModel from two providers, one for TradingRepository and one for
 * OnboardingManager. create() stores the providers without resolving them. Each get() fetches both
 * dependencies and constructs a fresh ViewModel. newInstance takes the two objects directly.
 */
package com.rallarex.trader.ui.risk;

import com.rallarex.trader.data.onboarding.OnboardingManager;
import com.rallarex.trader.data.repository.TradingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RiskViewModel_Factory implements Factory<RiskViewModel> {
  private final Provider<TradingRepository> repositoryProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  public RiskViewModel_Factory(Provider<TradingRepository> repositoryProvider,
      Provider<OnboardingManager> onboardingManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
  }

  @Override
  public RiskViewModel get() {
    // Java evaluates the arguments left to right, so the repository is obtained before the
    // onboarding manager. The argument order matches the RiskViewModel constructor.
    return newInstance(repositoryProvider.get(), onboardingManagerProvider.get());
  }

  public static RiskViewModel_Factory create(Provider<TradingRepository> repositoryProvider,
      Provider<OnboardingManager> onboardingManagerProvider) {
    return new RiskViewModel_Factory(repositoryProvider, onboardingManagerProvider);
  }

  /**
   * Builds the ViewModel directly from dependencies the caller already holds, with no Provider
   * lookup.
   */
  public static RiskViewModel newInstance(TradingRepository repository,
      OnboardingManager onboardingManager) {
    return new RiskViewModel(repository, onboardingManager);
  }
}
