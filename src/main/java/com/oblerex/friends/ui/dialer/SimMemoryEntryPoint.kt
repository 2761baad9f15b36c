/*
 * Lets code outside Hilt-injected classes get the singleton-scoped SimMemory and CallPlacer from
 * the application component. Each accessor returns whatever binding that component provides.
 */
package com.oblerex.friends.ui.dialer

import com.oblerex.friends.data.dialer.CallPlacer
import com.oblerex.friends.data.dialer.SimMemory
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt entry point through which the app-scoped [SimMemory] and [CallPlacer] can be reached
 * without passing them down as parameters.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SimMemoryEntryPoint {
    fun simMemory(): SimMemory

    fun callPlacer(): CallPlacer
}
