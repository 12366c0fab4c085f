/*
 * Declares the one method that fills a KairosAccessibilityService's injected fields.
 */
package com.rallarex.trader.services;

public interface KairosAccessibilityService_GeneratedInjector {
  void injectKairosAccessibilityService(KairosAccessibilityService kairosAccessibilityService);
}
