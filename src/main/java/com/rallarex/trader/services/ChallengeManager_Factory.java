/*
 * Builds a ChallengeManager on demand from three providers: the challenge repository, the points
 * manager and the funding-pool manager. Each get() call asks every provider for a value at that
 * moment and passes the three to newInstance, which calls the constructor.
 */
package com.rallarex.trader.services;

import com.rallarex.trader.data.points.KaiPointsManager;
import com.rallarex.trader.data.repository.ChallengeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChallengeManager_Factory implements Factory<ChallengeManager> {
  private final Provider<ChallengeRepository> repositoryProvider;

  private final Provider<KaiPointsManager> pointsManagerProvider;

  private final Provider<FundingPoolManager> fundingPoolManagerProvider;

  public ChallengeManager_Factory(Provider<ChallengeRepository> repositoryProvider,
      Provider<KaiPointsManager> pointsManagerProvider,
      Provider<FundingPoolManager> fundingPoolManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.pointsManagerProvider = pointsManagerProvider;
    this.fundingPoolManagerProvider = fundingPoolManagerProvider;
  }

  @Override
  public ChallengeManager get() {
    // A new ChallengeManager is built on every call, and this factory keeps no instance of its
    // own.
    return newInstance(repositoryProvider.get(), pointsManagerProvider.get(), fundingPoolManagerProvider.get());
  }

  public static ChallengeManager_Factory create(
      Provider<ChallengeRepository> repositoryProvider,
      Provider<KaiPointsManager> pointsManagerProvider,
      Provider<FundingPoolManager> fundingPoolManagerProvider) {
    return new ChallengeManager_Factory(repositoryProvider, pointsManagerProvider, fundingPoolManagerProvider);
  }

  /**
   * It is static, so a caller that already holds the three dependencies can build the manager
   * without a factory or providers.
   */
  public static ChallengeManager newInstance(ChallengeRepository repository,
      KaiPointsManager pointsManager, FundingPoolManager fundingPoolManager) {
    return new ChallengeManager(repository, pointsManager, fundingPoolManager);
  }
}
