/*
 * Pins SimMemoryKeys: numberKey keeps the last nine digits of a number whatever its formatting,
 * and encode and decode turn a PhoneAccountHandle into one string and back.
 */
package com.oblerex.friends.phone

import android.content.ComponentName
import android.telecom.PhoneAccountHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblerex.friends.data.dialer.SimMemoryKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SimMemoryKeysTest {

    @Test
    fun numberKeyIsTheLastNineDigitsWhateverTheFormatting() {
        // +1 555-123-4567 has the digits 15551234567, whose last nine are 551234567, and the
        // bracketed form gives the same.
        assertEquals("551234567", SimMemoryKeys.numberKey("+1 555-123-4567"))
        assertEquals("551234567", SimMemoryKeys.numberKey("(555) 123-4567"))
        assertEquals("112", SimMemoryKeys.numberKey("112"))
        // Three digits still make a key, while two or none give null.
        assertNull(SimMemoryKeys.numberKey("12"))
        assertNull(SimMemoryKeys.numberKey("+-() "))
    }

    @Test
    fun encodeDecodeRoundTrip() {
        // The id holds a newline and a space and must still decode to an equal handle.
        val handle = PhoneAccountHandle(ComponentName("com.android.phone", "a.b.Service"), "sub\nid 1")
        assertEquals(handle, SimMemoryKeys.decode(SimMemoryKeys.encode(handle)))
    }

    @Test
    fun malformedValuesDecodeToNull() {
        // Empty text, no newline, nothing before the newline, or an unreadable component all
        // decode to null.
        assertNull(SimMemoryKeys.decode(""))
        assertNull(SimMemoryKeys.decode("no separator"))
        assertNull(SimMemoryKeys.decode("\nid"))
        assertNull(SimMemoryKeys.decode("notAComponent\nid"))
    }
}
