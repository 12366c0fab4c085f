/*
 * Supplies pieces of the learning resources screen: the top bar title, the back button, and a
 * LazyListScope extension that adds two headed sections of topic cards.
 */
package com.rallarex.trader.ui.resources

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.rallarex.trader.ui.BackButton

/** One learning topic: a title and its text. */
data class ResourceTopic(val title: String, val content: String)

@Composable
fun ResourcesScreenTitle() {
    Text("Recursos de aprendizaje")
}

@Composable
fun ResourcesScreenNavigationIcon(navController: NavController) {
    // Going back pops the navigation stack rather than calling a callback.
    BackButton { navController.popBackStack() }
}

/** The two sections of the screen, each a heading followed by its topic cards. */
fun LazyListScope.ResourcesScreenItems(proposal: List<ResourceTopic>, foundation: List<ResourceTopic>) {
    // The order is fixed: proposal heading, proposal topics, foundation heading, foundation
    // topics. An empty list leaves its heading with no cards below it. Items carry no key, so they
    // are matched by position.
    item { Text("Propuesta: trading con aprendizaje por refuerzo", style = MaterialTheme.typography.titleLarge) }
    items(proposal) { TopicCard(it) }
    item { Text("Fundamentos de ML en finanzas", style = MaterialTheme.typography.titleLarge) }
    items(foundation) { TopicCard(it) }
}
