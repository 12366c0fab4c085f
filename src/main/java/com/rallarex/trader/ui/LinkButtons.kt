package com.rallarex.trader.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Links to other screens, two buttons a row. */
@Composable
fun LinkButtons(vararg links: Pair<String, () -> Unit>) {
    links.toList().chunked(2).forEach { pair ->
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            pair.forEach { (label, onClick) ->
                OutlinedButton(onClick = onClick, modifier = Modifier.weight(1f)) { Text(label) }
            }
        }
    }
}
