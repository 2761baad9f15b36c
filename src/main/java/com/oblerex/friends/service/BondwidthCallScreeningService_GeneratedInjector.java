/*
 * Declares the single hook for filling a BondwidthCallScreeningService's injected fields.
 */
package com.oblerex.friends.service;

public interface BondwidthCallScreeningService_GeneratedInjector {
  void injectBondwidthCallScreeningService(BondwidthCallScreeningService bondwidthCallScreeningService);
}
