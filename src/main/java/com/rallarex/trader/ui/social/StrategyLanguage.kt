/*
 * Lists the languages that a shared strategy's code can be written in.
 */
package com.rallarex.trader.ui.social

enum class StrategyLanguage {
    NATURAL_LANGUAGE,
    PYTHON,
    PINE_SCRIPT,
    MQL5
}
