/*
 * Wraps a collector of speed-dial maps as a collector of AppSettings, so it can be passed straight
 * to collect on a settings flow.
 */
package com.oblerex.friends.ui.dialer

import com.oblerex.friends.data.settings.AppSettings
import kotlinx.coroutines.flow.FlowCollector

/**
 * Projects an [AppSettings] emission down to its [AppSettings.speedDial] map, forwarding it to
 * a downstream collector.
 */
class SpeedDialMapCollector(
    private val collector: FlowCollector<Map<Int, String>>,
) : FlowCollector<AppSettings> {
    /**
     * Every settings emission is passed on, even when the speed-dial map has not changed, since
     * nothing here skips repeats.
     */
    override suspend fun emit(value: AppSettings) {
        collector.emit(value.speedDial)
    }
}
