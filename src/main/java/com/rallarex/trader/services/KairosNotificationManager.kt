package com.rallarex.trader.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.rallarex.trader.MainActivity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Envía notificaciones de trading y de límite de riesgo.
 * Canal: "kairos_alerts"
 */
@Singleton
class KairosNotificationManager @Inject constructor(
    @ApplicationContext private val context: Context
) {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Runs after notificationManager is set, because initializers run in declaration order.
     * Creating a channel whose id already exists creates no second one.
     */
    init {
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        // Importance, vibration and lights are fixed once the channel exists on the device;
        // changing them here does not change an existing channel.
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Kairós Trader Alerts",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Alertas de trading y límites de riesgo"
            enableVibration(true)
            enableLights(true)
        }
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Muestra una notificación con título y mensaje.
     */
    fun showNotification(title: String, message: String, priority: Int = NotificationCompat.PRIORITY_HIGH) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // Tapping opens MainActivity in a new task and clears the app's existing task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_alert)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(priority)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()

        // The id is the current time cut to Int, so notifications usually don't replace each
        // other; two in the same millisecond share an id.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * Notifica cuando el bot se detiene por límite de riesgo.
     */
    fun showRiskLimitNotification(equity: Double, limit: Double) {
        showNotification(
            title = "⚠️ Bot Detenido",
            message = "Límite de riesgo alcanzado. Equidad: $${equity} < Límite: $${limit}",
            priority = NotificationCompat.PRIORITY_MAX
        )
    }

    /**
     * Notifica cuando se ejecuta una orden.
     */
    fun showOrderExecutedNotification(orderType: String, price: Double) {
        showNotification(
            title = "✅ Orden Ejecutada",
            message = "Orden de $orderType ejecutada a $${price}",
            priority = NotificationCompat.PRIORITY_DEFAULT
        )
    }

    companion object {
        private const val CHANNEL_ID = "kairos_alerts"
    }
}
