package com.oblerex.friends.data.reachout

/** A chat app a number can be reached on, with its name and Android package. */
enum class ReachOutMethod(val label: String, val packageName: String) {
    WHATSAPP("WhatsApp", "com.whatsapp"),
    SIGNAL("Signal", "org.thoughtcrime.securesms"),
}
