/*
 * Declares the single hook for injecting an InCallActivity (it has no injected fields).
 */
package com.oblerex.friends.ui.incall;

public interface InCallActivity_GeneratedInjector {
  void injectInCallActivity(InCallActivity inCallActivity);
}
