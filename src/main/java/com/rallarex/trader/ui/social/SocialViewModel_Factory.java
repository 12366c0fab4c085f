/*
 * Builds SocialViewModel from a KaiPointsManager provider. create() only keeps the provider. Each
 * get() resolves a points manager and constructs a new ViewModel with it.
 */
package com.rallarex.trader.ui.social;

import com.rallarex.trader.data.points.KaiPointsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocialViewModel_Factory implements Factory<SocialViewModel> {
  private final Provider<KaiPointsManager> pointsManagerProvider;

  public SocialViewModel_Factory(Provider<KaiPointsManager> pointsManagerProvider) {
    this.pointsManagerProvider = pointsManagerProvider;
  }

  @Override
  public SocialViewModel get() {
    // Asks the provider again on every call. Whether the same manager comes back depends on how
    // KaiPointsManager is scoped.
    return newInstance(pointsManagerProvider.get());
  }

  public static SocialViewModel_Factory create(Provider<KaiPointsManager> pointsManagerProvider) {
    return new SocialViewModel_Factory(pointsManagerProvider);
  }

  /**
   * Builds the ViewModel directly from a points manager the caller already holds.
   */
  public static SocialViewModel newInstance(KaiPointsManager pointsManager) {
    return new SocialViewModel(pointsManager);
  }
}
