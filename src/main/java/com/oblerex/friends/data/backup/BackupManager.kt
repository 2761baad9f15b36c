/*
 * Serialises the people, phone number, event and timeline tables, the stored photos and the
 * settings into a zip with one data.json entry and one photos/ entry per photo, and reads such a
 * zip back. backup and restore work on raw streams, while backupTo and restoreFrom open a content
 * URI on the IO dispatcher and close the stream after. Restore parses everything before touching
 * the database, swaps all four tables in one transaction, then replaces photos and settings and
 * relinks people to contacts. Each entity has a toJson writer and a reader whose keys must match.
 */
package com.oblerex.friends.data.backup

import android.content.Context
import android.net.Uri
import androidx.room.withTransaction
import com.oblerex.friends.data.contacts.BondContactReconciler
import com.oblerex.friends.data.db.FriendsDatabase
import com.oblerex.friends.data.db.dao.EventDao
import com.oblerex.friends.data.db.dao.PersonDao
import com.oblerex.friends.data.db.dao.PhoneNumberDao
import com.oblerex.friends.data.db.dao.TimelineDao
import com.oblerex.friends.data.db.entity.EventEntity
import com.oblerex.friends.data.db.entity.PersonEntity
import com.oblerex.friends.data.db.entity.PhoneNumberEntity
import com.oblerex.friends.data.db.entity.TimelineEntryEntity
import com.oblerex.friends.data.photo.PhotoStorage
import com.oblerex.friends.data.settings.SettingsRepository
import com.oblerex.friends.data.settings.appSettingsFromJson
import com.oblerex.friends.data.settings.int
import com.oblerex.friends.data.settings.long
import com.oblerex.friends.data.settings.str
import com.oblerex.friends.data.settings.toJson
import com.oblerex.friends.domain.model.CallType
import com.oblerex.friends.domain.model.EventType
import com.oblerex.friends.domain.model.InteractionType
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** What a backup holds, or what a restore brought back. */
data class BackupSummary(val people: Int, val timelineEntries: Int, val photos: Int)

/**
 * Backs up the app's own data (people, their numbers and events, the timeline, photos and
 * settings) to one zip file — `data.json` plus `photos/<name>` — and restores it, replacing what
 * the app holds.
 */
@Singleton
class BackupManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: FriendsDatabase,
    private val personDao: PersonDao,
    private val phoneNumberDao: PhoneNumberDao,
    private val eventDao: EventDao,
    private val timelineDao: TimelineDao,
    private val photoStorage: PhotoStorage,
    private val settingsRepository: SettingsRepository,
    private val bondContactReconciler: BondContactReconciler,
) {
    suspend fun backupTo(uri: Uri): BackupSummary = withContext(Dispatchers.IO) {
        // Mode "wt" truncates an existing document, so a shorter backup leaves no tail of the
        // older file.
        val out = context.contentResolver.openOutputStream(uri, "wt") ?: throw IOException("Can't open the file")
        out.use { backup(it) }
    }

    suspend fun restoreFrom(uri: Uri): BackupSummary = withContext(Dispatchers.IO) {
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Can't open the file")
        input.use { restore(it) }
    }

    /** Writes a backup to [out] and records it as the last successful one. */
    suspend fun backup(out: OutputStream): BackupSummary = withContext(Dispatchers.IO) {
        val people = personDao.getAll()
        val timeline = timelineDao.getAll()
        val photos = photoStorage.list()
        // Ids and personId values are written as stored, so restore reinserts rows with the same
        // keys and the links between them still match.
        val data = JSONObject()
            .put("version", FORMAT_VERSION)
            .put("createdAt", System.currentTimeMillis())
            .put("people", JSONArray(people.map { it.toJson() }))
            .put("phoneNumbers", JSONArray(phoneNumberDao.getAll().map { it.toJson() }))
            .put("events", JSONArray(eventDao.getAll().map { it.toJson() }))
            .put("timeline", JSONArray(timeline.map { it.toJson() }))
            .put("settings", settingsRepository.current().toJson())
        // The zip stream is finished, not closed, so out stays open here; backupTo's use block is
        // what closes it.
        ZipOutputStream(out).apply {
            putNextEntry(ZipEntry(DATA_ENTRY))
            write(data.toString().toByteArray())
            closeEntry()
            // A listed photo whose read returns null gets no entry in the zip.
            photos.forEach { name ->
                val bytes = photoStorage.read(name) ?: return@forEach
                putNextEntry(ZipEntry(PHOTO_DIR + name))
                write(bytes)
                closeEntry()
            }
            finish()
        }
        out.flush()
        // Reached only when writing did not throw, so a failed backup leaves the last successful
        // time unchanged.
        settingsRepository.setLastSuccessfulBackupAt(System.currentTimeMillis())
        BackupSummary(people.size, timeline.size, photos.size)
    }

    /**
     * Replaces the app's data with the backup read from [input], then relinks people to the
     * device contacts. A file that is not a backup throws IOException and changes nothing.
     */
    suspend fun restore(input: InputStream): BackupSummary = withContext(Dispatchers.IO) {
        var data: JSONObject? = null
        val photos = LinkedHashMap<String, ByteArray>()
        // Entries are read fully into memory; photo entries are keyed by their name without the
        // photos/ prefix, and directory entries and any other names are ignored.
        ZipInputStream(input).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                when {
                    entry.name == DATA_ENTRY -> data = JSONObject(zip.readBytes().decodeToString())
                    entry.name.startsWith(PHOTO_DIR) && !entry.isDirectory ->
                        photos[entry.name.removePrefix(PHOTO_DIR)] = zip.readBytes()
                }
            }
        }
        // No data.json entry in the zip throws here, before any data is deleted.
        val json = data ?: throw IOException("Not a Bondwidth backup file")
        // Every row is parsed before the transaction, so a missing required key (JSONException) or
        // an unknown enum name (IllegalArgumentException) also fails with the app's data
        // untouched.
        val people = json.objects("people").map(::person)
        val numbers = json.objects("phoneNumbers").map(::phoneNumber)
        val events = json.objects("events").map(::event)
        val timeline = json.objects("timeline").map(::timelineEntry)
        // Rows that point at a person are deleted before people and inserted after them; if any
        // step throws, the transaction rolls back all eight.
        database.withTransaction {
            timelineDao.deleteAll()
            eventDao.deleteAll()
            phoneNumberDao.deleteAll()
            personDao.deleteAll()
            personDao.insertAll(people)
            phoneNumberDao.insertAll(numbers)
            eventDao.insertAll(events)
            timelineDao.insertAll(timeline)
        }
        // Photos are replaced only after the database commit; a backup with no photo entries
        // leaves no photos stored.
        photoStorage.deleteAll()
        photos.forEach { (name, bytes) -> photoStorage.write(name, bytes) }
        // A backup without a settings object keeps the current settings as they are.
        json.optJSONObject("settings")?.let { saved ->
            // The automatic-backup folder and onboarding belong to this device, not the backup.
            settingsRepository.update { now ->
                appSettingsFromJson(saved).copy(
                    hasSeenOnboarding = now.hasSeenOnboarding,
                    autoBackupEnabled = now.autoBackupEnabled,
                    autoBackupFolderUri = now.autoBackupFolderUri,
                    autoBackupFrequency = now.autoBackupFrequency,
                    autoBackupKeep = now.autoBackupKeep,
                    autoBackupLastRunAt = now.autoBackupLastRunAt,
                    autoBackupLastError = now.autoBackupLastError,
                    lastSuccessfulBackupAt = now.lastSuccessfulBackupAt,
                )
            }
        }
        // A reconcile failure is swallowed, so restore still returns its summary.
        runCatching { bondContactReconciler.reconcile() }
        // photos.size counts the photo entries read from the zip.
        BackupSummary(people.size, timeline.size, photos.size)
    }

    /**
     * A missing array gives an empty list, so, for example, a backup without events restores with
     * no events.
     */
    private fun JSONObject.objects(name: String): List<JSONObject> =
        optJSONArray(name)?.let { a -> List(a.length()) { a.getJSONObject(it) } }.orEmpty()

    /**
     * putOpt leaves a null value out, so the key is simply absent; the reader takes those optional
     * columns back through str, long and int.
     */
    private fun PersonEntity.toJson() = JSONObject()
        .put("id", id).put("displayName", displayName).putOpt("contactLookupKey", contactLookupKey)
        .putOpt("contactId", contactId).put("contactUnlinked", contactUnlinked)
        .putOpt("photoRelativePath", photoRelativePath).putOpt("relationshipTag", relationshipTag)
        .putOpt("cadenceTargetDays", cadenceTargetDays).putOpt("notes", notes)
        .put("createdAt", createdAt).put("updatedAt", updatedAt)

    /**
     * Required keys use getLong and getString, which throw JSONException when absent; optBoolean
     * reads a missing contactUnlinked as false.
     */
    private fun person(o: JSONObject) = PersonEntity(
        id = o.getLong("id"),
        displayName = o.getString("displayName"),
        contactLookupKey = o.str("contactLookupKey"),
        contactId = o.long("contactId"),
        contactUnlinked = o.optBoolean("contactUnlinked"),
        photoRelativePath = o.str("photoRelativePath"),
        relationshipTag = o.str("relationshipTag"),
        cadenceTargetDays = o.int("cadenceTargetDays"),
        notes = o.str("notes"),
        createdAt = o.getLong("createdAt"),
        updatedAt = o.getLong("updatedAt"),
    )

    private fun PhoneNumberEntity.toJson() = JSONObject()
        .put("id", id).put("personId", personId).put("number", number).putOpt("label", label)
        .put("isPrimary", isPrimary)

    /**
     * A missing isPrimary reads as false.
     */
    private fun phoneNumber(o: JSONObject) = PhoneNumberEntity(
        id = o.getLong("id"),
        personId = o.getLong("personId"),
        number = o.getString("number"),
        label = o.str("label"),
        isPrimary = o.optBoolean("isPrimary"),
    )

    /**
     * The event type is stored by its enum name, so renaming an EventType constant makes restoring
     * older backups fail in valueOf.
     */
    private fun EventEntity.toJson() = JSONObject()
        .put("id", id).put("personId", personId).put("type", type.name).put("dateMonth", dateMonth)
        .put("dateDay", dateDay).putOpt("dateYear", dateYear).putOpt("lastWishedYear", lastWishedYear)

    private fun event(o: JSONObject) = EventEntity(
        id = o.getLong("id"),
        personId = o.getLong("personId"),
        type = EventType.valueOf(o.getString("type")),
        dateMonth = o.getInt("dateMonth"),
        dateDay = o.getInt("dateDay"),
        dateYear = o.int("dateYear"),
        lastWishedYear = o.int("lastWishedYear"),
    )

    private fun TimelineEntryEntity.toJson() = JSONObject()
        .put("id", id).put("personId", personId).put("type", type.name).put("occurredAt", occurredAt)
        .putOpt("note", note).putOpt("durationSeconds", durationSeconds).putOpt("callType", callType?.name)
        .putOpt("callLogKey", callLogKey)

    /**
     * A missing callType stays null instead of going through valueOf.
     */
    private fun timelineEntry(o: JSONObject) = TimelineEntryEntity(
        id = o.getLong("id"),
        personId = o.getLong("personId"),
        type = InteractionType.valueOf(o.getString("type")),
        occurredAt = o.getLong("occurredAt"),
        note = o.str("note"),
        durationSeconds = o.long("durationSeconds"),
        callType = o.str("callType")?.let(CallType::valueOf),
        callLogKey = o.str("callLogKey"),
    )

    private companion object {
        const val FORMAT_VERSION = 1
        // Entry names shared by backup and restore; changing DATA_ENTRY would make older files
        // fail the data.json check in restore.
        const val DATA_ENTRY = "data.json"
        const val PHOTO_DIR = "photos/"
    }
}
