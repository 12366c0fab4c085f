/*
 * Holds four onboarding flags, of which only the first three count as steps.
 */
package com.rallarex.trader.data.onboarding

/**
 * Onboarding flow state.
 */
data class OnboardingState(
    val hasCompletedMapping: Boolean = false,
    val hasConfiguredRisk: Boolean = false,
    val hasSelectedStrategy: Boolean = false,
    val hasCompletedOnboarding: Boolean = false
) {
    val allStepsComplete: Boolean
        get() = hasCompletedMapping && hasConfiguredRisk && hasSelectedStrategy
    
    val totalSteps: Int = 3
    /**
     * Counts the true step flags, so mapping plus strategy gives 2.
     */
    val completedSteps: Int
        get() = listOf(hasCompletedMapping, hasConfiguredRisk, hasSelectedStrategy).count { it }
}
