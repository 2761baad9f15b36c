package com.oblerex.friends.data.blocking

/** Whether the app can block numbers now, once it is the default phone app, or not at all. */
enum class BlockAvailability { AVAILABLE, NEEDS_PHONE_APP, UNAVAILABLE }
