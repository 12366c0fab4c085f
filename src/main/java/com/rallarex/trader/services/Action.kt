/*
 * Two trade directions: buy or sell.
 */
package com.rallarex.trader.services

enum class Action { BUY, SELL }
