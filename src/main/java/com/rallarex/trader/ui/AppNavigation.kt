/*
 * Builds the app's single navigation graph, which starts on the splash screen and sends the user
 * to onboarding, permissions or the dashboard. A shared PermissionsViewModel holds whether
 * permissions are enabled. A lifecycle observer re-checks that state on every resume, and an
 * effect keyed on it redirects to the dashboard or the permissions screen, clearing the back stack
 * each time. Every other route is a feature screen reached from the dashboard or its neighbours.
 * Most of them return with popBackStack.
 */
package com.rallarex.trader.ui

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.rallarex.trader.engine.PermissionsHelper
import com.rallarex.trader.ui.challenges.ChallengesScreen
import com.rallarex.trader.ui.dashboard.DashboardScreen
import com.rallarex.trader.ui.leaderboard.LeaderboardScreen
import com.rallarex.trader.ui.logs.LogsScreen
import com.rallarex.trader.ui.onboarding.OnboardingScreen
import com.rallarex.trader.ui.permissions.PermissionsScreen
import com.rallarex.trader.ui.permissions.PermissionsViewModel
import com.rallarex.trader.ui.resources.ResourcesScreen
import com.rallarex.trader.ui.risk.RiskConfigScreen
import com.rallarex.trader.ui.savings.SavingsScreen
import com.rallarex.trader.ui.social.SocialScreen
import com.rallarex.trader.ui.splash.SplashScreen
import com.rallarex.trader.ui.stats.FundingStatsScreen
import com.rallarex.trader.ui.strategy.BreakoutConfigScreen
import com.rallarex.trader.ui.strategy.DCAConfigScreen
import com.rallarex.trader.ui.strategy.GridConfigScreen
import com.rallarex.trader.ui.strategy.LorentzianConfigScreen
import com.rallarex.trader.ui.strategy.ScalpingConfigScreen
import com.rallarex.trader.ui.strategy.StrategySelectionScreen
import com.rallarex.trader.ui.voice.PodcastScreen
import com.rallarex.trader.ui.wallet.WalletScreen

@Composable
fun AppNavigation() {
    val navController = rememberNavController()
    val context = LocalContext.current
    // The view model is requested outside NavHost, so it is not tied to any one destination's
    // back-stack entry, and the same instance serves every screen in the graph.
    val permissionsViewModel: PermissionsViewModel = hiltViewModel()
    // Collection runs only while the lifecycle is at least STARTED. A new value recomposes this
    // function and restarts the LaunchedEffect keyed on it.
    val isPermissionEnabled by permissionsViewModel.isPermissionEnabled.collectAsStateWithLifecycle()

    // Re-check the permission state whenever the app comes back to the foreground
    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the owner, so a new owner gets a fresh observer and the old one is
    // removed in onDispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Adding an observer to an already-resumed lifecycle delivers ON_RESUME at once,
                // so this check also runs right after registration, not only on later returns to
                // the foreground.
                permissionsViewModel.checkPermissionState()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Move to the dashboard or back to the permissions screen when the permission state changes,
    // unless the current screen already handles it
    LaunchedEffect(isPermissionEnabled) {
        // The route is read when the effect runs. A null route matches none of the excluded names
        // below, so it does not block a redirect.
        val currentRoute = navController.currentBackStackEntry?.destination?.route
        if (isPermissionEnabled) {
            // The splash screen is skipped because its own callback decides where to go.
            if (currentRoute != "dashboard_screen" && currentRoute != "splash_screen") {
                navController.navigate("dashboard_screen") {
                    // Clearing the whole graph, whatever screen is left on it, leaves dashboard as
                    // the only entry, so Back exits instead of returning to splash or permissions.
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }
        } else {
            // Onboarding is left alone so a missing permission does not interrupt it. Example: if
            // permission is lost while on wallet_screen, the route is not excluded, so the user is
            // sent to permissions_screen.
            if (currentRoute != "onboarding_screen" && currentRoute != "permissions_screen" && currentRoute != "splash_screen") {
                navController.navigate("permissions_screen") {
                    popUpTo(navController.graph.id) { inclusive = true }
                }
            }
        }
    }

    // Route strings here must match the literals checked in the effect above exactly, or that
    // route stops being excluded from the redirects.
    NavHost(navController = navController, startDestination = "splash_screen") {
        composable("splash_screen") {
            SplashScreen(
                onNavigateToOnboarding = { isConfigured ->
                    val hasPermissions = PermissionsHelper.areAllGranted(context)
                    Log.d("AppNav", "Splash Redirect Check -> isConfigured: $isConfigured, hasPermissions: $hasPermissions")
                    
                    if (hasPermissions) {
                        // Permissions are read from the system here, not from the view model
                        // state. When they are granted, isConfigured is ignored.
                        navController.navigate("dashboard_screen") { popUpTo("splash_screen") { inclusive = true } }
                    } else {
                        // Granted leads to the dashboard. Not granted and not configured leads to
                        // onboarding. Not granted but configured leads to permissions. Splash is
                        // popped in every case, so Back never returns to it.
                        val destination = if (!isConfigured) "onboarding_screen" else "permissions_screen"
                        navController.navigate(destination) { popUpTo("splash_screen") { inclusive = true } }
                    }
                }
            )
        }
        composable("onboarding_screen") { 
            // Onboarding is popped, so Back from permissions does not reopen it.
            OnboardingScreen(onFinished = { navController.navigate("permissions_screen") { popUpTo("onboarding_screen") { inclusive = true } } }) 
        }
        // Leaving this screen is driven by the permission state above
        composable("permissions_screen") { PermissionsScreen(onAllGranted = { Log.d("AppNav", "Permissions granted -> ${PermissionsHelper.areAllGranted(context)}") }) }
        // Each destination is pushed on top of the dashboard, so Back from it returns here.
        composable("dashboard_screen") { DashboardScreen(onNavigateToWallet = { navController.navigate("wallet_screen") }, onNavigateToSavings = { navController.navigate("savings_screen") }, onNavigateToStrategies = { navController.navigate("strategy_selection") }, onNavigateToSocial = { navController.navigate("social_screen") }, onNavigateToChallenges = { navController.navigate("challenge_screen") }, onNavigateToFunding = { navController.navigate("funding_stats") }, onNavigateToRisk = { navController.navigate("risk_config_screen") }, onNavigateToPodcast = { navController.navigate("podcast_screen") }, onNavigateToLeaderboard = { navController.navigate("leaderboard_screen") }, onNavigateToLogs = { navController.navigate("logs_screen") }, onNavigateToResources = { navController.navigate("resources_screen") }) }
        // Wallet can be opened from the dashboard, savings or funding stats, so its Back pops to
        // whichever of them pushed it.
        composable("wallet_screen") { WalletScreen(onNavigateBack = { navController.popBackStack() }, onNavigateToDashboard = { navController.navigate("dashboard_screen") { popUpTo(0) { inclusive = true } } }, onNavigateToSavings = { navController.navigate("savings_screen") }, onNavigateToStrategies = { navController.navigate("strategy_selection") }, onNavigateToFunding = { navController.navigate("funding_stats") }, onNavigateToRisk = { navController.navigate("risk_config_screen") }, onNavigateToSocial = { navController.navigate("social_screen") }, onNavigateToChallenges = { navController.navigate("challenge_screen") }, onNavigateToPodcast = { navController.navigate("podcast_screen") }, onNavigateToLeaderboard = { navController.navigate("leaderboard_screen") }) }
        // Savings and wallet can open each other, and each jump pushes one more entry.
        composable("savings_screen") { SavingsScreen(onNavigateBack = { navController.popBackStack() }, onNavigateToWallet = { navController.navigate("wallet_screen") }) }
        composable("logs_screen") { LogsScreen(onNavigateBack = { navController.popBackStack() }) }
        // These screens get the controller itself and do their own navigation.
        composable("resources_screen") { ResourcesScreen(navController) }
        // The type is put into the route as it is, so it must be exactly SCALPING, DCA, BREAKOUT,
        // GRID or LORENTZIAN. Each config screen is registered under a fixed literal route, not a
        // route argument.
        composable("strategy_selection") { StrategySelectionScreen(onNavigateBack = { navController.popBackStack() }, onNavigateToConfig = { type -> navController.navigate("strategy_config/$type") }, onNavigateToDashboard = { navController.navigate("dashboard_screen") { popUpTo(0); launchSingleTop = true } }) }
        // A new strategy type needs its own literal route here to match the string built in
        // strategy_selection.
        composable("strategy_config/SCALPING") { ScalpingConfigScreen(navController) }
        composable("strategy_config/DCA") { DCAConfigScreen(navController) }
        composable("strategy_config/BREAKOUT") { BreakoutConfigScreen(navController) }
        composable("strategy_config/GRID") { GridConfigScreen(navController) }
        composable("strategy_config/LORENTZIAN") { LorentzianConfigScreen(navController) }
        composable("risk_config_screen") { RiskConfigScreen(onNavigateBack = { navController.popBackStack() }) }
        composable("social_screen") { SocialScreen(onNavigateBack = { navController.popBackStack() }) }
        composable("challenge_screen") { ChallengesScreen(onNavigateBack = { navController.popBackStack() }) }
        // Like wallet, this screen can jump sideways to wallet or savings, which stacks on top of
        // it.
        composable("funding_stats") { FundingStatsScreen(onNavigateBack = { navController.popBackStack() }, onNavigateToWallet = { navController.navigate("wallet_screen") }, onNavigateToSavings = { navController.navigate("savings_screen") }, onNavigateToDashboard = { navController.navigate("dashboard_screen") { popUpTo(0) { inclusive = true } } }) }
        composable("leaderboard_screen") { LeaderboardScreen(onNavigateBack = { navController.popBackStack() }) }
        // onNavigateToAgora opens social_screen, which returns here with popBackStack.
        composable("podcast_screen") { PodcastScreen(onNavigateBack = { navController.popBackStack() }, onNavigateToAgora = { navController.navigate("social_screen") }) }
    }
}
