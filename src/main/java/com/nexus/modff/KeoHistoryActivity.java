/*
 * Screen that lists keo entries for the saved key in a RecyclerView and shows install progress and
 * result dialogs. onCreate binds the views, wires the back and tab buttons to KeoNavClickListener
 * with action codes 0 to 3, and builds the adapter over keoList. It then calls loadKeos, which
 * clears the list and launches FetchCoroutine in the background. publishKeos updates the spinner,
 * the list and the empty message from the list's contents. The Shizuku permission listener is
 * registered only between onResume and onPause.
 */
package com.nexus.modff;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.nxtool.vn.R;

import java.util.ArrayList;

import rikka.shizuku.Shizuku;

import unnamed.ActionDispatcher;
import unnamed.AppDialog;
import unnamed.BackgroundDispatcher;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineScope2;
import unnamed.DialogBuilder;
import unnamed.DismissListener;
import unnamed.DispatchClickListener;
import unnamed.FetchCoroutine;
import unnamed.KeoNavClickListener;
import unnamed.KotlinHelpers;
import unnamed.ModConfig2;
import unnamed.ModInstallCoroutine2;
import unnamed.MultiTypeCardAdapter;
import unnamed.OpenGameClickListener;
import unnamed.ShizukuPermissionResultDispatcher;

public final class KeoHistoryActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView tvEmpty;
    /**
     * Each null check on a view or adapter field throws through throwUninitialized, so the
     * following throw null is never reached.
     */
    public MultiTypeCardAdapter adapter;
    public ModConfig2 installProgress;

    /**
     * The adapter holds this same list, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    public final ArrayList keoList = new ArrayList();
    /**
     * Read by updateTabButtons. "my" selects the first tab, and any other value selects the
     * second.
     */
    public String currentTab = "my";

    /**
     * One instance is kept so that onPause removes the exact listener that onResume added.
     */
    public final ShizukuPermissionResultDispatcher shizukuListener = new ShizukuPermissionResultDispatcher(this, 1);

    /**
     * Shows the spinner, hides the empty message and empties the list right away, so stale entries
     * are not shown while the fetch runs. Requires onCreate to have bound progressBar, tvEmpty and
     * adapter.
     */
    public final void loadKeos() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            KotlinHelpers.throwUninitialized("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.VISIBLE);
        TextView tvEmpty = this.tvEmpty;
        if (tvEmpty == null) {
            KotlinHelpers.throwUninitialized("tvEmpty");
            throw null;
        }
        tvEmpty.setVisibility(View.GONE);
        this.keoList.clear();
        MultiTypeCardAdapter multiTypeCardAdapter = this.adapter;
        if (multiTypeCardAdapter == null) {
            KotlinHelpers.throwUninitialized("adapter");
            throw null;
        }
        multiTypeCardAdapter.notifyDataSetChanged();
        SharedPreferences prefs = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        String savedKey = prefs.getString("saved_key", "");
        // saved_key falls back to an empty string when it is missing or null, so FetchCoroutine
        // never gets null.
        if (savedKey == null) {
            savedKey = "";
        }
        // The fetch runs in the background within the activity's lifecycle scope, so it ends with
        // the screen.
        CoroutineBuilders.launch(KotlinHelpers.lifecycleScope(this), BackgroundDispatcher.INSTANCE, new FetchCoroutine(this, savedKey, null, 3), 2);
    }

    /**
     * Styles the shared install-result layout green on success and red on failure. On failure the
     * view-log button appears only when logMsg is non-null, and clicking it passes logMsg to
     * DispatchClickListener. launchCmd goes to the open-game button, which is hidden on failure.
     */
    public final void showResultDialog(boolean success, String msg, String logMsg, String launchCmd) {
        int colorSuccess = Color.parseColor("#4CAF50");
        int colorError = Color.parseColor("#F44336");
        int colorBgSuccess = Color.parseColor("#E8F5E9");
        int colorBgError = Color.parseColor("#FFEBEE");
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_install_result, null);
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.params.view = dialogView;
        AppDialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the layout's own card shape show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
        ImageView ivIcon = (ImageView) dialogView.findViewById(R.id.ivIcon);
        MaterialCardView cardIconBg = (MaterialCardView) dialogView.findViewById(R.id.cardIconBg);
        MaterialButton btnClose = (MaterialButton) dialogView.findViewById(R.id.btnClose);
        MaterialButton btnOpenGame = (MaterialButton) dialogView.findViewById(R.id.btnOpenGame);
        MaterialButton btnViewLog = (MaterialButton) dialogView.findViewById(R.id.btnViewLog);
        MaterialCardView cardMod = (MaterialCardView) dialogView.findViewById(R.id.cardMod);
        
        // The stroke goes on cardMod when the layout has it. Otherwise it goes on the inflated
        // root if that root is itself a card. With neither, no stroke is set.
        MaterialCardView cardRoot = cardMod != null ? cardMod : (dialogView instanceof MaterialCardView ? (MaterialCardView) dialogView : null);

        if (success) {
            tvTitle.setText("THÀNH CÔNG!");
            tvTitle.setTextColor(colorSuccess);
            ivIcon.setImageResource(R.drawable.ic_check_circle);
            ivIcon.setImageTintList(ColorStateList.valueOf(colorSuccess));
            // Views checked for null here may be absent from the layout. tvTitle, ivIcon, btnClose
            // and tvMessage are used without checks and must exist.
            if (cardIconBg != null) cardIconBg.setCardBackgroundColor(ColorStateList.valueOf(colorBgSuccess));
            btnClose.setBackgroundTintList(ColorStateList.valueOf(colorSuccess));
            btnClose.setTextColor(Color.WHITE);
            if (btnOpenGame != null) btnOpenGame.setVisibility(View.VISIBLE);
            if (btnOpenGame != null) btnOpenGame.setBackgroundTintList(ColorStateList.valueOf(colorSuccess));
            if (cardRoot != null) cardRoot.setStrokeColor(ColorStateList.valueOf(colorSuccess));
        } else {
            tvTitle.setText("THẤT BẠI!");
            tvTitle.setTextColor(colorError);
            ivIcon.setImageResource(R.drawable.ic_error_outline);
            ivIcon.setImageTintList(ColorStateList.valueOf(colorError));
            if (cardIconBg != null) cardIconBg.setCardBackgroundColor(ColorStateList.valueOf(colorBgError));
            btnClose.setBackgroundTintList(ColorStateList.valueOf(colorError));
            btnClose.setTextColor(Color.WHITE);
            if (btnOpenGame != null) btnOpenGame.setVisibility(View.GONE);
            if (cardRoot != null) cardRoot.setStrokeColor(ColorStateList.valueOf(colorError));
            if (logMsg != null) {
                if (btnViewLog != null) btnViewLog.setVisibility(View.VISIBLE);
                if (btnViewLog != null) btnViewLog.setTextColor(colorSuccess);
                if (btnViewLog != null) btnViewLog.setOnClickListener(new DispatchClickListener(2, this, logMsg));
            }
        }

        tvMessage.setText(msg);
        btnClose.setOnClickListener(new DismissListener(dialog, 2));
        if (btnOpenGame != null) btnOpenGame.setOnClickListener(new OpenGameClickListener(dialog, launchCmd, this, 2));
        dialog.show();
    }

    /**
     * Shows a dialog that cannot be dismissed and hands its progress bar and text to
     * ModInstallCoroutine2, which runs the install in the background with that dialog.
     */
    public final void showProgressDialog(ModConfig2 progress) {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_install_progress, null);

        dialogBuilder.params.view = dialogView;
        // Not cancelable, so back presses and outside touches cannot close the dialog while the
        // install is still updating it.
        dialogBuilder.params.cancelable = false;

        AppDialog dialog = dialogBuilder.create();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        // The views are looked up on the dialog after show(), when its content view is in place.
        TextView tvProgress = (TextView) dialog.findViewById(R.id.tvProgress);
        LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) dialog.findViewById(R.id.progressBar);

        CoroutineScope2 lifecycleScope = KotlinHelpers.lifecycleScope(this);
        CoroutineBuilders.launch(lifecycleScope, BackgroundDispatcher.INSTANCE, new ModInstallCoroutine2(progress, this, dialog, linearProgressIndicator, tvProgress, null), 2);
    }

    /**
     * Styles the two tab buttons from currentTab. Example: with "my", the my-keo button gets the
     * active background in white bold, and the all-keo button gets the inactive background in grey
     * #57606F at normal weight. Any other value swaps the two.
     */
    public final void updateTabButtons() {
        TextView btnNavMyKeo = (TextView) findViewById(R.id.btnNavMyKeo);
        TextView btnNavAllKeo = (TextView) findViewById(R.id.btnNavAllKeo);
        boolean isMyTab = KotlinHelpers.areEqual(this.currentTab, "my");
        int activeBackground = R.drawable.bg_btn_anime_active;
        int inactiveBackground = R.drawable.bg_btn_anime_inactive;
        if (isMyTab) {
            if (btnNavMyKeo != null) btnNavMyKeo.setBackgroundResource(activeBackground);
            if (btnNavMyKeo != null) btnNavMyKeo.setTextColor(Color.WHITE);
            if (btnNavMyKeo != null) btnNavMyKeo.setTypeface(null, Typeface.BOLD);

            if (btnNavAllKeo != null) btnNavAllKeo.setBackgroundResource(inactiveBackground);
            if (btnNavAllKeo != null) btnNavAllKeo.setTextColor(Color.parseColor("#57606F"));
            if (btnNavAllKeo != null) {
                btnNavAllKeo.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            if (btnNavAllKeo != null) btnNavAllKeo.setBackgroundResource(activeBackground);
            if (btnNavAllKeo != null) btnNavAllKeo.setTextColor(Color.WHITE);
            if (btnNavAllKeo != null) btnNavAllKeo.setTypeface(null, Typeface.BOLD);

            if (btnNavMyKeo != null) btnNavMyKeo.setBackgroundResource(inactiveBackground);
            if (btnNavMyKeo != null) btnNavMyKeo.setTextColor(Color.parseColor("#57606F"));
            if (btnNavMyKeo != null) {
                btnNavMyKeo.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    /**
     * The back button is used without a null check, while the three tab buttons are wired only if
     * the layout contains them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keo_history);

        ((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new KeoNavClickListener(this, 0));
        View btnNavCreateKeo = findViewById(R.id.btnNavCreateKeo);
        if (btnNavCreateKeo != null) {
            btnNavCreateKeo.setOnClickListener(new KeoNavClickListener(this, 1));
        }
        View btnNavMyKeo = findViewById(R.id.btnNavMyKeo);
        if (btnNavMyKeo != null) {
            btnNavMyKeo.setOnClickListener(new KeoNavClickListener(this, 2));
        }
        View btnNavAllKeo = findViewById(R.id.btnNavAllKeo);
        if (btnNavAllKeo != null) {
            btnNavAllKeo.setOnClickListener(new KeoNavClickListener(this, 3));
        }

        View listView = findViewById(R.id.recyclerView);
        this.recyclerView = (RecyclerView) listView;
        View progressView = findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) progressView;
        View emptyView = findViewById(R.id.tvEmpty);
        this.tvEmpty = (TextView) emptyView;

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            KotlinHelpers.throwUninitialized("recyclerView");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over keoList, and ActionDispatcher receives this activity to handle
        // item actions.
        this.adapter = new MultiTypeCardAdapter(this.keoList, new ActionDispatcher(3, this));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            KotlinHelpers.throwUninitialized("recyclerView");
            throw null;
        }
        recyclerView2.setAdapter(this.adapter);
        // Runs last because loadKeos uses progressBar, tvEmpty and adapter, which are set just
        // above.
        loadKeos();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any exception from Shizuku is ignored, so the screen still pauses normally.
        try {
            Shizuku.removeRequestPermissionResultListener(this.shizukuListener);
        } catch (Exception exception) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The listener is added again on every resume, matching its removal in onPause.
        try {
            Shizuku.addRequestPermissionResultListener(this.shizukuListener);
        } catch (Exception exception) {
        }
    }

    /** Shows the keos fetched by loadKeos; result 1 means the fetch failed. */
    public final void publishKeos(int result) {
        // Uses the fields without the checks used in loadKeos, so it must run after onCreate.
        // Example: result 0 with an empty list shows "Chưa có keo nào."; any other result with an
        // empty list shows the load-failure text; any non-empty list hides the message.
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        tvEmpty.setText(result == 0 ? "Chưa có keo nào." : "Không tải được danh sách keo!");
        tvEmpty.setVisibility(keoList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
