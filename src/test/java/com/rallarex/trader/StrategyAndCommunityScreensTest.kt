/*
 * Compose UI tests on a 400×880 dp Robolectric screen for the five strategy config screens, the
 * risk screen, challenges, the social feed, the leaderboard and the podcast. Each test hosts its
 * content in a ComponentActivity, which HostActivityRule registers first because the compose rule
 * launches that activity. The database, the Kai points manager and the onboarding manager are new
 * for each test. The config tests read private fields of the activated strategy by reflection,
 * showing which typed values were parsed and which fields kept their defaults.
 */
package com.rallarex.trader

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.rallarex.trader.data.onboarding.OnboardingManager
import com.rallarex.trader.data.points.KaiPointsManager
import com.rallarex.trader.data.repository.ChallengeRepository
import com.rallarex.trader.data.repository.LogRepository
import com.rallarex.trader.data.repository.TradingRepository
import com.rallarex.trader.services.ChallengeManager
import com.rallarex.trader.services.FundingPoolManager
import com.rallarex.trader.services.voice.TextToSpeechManager
import com.rallarex.trader.strategy.StrategyEngine
import com.rallarex.trader.strategy.StrategyState
import com.rallarex.trader.strategy.StrategyType
import com.rallarex.trader.strategy.TradingStrategy
import com.rallarex.trader.ui.challenges.ChallengesScreen
import com.rallarex.trader.ui.challenges.ChallengesViewModel
import com.rallarex.trader.ui.leaderboard.LeaderboardScreen
import com.rallarex.trader.ui.risk.RiskConfigScreen
import com.rallarex.trader.ui.risk.RiskViewModel
import com.rallarex.trader.ui.social.SocialScreen
import com.rallarex.trader.ui.social.SocialViewModel
import com.rallarex.trader.ui.strategy.BreakoutConfigScreen
import com.rallarex.trader.ui.strategy.DCAConfigScreen
import com.rallarex.trader.ui.strategy.GridConfigScreen
import com.rallarex.trader.ui.strategy.LorentzianConfigScreen
import com.rallarex.trader.ui.strategy.ScalpingConfigScreen
import com.rallarex.trader.ui.strategy.StrategyViewModel
import com.rallarex.trader.ui.voice.PodcastScreen
import com.rallarex.trader.ui.voice.PodcastViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h880dp")
class StrategyAndCommunityScreensTest {
    /**
     * Order 0 makes the activity registration run before the compose rule at order 1 tries to
     * launch the activity.
     */
    @get:Rule(order = 0) val host = HostActivityRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<ComponentActivity>()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = inMemoryDb()
    private val points = KaiPointsManager()
    private val onboarding = OnboardingManager(context)

    /** Opens a config screen from a "home" destination, types the fields, presses its button, waits for the activation. */
    private fun configure(screen: @Composable (NavController, StrategyViewModel) -> Unit, fields: Map<String, String>, button: String): TradingStrategy {
        val logs = LogRepository(db.tradingLogDao())
        val engine = StrategyEngine(logs)
        val viewModel = StrategyViewModel(engine, logs, onboarding)
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, "home") {
                composable("home") { Text("home") }
                composable("config") { screen(nav, viewModel) }
            }
            LaunchedEffect(Unit) { nav.navigate("config") }
        }
        // Fields are found by their label text, and performTextReplacement replaces the whole
        // content rather than appending to it.
        fields.forEach { (label, text) -> compose.onNodeWithText(label).performTextReplacement(text) }
        compose.onNodeWithText(button).performClick()
        compose.onNodeWithText("home").assertExists()
        waitFor { engine.strategyState.value is StrategyState.Active && onboarding.state.value.hasSelectedStrategy }
        return engine.getActiveStrategy()!!
    }

    /**
     * getDeclaredField reads private fields declared on the concrete strategy class, and throws if
     * a name does not exist there.
     */
    private fun TradingStrategy.fields(vararg names: String): List<Any?> =
        names.map { javaClass.getDeclaredField(it).apply { isAccessible = true }.get(this) }

    @Test fun scalpingConfigActivatesWithTypedValues() {
        val strategy = configure({ nav, vm -> ScalpingConfigScreen(nav, vm) },
            mapOf("Porcentaje de compra (caída)" to "1.5", "Intervalo mínimo entre órdenes" to "medio minuto"), "Activar Scalping")
        assertEquals(StrategyType.SCALPING, strategy.type)
        // 1.5 is parsed, sell percentage and order amount keep 0.7 and 100.0, and the non-numeric
        // interval text still yields 30,000 ms.
        assertEquals(listOf(1.5, 0.7, 100.0, 30_000L), strategy.fields("buyPercentage", "sellPercentage", "orderAmount", "minIntervalMs"))
    }

    @Test fun dcaConfigActivatesWithOptionalLimits() {
        val strategy = configure({ nav, vm -> DCAConfigScreen(nav, vm) },
            mapOf("Monto por compra" to "75", "Intervalo entre compras" to "x", "Precio máximo (opcional)" to "50000"), "Activar DCA")
        // The unparseable "x" leaves the interval at 60. maxPrice takes 50,000, and minPrice,
        // never typed, stays null.
        assertEquals(listOf(75.0, 60, 50_000.0, null), strategy.fields("orderAmount", "intervalMinutes", "maxPrice", "minPrice"))
    }

    @Test fun breakoutConfigActivatesWithTypedValues() {
        val strategy = configure({ nav, vm -> BreakoutConfigScreen(nav, vm) },
            mapOf("Nivel de resistencia" to "46000.5", "Nivel de soporte" to "", "Tiempo de confirmación" to "30"), "Activar Breakout")
        // An empty support field gives 42,000.0, and orderAmount, not typed, is 200.0.
        assertEquals(listOf(46_000.5, 42_000.0, 30, 200.0), strategy.fields("resistance", "support", "confirmationSeconds", "orderAmount"))
    }

    @Test fun gridConfigActivatesWithTypedValues() {
        val strategy = configure({ nav, vm -> GridConfigScreen(nav, vm) },
            mapOf("Niveles de la grilla" to "7", "Espaciado entre niveles" to "0.5", "Monto por orden" to "abc"), "Activar Grid Trading")
        // "abc" for the amount leaves 50.0, and referencePrice stays 0.0.
        assertEquals(listOf(7, 0.5, 50.0, 0.0), strategy.fields("gridLevels", "gridSpacingPercent", "orderAmount", "referencePrice"))
    }

    @Test fun lorentzianConfigActivatesWithTypedValues() {
        val strategy = configure({ nav, vm -> LorentzianConfigScreen(nav, vm) },
            mapOf("Vecinos (K)" to "5", "Confianza requerida" to "0.8", "Barras de retrospectiva" to "z"), "Activar KAIROS ML")
        // "z" for the lookback leaves 10, and orderAmount is 100.0.
        assertEquals(listOf(5, 0.8, 100.0, 10), strategy.fields("neighborsCount", "requiredConfidence", "orderAmount", "lookbackBars"))
    }

    @Test fun riskSavePersistsToRoomAndMarksOnboarding() {
        val trading = TradingRepository(db.tradingConfigDao())
        val viewModel = RiskViewModel(trading, onboarding)
        var back = false
        compose.setContent { RiskConfigScreen(onNavigateBack = { back = true }, viewModel = viewModel) }
        compose.onNodeWithText("🟢 Conservador").performClick()
        // After choosing the conservative profile, the "Sin Trailing" option is no longer shown.
        compose.onNodeWithText("Sin Trailing").assertDoesNotExist()
        // performScrollTo brings fields below the fold on the 880 dp screen into view before
        // typing.
        compose.onNodeWithText("Coste de la challenge ($)").performScrollTo().performTextReplacement("500")
        compose.onNodeWithText("Drawdown máximo ($)").performScrollTo().performTextReplacement("0")
        // A drawdown of 0 is rejected with an inline error.
        compose.onNodeWithText("Debe ser un número mayor que 0").assertExists()
        compose.onNodeWithText("Drawdown máximo ($)").performTextReplacement("5000")
        // The ratio shown is cost over drawdown: 500 / 5,000 = 0.10.
        compose.onNodeWithText("Ratio de cobertura: 0.10").performScrollTo().assertExists()
        compose.onNodeWithText("Guardar configuración").performScrollTo().performClick()
        waitFor { onboarding.state.value.hasConfiguredRisk }
        // Saving calls onNavigateBack, and the wait above ensures the row has been written before
        // it is read.
        assertTrue(back)
        val saved = runBlocking { trading.getConfigSync() }!!
        assertEquals(listOf("CONSERVATIVE", 500.0, 5_000.0), listOf(saved.selectedRiskProfile, saved.challengeCost, saved.hedgingMaxDrawdown))
    }

    @Test fun enrollingNeedsTheKaiPoints() {
        val repository = ChallengeRepository(db.challengeDao())
        val viewModel = ChallengesViewModel(repository, ChallengeManager(repository, points, FundingPoolManager(db.fundingPoolDao())))
        compose.setContent { ChallengesScreen(onNavigateBack = {}, viewModel = viewModel) }
        compose.onNodeWithText("100 Kai").assertExists()
        // Index 1 picks the second enrol button. With no points the attempt fails and shows the
        // insufficient-points message.
        compose.onAllNodesWithText("Inscribirse")[1].performClick()
        waitFor { compose.onAllNodesWithText("Puntos Insuficientes (100 KAI requeridos)").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Cerrar").performClick()
        // Closing the dialog removes every insufficient-points text.
        compose.onNodeWithText("Puntos Insuficientes", substring = true).assertDoesNotExist()
        points.awardPoints(100, "test")
        compose.onAllNodesWithText("Inscribirse")[1].performClick()
        waitFor { compose.onAllNodesWithText("Activa: Kairós Starter \$10K").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Inscripción exitosa").assertExists()
        // The 100 points awarded are spent on enrolment, leaving 0.
        assertEquals(0, points.points.value)
    }

    @Test fun publishedPostShowsFirstAndAwardsPoints() {
        val viewModel = SocialViewModel(points)
        compose.setContent { SocialScreen(onNavigateBack = {}, viewModel = viewModel) }
        // Unlocking the paid post reveals its code text.
        compose.onNodeWithText("🔒 Desbloquear por \$9.99").performClick()
        compose.onNodeWithText("return ma50 > ma200", substring = true).assertExists()
        compose.onNodeWithContentDescription("Publicar estrategia").performClick()
        compose.onNodeWithText("Publicar").performClick()
        // Publishing with an empty title is refused with a required-title error.
        compose.onNodeWithText("El título es obligatorio").assertExists()
        compose.onNodeWithText("Título").performTextReplacement("Rebote en soporte")
        compose.onNodeWithText("Código o reglas").performTextReplacement("if (price < support) buy();")
        compose.onNodeWithText("Publicar").performClick()
        // Unclipped bounds give positions even for nodes scrolled out of view, so tops can be
        // compared.
        fun top(text: String) = compose.onNodeWithText(text).getUnclippedBoundsInRoot().top
        // The new post is drawn above the existing one, and publishing awards 50 points.
        assertTrue(top("Rebote en soporte") < top("RSI Divergence Scalper"))
        assertEquals(50, points.points.value)
    }

    @Test fun leaderboardListsTheTradersInRankOrder() {
        val viewModel = SocialViewModel(points)
        compose.setContent { LeaderboardScreen(onNavigateBack = {}, viewModel = viewModel) }
        // The DCAKing label includes the mark after the name. Equal sorted and unsorted tops show
        // the rows are laid out in this order top to bottom.
        val tops = listOf("CryptoMaster", "BitcoinBull", "ScalpingPro", "GridMaster", "DCAKing ✔")
            .map { compose.onNodeWithText(it).getUnclippedBoundsInRoot().top }
        assertEquals(tops.sorted(), tops)
        compose.onNodeWithText("Participantes: 47/100").assertExists()
    }

    @Test fun podcastReadsTheTopicAloud() {
        val viewModel = PodcastViewModel(TextToSpeechManager(context))
        var agora = false
        compose.setContent { PodcastScreen(onNavigateBack = {}, onNavigateToAgora = { agora = true }, viewModel = viewModel) }
        compose.onNodeWithContentDescription("Reproducir 1. Introducción y Desafíos").performClick()
        // Robolectric's shadow of the last TextToSpeech instance records what was spoken and
        // whether playback was stopped.
        val tts = org.robolectric.Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The spoken text is the topic title followed by its body.
        assertTrue(tts.lastSpokenText.startsWith("1. Introducción y Desafíos. Los mercados modernos son volátiles"))
        compose.onNodeWithText("Detener").performClick()
        assertTrue(tts.isStopped)
        compose.onNodeWithText("Ágora").performClick()
        // The Ágora button only calls the navigation callback.
        assertTrue(agora)
    }
}
