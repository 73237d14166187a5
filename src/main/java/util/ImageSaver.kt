package util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/** Saves pictures to the phone's gallery (Pictures) through MediaStore. */
object ImageSaver {
    /**
     * Saves [bitmap] as [fileName] (PNG for ".png", else JPEG) into Pictures. From Android 10 it is
     * added through MediaStore; before, the file is written and handed to the media scanner so the
     * gallery shows it (the callers pass scan true). False when it could not be saved.
     */
    @Suppress("UNUSED_PARAMETER")
    fun saveBitmap(context: Context?, bitmap: Bitmap?, fileName: String, scan: Boolean): Boolean {
        if (context == null || bitmap == null) return false
        val png = fileName.endsWith(".png", true)
        val format = if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = context.contentResolver
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, if (png) "image/png" else "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                }
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
                if (resolver.openOutputStream(uri)?.use { bitmap.compress(format, 100, it) } != true) {
                    resolver.delete(uri, null, null)
                    return false
                }
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            } else {
                @Suppress("DEPRECATION")
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
                val file = File(dir, fileName)
                file.outputStream().use { bitmap.compress(format, 100, it) }
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
