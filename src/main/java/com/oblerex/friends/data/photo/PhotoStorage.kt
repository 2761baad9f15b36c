package com.oblerex.friends.data.photo

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * People's photos, kept as files in the app's private "photos" folder. Callers store the returned
 * relative path (PersonEntity.photoRelativePath) and resolve it with [file].
 */
@Singleton
class PhotoStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    val directory: File get() = File(context.filesDir, DIR).apply { mkdirs() }

    /** The file for [relativePath]; null for a path that leaves the photos folder. */
    fun file(relativePath: String): File? {
        val f = File(directory, relativePath)
        return f.takeIf { it.canonicalPath.startsWith(directory.canonicalPath + File.separator) }
    }

    /** Saves [bytes] as a new photo; returns its relative path. */
    suspend fun save(bytes: ByteArray): String = withContext(Dispatchers.IO) {
        val name = UUID.randomUUID().toString() + ".jpg"
        File(directory, name).writeBytes(bytes)
        name
    }

    /** Copies the image at [uri] in as a new photo; returns its relative path, or null when unreadable. */
    suspend fun saveFromUri(uri: Uri): String? = withContext(Dispatchers.IO) {
        runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            ?.let { save(it) }
    }

    suspend fun read(relativePath: String): ByteArray? = withContext(Dispatchers.IO) {
        file(relativePath)?.takeIf { it.isFile }?.readBytes()
    }

    /** Writes [bytes] under [relativePath] (e.g. when restoring a backup). */
    suspend fun write(relativePath: String, bytes: ByteArray) = withContext(Dispatchers.IO) {
        file(relativePath)?.writeBytes(bytes)
        Unit
    }

    /** Relative paths of every stored photo. */
    fun list(): List<String> = directory.listFiles()?.filter { it.isFile }?.map { it.name }.orEmpty().sorted()

    fun deleteAll() {
        directory.listFiles()?.forEach { it.delete() }
    }

    private companion object {
        const val DIR = "photos"
    }
}
