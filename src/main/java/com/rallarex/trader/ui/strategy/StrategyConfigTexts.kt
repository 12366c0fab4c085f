/*
 * Every text is a top-level composable lambda rather than a string, so a screen can pass it
 * straight into a title, label, prefix, suffix or supportingText slot without wrapping. Each
 * lambda builds a new Text every time it is called and holds no state, so sharing one between
 * fields or screens is harmless.
 */
package com.rallarex.trader.ui.strategy

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/*
 * Titles, field labels, prefixes, suffixes, supporting texts and button texts of the five strategy
 * configuration screens in StrategyConfigScreens.kt, in the order the screens use them. The unit
 * prefixes and suffixes and the order-amount label are shared by the screens that show them.
 */
internal val scalpingTitle: @Composable () -> Unit = { Text("Configurar Scalping") }
internal val scalpingBuyPercentageLabel: @Composable () -> Unit = { Text("Porcentaje de compra (caída)") }
/**
 * Shared by every field whose value is a percentage, so changing it changes all of them.
 */
internal val percentSuffix: @Composable () -> Unit = { Text("%") }
internal val scalpingSellPercentageLabel: @Composable () -> Unit = { Text("Porcentaje de venta (subida)") }
/**
 * The DCA screen does not use this label; it has its own purchase-amount label below.
 */
internal val orderAmountLabel: @Composable () -> Unit = { Text("Monto por orden") }
/**
 * Shared currency prefix; it is only displayed and plays no part in the parsing done by the start
 * functions.
 */
internal val dollarPrefix: @Composable () -> Unit = { Text("$") }
internal val scalpingMinIntervalLabel: @Composable () -> Unit = { Text("Intervalo mínimo entre órdenes") }
/**
 * Shown as a suffix only; the value is parsed as a plain number wherever the screens pass it on.
 */
internal val secondsSuffix: @Composable () -> Unit = { Text("seg") }
internal val scalpingActivateText: @Composable () -> Unit = { Text("Activar Scalping") }
internal val dcaTitle: @Composable () -> Unit = { Text("Configurar DCA") }
internal val dcaOrderAmountLabel: @Composable () -> Unit = { Text("Monto por compra") }
internal val dcaIntervalLabel: @Composable () -> Unit = { Text("Intervalo entre compras") }
internal val minutesSuffix: @Composable () -> Unit = { Text("min") }
/**
 * Marked optional because startDca leaves maxPrice out of the map when the field is empty or does
 * not parse; the same holds for the minimum price below.
 */
internal val dcaMaxPriceLabel: @Composable () -> Unit = { Text("Precio máximo (opcional)") }
internal val dcaMinPriceLabel: @Composable () -> Unit = { Text("Precio mínimo (opcional)") }
internal val dcaActivateText: @Composable () -> Unit = { Text("Activar DCA") }
internal val breakoutTitle: @Composable () -> Unit = { Text("Configurar Breakout") }
internal val breakoutResistanceLabel: @Composable () -> Unit = { Text("Nivel de resistencia") }
internal val breakoutSupportLabel: @Composable () -> Unit = { Text("Nivel de soporte") }
internal val breakoutConfirmationLabel: @Composable () -> Unit = { Text("Tiempo de confirmación") }
internal val breakoutActivateText: @Composable () -> Unit = { Text("Activar Breakout") }
internal val gridTitle: @Composable () -> Unit = { Text("Configurar Grid Trading") }
internal val gridLevelsLabel: @Composable () -> Unit = { Text("Niveles de la grilla") }
/**
 * Describes gridLevels, which startGrid parses as an Int with a default of 5.
 */
internal val gridLevelsHint: @Composable () -> Unit = { Text("Niveles por debajo y por encima del precio de referencia") }
internal val gridSpacingLabel: @Composable () -> Unit = { Text("Espaciado entre niveles") }
/**
 * Describes gridSpacing, which startGrid parses as a Double with a default of 1.0.
 */
internal val gridSpacingHint: @Composable () -> Unit = { Text("Distancia entre niveles, en % del precio de referencia") }
internal val gridReferencePriceLabel: @Composable () -> Unit = { Text("Precio de referencia (opcional)") }
/**
 * Matches startGrid, which omits referencePrice when this field is empty or does not parse.
 */
internal val gridReferencePriceHint: @Composable () -> Unit = { Text("Vacío: se toma el primer precio leído") }
internal val gridActivateText: @Composable () -> Unit = { Text("Activar Grid Trading") }
internal val lorentzianTitle: @Composable () -> Unit = { Text("Configurar KAIROS ML") }
internal val lorentzianNeighborsLabel: @Composable () -> Unit = { Text("Vecinos (K)") }
internal val lorentzianNeighborsHint: @Composable () -> Unit = { Text("Patrones pasados más parecidos que votan la dirección") }
internal val lorentzianConfidenceLabel: @Composable () -> Unit = { Text("Confianza requerida") }
/**
 * States the intended range to the user; startLorentzian does not clamp the value, so this text is
 * the only guidance.
 */
internal val lorentzianConfidenceHint: @Composable () -> Unit = { Text("Entre 0 y 1; por debajo, el bot mantiene") }
internal val lorentzianLookbackLabel: @Composable () -> Unit = { Text("Barras de retrospectiva") }
internal val barsSuffix: @Composable () -> Unit = { Text("barras") }
internal val lorentzianLookbackHint: @Composable () -> Unit = { Text("Velas que se miran hacia delante para etiquetar cada patrón") }
internal val lorentzianActivateText: @Composable () -> Unit = { Text("Activar KAIROS ML") }
