/*
 * Builds a DashboardViewModel from six dependencies: the trading repository, the points manager,
 * the text-to-speech manager, the onboarding manager, the vision repository and an Android
 * Context. The constructor and create() only store one provider per dependency. get() asks every
 * provider for a value, in the constructor's parameter order, and hands the values to newInstance,
 * which calls the view model constructor.
 */
package com.rallarex.trader.ui.dashboard;

import android.content.Context;

import com.rallarex.trader.data.onboarding.OnboardingManager;
import com.rallarex.trader.data.points.KaiPointsManager;
import com.rallarex.trader.data.remote.VisionRepository;
import com.rallarex.trader.data.repository.TradingRepository;
import com.rallarex.trader.services.voice.TextToSpeechManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<TradingRepository> repositoryProvider;

  private final Provider<KaiPointsManager> pointsManagerProvider;

  private final Provider<TextToSpeechManager> ttsManagerProvider;

  private final Provider<OnboardingManager> onboardingManagerProvider;

  private final Provider<VisionRepository> visionRepositoryProvider;

  /**
   * The Context is injected alongside the repositories; whatever binds this provider decides which
   * Context the view model receives.
   */
  private final Provider<Context> contextProvider;

  public DashboardViewModel_Factory(Provider<TradingRepository> repositoryProvider,
      Provider<KaiPointsManager> pointsManagerProvider,
      Provider<TextToSpeechManager> ttsManagerProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<VisionRepository> visionRepositoryProvider, Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.pointsManagerProvider = pointsManagerProvider;
    this.ttsManagerProvider = ttsManagerProvider;
    this.onboardingManagerProvider = onboardingManagerProvider;
    this.visionRepositoryProvider = visionRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DashboardViewModel get() {
    // All six providers are called on every get(), so a provider that builds new objects gives
    // each view model its own set. If any provider throws, no view model is created.
    return newInstance(repositoryProvider.get(), pointsManagerProvider.get(), ttsManagerProvider.get(), onboardingManagerProvider.get(), visionRepositoryProvider.get(), contextProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<TradingRepository> repositoryProvider,
      Provider<KaiPointsManager> pointsManagerProvider,
      Provider<TextToSpeechManager> ttsManagerProvider,
      Provider<OnboardingManager> onboardingManagerProvider,
      Provider<VisionRepository> visionRepositoryProvider, Provider<Context> contextProvider) {
    return new DashboardViewModel_Factory(repositoryProvider, pointsManagerProvider, ttsManagerProvider, onboardingManagerProvider, visionRepositoryProvider, contextProvider);
  }

  /**
   * The parameter order must match DashboardViewModel's constructor. The arguments are passed
   * through unchanged, with no null checks.
   */
  public static DashboardViewModel newInstance(TradingRepository repository,
      KaiPointsManager pointsManager, TextToSpeechManager ttsManager,
      OnboardingManager onboardingManager, VisionRepository visionRepository, Context context) {
    return new DashboardViewModel(repository, pointsManager, ttsManager, onboardingManager, visionRepository, context);
  }
}
