/*
 * Five Compose screens collect settings for a trading strategy and start it: scalping, DCA,
 * breakout, grid and a Lorentzian classifier. Each screen follows the same path. Four text fields
 * keep their input as strings in remembered local state, inside a full-size Column under a
 * Scaffold with a top bar. A full-width button at the bottom passes the four strings, the
 * StrategyViewModel and the NavController to that screen's start helper. No screen parses or
 * checks the text, so whatever the user typed reaches the helper unchanged, including empty or
 * non-numeric input.
 */
package com.rallarex.trader.ui.strategy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController

/**
 * Pantalla de configuración de Scalping
 */
@Composable
fun ScalpingConfigScreen(
    navController: NavController,
    viewModel: StrategyViewModel = hiltViewModel()
) {
    // These defaults appear as editable text. Each var delegates to a MutableState, so every
    // keystroke writes the state and recomposes the screen, and remember keeps the current value
    // across recompositions.
    var buyPercentage by remember { mutableStateOf("0.5") }
    var sellPercentage by remember { mutableStateOf("0.7") }
    var orderAmount by remember { mutableStateOf("100") }
    var minInterval by remember { mutableStateOf("30") }

    // The Scaffold reports the space its top bar takes as padding. The Column applies that first
    // and then adds 16dp on every side, so no content sits under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = scalpingTitle,
                navigationIcon = {
                    scalpingNavigationIcon(navController)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Scalping Simple",
                style = MaterialTheme.typography.headlineSmall
            )

            // The description uses onSurfaceVariant so it reads as secondary to the headlineSmall
            // title above it.
            Text(
                text = "Compra cuando el precio baja X% y vende cuando sube Y%",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // KeyboardType.Decimal only chooses the soft keyboard layout and does not filter
            // input. Pasted text, or a comma typed as "0,5", is stored and later passed to
            // startScalping exactly as entered.
            OutlinedTextField(
                value = buyPercentage,
                onValueChange = { buyPercentage = it },
                label = scalpingBuyPercentageLabel,
                suffix = percentSuffix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            OutlinedTextField(
                value = sellPercentage,
                onValueChange = { sellPercentage = it },
                label = scalpingSellPercentageLabel,
                suffix = percentSuffix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            OutlinedTextField(
                value = orderAmount,
                onValueChange = { orderAmount = it },
                label = orderAmountLabel,
                prefix = dollarPrefix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            // The interval uses KeyboardType.Number rather than Decimal. Every screen makes the
            // same choice for its counts and intervals, while amounts, prices and percentages get
            // the decimal layout.
            OutlinedTextField(
                value = minInterval,
                onValueChange = { minInterval = it },
                label = scalpingMinIntervalLabel,
                suffix = secondsSuffix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // The weighted Spacer takes whatever height the fields leave, which pins the button to
            // the bottom. This depends on the Column filling the screen and not scrolling.
            // Arrangement.spacedBy still adds 16dp on each side of the Spacer, so even with no
            // spare height the button sits 32dp below the last field.
            Spacer(modifier = Modifier.weight(1f))

            // Through the delegates, the lambda reads the four states when the button is clicked,
            // so it sends the latest text. The argument order here is buy, sell, amount, interval,
            // and since all four are Strings, a swapped argument would still compile.
            Button(
                onClick = {
                    startScalping(viewModel, navController, buyPercentage, sellPercentage, orderAmount, minInterval)
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Button places this content in a Row, so the text helper is composed inside that
                // row on every recomposition of the button.
                scalpingActivateText()
            }
        }
    }
}

/**
 * Pantalla de configuración de DCA
 */
@Composable
fun DCAConfigScreen(
    navController: NavController,
    viewModel: StrategyViewModel = hiltViewModel()
) {
    // Only the amount and interval get defaults. The two price fields start as empty strings and
    // stay empty unless the user types into them.
    var orderAmount by remember { mutableStateOf("50") }
    var intervalMinutes by remember { mutableStateOf("60") }
    var maxPrice by remember { mutableStateOf("") }
    var minPrice by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = dcaTitle,
                navigationIcon = {
                    dcaNavigationIcon(navController)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "DCA (Dollar Cost Averaging)",
                style = MaterialTheme.typography.headlineSmall
            )

            Text(
                text = "Compra una cantidad fija a intervalos regulares",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // This screen labels its amount with dcaOrderAmountLabel, while the other screens that
            // have an amount field use the shared orderAmountLabel.
            OutlinedTextField(
                value = orderAmount,
                onValueChange = { orderAmount = it },
                label = dcaOrderAmountLabel,
                prefix = dollarPrefix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            // The interval is held as text like every other field, so "60" reaches startDca as the
            // string "60", not as a number of minutes.
            OutlinedTextField(
                value = intervalMinutes,
                onValueChange = { intervalMinutes = it },
                label = dcaIntervalLabel,
                suffix = minutesSuffix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // Both price fields use the dollar prefix and the decimal keyboard. Nothing on this
            // screen compares maxPrice with minPrice before they are sent.
            OutlinedTextField(
                value = maxPrice,
                onValueChange = { maxPrice = it },
                label = dcaMaxPriceLabel,
                prefix = dollarPrefix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            OutlinedTextField(
                value = minPrice,
                onValueChange = { minPrice = it },
                label = dcaMinPriceLabel,
                prefix = dollarPrefix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            Spacer(modifier = Modifier.weight(1f))

            // The amount goes first here, then the interval, then maxPrice before minPrice. This
            // order differs from the scalping call, so keep it in mind when editing either call.
            Button(
                onClick = {
                    startDca(viewModel, navController, orderAmount, intervalMinutes, maxPrice, minPrice)
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                dcaActivateText()
            }
        }
    }
}

/**
 * Pantalla de configuración de Breakout
 */
@Composable
fun BreakoutConfigScreen(
    navController: NavController,
    viewModel: StrategyViewModel = hiltViewModel()
) {
    // The defaults put resistance at 45000, 3000 above support at 42000. The screen does not keep
    // that relation once the user edits either field.
    var resistance by remember { mutableStateOf("45000") }
    var support by remember { mutableStateOf("42000") }
    var confirmationSeconds by remember { mutableStateOf("60") }
    var orderAmount by remember { mutableStateOf("200") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = breakoutTitle,
                navigationIcon = {
                    breakoutNavigationIcon(navController)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Breakout Trading",
                style = MaterialTheme.typography.headlineSmall
            )

            Text(
                text = "Opera cuando el precio rompe niveles de resistencia o soporte",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // Resistance and support share the dollar prefix and decimal keyboard, so they look
            // and behave the same as the price fields on the DCA screen.
            OutlinedTextField(
                value = resistance,
                onValueChange = { resistance = it },
                label = breakoutResistanceLabel,
                prefix = dollarPrefix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            OutlinedTextField(
                value = support,
                onValueChange = { support = it },
                label = breakoutSupportLabel,
                prefix = dollarPrefix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            // The confirmation time is an integer-style field with a seconds suffix. Like the
            // others, it is passed on as raw text.
            OutlinedTextField(
                value = confirmationSeconds,
                onValueChange = { confirmationSeconds = it },
                label = breakoutConfirmationLabel,
                suffix = secondsSuffix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            OutlinedTextField(
                value = orderAmount,
                onValueChange = { orderAmount = it },
                label = orderAmountLabel,
                prefix = dollarPrefix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            Spacer(modifier = Modifier.weight(1f))

            // The order here is resistance, support, confirmation, then amount last. Among the
            // five screens, only this call and startLorentzian put the amount at the end.
            Button(
                onClick = {
                    startBreakout(viewModel, navController, resistance, support, confirmationSeconds, orderAmount)
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                breakoutActivateText()
            }
        }
    }
}

/**
 * Pantalla de configuración de Grid Trading
 */
@Composable
fun GridConfigScreen(
    navController: NavController,
    viewModel: StrategyViewModel = hiltViewModel()
) {
    // Grid defaults are 5 levels, a spacing of "1.0" and an amount of "50". The reference price
    // starts empty.
    var gridLevels by remember { mutableStateOf("5") }
    var gridSpacing by remember { mutableStateOf("1.0") }
    var orderAmount by remember { mutableStateOf("50") }
    var referencePrice by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = gridTitle,
                navigationIcon = {
                    gridNavigationIcon(navController)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Grid Trading",
                style = MaterialTheme.typography.headlineSmall
            )

            Text(
                text = "Coloca órdenes de compra y venta en niveles predefinidos automáticamente",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // supportingText shows gridLevelsHint below the field at all times, not only on error,
            // because no error state is set anywhere on this screen.
            OutlinedTextField(
                value = gridLevels,
                onValueChange = { gridLevels = it },
                label = gridLevelsLabel,
                supportingText = gridLevelsHint,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // The spacing field carries both a percent suffix and a hint, so the unit shows inside
            // the field and the explanation shows below it.
            OutlinedTextField(
                value = gridSpacing,
                onValueChange = { gridSpacing = it },
                label = gridSpacingLabel,
                suffix = percentSuffix,
                supportingText = gridSpacingHint,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            OutlinedTextField(
                value = orderAmount,
                onValueChange = { orderAmount = it },
                label = orderAmountLabel,
                prefix = dollarPrefix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            // The reference price is the only grid field with no default. Left untouched, it is
            // sent to startGrid as an empty string.
            OutlinedTextField(
                value = referencePrice,
                onValueChange = { referencePrice = it },
                label = gridReferencePriceLabel,
                prefix = dollarPrefix,
                supportingText = gridReferencePriceHint,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            Spacer(modifier = Modifier.weight(1f))

            // The arguments are levels, spacing, amount and reference price, in the same order the
            // fields appear on screen.
            Button(
                onClick = {
                    startGrid(viewModel, navController, gridLevels, gridSpacing, orderAmount, referencePrice)
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                gridActivateText()
            }
        }
    }
}

/**
 * Pantalla de configuración de Machine Learning (Lorentzian Classification)
 */
@Composable
fun LorentzianConfigScreen(
    navController: NavController,
    viewModel: StrategyViewModel = hiltViewModel()
) {
    // Defaults are 8 neighbours, a confidence of "0.6", an amount of "100" and a lookback of "10"
    // bars, all stored as strings.
    var neighborsCount by remember { mutableStateOf("8") }
    var requiredConfidence by remember { mutableStateOf("0.6") }
    var orderAmount by remember { mutableStateOf("100") }
    var lookbackBars by remember { mutableStateOf("10") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = lorentzianTitle,
                navigationIcon = {
                    lorentzianNavigationIcon(navController)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(
                text = "Machine Learning: Clasificación Lorentziana",
                style = MaterialTheme.typography.headlineSmall
            )

            Text(
                text = "Clasifica puntos en un espacio multidimensional usando métricas de distancia Lorentziana para predecir la próxima dirección del precio.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // The neighbour count uses the number keyboard and a hint below the field, and it has
            // no prefix or suffix.
            OutlinedTextField(
                value = neighborsCount,
                onValueChange = { neighborsCount = it },
                label = lorentzianNeighborsLabel,
                supportingText = lorentzianNeighborsHint,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // The confidence is entered as a decimal with no percent suffix, so the default reads
            // "0.6", not "60". The screen does not limit it to any range.
            OutlinedTextField(
                value = requiredConfidence,
                onValueChange = { requiredConfidence = it },
                label = lorentzianConfidenceLabel,
                supportingText = lorentzianConfidenceHint,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            OutlinedTextField(
                value = orderAmount,
                onValueChange = { orderAmount = it },
                label = orderAmountLabel,
                prefix = dollarPrefix,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )

            // The lookback field has both a bars suffix and a supporting hint, and it uses the
            // number keyboard because it counts bars.
            OutlinedTextField(
                value = lookbackBars,
                onValueChange = { lookbackBars = it },
                label = lorentzianLookbackLabel,
                suffix = barsSuffix,
                supportingText = lorentzianLookbackHint,
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            Spacer(modifier = Modifier.weight(1f))

            // The order here is neighbours, confidence, amount, lookback, matching the field order
            // on screen. As on the other screens, the current text of each field is read at click
            // time.
            Button(
                onClick = {
                    startLorentzian(viewModel, navController, neighborsCount, requiredConfidence, orderAmount, lookbackBars)
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                lorentzianActivateText()
            }
        }
    }
}
