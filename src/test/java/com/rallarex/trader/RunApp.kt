/*
 * Runs the app's start-up as an ordinary program. main hands the AppStart test class to JUnitCore,
 * prints any failure traces and exits with 0 on success or 1 otherwise. AppStart runs under
 * Robolectric, waits for the splash text to go away, then prints every text on screen and saves a
 * PNG of the window.
 */
package com.rallarex.trader

import android.graphics.Bitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.view.drawToBitmap
import java.io.File
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start in this host: `mvn -q test-compile exec:exec@run`. Robolectric creates TraderApplication
 * and launches MainActivity; once the splash has moved on, the texts on screen are printed and a
 * screenshot is written to target/start-screen.png.
 */
fun main() {
    // JUnitCore honours the RunWith annotation, so the test runs under Robolectric even when
    // started from main.
    val result = JUnitCore.runClasses(AppStart::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h880dp")
class AppStart {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        // Waits up to 10 seconds for the splash text to disappear; waitUntil throws if it is still
        // there.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Trading automático sobre tu app")).fetchSemanticsNodes().isEmpty() }
        compose.waitForIdle()
        // An empty substring matches every node that has text, and the unmerged tree lists texts
        // that a parent node would otherwise merge into one.
        compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .forEach { println(it) }
        val png = File("target/start-screen.png")
        val bitmap = compose.activity.window.decorView.rootView.drawToBitmap()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }
}
