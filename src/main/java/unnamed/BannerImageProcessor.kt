/*
 * Replaces a cached banner image with a picture the user picked, sized to match the existing
 * banner and compressed to a JPEG of at most 1 MiB where the loop below can reach it. run reads
 * the old file's dimensions, decodes the Uri, rescales, shrinks in a loop and writes the bytes to
 * a temp file. It then copies the temp file to the target path, either with a shell command or
 * through ModSyncTask. The outcome and any shell output go to BannerSaveTask on the main
 * dispatcher, and any exception goes to ErrorReportTask.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.nexus.modff.BannerModActivity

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
      // Decoding only the bounds reads the existing banner's size without loading its pixels; if
      // that file can't be decoded the sizes stay non-positive, and the resize at the next check
      // is skipped.
      val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
      BitmapFactory.decodeFile(bannerFile.absolutePath, options)
      val originalWidth = options.outWidth
      val originalHeight = options.outHeight

      var bitmap = activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        ?: throw Exception("Không thể đọc ảnh")

      if (originalWidth > 0 && originalHeight > 0 && (bitmap.width != originalWidth || bitmap.height != originalHeight)) {
        val scaled = Bitmap.createScaledBitmap(bitmap, originalWidth, originalHeight, true)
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

        // Quality falls 100, 85, 70, 55; only once 55 is still too big does scaling begin, and
        // each rescale resets quality to 85, so it falls 85, 70, 55 again before the next rescale.
        if (quality > 60) {
          quality -= 15
        } else {
          scaleFactor -= 0.15
          // The factor runs 0.85, 0.70, 0.55 and so on; once it reaches about 0.1 the loop exits
          // and keeps the last, still oversized, bytes.
          if (scaleFactor <= 0.1) break

          val scaledWidth = (originalWidth * scaleFactor).toInt()
          val scaledHeight = (originalHeight * scaleFactor).toInt()
          if (scaledWidth > 10 && scaledHeight > 10) {
            // Each step scales the full-size bitmap, not the previous smaller one, so quality loss
            // doesn't compound.
            val nextBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
            // Only the intermediate copy is recycled; the base bitmap is still needed for later
            // scales.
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

      // For example, cacheDir/a/b.png becomes a/b.png, which is then placed under imageCacheDir.
      val relPathOnly = bannerFile.absolutePath.substringAfter(activity.cacheDir.absolutePath + "/")
      val targetPathOnly = activity.imageCacheDir.trimEnd('/') + "/" + relPathOnly

      val hasShellPermission = ShellExecutor.hasShizukuPermission()
      var replaced = false
      var cmdErr = ""

      // The shell route is taken when the game's data isn't directly reachable or shell permission
      // is granted.
      if (!AppDataLocator.hasDataAccess(activity, activity.gamePackage) || hasShellPermission) {
        // Escape single quotes so the paths stay inside their quoted shell arguments
        val quotedTarget = targetPathOnly.replace("'", "'\\''")
        val quotedTemp = temp.absolutePath.replace("'", "'\\''")
        // A directory at the target is removed first, because the cat redirection can't write over
        // a directory.
        val cmd = "[ -d '$quotedTarget' ] && rm -rf '$quotedTarget' ; cat '$quotedTemp' > '$quotedTarget'"
        val result = ShellExecutor.runCommand(cmd)
        replaced = result.isSuccess

        if (!replaced) {
          cmdErr = result.output.joinToString("\n")
        }
      } else {
        replaced = withContext(Dispatchers.IO) {
          ModSyncTask(activity.gamePackage, activity, relPathOnly, temp, null, 1).invoke(this) as Boolean
        }
      }

      withContext(Dispatchers.Main) { BannerSaveTask(dialog, replaced, activity, temp, bannerFile, cmdErr).invoke() }
    } catch (e: Exception) {
      withContext(Dispatchers.Main) { ErrorReportTask(dialog, activity, e, null, 1).invoke() }
    }
  }
}
