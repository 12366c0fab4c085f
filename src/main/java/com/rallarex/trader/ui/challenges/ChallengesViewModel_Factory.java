/*
 * Supplies ChallengesViewModel objects. It pulls a ChallengeRepository and a ChallengeManager from
 * their providers and passes them to the view model's constructor. Each get() produces a new view
 * model.
 */
package com.rallarex.trader.ui.challenges;

import com.rallarex.trader.data.repository.ChallengeRepository;
import com.rallarex.trader.services.ChallengeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChallengesViewModel_Factory implements Factory<ChallengesViewModel> {
  private final Provider<ChallengeRepository> repositoryProvider;

  private final Provider<ChallengeManager> challengeManagerProvider;

  public ChallengesViewModel_Factory(Provider<ChallengeRepository> repositoryProvider,
      Provider<ChallengeManager> challengeManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.challengeManagerProvider = challengeManagerProvider;
  }

  @Override
  public ChallengesViewModel get() {
    // The repository is read first and the manager second, matching the constructor's parameter
    // order.
    return newInstance(repositoryProvider.get(), challengeManagerProvider.get());
  }

  public static ChallengesViewModel_Factory create(
      Provider<ChallengeRepository> repositoryProvider,
      Provider<ChallengeManager> challengeManagerProvider) {
    return new ChallengesViewModel_Factory(repositoryProvider, challengeManagerProvider);
  }

  /**
   * Lets a caller that already has both dependencies build the view model without providers.
   */
  public static ChallengesViewModel newInstance(ChallengeRepository repository,
      ChallengeManager challengeManager) {
    return new ChallengesViewModel(repository, challengeManager);
  }
}
