package com.rallarex.trader.ui.strategy

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/*
 * Titles, field labels, prefixes, suffixes, supporting texts and button texts of the five strategy
 * configuration screens in StrategyConfigScreens.kt, numbered in the order the screens use them.
 */
internal val strategyLambda1: @Composable () -> Unit = { Text("Configurar Scalping") }
internal val strategyLambda3: @Composable () -> Unit = { Text("Porcentaje de compra (caída)") }
internal val strategyLambda4: @Composable () -> Unit = { Text("%") }
internal val strategyLambda5: @Composable () -> Unit = { Text("Porcentaje de venta (subida)") }
internal val strategyLambda6: @Composable () -> Unit = { Text("%") }
internal val strategyLambda7: @Composable () -> Unit = { Text("Monto por orden") }
internal val strategyLambda8: @Composable () -> Unit = { Text("$") }
internal val strategyLambda9: @Composable () -> Unit = { Text("Intervalo mínimo entre órdenes") }
internal val strategyLambda10: @Composable () -> Unit = { Text("seg") }
internal val strategyLambda11: @Composable () -> Unit = { Text("Activar Scalping") }
internal val strategyLambda12: @Composable () -> Unit = { Text("Configurar DCA") }
internal val strategyLambda14: @Composable () -> Unit = { Text("Monto por compra") }
internal val strategyLambda15: @Composable () -> Unit = { Text("$") }
internal val strategyLambda16: @Composable () -> Unit = { Text("Intervalo entre compras") }
internal val strategyLambda17: @Composable () -> Unit = { Text("min") }
internal val strategyLambda18: @Composable () -> Unit = { Text("Precio máximo (opcional)") }
internal val strategyLambda19: @Composable () -> Unit = { Text("$") }
internal val strategyLambda20: @Composable () -> Unit = { Text("Precio mínimo (opcional)") }
internal val strategyLambda21: @Composable () -> Unit = { Text("$") }
internal val strategyLambda22: @Composable () -> Unit = { Text("Activar DCA") }
internal val strategyLambda23: @Composable () -> Unit = { Text("Configurar Breakout") }
internal val strategyLambda25: @Composable () -> Unit = { Text("Nivel de resistencia") }
internal val strategyLambda26: @Composable () -> Unit = { Text("$") }
internal val strategyLambda27: @Composable () -> Unit = { Text("Nivel de soporte") }
internal val strategyLambda28: @Composable () -> Unit = { Text("$") }
internal val strategyLambda29: @Composable () -> Unit = { Text("Tiempo de confirmación") }
internal val strategyLambda30: @Composable () -> Unit = { Text("seg") }
internal val strategyLambda31: @Composable () -> Unit = { Text("Monto por orden") }
internal val strategyLambda32: @Composable () -> Unit = { Text("$") }
internal val strategyLambda33: @Composable () -> Unit = { Text("Activar Breakout") }
internal val strategyLambda34: @Composable () -> Unit = { Text("Configurar Grid Trading") }
internal val strategyLambda36: @Composable () -> Unit = { Text("Niveles de la grilla") }
internal val strategyLambda37: @Composable () -> Unit = { Text("Niveles por debajo y por encima del precio de referencia") }
internal val strategyLambda38: @Composable () -> Unit = { Text("Espaciado entre niveles") }
internal val strategyLambda39: @Composable () -> Unit = { Text("%") }
internal val strategyLambda40: @Composable () -> Unit = { Text("Distancia entre niveles, en % del precio de referencia") }
internal val strategyLambda41: @Composable () -> Unit = { Text("Monto por orden") }
internal val strategyLambda42: @Composable () -> Unit = { Text("$") }
internal val strategyLambda43: @Composable () -> Unit = { Text("Precio de referencia (opcional)") }
internal val strategyLambda44: @Composable () -> Unit = { Text("$") }
internal val strategyLambda45: @Composable () -> Unit = { Text("Vacío: se toma el primer precio leído") }
internal val strategyLambda46: @Composable () -> Unit = { Text("Activar Grid Trading") }
internal val strategyLambda47: @Composable () -> Unit = { Text("Configurar KAIROS ML") }
internal val strategyLambda49: @Composable () -> Unit = { Text("Vecinos (K)") }
internal val strategyLambda50: @Composable () -> Unit = { Text("Patrones pasados más parecidos que votan la dirección") }
internal val strategyLambda51: @Composable () -> Unit = { Text("Confianza requerida") }
internal val strategyLambda52: @Composable () -> Unit = { Text("Entre 0 y 1; por debajo, el bot mantiene") }
internal val strategyLambda53: @Composable () -> Unit = { Text("Monto por orden") }
internal val strategyLambda54: @Composable () -> Unit = { Text("$") }
internal val strategyLambda55: @Composable () -> Unit = { Text("Barras de retrospectiva") }
internal val strategyLambda56: @Composable () -> Unit = { Text("barras") }
internal val strategyLambda57: @Composable () -> Unit = { Text("Velas que se miran hacia delante para etiquetar cada patrón") }
internal val strategyLambda58: @Composable () -> Unit = { Text("Activar KAIROS ML") }
