/*
 * Shows the game-mod menu and removes installed mods for a chosen game package. onCreate routes
 * every button to one shared listener that tells them apart by an index. cleanupMods either
 * reports that nothing is installed or shows a progress dialog and hands the removal to a
 * background coroutine, together with the dialog, its progress bar and its progress text.
 */
package com.nexus.modff;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.nxtool.vn.R;

import java.util.List;

import unnamed.DialogBuilder;
import unnamed.RuntimeHelpers;
import unnamed.AppDialog;
import unnamed.GameMenuClickListener;
import unnamed.CoroutineBuilders;
import unnamed.ModInstallCoroutine;
import unnamed.ModUrlUtils;
import unnamed.DefaultDispatchers;
import unnamed.AlertParams;
import unnamed.DismissListener;
import unnamed.CoroutineScope2;

public final class ModGameActivity extends BaseActivity {
    /**
     * The game name in messages comes from the package: the two Free Fire package ids map to their
     * own names, and any other value gets the wording for both games.
     */
    public final void cleanupMods(String packageName) {
        List installedMods = ModUrlUtils.getInstalledMods(this, packageName);
        String gameName = packageName.equals("com.dts.freefireth") ? "Free Fire Thường" : packageName.equals("com.dts.freefiremax") ? "Free Fire MAX" : "cả hai game";
        // With no installed mods, the result dialog is restyled in orange as an empty notice and
        // the method returns without starting any work.
        if (installedMods.isEmpty()) {
            View resultView = getLayoutInflater().inflate(R.layout.dialog_install_result, null);
            DialogBuilder resultBuilder = new DialogBuilder(this);
            resultBuilder.params.view = resultView;
            AppDialog resultDialog = resultBuilder.create();
            Window window = resultDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            TextView title = (TextView) resultView.findViewById(R.id.tvTitle);
            if (title != null) {
                title.setText("TRỐNG");
                title.setTextColor(Color.parseColor("#E65100"));
            }
            TextView message = (TextView) resultView.findViewById(R.id.tvMessage);
            if (message != null) {
                message.setText("Bạn chưa cài đặt mod nào trên " + gameName + ", không cần dọn dẹp!");
            }
            // Every view lookup is null-checked, so the result layout may lack any of these views
            // without failing.
            com.google.android.material.card.MaterialCardView cardIconBg = (com.google.android.material.card.MaterialCardView) resultView.findViewById(R.id.cardIconBg);
            if (cardIconBg != null) {
                cardIconBg.setCardBackgroundColor(Color.parseColor("#FFF3E0"));
            }
            ImageView ivIcon = (ImageView) resultView.findViewById(R.id.ivIcon);
            if (ivIcon != null) {
                ivIcon.setImageResource(R.drawable.ic_delete);
                ivIcon.setImageTintList(android.content.res.ColorStateList.valueOf(Color.parseColor("#FF9800")));
            }
            View btnClose = resultView.findViewById(R.id.btnClose);
            if (btnClose != null) {
                // The orange tint is applied only when the close button is a MaterialButton; any
                // other view just gets the dismiss listener.
                if (btnClose instanceof com.google.android.material.button.MaterialButton) {
                    ((com.google.android.material.button.MaterialButton) btnClose).setBackgroundTintList(android.content.res.ColorStateList.valueOf(Color.parseColor("#FF9800")));
                }
                btnClose.setOnClickListener(new DismissListener(resultDialog, 5));
            }
            resultDialog.show();
            return;
        }
        // The progress dialog is non-cancelable and is not closed here; the coroutine below
        // receives the dialog and its progress views.
        View progressView = getLayoutInflater().inflate(R.layout.dialog_install_progress, null);
        DialogBuilder progressBuilder = new DialogBuilder(this);
        AlertParams progressParams = progressBuilder.params;
        progressParams.view = progressView;
        progressParams.cancelable = false;
        AppDialog progressDialog = progressBuilder.create();
        Window progressWindow = progressDialog.getWindow();
        if (progressWindow != null) {
            progressWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.show();
        
        TextView titleProgress = (TextView) progressView.findViewById(R.id.tvProgressTitle);
        // Either title id works: tvProgressTitle is tried first, then tvTitle.
        if (titleProgress == null) titleProgress = (TextView) progressView.findViewById(R.id.tvTitle);
        if (titleProgress != null) titleProgress.setText("ĐANG DỌN DẸP XÓA MOD...");

        TextView tvProgress = (TextView) progressView.findViewById(R.id.tvProgress);
        LinearProgressIndicator progressBar = (LinearProgressIndicator) progressView.findViewById(R.id.progressBar);
        // A determinate bar from 0 to 100, so any value the coroutine sets reads as a percentage.
        if (progressBar != null) progressBar.setIndeterminate(false);
        if (progressBar != null) progressBar.setMax(100);
        if (progressBar != null) progressBar.setProgress(0);

        CoroutineScope2 scope = RuntimeHelpers.getLifecycleScope(this);
        // Runs on the IO dispatcher, so the removal work stays off the main thread while the
        // progress dialog is shown.
        CoroutineBuilders.launch(scope, DefaultDispatchers.io, new ModInstallCoroutine(this, packageName, progressBar, tvProgress, progressDialog, null), 2);
    }

    /**
     * Index 0 goes to the back button, 1 to 5 to the game and mod buttons, and 6 to the
     * delete-installed-mods button; a button missing from the layout is skipped.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_game);

        View btnBack = findViewById(R.id.btnBack);
        if (btnBack != null) btnBack.setOnClickListener(new GameMenuClickListener(this, 0));

        View btnFreeFire = findViewById(R.id.btnFreeFire);
        if (btnFreeFire != null) btnFreeFire.setOnClickListener(new GameMenuClickListener(this, 1));

        View btnFreeFireMax = findViewById(R.id.btnFreeFireMax);
        if (btnFreeFireMax != null) btnFreeFireMax.setOnClickListener(new GameMenuClickListener(this, 2));

        View btnModKeo = findViewById(R.id.btnModKeo);
        if (btnModKeo != null) btnModKeo.setOnClickListener(new GameMenuClickListener(this, 3));

        View btnModBanner = findViewById(R.id.btnModBanner);
        if (btnModBanner != null) btnModBanner.setOnClickListener(new GameMenuClickListener(this, 4));

        View btnModSkinTuyChon = findViewById(R.id.btnModSkinTuyChon);
        if (btnModSkinTuyChon != null) btnModSkinTuyChon.setOnClickListener(new GameMenuClickListener(this, 5));

        View btnDeleteInstalledMods = findViewById(R.id.btnDeleteInstalledMods);
        if (btnDeleteInstalledMods != null) btnDeleteInstalledMods.setOnClickListener(new GameMenuClickListener(this, 6));
    }
}
