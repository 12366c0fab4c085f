/*
 * Builds PermissionsViewModel from a Context provider. create() only stores the provider. Each
 * get() asks the provider for a Context and constructs a new ViewModel with it.
 */
package com.rallarex.trader.ui.permissions;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionsViewModel_Factory implements Factory<PermissionsViewModel> {
  private final Provider<Context> contextProvider;

  public PermissionsViewModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionsViewModel get() {
    // A new PermissionsViewModel is built on every call. Whether the Context is shared depends on
    // how the provider is bound.
    return newInstance(contextProvider.get());
  }

  public static PermissionsViewModel_Factory create(Provider<Context> contextProvider) {
    return new PermissionsViewModel_Factory(contextProvider);
  }

  /**
   * Builds the ViewModel directly from a Context the caller already holds, without any Provider.
   */
  public static PermissionsViewModel newInstance(Context context) {
    return new PermissionsViewModel(context);
  }
}
