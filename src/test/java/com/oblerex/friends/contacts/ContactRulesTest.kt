/*
 * Checks contact rules that run without a screen: writing vCards, reading them back, naming vCard
 * files, building share text and grouping likely duplicate contacts. The importer is built on the
 * Robolectric application context, with a ContactWriter and a ContactsReader. One sample contact
 * holds characters that need escaping in several fields, and it feeds both the builder test and
 * the round-trip test.
 */
package com.oblerex.friends.contacts

import androidx.test.core.app.ApplicationProvider
import com.oblerex.friends.data.contacts.ContactDate
import com.oblerex.friends.data.contacts.ContactDetails
import com.oblerex.friends.data.contacts.ContactShareText
import com.oblerex.friends.data.contacts.ContactWriter
import com.oblerex.friends.data.contacts.ContactsReader
import com.oblerex.friends.data.contacts.DeviceContact
import com.oblerex.friends.data.contacts.PhoneEntry
import com.oblerex.friends.data.contacts.PhoneType
import com.oblerex.friends.data.contacts.phoneTypeLabel
import com.oblerex.friends.data.contacts.VCardBuilder
import com.oblerex.friends.data.contacts.VCardImporter
import com.oblerex.friends.ui.contacts.duplicateGroups
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactRulesTest {
    private val importer = ApplicationProvider.getApplicationContext<android.content.Context>().let {
        VCardImporter(it, ContactWriter(it, ContactsReader(it)))
    }

    /**
     * Each field holds something vCard must escape. The organisation has a comma and a semicolon,
     * the address has a newline, and the notes have a backslash and a CRLF. The CUSTOM phone
     * checks how a type with no vCard name is written.
     */
    private val ana = ContactDetails(
        displayName = "Ana Maria Lopez",
        phoneEntries = listOf(
            PhoneEntry("+44 7700 900123", PhoneType.MOBILE, isPrimary = true),
            PhoneEntry("020 7946 0000", PhoneType.WORK),
            PhoneEntry("0161 496 0000", PhoneType.CUSTOM, customLabel = "Boat"),
        ),
        emails = listOf("ana@example.com"),
        organization = "Lopez; Sons, Ltd",
        postalAddress = "1 Main St, Springfield\nUK",
        website = "https://example.com/ana",
        birthday = ContactDate(4, 7, 1990),
        notes = "Back\\slash; semi, comma\r\nsecond line",
    )

    @Test
    fun vCardEscapesAndWritesNameAndAddressFields() {
        val card = VCardBuilder.build(ana)
        assertTrue(card.endsWith("END:VCARD\r\n"))
        val lines = card.split("\r\n")
        // The display name is split at its first space: Ana becomes the given name, and Maria
        // Lopez the family name.
        assertTrue("N:Maria Lopez;Ana;;;" in lines)
        // The whole address goes into the street part, with its comma and its newline escaped.
        assertTrue("ADR:;;1 Main St\\, Springfield\\nUK;;;;" in lines)
        assertTrue("ORG:Lopez\\; Sons\\, Ltd" in lines)
        // The CRLF in the notes comes out as a single escaped newline, and the backslash is
        // doubled.
        assertTrue("NOTE:Back\\\\slash\\; semi\\, comma\\nsecond line" in lines)
        assertTrue("TEL;TYPE=CELL,PREF:+44 7700 900123" in lines)
        // A CUSTOM type is written as plain VOICE, so the Boat label is not kept in the card.
        assertTrue("TEL;TYPE=VOICE:0161 496 0000" in lines)
        assertTrue("BDAY:1990-04-07" in lines)
        // A birthday without a year uses the --MM-DD form. ContactDate takes the month first, so
        // (12, 25) is 25 December, and (4, 7, 1990) earlier gives 1990-04-07.
        assertTrue("BDAY:--12-25" in VCardBuilder.build(ContactDetails("Solo", birthday = ContactDate(12, 25))).split("\r\n"))
        // A one-word name becomes all given name, with an empty family part.
        assertTrue("N:;Solo;;;" in VCardBuilder.build(ContactDetails("Solo")).split("\r\n"))
    }

    @Test
    fun vCardImporterReadsTheBuildersOutputBack() {
        val bob = ContactDetails("Bob", phoneNumbers = listOf("555-0100"), birthday = ContactDate(2, 29))
        // Two cards joined one after the other parse as two contacts, in the same order.
        val back = importer.parse(VCardBuilder.build(ana) + VCardBuilder.build(bob))
        assertEquals(2, back.size)
        val a = back[0]
        assertEquals(ana.displayName, a.displayName)
        assertEquals(listOf("+44 7700 900123", "020 7946 0000", "0161 496 0000"), a.phoneNumbers)
        // CUSTOM comes back as OTHER, because the card carried only VOICE for that number.
        assertEquals(listOf(PhoneType.MOBILE, PhoneType.WORK, PhoneType.OTHER), a.phoneEntries.map { it.type })
        assertEquals(listOf(true, false, false), a.phoneEntries.map { it.isPrimary })
        assertEquals(ana.emails, a.emails)
        assertEquals(ana.organization, a.organization)
        // The escaped comma and newline are restored to their plain form.
        assertEquals("1 Main St, Springfield\nUK", a.postalAddress)
        assertEquals(ana.website, a.website)
        assertEquals(ana.birthday, a.birthday)
        // The CRLF comes back as a single line break.
        assertEquals("Back\\slash; semi, comma\nsecond line", a.notes)
        assertEquals(listOf("555-0100"), back[1].phoneNumbers)
        // A number given only through phoneNumbers comes back typed as MOBILE.
        assertEquals(PhoneType.MOBILE, back[1].phoneEntries.single().type)
        // 29 February with no year survives the round trip.
        assertEquals(ContactDate(2, 29), back[1].birthday)
    }

    @Test
    fun vCardImporterReadsFoldedOlderCards() {
        // This is an older 2.1-style card, with bare newline line ends and bare WORK;VOICE type
        // parameters. Its note continues on a line that starts with whitespace, and unfolding
        // joins it into a long note with one space.
        val text = "BEGIN:VCARD\nVERSION:2.1\nN:Doe;Jane;;;\nTEL;WORK;VOICE:555-0199\nNOTE:a long\n  note\nEND:VCARD\n"
        val jane = importer.parse(text).single()
        // N holds family;given, so Doe;Jane becomes Jane Doe.
        assertEquals("Jane Doe", jane.displayName)
        assertEquals(PhoneType.WORK, jane.phoneEntries.single().type)
        assertEquals("a long note", jane.notes)
    }

    @Test
    fun vCardFileName() {
        // Spaces at the ends are trimmed, the slash and the exclamation mark are removed, and the
        // accented letter is kept.
        assertEquals("Ana María.vcf", VCardBuilder.fileName("  Ana / María!  "))
        // A run of spaces collapses to one, while the underscore and the hyphen are kept.
        assertEquals("Jo Smith_2-b.vcf", VCardBuilder.fileName("Jo   Smith_2-b"))
        // A name with nothing usable left falls back to contact.vcf.
        assertEquals("contact.vcf", VCardBuilder.fileName("***"))
    }

    @Test
    fun shareTextListsNameNumbersPrimaryFirstAndEmails() {
        // A custom entry shows its own label, and every other entry shows its type's label.
        val label = { p: PhoneEntry -> if (p.type == PhoneType.CUSTOM) p.customLabel!! else phoneTypeLabel(p.type) }
        val withWorkFirst = ana.copy(phoneEntries = ana.phoneEntries.reversed())
        // The reversed list runs Boat, Work, Mobile. The output moves the primary Mobile number to
        // the front and keeps the others in the order given.
        assertEquals(
            "Ana Maria Lopez\nMobile: +44 7700 900123\nBoat: 0161 496 0000\nWork: 020 7946 0000\nana@example.com",
            ContactShareText.build(withWorkFirst, label),
        )
        // The name is trimmed, and a number given through phoneNumbers is printed bare, with no
        // label.
        assertEquals("Bob\n555-0100", ContactShareText.build(ContactDetails(" Bob ", phoneNumbers = listOf("555-0100")), label))
    }

    @Test
    fun duplicateRule() {
        // Builds a contact with the given id, a lookup key of k followed by that id, and any
        // numbers.
        fun c(id: Long, name: String, vararg numbers: String) = DeviceContact(id, "k$id", name, numbers.toList())
        val contacts = listOf(
            c(1, "Ana Lopez", "+44 7700 900123"),
            c(2, "Ana (work)", "07700 900123"),
            c(3, "ana  lópez"),
            c(4, "Bob", "020 555 0100"),
            c(5, "Carl", "555 0101"),
            c(6, "Dee", "12", "+44 20 555 0100"),
            c(7, ""),
            c(8, "!!"),
        )
        // Contacts 1 and 2 share a number once +44 and a leading 0 are treated as the same.
        // Contact 3 joins them by name once case, accents and the double space are ignored.
        // Contacts 4 and 6 share 020 555 0100, while Dee's 12 matches nothing. Contact 5 stays
        // alone, and the empty and punctuation-only names of 7 and 8 do not group together.
        assertEquals(listOf(listOf(1L, 2L, 3L), listOf(4L, 6L)), duplicateGroups(contacts).map { g -> g.map { it.id } })
        // When nothing matches, the result is an empty list rather than a set of one-member
        // groups.
        assertEquals(emptyList<List<DeviceContact>>(), duplicateGroups(listOf(c(1, "A", "1"), c(2, "B", "2"))))
    }
}
