/*
 * Builds FundingStatsViewModel from a FundingPoolManager provider. create() stores the provider
 * without calling it. Each get() resolves the manager and constructs a new ViewModel. newInstance
 * skips the provider when the caller already holds a manager.
 */
package com.rallarex.trader.ui.stats;

import com.rallarex.trader.services.FundingPoolManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FundingStatsViewModel_Factory implements Factory<FundingStatsViewModel> {
  private final Provider<FundingPoolManager> fundingPoolManagerProvider;

  public FundingStatsViewModel_Factory(
      Provider<FundingPoolManager> fundingPoolManagerProvider) {
    this.fundingPoolManagerProvider = fundingPoolManagerProvider;
  }

  @Override
  public FundingStatsViewModel get() {
    // The provider is only called here, so a missing or failing FundingPoolManager binding shows
    // up when the ViewModel is requested, not when the factory is created.
    return newInstance(fundingPoolManagerProvider.get());
  }

  public static FundingStatsViewModel_Factory create(
      Provider<FundingPoolManager> fundingPoolManagerProvider) {
    return new FundingStatsViewModel_Factory(fundingPoolManagerProvider);
  }

  /**
   * Builds the ViewModel directly from a manager the caller supplies.
   */
  public static FundingStatsViewModel newInstance(FundingPoolManager fundingPoolManager) {
    return new FundingStatsViewModel(fundingPoolManager);
  }
}
