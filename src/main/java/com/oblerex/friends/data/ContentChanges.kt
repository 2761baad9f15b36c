package com.oblerex.friends.data

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow

/**
 * Emits once at once, then after every change under [uri]; changes that come faster than they are
 * read merge into one. With [ignoreRegisterFailure] a failed observer registration is swallowed
 * (only the first emission comes); otherwise it fails the flow.
 */
internal fun Context.contentChanges(uri: Uri, ignoreRegisterFailure: Boolean = false): Flow<Unit> = callbackFlow {
    val observer = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            trySend(Unit)
        }
    }
    trySend(Unit)
    if (ignoreRegisterFailure) {
        runCatching { contentResolver.registerContentObserver(uri, true, observer) }
    } else {
        contentResolver.registerContentObserver(uri, true, observer)
    }
    awaitClose { contentResolver.unregisterContentObserver(observer) }
}.buffer(Channel.CONFLATED)
