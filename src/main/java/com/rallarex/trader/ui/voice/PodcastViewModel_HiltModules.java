package com.rallarex.trader.ui.voice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PodcastViewModel_HiltModules {
  private PodcastViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Map key must stay equal to the string in KeyModule and to PodcastViewModel's full class
     * name.
     */
    @Binds
    @IntoMap
    @StringKey("com.rallarex.trader.ui.voice.PodcastViewModel")
    public abstract ViewModel binds(PodcastViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same key to a set of ViewModel names.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.rallarex.trader.ui.voice.PodcastViewModel";
    }
  }
}
