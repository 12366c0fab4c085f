/*
 * Builds a scrollable screen of fixed reference topics written in Spanish. The topics come in two
 * lists, and ResourcesScreen creates each list once and hands both to ResourcesScreenItems inside
 * a lazy column placed under a top app bar. The two list builders return new ResourceTopic lists
 * on every call, which is why the screen caches their results with remember. TopicCard draws one
 * topic as a card that shows the body text only after a tap, and each card instance keeps its own
 * expanded flag.
 */
package com.rallarex.trader.ui.resources

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/**
 * The opt-in covers the experimental Material 3 API used by TopAppBar. The navController is not
 * used here directly and is only passed on to the navigation icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ResourcesScreen(navController: NavController) {

    // remember keeps the same list across recompositions, so the topic objects are built again
    // only when the screen leaves composition and comes back.
    val proposalTopics = remember { getProposalTopics() }
    val foundationTopics = remember { getFoundationTopics() }

    // Scaffold reports the top bar's height through innerPadding. Applying that padding before the
    // extra 16dp keeps the first items from sitting under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { ResourcesScreenTitle() },
                navigationIcon = { ResourcesScreenNavigationIcon(navController) }
            )
        }
    ) { innerPadding ->

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {

            // This runs inside the LazyColumn content lambda, which builds list entries rather
            // than drawing UI, so whatever it adds is laid out lazily with 16dp gaps from
            // spacedBy.
            ResourcesScreenItems(proposalTopics, foundationTopics)
        }
    }
}

/**
 * Draws a tappable card that switches between showing only the title row and showing the title
 * plus the topic content.
 */
@Composable
fun TopicCard(topic: ResourceTopic) {
    // The flag is held in this card's own remember slot, so every card starts collapsed and opens
    // on its own. It does not survive configuration changes because rememberSaveable is not used.
    var expanded by remember { mutableStateOf(false) }

    // animateContentSize is placed before clickable so that adding or removing the body animates
    // the card's height. The tap target is the whole card, not just the arrow icon.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .clickable { expanded = !expanded },
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // SpaceBetween pushes the icon to the right edge. The title's weight(1f) gives it all
            // the remaining width, so a long title wraps instead of squeezing the icon.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = topic.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // The arrow and the accessibility label change together: when open, the card shows
                // ExpandLess with "Contraer", and when closed it shows ExpandMore with "Expandir".
                Icon(
                    imageVector = if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = if (expanded) "Contraer" else "Expandir"
                )
            }

            // The spacer and body are composed only while the card is expanded, so collapsing
            // removes them from composition rather than just hiding them.
            if (expanded) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text = topic.content,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}


 /**
  * Returns five topics. Each content string is a triple-quoted literal passed through trimIndent,
  * which removes the shared leading indentation and the blank first and last lines. As a result,
  * bullet lines start at column zero, while blank lines inside a text remain as paragraph breaks.
  */
 fun getProposalTopics() = listOf(
    ResourceTopic(
        "1. Introducción y Desafíos",
        """
        Los mercados modernos son volátiles y complejos. Los modelos tradicionales (basados en reglas o supervisados) fallan por:
        • Lenta adaptación a cambios.
        • Sobreajuste a datos históricos.
        • Dificultad con datos de alta dimensión (LOB).
        • Dilema Exploración vs. Explotación.
        """.trimIndent()
    ),
    ResourceTopic(
        "2. ¿Por qué Aprendizaje por Refuerzo (DRL)?",
        """
        El DRL es un cambio de paradigma. A diferencia de modelos que aprenden de datos etiquetados, los agentes DRL aprenden interactuando con el mercado (ensayo y error optimizado).
        
        Objetivo: Traducir señales predictivas (Alpha) en una política de ejecución óptima que maximice el Ratio de Sharpe.
        """.trimIndent()
    ),
    ResourceTopic(
        "3. Solución Técnica: DDQN + APEX",
        """
        Proponemos usar Deep Double Dueling Q-learning (DDQN) con arquitectura distribuida APEX:
        • DQN: Maneja estados complejos (Libro de Órdenes).
        • Double Q: Reduce la sobreestimación de valores.
        • Dueling: Separa el valor del estado de la ventaja de la acción.
        • APEX: Entrenamiento masivo paralelo para eficiencia.
        """.trimIndent()
    ),
    ResourceTopic(
        "4. Estrategia de Ejecución",
        """
        El agente decidirá entre:
        • Ejecución Agresiva (Cruzar el spread): Para inmediatez.
        • Ejecución Pasiva (Limit Orders): Para capturar el spread y reducir costos.
        
        Se busca minimizar el impacto en el mercado y los costos de transacción implícitos.
        """.trimIndent()
    ),
    ResourceTopic(
        "5. Gestión de Riesgos y 'Caja Negra'",
        """
        Para mitigar la opacidad de la IA ('Caja Negra'), se usará IA Explicable (XAI) con valores SHAP para entender qué mueve al agente.
        
        Riesgos controlados:
        • Sobreajuste: Validación cruzada rigurosa (2012 vs 2022).
        • Brecha Simulación-Realidad: Uso del simulador de alta fidelidad ABIDES.
        """.trimIndent()
    )
)

 /**
  * Has the same shape as getProposalTopics but returns six topics. Because ResourcesScreen wraps
  * the call in remember, the list is built when the screen enters composition, not on every
  * recomposition.
  */
 fun getFoundationTopics() = listOf(
    ResourceTopic(
        "1. Fundamentos de ML en Finanzas",
        """
        Evolución desde métodos estadísticos a IA.
        • Supervisado: Clasificación (sube/baja) y Regresión (precio exacto).
        • No Supervisado: Clustering de activos.
        • Refuerzo (RL): Agentes que aprenden a maximizar recompensas (trading adaptativo).
        """.trimIndent()
    ),
    ResourceTopic(
        "2. DRL: Ventajas y Desafíos",
        """
        • Ventajas: Adaptabilidad dinámica, manejo de complejidad y optimización directa de estrategias.
        • Desafíos: 'Caja Negra' (opacidad), dilema exploración-explotación y riesgo de overfitting.
        • Soluciones: XAI (IA Explicable) y arquitecturas profundas (CNN, LSTM).
        """.trimIndent()
    ),
    ResourceTopic(
        "3. Caso: AlphaTrader AI",
        """
        Proyecto de asistente de trading para Binance.
        • Modos: Autónomo, Configurable y 'Ghost Pilot' (observa y opera).
        • Activos: Prioridad Bitcoin (BTC).
        • Stack: Python, TensorFlow, PostgreSQL.
        """.trimIndent()
    ),
    ResourceTopic(
        "4. Caso: FinRL y Nagy et al.",
        """
        • FinRL: Marco open-source para simplificar DRL en finanzas.
        • Nagy et al. (2023): Demostraron que agentes DRL superan a heurísticas en ejecución de órdenes (LOB), adaptando agresividad según el ruido de la señal.
        """.trimIndent()
    ),
    ResourceTopic(
        "5. ML en Riesgo de Crédito y Otros",
        """
        • Riesgo Crédito (Honduras): XGBoost y Random Forest superaron a modelos tradicionales en predicción de impagos.
        • Ibex 35 / S&P 500: Estrategias de ML (Random Forest + SVM) mostraron retornos más consistentes y menos volátiles que el análisis técnico simple.
        """.trimIndent()
    ),
    ResourceTopic(
        "6. AutoML (Automatización)",
        """
        Uso de algoritmos evolutivos (como NSGA-II) para encontrar modelos óptimos automáticamente.
        • Ejemplo: Filtrado de señales RSI, convirtiendo una estrategia perdedora en una rentable (60% acierto).
        """.trimIndent()
    )
)
