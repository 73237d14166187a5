package permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/** Runtime permission for reading the user's pictures. */
object PermissionHelper {
    interface Callback {
        fun onGranted()
    }

    private var requestCount = 0

    /** Calls onGranted at once when picture access is granted, else after the user grants it; a refusal shows a toast. */
    fun request(activity: ComponentActivity, callback: Callback) {
        val permissions = when {
            Build.VERSION.SDK_INT >= 33 -> arrayOf("android.permission.READ_MEDIA_IMAGES")
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onGranted()
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permission_" + requestCount++, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            if (result.values.all { it }) {
                callback.onGranted()
            } else {
                Toast.makeText(activity, "请允许访问相册后再选择图片", Toast.LENGTH_SHORT).show()
            }
        }
        launcher.launch(permissions)
    }
}
