package com.rallarex.trader.services.voice

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Lee textos en voz alta en español con el motor TextToSpeech del sistema.
 */
class TextToSpeechManager(context: Context) : TextToSpeech.OnInitListener {
    private val tts = TextToSpeech(context, this)

    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) tts.language = Locale("es", "ES")
    }

    fun speak(text: String) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "kairos_tts")
    }

    fun stop() {
        tts.stop()
    }
}
