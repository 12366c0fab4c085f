/*
 * Navigates the held controller to the risk_config_screen route when called as a no-argument
 * callback.
 */
package com.rallarex.trader.ui

import androidx.navigation.NavHostController

internal class DashboardRiskConfigAction(private val navController: NavHostController) :
    Function0<Unit> {

    override fun invoke() {
        navController.navigate("risk_config_screen")
    }
}
