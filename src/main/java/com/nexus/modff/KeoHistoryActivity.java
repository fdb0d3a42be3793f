package com.nexus.modff;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import unnamed.AlertParams;
import unnamed.AppDialog;
import unnamed.BackgroundDispatcher;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineContextElement;
import unnamed.CoroutineScope2;
import unnamed.DefaultDispatchers;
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

/**
 * Lists the user's keos in two tabs and shows install progress and result dialogs. Shizuku
 * permission results arrive through shizukuListener while the screen is resumed.
 */
public final class KeoHistoryActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView tvEmpty;
    public MultiTypeCardAdapter adapter;
    public ModConfig2 installProgress;

    public final ArrayList keoList = new ArrayList();
    public String currentTab = "my";

    public final ShizukuPermissionResultDispatcher shizukuListener = new ShizukuPermissionResultDispatcher(this, 1);
    public static final int DEFAULT_TAB = 0;

    /**
     * This must run after onCreate has assigned the views and the adapter, otherwise the
     * uninitialized checks throw.
     */
    public final void loadKeos() {
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            KotlinHelpers.throwUninitialized("progressBar");
            throw null;
        }
        progressBar.setVisibility(0);
        TextView textView2 = this.tvEmpty;
        if (textView2 == null) {
            KotlinHelpers.throwUninitialized("tvEmpty");
            throw null;
        }
        textView2.setVisibility(8);
        // Clearing the shared list and notifying the adapter before the fetch keeps stale rows
        // from showing while loading.
        this.keoList.clear();
        MultiTypeCardAdapter multiTypeCardAdapter = this.adapter;
        if (multiTypeCardAdapter == null) {
            KotlinHelpers.throwUninitialized("adapter");
            throw null;
        }
        multiTypeCardAdapter.notifyDataSetChanged();
        SharedPreferences prefs = getSharedPreferences("AppPrefs", 0);
        String savedKey = prefs.getString("saved_key", "");
        // This keeps a non-null key even if the stored value is null.
        if (savedKey == null) {
            savedKey = "";
        }
        CoroutineContextElement coroutineContextElement = DefaultDispatchers.dispatcher;
        // The fetch runs in the background within the activity's lifecycle scope, so it ends with
        // the screen.
        CoroutineBuilders.launch(KotlinHelpers.lifecycleScope(this), BackgroundDispatcher.INSTANCE, new FetchCoroutine(this, savedKey, null, 3), 2);
    }

    public final void showResultDialog(boolean success, String msg, String logMsg, String launchCmd) {
        int colorSuccess = Color.parseColor("#4CAF50");
        int colorError = Color.parseColor("#F44336");
        int colorBgSuccess = Color.parseColor("#E8F5E9");
        int colorBgError = Color.parseColor("#FFEBEE");
        LayoutInflater layoutInflater = getLayoutInflater();
        View viewDialogView = layoutInflater.inflate(R.layout.dialog_install_result, null);
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        ((AlertParams) dialogBuilder.params).view = viewDialogView;
        AppDialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        TextView textViewTvTitle = (TextView) viewDialogView.findViewById(R.id.tvTitle);
        TextView textViewTvMessage = (TextView) viewDialogView.findViewById(R.id.tvMessage);
        ImageView imageViewIvIcon = (ImageView) viewDialogView.findViewById(R.id.ivIcon);
        MaterialCardView materialCardViewCardIconBg = (MaterialCardView) viewDialogView.findViewById(R.id.cardIconBg);
        MaterialButton materialButtonBtnClose = (MaterialButton) viewDialogView.findViewById(R.id.btnClose);
        MaterialButton materialButtonBtnOpenGame = (MaterialButton) viewDialogView.findViewById(R.id.btnOpenGame);
        MaterialButton materialButtonBtnViewLog = (MaterialButton) viewDialogView.findViewById(R.id.btnViewLog);
        MaterialCardView materialCardViewCardMod = (MaterialCardView) viewDialogView.findViewById(R.id.cardMod);
        
        // If the layout has no cardMod, the inflated root is used as the card when it is a
        // MaterialCardView. Otherwise the stroke colour is skipped.
        MaterialCardView materialCardViewCardRoot = materialCardViewCardMod != null ? materialCardViewCardMod : (viewDialogView instanceof MaterialCardView ? (MaterialCardView) viewDialogView : null);

        // tvTitle, tvMessage, ivIcon and btnClose are used without null checks, so the layout must
        // provide them. The other views are optional.
        if (success) {
            textViewTvTitle.setText("THÀNH CÔNG!");
            textViewTvTitle.setTextColor(colorSuccess);
            imageViewIvIcon.setImageResource(R.drawable.ic_check_circle);
            imageViewIvIcon.setImageTintList(ColorStateList.valueOf(colorSuccess));
            if (materialCardViewCardIconBg != null) materialCardViewCardIconBg.setCardBackgroundColor(ColorStateList.valueOf(colorBgSuccess));
            materialButtonBtnClose.setBackgroundTintList(ColorStateList.valueOf(colorSuccess));
            // -1 is opaque white.
            materialButtonBtnClose.setTextColor(-1);
            if (materialButtonBtnOpenGame != null) materialButtonBtnOpenGame.setVisibility(0);
            if (materialButtonBtnOpenGame != null) materialButtonBtnOpenGame.setBackgroundTintList(ColorStateList.valueOf(colorSuccess));
            if (materialCardViewCardRoot != null) materialCardViewCardRoot.setStrokeColor(ColorStateList.valueOf(colorSuccess));
        } else {
            textViewTvTitle.setText("THẤT BẠI!");
            textViewTvTitle.setTextColor(colorError);
            imageViewIvIcon.setImageResource(R.drawable.ic_error_outline);
            imageViewIvIcon.setImageTintList(ColorStateList.valueOf(colorError));
            if (materialCardViewCardIconBg != null) materialCardViewCardIconBg.setCardBackgroundColor(ColorStateList.valueOf(colorBgError));
            materialButtonBtnClose.setBackgroundTintList(ColorStateList.valueOf(colorError));
            materialButtonBtnClose.setTextColor(-1);
            // The open-game button is hidden on failure, so its listener below only matters on
            // success.
            if (materialButtonBtnOpenGame != null) materialButtonBtnOpenGame.setVisibility(8);
            if (materialCardViewCardRoot != null) materialCardViewCardRoot.setStrokeColor(ColorStateList.valueOf(colorError));
            // The log button appears only on failure and only when a log message exists.
            if (logMsg != null) {
                if (materialButtonBtnViewLog != null) materialButtonBtnViewLog.setVisibility(0);
                if (materialButtonBtnViewLog != null) materialButtonBtnViewLog.setTextColor(colorSuccess);
                if (materialButtonBtnViewLog != null) materialButtonBtnViewLog.setOnClickListener(new DispatchClickListener(2, this, logMsg));
            }
        }

        textViewTvMessage.setText(msg);
        materialButtonBtnClose.setOnClickListener(new DismissListener(dialog, 2));
        if (materialButtonBtnOpenGame != null) materialButtonBtnOpenGame.setOnClickListener(new OpenGameClickListener(dialog, launchCmd, this, 2));
        dialog.show();
    }

    public final void showProgressDialog(ModConfig2 progress) {
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        View viewDialogView = getLayoutInflater().inflate(R.layout.dialog_install_progress, null);

        ((AlertParams) dialogBuilder.params).view = viewDialogView;
        ((AlertParams) dialogBuilder.params).cancelable = false;

        AppDialog dialog = dialogBuilder.create();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The dialog is shown before its views are looked up, so its content view exists by then.
        dialog.show();

        TextView textViewTvProgress = (TextView) dialog.findViewById(R.id.tvProgress);
        LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) dialog.findViewById(R.id.progressBar);

        CoroutineScope2 lifecycleScope = KotlinHelpers.lifecycleScope(this);
        CoroutineContextElement coroutineContextElement = DefaultDispatchers.dispatcher;
        // Running in lifecycleScope ties the install coroutine to this activity's lifecycle. The
        // dialog and widgets are handed over so it can update and close them.
        CoroutineBuilders.launch(lifecycleScope, BackgroundDispatcher.INSTANCE, new ModInstallCoroutine2(progress, this, dialog, linearProgressIndicator, textViewTvProgress, null), 2);
    }

    public final void updateTabButtons() {
        TextView textViewBtnNavMyKeo = (TextView) findViewById(R.id.btnNavMyKeo);
        TextView textViewBtnNavAllKeo = (TextView) findViewById(R.id.btnNavAllKeo);
        // Only "my" selects the first tab, and any other value highlights the all-keos tab.
        boolean isMyTab = KotlinHelpers.areEqual(this.currentTab, "my");
        int activeBackground = R.drawable.bg_btn_anime_active;
        int inactiveBackground = R.drawable.bg_btn_anime_inactive;
        if (isMyTab) {
            if (textViewBtnNavMyKeo != null) textViewBtnNavMyKeo.setBackgroundResource(activeBackground);
            if (textViewBtnNavMyKeo != null) textViewBtnNavMyKeo.setTextColor(-1);
            // Style 1 is bold, and style 0 below is normal.
            if (textViewBtnNavMyKeo != null) textViewBtnNavMyKeo.setTypeface(null, 1);

            if (textViewBtnNavAllKeo != null) textViewBtnNavAllKeo.setBackgroundResource(inactiveBackground);
            if (textViewBtnNavAllKeo != null) textViewBtnNavAllKeo.setTextColor(Color.parseColor("#57606F"));
            if (textViewBtnNavAllKeo != null) {
                textViewBtnNavAllKeo.setTypeface(null, 0);
            }
        } else {
            if (textViewBtnNavAllKeo != null) textViewBtnNavAllKeo.setBackgroundResource(activeBackground);
            if (textViewBtnNavAllKeo != null) textViewBtnNavAllKeo.setTextColor(-1);
            if (textViewBtnNavAllKeo != null) textViewBtnNavAllKeo.setTypeface(null, 1);

            if (textViewBtnNavMyKeo != null) textViewBtnNavMyKeo.setBackgroundResource(inactiveBackground);
            if (textViewBtnNavMyKeo != null) textViewBtnNavMyKeo.setTextColor(Color.parseColor("#57606F"));
            if (textViewBtnNavMyKeo != null) {
                textViewBtnNavMyKeo.setTypeface(null, 0);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keo_history);

        ((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new KeoNavClickListener(this, 0));
        View viewBtnNavCreateKeo = findViewById(R.id.btnNavCreateKeo);
        if (viewBtnNavCreateKeo != null) {
            viewBtnNavCreateKeo.setOnClickListener(new KeoNavClickListener(this, 1));
        }
        View viewBtnNavMyKeo = findViewById(R.id.btnNavMyKeo);
        if (viewBtnNavMyKeo != null) {
            viewBtnNavMyKeo.setOnClickListener(new KeoNavClickListener(this, 2));
        }
        View viewBtnNavAllKeo = findViewById(R.id.btnNavAllKeo);
        if (viewBtnNavAllKeo != null) {
            viewBtnNavAllKeo.setOnClickListener(new KeoNavClickListener(this, 3));
        }

        View viewFindViewById = findViewById(R.id.recyclerView);
        this.recyclerView = (RecyclerView) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.progressBar);
        this.progressBar = (ProgressBar) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.tvEmpty);
        this.tvEmpty = (TextView) viewFindViewById3;

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            KotlinHelpers.throwUninitialized("recyclerView");
            throw null;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds keoList itself, so loadKeos changes rows by mutating this list and
        // notifying.
        this.adapter = new MultiTypeCardAdapter(this.keoList, new ActionDispatcher(3, this));
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) {
            KotlinHelpers.throwUninitialized("recyclerView");
            throw null;
        }
        recyclerView2.setAdapter(this.adapter);
        // The views and the adapter are all set above, which loadKeos requires.
        loadKeos();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This undoes the registration made in onResume. Errors are ignored so pausing never fails
        // because of Shizuku.
        try {
            Shizuku.removeRequestPermissionResultListener(this.shizukuListener);
        } catch (Exception exception) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registering here and removing in onPause limits permission callbacks to the time the
        // screen is in the foreground.
        try {
            Shizuku.addRequestPermissionResultListener(this.shizukuListener);
        } catch (Exception exception) {
        }
    }

    /** Shows the keos fetched by loadKeos; result 1 means the fetch failed. */
    public final void publishKeos(int result) {
        progressBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        tvEmpty.setText(result == 0 ? "Chưa có keo nào." : "Không tải được danh sách keo!");
        tvEmpty.setVisibility(keoList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
