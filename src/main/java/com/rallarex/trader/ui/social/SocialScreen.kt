/*
 * Lists strategies shared by the community and lets the user publish one through an inline form
 * toggled from the top bar. Posts come from SocialViewModel's posts flow, and likes, unlocks and
 * new posts go back through its addLike, unlockStrategy and addPost methods. The screen only
 * displays what the flow emits: after any of those calls, the cards change only when the view
 * model publishes a new list. PublishForm keeps its own field state, checks that a title is
 * present, and returns cleaned values through a callback, which the screen uses to call addPost
 * and close the form.
 */
package com.rallarex.trader.ui.social

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.rallarex.trader.ui.BackButton

/**
 * Used as an expression over the enum, so the when must cover every constant; adding a
 * StrategyLanguage entry fails compilation here until it gets a label.
 */
private fun StrategyLanguage.label() = when (this) {
    StrategyLanguage.NATURAL_LANGUAGE -> "Lenguaje natural"
    StrategyLanguage.PYTHON -> "Python"
    StrategyLanguage.PINE_SCRIPT -> "Pine Script"
    StrategyLanguage.MQL5 -> "MQL5"
}

/**
 * Ágora social: estrategias publicadas por la comunidad y formulario para publicar una.
 */
@Composable
fun SocialScreen(
    onNavigateBack: () -> Unit,
    viewModel: SocialViewModel = hiltViewModel()
) {
    val posts by viewModel.posts.collectAsStateWithLifecycle()
    // Held with remember and not rememberSaveable, so the form closes again if the activity is
    // recreated.
    var publishing by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Ágora social") },
                navigationIcon = { BackButton(onNavigateBack) },
                actions = { IconButton(onClick = { publishing = !publishing }) { Icon(Icons.Default.Add, contentDescription = "Publicar estrategia") } }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            if (publishing) {
                // Closing the form right after addPost removes it from composition, so a later
                // open starts with empty fields and the default language.
                PublishForm { title, description, code, language, price ->
                    viewModel.addPost(title, description, code, language, price)
                    publishing = false
                }
            }
            posts.forEach { post ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(post.title, style = MaterialTheme.typography.titleMedium)
                        Text("por ${post.author} · ${post.language.label()}", style = MaterialTheme.typography.labelSmall)
                        Text(post.description, style = MaterialTheme.typography.bodySmall)
                        // A post hides its code only when it has a price and is not unlocked.
                        // Example: price 0.0 with isUnlocked false still shows the code, and price
                        // 4.99 with isUnlocked true shows it too.
                        if (post.price > 0 && !post.isUnlocked) {
                            // The first $ is a literal character and the second starts the
                            // template, so a price of 5.0 renders as "$5.0" with Double's default
                            // formatting.
                            Button(onClick = { viewModel.unlockStrategy(post.id) }) { Text("🔒 Desbloquear por $${post.price}") }
                        } else {
                            Text(post.code, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Tapping only calls addLike; the count shown changes when the posts
                            // flow emits an updated post.
                            TextButton(onClick = { viewModel.addLike(post.id) }) { Text("❤️ ${post.likes}") }
                            Text(if (post.price > 0) "$${post.price}" else "Gratis")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Holds every field as local remembered state and calls onPublish only when the title is not
 * blank, passing title, description, code, language and price in that order.
 */
@Composable
private fun PublishForm(onPublish: (String, String, String, StrategyLanguage, Double) -> Unit) {
    var title by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var language by remember { mutableStateOf(StrategyLanguage.NATURAL_LANGUAGE) }
    var price by remember { mutableStateOf("") }
    // Set only by the publish button and cleared on any edit to the title, so the error appears
    // after a failed attempt and disappears as soon as the user types.
    var titleMissing by remember { mutableStateOf(false) }

    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Publicar estrategia (+50 Kai)", style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = title,
                onValueChange = { title = it; titleMissing = false },
                label = { Text("Título") },
                isError = titleMissing,
                supportingText = if (titleMissing) ({ Text("El título es obligatorio") }) else null,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(description, { description = it }, label = { Text("Descripción") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(code, { code = it }, label = { Text("Código o reglas") }, modifier = Modifier.fillMaxWidth())
            // Chips scroll sideways so that all languages fit on narrow screens; they follow the
            // declaration order of StrategyLanguage.entries.
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                StrategyLanguage.entries.forEach {
                    FilterChip(selected = language == it, onClick = { language = it }, label = { Text(it.label()) })
                }
            }
            // The decimal keyboard is only a hint to the input method; any text can still reach
            // price, and the publish button handles text that does not parse.
            OutlinedTextField(
                value = price,
                onValueChange = { price = it },
                label = { Text("Precio ($, vacío = gratis)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )
            Button(onClick = {
                titleMissing = title.isBlank()
                if (!titleMissing) onPublish(title.trim(), description.trim(), code, language, price.toDoubleOrNull() ?: 0.0)
            }) { Text("Publicar") }
        }
    }
}
