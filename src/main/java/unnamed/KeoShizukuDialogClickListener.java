/*
 * Handles the two buttons of a dialog shown from the history activity, and each click dismisses
 * the dialog first. Mode 0 opens a link for the Shizuku app, preferring a URL saved in the
 * "AppPrefs" preferences and falling back to a store listing. Any other mode opens the settings
 * screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nexus.modff.KeoHistoryActivity;
import com.nexus.modff.SettingsActivity;

public final class KeoShizukuDialogClickListener implements View.OnClickListener {
   public final int mode;
   public final Dialog dialog;
   public final KeoHistoryActivity activity;

   public KeoShizukuDialogClickListener(Dialog dialog, KeoHistoryActivity activity, int mode) {
      this.mode = mode;
      this.dialog = dialog;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      Context context = this.activity;
      Dialog dialog = this.dialog;
      switch(mode) {
      case 0:
         dialog.dismiss();
         // A missing preference yields the empty default, which counts as no URL and sends the
         // user straight to the store link.
         String url = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getString("shizuku_url", "");
         if (url != null && url.length() != 0) {
            try {
               // If starting the saved URL throws, the store link is tried instead, and a failure
               // there is ignored.
               context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception openFailed) {
               // fall back to the store page
               try {
                  context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=moe.shizuku.privileged.api")));
               } catch (Exception storeFailed) {
               }
            }
         } else {
            try {
               context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=moe.shizuku.privileged.api")));
            } catch (Exception storeFailed) {
            }
         }

         return;
      default:
         dialog.dismiss();

         try {
            // Launch failures are caught and ignored, so the click leaves the dialog dismissed
            // with nothing opened.
            context.startActivity(new Intent(context, SettingsActivity.class));
         } catch (Exception ignored) {
         }

      }
   }
}
