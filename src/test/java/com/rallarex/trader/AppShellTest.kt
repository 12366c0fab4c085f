/*
 * Launches MainActivity through ActivityScenario and checks which screen the app opens on, given
 * the onboarding flag and the accessibility setting. It also checks that every dashboard button
 * navigates and that Back returns. Screens are recognised by a text that only they show, and
 * waitForText polls the compose tree for up to ten seconds.
 */
package com.rallarex.trader

import android.content.Context
import android.provider.Settings
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.rallarex.trader.data.onboarding.OnboardingManager
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The real start: TraderApplication (Hilt) -> MainActivity -> AppRoot -> AppNavigation. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h880dp")
class AppShellTest {
    /**
     * The empty rule launches no activity. Each test launches MainActivity itself, and the rule
     * only reads its compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Writes the flattened component string that isAccessibilityServiceEnabled splits and
     * compares, so the app sees its service as turned on.
     */
    private fun enableService() = Settings.Secure.putString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        "com.rallarex.trader/com.rallarex.trader.services.KairosAccessibilityService")

    private fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    private fun waitForText(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * With no onboarding flag the app opens onboarding. Continue then leads to the permissions
     * screen because the service is off.
     */
    @Test fun firstLaunchWithoutTheServiceGoesToOnboarding() {
        launch()
        waitForText("Configura tu bot en tres pasos")
        compose.onNodeWithText("Continuar").performScrollTo().performClick()
        waitForText("❌ Servicio de accesibilidad desactivado")
    }

    /**
     * With onboarding done but the service off, the app skips straight to the permissions screen.
     */
    @Test fun completedOnboardingWithoutTheServiceGoesToPermissions() {
        OnboardingManager(context).markOnboardingComplete()
        launch()
        waitForText("❌ Servicio de accesibilidad desactivado")
    }

    @Test fun enabledServiceGoesToTheDashboard() {
        enableService()
        launch()
        waitForText("Bot de trading")
    }

    @Test fun enablingTheServiceWhileOnPermissionsMovesToTheDashboardOnResume() {
        OnboardingManager(context).markOnboardingComplete()
        val scenario = launch()
        waitForText("❌ Servicio de accesibilidad desactivado")
        enableService()
        // Passing through STARTED back to RESUMED makes the permissions screen recheck the
        // setting, which now passes.
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        waitForText("Bot de trading")
        // the dashboard is the only entry left: Back leaves the app
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
    }

    @Test fun everyDashboardButtonReachesItsScreenAndBackReturns() {
        enableService()
        val scenario = launch()
        waitForText("Bot de trading")
        // Each key is a dashboard button and each value a text that only its target screen shows.
        // Back must reach the dashboard again before the next button is tried.
        mapOf(
            "Billetera" to "Verificación de identidad (KYC)", "Ahorros" to "Zona de ahorro", "Estrategias" to "Ninguna estrategia activa",
            "Riesgo" to "Gestión de riesgo", "Ágora social" to "RSI Divergence Scalper", "Challenges" to "Ofertas",
            "Fondo" to "Fondo Kairós", "Ranking" to "Ranking y torneos", "Podcast" to "Podcast Kairós",
            "Registros" to "Aún no hay registros", "Recursos" to "Recursos de aprendizaje"
        ).forEach { (button, shown) ->
            compose.onNodeWithText(button).performScrollTo().performClick()
            waitForText(shown)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitForText("Bot de trading")
        }
    }

    /**
     * The verified flag is rememberSaveable, so it survives Savings being opened on top of the
     * wallet and closed with Back.
     */
    @Test fun walletKeepsTheVerifiedIdentityAfterALinkedScreen() {
        enableService()
        val scenario = launch()
        waitForText("Bot de trading")
        compose.onNodeWithText("Billetera").performScrollTo().performClick()
        compose.onNodeWithText("Subir documento de identidad").performClick()
        waitForText("✅ Identidad verificada")
        compose.onNodeWithText("Ahorros").performScrollTo().performClick()
        waitForText("Zona de ahorro")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("✅ Identidad verificada")
    }
}
