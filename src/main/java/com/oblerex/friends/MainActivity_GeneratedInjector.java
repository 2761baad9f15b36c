/*
 * Declares the single hook for filling a MainActivity's injected fields.
 */
package com.oblerex.friends;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
