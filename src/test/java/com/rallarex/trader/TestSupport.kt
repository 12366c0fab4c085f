package com.rallarex.trader

import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.rallarex.trader.data.local.AppDatabase
import org.robolectric.Shadows.shadowOf

/** The app's Room schema, in memory. */
fun inMemoryDb(): AppDatabase =
    Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()

/** Runs the main looper (viewModelScope work) until [done] holds. */
fun waitFor(timeoutMs: Long = 5_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
