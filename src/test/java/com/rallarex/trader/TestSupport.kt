/*
 * Helpers shared by the Robolectric tests. They build the app's Room database in memory, pump the
 * main looper until a condition holds, and wire a VisionRepository the way NetworkModule does.
 * They also flush Compose state writes, register a host activity for Compose tests, and launch the
 * stubs/VisionServer.java process on a free port. waitFor is the common way tests wait for work a
 * view model starts on its own scope.
 */
package com.rallarex.trader

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import java.io.File
import java.time.Duration
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.rallarex.trader.data.local.AppDatabase
import com.rallarex.trader.data.remote.VisionRepository
import com.rallarex.trader.di.NetworkModule
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.robolectric.Shadows.shadowOf

/** The app's Room schema, in memory. */
fun inMemoryDb(): AppDatabase =
    Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java).build()

/** Runs the main looper (viewModelScope work) until [done] holds. */
fun waitFor(timeoutMs: Long = 5_000, done: () -> Boolean) {
    // Checks the condition before pumping each time, and throws IllegalStateException once the
    // deadline passes with it still false.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // idle runs every task already posted to the main looper; the short sleep lets work on
        // other threads move forward between checks.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** VisionRepository over the OkHttp/Retrofit stack that NetworkModule provides. */
fun visionRepository(): VisionRepository = with(NetworkModule) {
    // Builds a new client chain on each call. VisionServerTest saves the server address first and
    // then calls this.
    VisionRepository(provideKairosVisionApi(provideRetrofit(provideOkHttpClient(provideVisionPreferences(ApplicationProvider.getApplicationContext())))))
}

/**
 * Compose state written outside a composition (ServiceState) makes Compose post its apply step to
 * the main looper; a test that ends before it runs leaves Compose stuck for the next Compose test.
 */
fun flushComposeState() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** Declares ComponentActivity, which the app's manifest lacks, so Compose tests can host a screen in it. */
class HostActivityRule : TestWatcher() {
    // Runs before each test; addActivityIfNotPresent leaves an existing entry untouched.
    override fun starting(description: Description) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    }
}

/** Starts the vision stand-in (`java stubs/VisionServer.java <prices> 0`) on a free port; returns it and that port. */
fun startVisionStandIn(vararg prices: String): Pair<Process, Int> {
    // Prices are written one per line to a temp file whose path is passed to the server, and port
    // 0 lets the server pick a free port.
    val file = File.createTempFile("prices", ".txt").apply { writeText(prices.joinToString("\n")) }
    // Uses the launcher of the JVM running the tests to run the .java source file directly.
    val java = File(System.getProperty("java.home"), "bin/java").path
    val server = ProcessBuilder(java, "stubs/VisionServer.java", file.path, "0").redirectErrorStream(true).start()
    // Reads the first output line and parses the text after its last colon as the port. Errors are
    // merged into the same stream, so a failure message there makes toInt throw.
    return server to server.inputStream.bufferedReader().readLine().substringAfterLast(':').toInt()
}
