/*
 * Menu screen whose back button and three mod buttons each get a ModClickListener, told apart by
 * the index 0 to 3. Each view is looked up and null-checked, so a layout missing a button leaves
 * that button without a listener instead of failing.
 */
package com.nexus.modff;

import android.os.Bundle;
import android.view.View;

import com.nxtool.vn.R;

import unnamed.ModClickListener;

public final class CustomModActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_mod);

        View backButton = findViewById(R.id.btnBack);
        if (backButton != null) {
            backButton.setOnClickListener(new ModClickListener(this, 0));
        }

        View keoButton = findViewById(R.id.btnModKeo);
        if (keoButton != null) {
            keoButton.setOnClickListener(new ModClickListener(this, 1));
        }

        View bannerButton = findViewById(R.id.btnModBanner);
        if (bannerButton != null) {
            bannerButton.setOnClickListener(new ModClickListener(this, 2));
        }

        View skinButton = findViewById(R.id.btnModSkinTuyChon);
        if (skinButton != null) {
            skinButton.setOnClickListener(new ModClickListener(this, 3));
        }
    }
}
