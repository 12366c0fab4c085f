/*
 * Draws the body of a dashboard card from values read off ServiceState: a header, a row pairing
 * the L2 trend with the PC signal, an optional reason line, and a strength bar with its
 * percentage. Each value is read directly while the composable runs, so the card shows whatever
 * ServiceState holds at that composition, and nothing is stored here. Text colors come from
 * matching the strings against fixed keywords regardless of case, with neutral colors for anything
 * else.
 */
package com.rallarex.trader.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.rallarex.trader.services.ServiceState

import java.util.Locale

/**
 * The operator invoke lets callers write DashboardCardContent(scope) inside an existing column,
 * passing that column's scope in.
 */
internal object DashboardCardContent {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // apply makes ServiceState the receiver, so currentTrend, currentPcSignal, currentPcReason
        // and currentSignalStrength below resolve to its members without a prefix.
        ServiceState.apply {
            with(scope) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(
                        text = "🧠 INTELIGENCIA HÍBRIDA (PC + APP)", 
                        style = MaterialTheme.typography.labelSmall, 
                        color = MaterialTheme.colorScheme.primary, 
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(8.dp))
                    // Both columns take weight 1f, so each gets half the row's width. The trend
                    // aligns to the start and the signal to the end, which puts them at opposite
                    // edges of the card.
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.SpaceBetween) {
                        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                            Text("Tendencia L2", style = MaterialTheme.typography.labelSmall)
                            // The trend is lowercased before matching, so "Bullish" or "BULLISH"
                            // still turns green. Any other value, including an empty one, is shown
                            // in onSurface.
                            Text(
                                text = currentTrend.uppercase(Locale.ROOT), 
                                style = MaterialTheme.typography.bodyMedium, 
                                color = when(currentTrend.lowercase(Locale.ROOT)) { 
                                    "bullish" -> Color(0xFF4CAF50); 
                                    "bearish" -> Color(0xFFF44336); 
                                    else -> MaterialTheme.colorScheme.onSurface 
                                }, 
                                fontWeight = FontWeight.ExtraBold
                            )
                        }
                        Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                            Text("Señal PC", style = MaterialTheme.typography.labelSmall)
                            // The signal is uppercased both for display and for matching, so "buy"
                            // shows as BUY in green. An unrecognized signal such as HOLD is shown
                            // in grey.
                            Text(
                                text = currentPcSignal.uppercase(Locale.ROOT), 
                                style = MaterialTheme.typography.bodyMedium, 
                                color = when(currentPcSignal.uppercase(Locale.ROOT)) { 
                                    "BUY" -> Color(0xFF4CAF50); 
                                    "SELL" -> Color(0xFFF44336); 
                                    else -> Color(0xFF9E9E9E) 
                                }, 
                                fontWeight = FontWeight.ExtraBold
                            )
                        }
                    }
                    
                    // The reason line and its spacer appear only when the reason is non-empty, so
                    // an empty reason leaves no extra gap.
                    if (currentPcReason.isNotEmpty()) {
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = "Motivo: $currentPcReason", 
                            style = MaterialTheme.typography.labelSmall, 
                            color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f)
                        )
                    }
                    
                    // The indicator takes a fraction, so a strength of 85 becomes 0.85 and, being
                    // above 70, is drawn green. A strength of exactly 70 stays in the primary
                    // color.
                    Spacer(Modifier.height(12.dp))
                    // Signal strength is a percentage (0-100)
                    LinearProgressIndicator(
                        progress = currentSignalStrength / 100f, 
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(MaterialTheme.shapes.extraSmall), 
                        color = if (currentSignalStrength > 70) Color(0xFF4CAF50) else MaterialTheme.colorScheme.primary, 
                        trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                    )
                    // The label shows the raw strength followed by a percent sign. align comes
                    // from the enclosing column's scope, which places the label under the right
                    // end of the bar.
                    Text(
                        text = "Confianza Global: $currentSignalStrength%", 
                        style = MaterialTheme.typography.labelSmall, 
                        modifier = Modifier
                            .align(Alignment.End)
                            .padding(top = 4.dp)
                    )
                }
            }
        }
    }
}
