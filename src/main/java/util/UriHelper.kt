package util

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Uri to file conversions. */
object UriHelper {
    /** Path of a file uri; a content uri is copied into the app cache first. "" when it cannot be read. */
    fun toFilePath(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == "file") return uri.path ?: ""
        return try {
            val resolver = context.contentResolver
            val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: "${System.currentTimeMillis()}.jpg"
            val file = File(context.cacheDir, File(name).name)
            resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return ""
            file.absolutePath
        } catch (e: Exception) {
            ""
        }
    }
}
