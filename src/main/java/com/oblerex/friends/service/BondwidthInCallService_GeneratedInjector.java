/*
 * Declares the single hook for filling a BondwidthInCallService's injected fields.
 */
package com.oblerex.friends.service;

public interface BondwidthInCallService_GeneratedInjector {
  void injectBondwidthInCallService(BondwidthInCallService bondwidthInCallService);
}
