/*
 * Lets code that Hilt does not inject, such as composables, obtain DialerRoleManager from the
 * singleton component through an entry-point lookup.
 */
package com.oblerex.friends.ui.permissions

import com.oblerex.friends.role.DialerRoleManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Hilt entry point for reaching DialerRoleManager. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface DialerRoleEntryPoint {
    fun dialerRoleManager(): DialerRoleManager
}
