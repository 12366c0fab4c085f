/*
 * Hilt module in the singleton component that builds one shared instance each of the trading
 * repository, the points manager and the text-to-speech manager for the whole app.
 */
package com.rallarex.trader.di

import android.content.Context
import com.rallarex.trader.data.local.TradingConfigDao
import com.rallarex.trader.data.points.KaiPointsManager
import com.rallarex.trader.data.repository.TradingRepository
import com.rallarex.trader.services.voice.TextToSpeechManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideTradingRepository(
        tradingConfigDao: TradingConfigDao
    ): TradingRepository {
        // The repository is wired to the config DAO that DatabaseModule takes from the single Room
        // database.
        return TradingRepository(tradingConfigDao)
    }

    @Provides
    @Singleton
    fun provideKaiPointsManager(): KaiPointsManager {
        return KaiPointsManager()
    }

    @Provides
    @Singleton
    fun provideTextToSpeechManager(
        @ApplicationContext context: Context
    ): TextToSpeechManager {
        // Gets the application context, which lives as long as this singleton does.
        return TextToSpeechManager(context)
    }
}
