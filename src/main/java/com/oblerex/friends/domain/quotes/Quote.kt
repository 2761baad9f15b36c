package com.oblerex.friends.domain.quotes

/** A quote shown as the day's quote. */
data class Quote(val text: String)
