/*
 * Renders single screens inside a ComponentActivity, with ViewModels built by hand over an
 * in-memory database. It checks onboarding progress, the permissions recheck, dashboard settings
 * and mapping controls, the KYC card timing, log order and resource cards. ServiceState is shared
 * between tests, so @After leaves mapping mode and clears simulation mode.
 */
package com.rallarex.trader

import android.content.Context
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.rallarex.trader.data.local.TradingConfig
import com.rallarex.trader.data.onboarding.OnboardingManager
import com.rallarex.trader.data.points.KaiPointsManager
import com.rallarex.trader.data.repository.LogRepository
import com.rallarex.trader.data.repository.TradingRepository
import com.rallarex.trader.di.VisionServerConfig
import com.rallarex.trader.services.MappingState
import com.rallarex.trader.services.ServiceState
import com.rallarex.trader.services.voice.TextToSpeechManager
import com.rallarex.trader.ui.dashboard.DashboardScreen
import com.rallarex.trader.ui.dashboard.DashboardViewModel
import com.rallarex.trader.ui.logs.LogsScreen
import com.rallarex.trader.ui.logs.LogsViewModel
import com.rallarex.trader.ui.onboarding.OnboardingScreen
import com.rallarex.trader.ui.permissions.PermissionsScreen
import com.rallarex.trader.ui.permissions.PermissionsViewModel
import com.rallarex.trader.ui.resources.ResourcesScreen
import com.rallarex.trader.ui.wallet.WalletScreen
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardAndSetupScreensTest {
    /**
     * Order 0 makes HostActivityRule wrap the compose rule that launches the activity.
     */
    @get:Rule(order = 0) val host = HostActivityRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<ComponentActivity>()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = inMemoryDb()
    private val trading = TradingRepository(db.tradingConfigDao())

    /**
     * Shares the test's TradingRepository, so whatever the dashboard saves can be read back
     * through trading.
     */
    private fun dashboardViewModel() =
        DashboardViewModel(trading, KaiPointsManager(), TextToSpeechManager(context), OnboardingManager(context), visionRepository(), context)

    @After fun resetServiceState() {
        ServiceState.exitMappingMode()
        ServiceState.isSimulationMode = false
    }

    /**
     * Two of three saved steps give "2 de 3 pasos completados" and two ✅ marks; Continue calls
     * onFinished.
     */
    @Test fun onboardingShowsProgressFromSavedSteps() {
        OnboardingManager(context).apply { markMappingComplete(); markStrategySelected() }
        val viewModel = dashboardViewModel()
        var finished = false
        compose.setContent { OnboardingScreen(onFinished = { finished = true }, viewModel = viewModel) }
        compose.onNodeWithText("2 de 3 pasos completados").assertExists()
        assertEquals(2, compose.onAllNodesWithText("✅").fetchSemanticsNodes().size)
        compose.onNodeWithText("Continuar").performScrollTo().performClick()
        assertTrue(finished)
    }

    @Test fun permissionsFlipWhenTheServiceIsEnabledInSettings() {
        val viewModel = PermissionsViewModel(context)
        var granted = false
        compose.setContent { PermissionsScreen(onAllGranted = { granted = true }, viewModel = viewModel) }
        compose.onNodeWithText("❌ Servicio de accesibilidad desactivado").assertExists()
        compose.onNodeWithText("Abrir ajustes de accesibilidad").performClick()
        // Robolectric records the started intent instead of opening it, so the test can check for
        // the system accessibility settings action.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(compose.activity).nextStartedActivity.action)

        Settings.Secure.putString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            "com.rallarex.trader/com.rallarex.trader.services.KairosAccessibilityService")
        // Moving to STARTED and back to RESUMED triggers the recheck, which now sees the service
        // and calls onAllGranted.
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.waitUntil(5_000) { granted }
        compose.onNodeWithText("✅ Servicio de accesibilidad activado").assertExists()
    }

    @Test fun dashboardSavesSettingsStartsMappingAndSwitchesModes() {
        runBlocking { trading.saveConfig(TradingConfig()) }
        val viewModel = dashboardViewModel()
        compose.setContent { DashboardScreen(viewModel = viewModel) }
        compose.onNodeWithText("IP del servidor").performScrollTo().performTextReplacement("127.0.0.1")
        compose.onNodeWithText("Puerto").performScrollTo().performTextReplacement("5600")
        compose.onNodeWithText("Guardar").performScrollTo().performClick()
        // The IP and port typed into the fields are read back through VisionServerConfig.
        assertEquals("127.0.0.1" to 5600, VisionServerConfig.getServerConfig(context))

        // A non-numeric limit is rejected with a message. The 750 typed afterwards reaches the
        // config as maxDrawdown.
        compose.onNodeWithText("Nuevo drawdown máximo ($)").performScrollTo().performTextReplacement("mucho")
        compose.onNodeWithText("Guardar límite").performScrollTo().performClick()
        compose.onNodeWithText("Introduce un número válido").assertExists()
        compose.onNodeWithText("Nuevo drawdown máximo ($)").performTextReplacement("750")
        compose.onNodeWithText("Guardar límite").performScrollTo().performClick()
        waitFor { runBlocking { trading.getConfigSync() }?.maxDrawdown == 750.0 }
        compose.onNodeWithText("Drawdown máximo guardado: $750.0").assertExists()

        // Each switch is found by its sibling label. The bot switch saves isActive, while the
        // simulation switch sets ServiceState.isSimulationMode.
        compose.onNode(isToggleable() and hasAnySibling(hasText("Bot de trading"))).performScrollTo().performClick()
        waitFor { runBlocking { trading.getConfigSync() }?.isActive == true }
        compose.onNode(isToggleable() and hasAnySibling(hasText("Modo Simulación"))).performScrollTo().performClick()
        assertTrue(ServiceState.isSimulationMode)

        // The third Mapear button belongs to the buy button, following the order price, equity,
        // buy, sell.
        compose.onAllNodesWithText("Mapear")[2].performScrollTo().performClick()
        assertEquals(MappingState.AWAITING_BUY_BUTTON_NODE, ServiceState.mappingStateFlow.value)
        compose.onNodeWithText("Mapeando: Botón de Compra").assertExists()
    }

    @Test fun walletKycGoesFromUploadingToVerified() {
        val viewModel = dashboardViewModel()
        // With the clock held, one frame shows the uploading text, and 2,500 ms later the card
        // shows verified.
        compose.mainClock.autoAdvance = false
        // The ten empty lambdas are the navigation callbacks, none of which this test follows.
        compose.setContent { WalletScreen({}, {}, {}, {}, {}, {}, {}, {}, {}, {}, viewModel = viewModel) }
        compose.onNodeWithText("Subir documento de identidad").performClick()
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("Subiendo documento…").assertExists()
        compose.mainClock.advanceTimeBy(2_500)
        compose.onNodeWithText("✅ Identidad verificada").assertExists()
    }

    @Test fun logsListTheRowsWrittenThroughLogRepositoryNewestFirst() {
        val logs = LogRepository(db.tradingLogDao())
        val viewModel = LogsViewModel(logs)
        compose.setContent { LogsScreen(onNavigateBack = {}, viewModel = viewModel) }
        compose.onNodeWithText("Aún no hay registros").assertExists()
        runBlocking {
            logs.logEvent("TRADE", "Orden de COMPRA", price = 101.5)
            // The pause puts the two writes at different moments, so the newest-first order has a
            // single answer.
            Thread.sleep(5)
            logs.logEvent("ERROR", "Sin conexión")
        }
        waitFor { compose.onAllNodesWithText("Sin conexión").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Precio: 101.5").assertExists()
        compose.onNodeWithText("Aún no hay registros").assertDoesNotExist()
        fun top(text: String) = compose.onNodeWithText(text).getUnclippedBoundsInRoot().top
        // Newest first: the later error row sits above the earlier order row.
        assertTrue(top("Sin conexión") < top("Orden de COMPRA"))
    }

    @Test fun resourceCardExpandsOnTap() {
        compose.setContent { ResourcesScreen(rememberNavController()) }
        // A card's body stays hidden until its title is tapped.
        compose.onNodeWithText("Los mercados modernos", substring = true).assertDoesNotExist()
        compose.onNodeWithText("1. Introducción y Desafíos").performClick()
        compose.onNodeWithText("Los mercados modernos", substring = true).assertExists()
    }
}
