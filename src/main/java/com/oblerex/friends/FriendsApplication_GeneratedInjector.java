/*
 * Declares the single hook for filling a FriendsApplication's injected fields.
 */
package com.oblerex.friends;

public interface FriendsApplication_GeneratedInjector {
  void injectFriendsApplication(FriendsApplication friendsApplication);
}
