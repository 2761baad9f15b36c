/*
 * Declares the single hook for filling a CallActionReceiver's injected fields.
 */
package com.oblerex.friends.service;

public interface CallActionReceiver_GeneratedInjector {
  void injectCallActionReceiver(CallActionReceiver callActionReceiver);
}
