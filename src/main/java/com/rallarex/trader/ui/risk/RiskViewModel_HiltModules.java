package com.rallarex.trader.ui.risk;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RiskViewModel_HiltModules {
  private RiskViewModel_HiltModules() {}

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("com.rallarex.trader.ui.risk.RiskViewModel")
    public abstract ViewModel binds(RiskViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    public static String provide() {
      return "com.rallarex.trader.ui.risk.RiskViewModel";
    }
  }
}
