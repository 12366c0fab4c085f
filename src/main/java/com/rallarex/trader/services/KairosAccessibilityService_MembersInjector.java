/*
 * Fills seven dependency fields of an existing KairosAccessibilityService instance instead of
 * constructing one. The constructor only stores one provider per dependency. Later, injectMembers
 * asks each provider for a value and hands it to a matching static setter, which writes the
 * service's field directly. Because the setters are public and static, code that already holds a
 * dependency can set a single field without going through the providers.
 */
package com.rallarex.trader.services;

import com.rallarex.trader.data.remote.VisionRepository;
import com.rallarex.trader.data.repository.LogRepository;
import com.rallarex.trader.data.repository.MappedNodesRepository;
import com.rallarex.trader.data.repository.TradingRepository;
import com.rallarex.trader.strategy.StrategyEngine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KairosAccessibilityService_MembersInjector implements MembersInjector<KairosAccessibilityService> {
  private final Provider<TradingRepository> tradingRepositoryProvider;

  private final Provider<LogRepository> logRepositoryProvider;

  private final Provider<KairosNotificationManager> notificationManagerProvider;

  private final Provider<StrategyEngine> strategyEngineProvider;

  private final Provider<MappedNodesRepository> mappedNodesRepositoryProvider;

  private final Provider<VisionRepository> visionRepositoryProvider;

  private final Provider<ChallengeManager> challengeManagerProvider;

  /**
   * Only stores the providers, so building the injector never creates a repository, engine or
   * manager.
   */
  public KairosAccessibilityService_MembersInjector(
      Provider<TradingRepository> tradingRepositoryProvider,
      Provider<LogRepository> logRepositoryProvider,
      Provider<KairosNotificationManager> notificationManagerProvider,
      Provider<StrategyEngine> strategyEngineProvider,
      Provider<MappedNodesRepository> mappedNodesRepositoryProvider,
      Provider<VisionRepository> visionRepositoryProvider,
      Provider<ChallengeManager> challengeManagerProvider) {
    this.tradingRepositoryProvider = tradingRepositoryProvider;
    this.logRepositoryProvider = logRepositoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.strategyEngineProvider = strategyEngineProvider;
    this.mappedNodesRepositoryProvider = mappedNodesRepositoryProvider;
    this.visionRepositoryProvider = visionRepositoryProvider;
    this.challengeManagerProvider = challengeManagerProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<KairosAccessibilityService> create(
      Provider<TradingRepository> tradingRepositoryProvider,
      Provider<LogRepository> logRepositoryProvider,
      Provider<KairosNotificationManager> notificationManagerProvider,
      Provider<StrategyEngine> strategyEngineProvider,
      Provider<MappedNodesRepository> mappedNodesRepositoryProvider,
      Provider<VisionRepository> visionRepositoryProvider,
      Provider<ChallengeManager> challengeManagerProvider) {
    return new KairosAccessibilityService_MembersInjector(tradingRepositoryProvider, logRepositoryProvider, notificationManagerProvider, strategyEngineProvider, mappedNodesRepositoryProvider, visionRepositoryProvider, challengeManagerProvider);
  }

  /**
   * This must run before the service reads any of these fields, because until then each field
   * keeps whatever value the service gave it.
   */
  @Override
  public void injectMembers(KairosAccessibilityService instance) {
    // Each provider is called exactly once per injection, in this fixed order, and its value is
    // written at once. If a provider throws, the fields before it are already written and the
    // fields after it stay unchanged.
    injectTradingRepository(instance, tradingRepositoryProvider.get());
    injectLogRepository(instance, logRepositoryProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectStrategyEngine(instance, strategyEngineProvider.get());
    injectMappedNodesRepository(instance, mappedNodesRepositoryProvider.get());
    injectVisionRepository(instance, visionRepositoryProvider.get());
    injectChallengeManager(instance, challengeManagerProvider.get());
  }

  /**
   * Assigns the field directly with no null check, so a null argument leaves tradingRepository
   * null. The field must be visible from this package for the assignment to compile.
   */
  public static void injectTradingRepository(KairosAccessibilityService instance,
      TradingRepository tradingRepository) {
    instance.tradingRepository = tradingRepository;
  }

  public static void injectLogRepository(KairosAccessibilityService instance,
      LogRepository logRepository) {
    instance.logRepository = logRepository;
  }

  public static void injectNotificationManager(KairosAccessibilityService instance,
      KairosNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectStrategyEngine(KairosAccessibilityService instance,
      StrategyEngine strategyEngine) {
    instance.strategyEngine = strategyEngine;
  }

  public static void injectMappedNodesRepository(KairosAccessibilityService instance,
      MappedNodesRepository mappedNodesRepository) {
    instance.mappedNodesRepository = mappedNodesRepository;
  }

  /**
   * Like the other setters, this one overwrites any value already in the field, so a second call
   * replaces the first repository.
   */
  public static void injectVisionRepository(KairosAccessibilityService instance,
      VisionRepository visionRepository) {
    instance.visionRepository = visionRepository;
  }

  public static void injectChallengeManager(KairosAccessibilityService instance,
      ChallengeManager challengeManager) {
    instance.challengeManager = challengeManager;
  }
}
