/*
 * Navigates the held controller to the wallet_screen route when called as a callback.
 */
package com.rallarex.trader.ui

import androidx.navigation.NavHostController

internal class DashboardWalletAction(private val navController: NavHostController) :
    Function0<Unit> {

    override fun invoke() {
        navController.navigate("wallet_screen")
    }
}
