/*
 * Builds PodcastViewModel instances for Dagger from a single text-to-speech manager provider. Each
 * get() takes a value from that provider and passes it to newInstance, which calls the
 * constructor. create only wraps the provider.
 */
package com.rallarex.trader.ui.voice;

import com.rallarex.trader.services.voice.TextToSpeechManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PodcastViewModel_Factory implements Factory<PodcastViewModel> {
  private final Provider<TextToSpeechManager> ttsManagerProvider;

  public PodcastViewModel_Factory(Provider<TextToSpeechManager> ttsManagerProvider) {
    this.ttsManagerProvider = ttsManagerProvider;
  }

  @Override
  public PodcastViewModel get() {
    // The provider is asked on every call, so sharing of the manager depends on its scope.
    return newInstance(ttsManagerProvider.get());
  }

  public static PodcastViewModel_Factory create(Provider<TextToSpeechManager> ttsManagerProvider) {
    return new PodcastViewModel_Factory(ttsManagerProvider);
  }

  public static PodcastViewModel newInstance(TextToSpeechManager ttsManager) {
    return new PodcastViewModel(ttsManager);
  }
}
