package com.oblerex.friends.data.dialer

/** Tells dial codes (USSD / MMI like `*#06#`, service codes like `*#*#4636#*#*`) from numbers. */
object DialCodes {

    private val SERVICE_CODE = Regex("""\*#\*#([0-9A-Za-z]+)#\*#\*""")

    /** The secret code of a complete `*#*#code#*#*` [input], else null. */
    fun serviceCode(input: String): String? = SERVICE_CODE.matchEntire(input.trim())?.groupValues?.get(1)

    /** True when [input] is a dial code rather than a number: it starts with `*` or `#`, or ends with `#`. */
    fun isCode(input: String): Boolean {
        val s = input.trim()
        return s.startsWith('*') || s.startsWith('#') || s.endsWith('#')
    }
}
