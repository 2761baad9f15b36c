package com.oblerex.friends.data.settings

import org.json.JSONObject

// Optional fields of the stored JSON forms: a missing field or JSON null reads as null.
internal fun JSONObject.str(name: String): String? = if (isNull(name)) null else getString(name)
internal fun JSONObject.long(name: String): Long? = if (isNull(name)) null else getLong(name)
internal fun JSONObject.int(name: String): Int? = if (isNull(name)) null else getInt(name)
