/*
 * Produces a KairosNotificationManager from an Android Context supplied by a provider. Each get()
 * reads the provider and builds a new manager through newInstance.
 */
package com.rallarex.trader.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KairosNotificationManager_Factory implements Factory<KairosNotificationManager> {
  private final Provider<Context> contextProvider;

  public KairosNotificationManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KairosNotificationManager get() {
    return newInstance(contextProvider.get());
  }

  public static KairosNotificationManager_Factory create(Provider<Context> contextProvider) {
    return new KairosNotificationManager_Factory(contextProvider);
  }

  /**
   * The Context is passed through as given, so the caller decides which Context the manager holds.
   */
  public static KairosNotificationManager newInstance(Context context) {
    return new KairosNotificationManager(context);
  }
}
