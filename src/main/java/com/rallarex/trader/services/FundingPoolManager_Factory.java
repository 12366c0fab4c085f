/*
 * Supplies a FundingPoolManager built around a FundingPoolDao taken from a provider. get() reads
 * the provider and calls the constructor through newInstance, so every call builds a new manager.
 */
package com.rallarex.trader.services;

import com.rallarex.trader.data.local.dao.FundingPoolDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FundingPoolManager_Factory implements Factory<FundingPoolManager> {
  private final Provider<FundingPoolDao> poolDaoProvider;

  public FundingPoolManager_Factory(Provider<FundingPoolDao> poolDaoProvider) {
    this.poolDaoProvider = poolDaoProvider;
  }

  @Override
  public FundingPoolManager get() {
    return newInstance(poolDaoProvider.get());
  }

  /**
   * Only wraps the provider; the DAO is not requested until get() runs.
   */
  public static FundingPoolManager_Factory create(Provider<FundingPoolDao> poolDaoProvider) {
    return new FundingPoolManager_Factory(poolDaoProvider);
  }

  public static FundingPoolManager newInstance(FundingPoolDao poolDao) {
    return new FundingPoolManager(poolDao);
  }
}
