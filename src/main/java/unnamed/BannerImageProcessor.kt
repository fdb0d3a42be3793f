package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.nexus.modff.BannerModActivity
import unnamed.ShellExecutor as ShellUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BannerImageProcessor(
  private val bannerFile: File,
  private val activity: BannerModActivity,
  private val uri: Uri,
  private val dialog: AppDialog
) {
  suspend fun run() {
    try {
      val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
      BitmapFactory.decodeFile(bannerFile.absolutePath, options)
      val oW = options.outWidth
      val oH = options.outHeight

      var bitmap = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        ?: throw Exception("Không thể đọc ảnh")

      if (oW > 0 && oH > 0 && (bitmap.width != oW || bitmap.height != oH)) {
        val scaled = Bitmap.createScaledBitmap(bitmap, oW, oH, true)
        bitmap.recycle()
        bitmap = scaled
      }

      var quality = 100
      var scaleFactor = 1.0
      var currentBitmap = bitmap
      var byteArray = ByteArray(0)

      // Lower JPEG quality first, then shrink the image until it fits in 1 MiB
      while (true) {
        val out = ByteArrayOutputStream()
        currentBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        byteArray = out.toByteArray()
        if (byteArray.size <= 1048576) break

        if (quality > 60) {
          quality -= 15
        } else {
          scaleFactor -= 0.15
          if (scaleFactor <= 0.1) break

          val nW = (oW * scaleFactor).toInt()
          val nH = (oH * scaleFactor).toInt()
          if (nW > 10 && nH > 10) {
            val nextBitmap = Bitmap.createScaledBitmap(bitmap, nW, nH, true)
            if (currentBitmap != bitmap) currentBitmap.recycle()
            currentBitmap = nextBitmap
            quality = 85
          } else {
            break
          }
        }
      }

      if (currentBitmap != bitmap) currentBitmap.recycle()
      bitmap.recycle()

      val tempDir = activity.getExternalCacheDir() ?: activity.getCacheDir()
      val temp = File(tempDir, "temp_banner_repl")
      FileOutputStream(temp).use { it.write(byteArray) }

      val relPathOnly = bannerFile.absolutePath.substringAfter(activity.cacheDir.absolutePath + "/")
      val targetPathOnly = activity.imageCacheDir.trimEnd('/') + "/" + relPathOnly

      val res = ShellUtils.hasShizukuPermission()
      var isUsed = false
      var cmdErr = ""

      if (!AppDataLocator.hasDataAccess(activity, activity.gamePackage) || res) {
        // Escape single quotes so the paths stay inside their quoted shell arguments
        val quotedTarget = targetPathOnly.replace("'", "'\\''")
        val quotedTemp = temp.absolutePath.replace("'", "'\\''")
        val cmd = "[ -d '$quotedTarget' ] && rm -rf '$quotedTarget' ; cat '$quotedTemp' > '$quotedTarget'"
        val cRes = ShellUtils.runCommand(cmd)
        isUsed = cRes.isSuccess

        if (!isUsed) {
          cmdErr = cRes.output.joinToString("\n")
        }
      } else {
        isUsed = withContext(Dispatchers.IO) {
          ModSyncTask(activity.gamePackage, activity, relPathOnly, temp, null, 1).invoke(this) as Boolean
        }
      }

      withContext(Dispatchers.Main) { BannerSaveTask(dialog, isUsed, activity, temp, bannerFile, cmdErr).invoke() }
    } catch (e: Exception) {
      withContext(Dispatchers.Main) { ErrorReportTask(dialog, activity, e, null, 1).invoke() }
    }
  }
}
