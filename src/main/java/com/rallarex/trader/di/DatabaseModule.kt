/*
 * Builds the app's single Room database and hands out its DAOs as app-wide singletons. The
 * database is created once, and each DAO provider takes that same instance from Hilt. Every
 * repository that asks for a DAO therefore reads and writes the same database file.
 */
package com.rallarex.trader.di

import android.content.Context
import androidx.room.Room
import com.rallarex.trader.data.local.AppDatabase
import com.rallarex.trader.data.local.MappedNodeDao
import com.rallarex.trader.data.local.TradingConfigDao
import com.rallarex.trader.data.local.TradingLogDao
import com.rallarex.trader.data.local.dao.ChallengeDao
import com.rallarex.trader.data.local.dao.FundingPoolDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        // Room opens or creates a database file under this name in the app's private storage.
        return Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "kairos_trader_db"
        )
            .fallbackToDestructiveMigration() // Allow destructive migrations during schema updates
            .build()
    }

    @Provides
    @Singleton
    fun provideTradingConfigDao(appDatabase: AppDatabase): TradingConfigDao {
        // Each DAO provider only calls the accessor on the shared database, so the DAOs share its
        // connection.
        return appDatabase.tradingConfigDao()
    }

    @Provides
    @Singleton
    fun provideTradingLogDao(appDatabase: AppDatabase): TradingLogDao {
        return appDatabase.tradingLogDao()
    }

    @Provides
    @Singleton
    fun provideMappedNodeDao(appDatabase: AppDatabase): MappedNodeDao {
        return appDatabase.mappedNodeDao()
    }

    @Provides
    @Singleton
    fun provideChallengeDao(appDatabase: AppDatabase): ChallengeDao {
        return appDatabase.challengeDao()
    }

    @Provides
    @Singleton
    fun provideFundingPoolDao(appDatabase: AppDatabase): FundingPoolDao {
        return appDatabase.fundingPoolDao()
    }
}
