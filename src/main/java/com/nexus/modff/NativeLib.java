/*
 * Java side of a bridge to the native library "nexus", which is loaded once when the class
 * initializes. Native methods build connection URLs, decrypt responses and verify keys. The Java
 * methods drive the key login screen and post results back to the UI thread. Shared state is
 * small: isSilentCheck is set by startSilentCheck, cleared by showLoginScreen, and read by
 * handleVerifyFailure to choose between launchSecureLogin and the normal failure path. The notify
 * and request methods need the stored context to be an Activity; otherwise they return without
 * doing anything.
 */
package com.nexus.modff;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nxtool.vn.R;

import org.json.JSONObject;

import unnamed.AppDialog;
import unnamed.UiRunnable;
import unnamed.CoroutineBuilders;
import unnamed.ProgressRunnable;
import unnamed.MessageRunnable;
import unnamed.LoginSuccessRunnable;
import unnamed.CoroutineContextElement;
import unnamed.ActionRunnable;
import unnamed.LoginButtonListener;
import unnamed.DispatchRunnable;
import unnamed.ModBackgroundTask;
import unnamed.ModLoadTask;
import unnamed.CoroutineDispatchers;
import unnamed.DispatchClickListener;
import unnamed.StringUtils;
import unnamed.DefaultDispatchers;
import unnamed.ResultBannerRunnable;
import unnamed.OptionClickListener;
import unnamed.LoginErrorRunnable;

public final class NativeLib {

    /**
     * Passed to verifyKey as its context, and used as the target for runOnUiThread in every notify
     * and request method; a context that is not an Activity turns those methods into no-ops.
     */
    private final android.content.Context context;
    /**
     * Holds the last key given to setCurrentKey or notifyLoginSuccess.
     */
    private String currentKey;
    private AppDialog currentLoginDialog;
    /**
     * True while a check started by startSilentCheck is pending; handleVerifyFailure then reopens
     * the secure login instead of taking the MainActivity path.
     */
    private boolean isSilentCheck;

    public NativeLib(android.content.Context context) {
        this.context = context;
    }

    static {
        // Runs on first use of the class, so every native method below can be called once any
        // NativeLib exists; if the library cannot be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("nexus");
    }

    public final native String getConnectUrl(String key, String action);

    public final native JSONObject decryptAndParse(String responseData);

    public final native int getAppVersion();

    public final native void launchSecureLogin(Activity activity);

    public final native void requestCustomMod(Activity activity, String urlStr);

    public final native void onCustomModResponse(String customModResult);

    public final native void checkAppUpdate(Activity activity, String updateNotes);

    public final native String encryptSecureData(String loginPayload);

    public final native void verifyKeySilent(android.content.Context context, String key);

    public final native void verifyKey(android.content.Context context, String key);

    /**
     * Reads the entered key, hides the keyboard, then either shows an inline message for an empty
     * key or locks the submit button and hands the key to verifyKey.
     */
    public static void onSubmitKey(EditText editText, Activity activity, TextView textView, Button button, NativeLib nativeLib) {
        String lowerCase = StringUtils.trim(String.valueOf(editText != null ? editText.getText() : null)).toString();
        // Keyboard hiding is best effort; any exception is swallowed so the key is still
        // submitted, and a null EditText passes a null window token.
        try {
            Object systemService = activity.getSystemService("input_method");
            IBinder iBinder = null;
            if (systemService != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                if (editText != null) {
                    iBinder = editText.getWindowToken();
                }
                inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
            }
        } catch (Exception e) {
        }

        // Whitespace-only input trims to length 0 and takes this branch, so the button stays
        // enabled and nothing is sent to verifyKey.
        if (lowerCase.length() <= 0) {
            if (textView != null) {
                textView.setText("✨ Vui lòng nhập mã Key nha ~");
            }
            if (textView != null) {
                textView.setVisibility(0);
            }
        } else {
            if (textView != null) {
                textView.setVisibility(8);
            }
            // The button stays disabled with the progress label until showLoginScreen runs again
            // and resets it.
            button.setEnabled(false);
            button.setText("✨ ĐANG XÁC MINH...");
            // Uses the context stored in this NativeLib, not the activity passed in, so both must
            // refer to the same screen for results to reach it.
            nativeLib.verifyKey(nativeLib.context, lowerCase);
        }
    }

    /**
     * Switches from the splash to the full-screen login layout, prefills the saved key and resets
     * the button and error line, so it can be called again after a failed attempt to start over.
     */
    public static final void showLoginScreen(final Activity activity, final NativeLib nativeLib) {
        View layoutSplash = activity.findViewById(R.id.layoutSplash);
        if (layoutSplash != null) {
            layoutSplash.setVisibility(8);
        }

        View layoutMainContent = activity.findViewById(R.id.layoutMainContent);
        if (layoutMainContent != null) {
            layoutMainContent.setVisibility(0);
        }

        // Clearing the flag here means a later verification failure takes the non-silent branch of
        // handleVerifyFailure.
        nativeLib.isSilentCheck = false;

        SharedPreferences sharedPreferences = activity.getSharedPreferences("AppPrefs", 0);
        // Defaults to "", so the field is empty on first run.
        String savedKey = sharedPreferences.getString("saved_key", "");

        View layoutLoginScreen = activity.findViewById(R.id.layoutLoginScreen);
        if (layoutLoginScreen != null) {
            layoutLoginScreen.setVisibility(0);
        }

        EditText editText = (EditText) activity.findViewById(R.id.etKeySecureFullScreen);
        Button btnSubmit = (Button) activity.findViewById(R.id.btnSubmitSecureFullScreen);
        TextView tvError = (TextView) activity.findViewById(R.id.tvErrorSecureFullScreen);

        if (editText != null) {
            editText.setText(savedKey);
        }
        if (btnSubmit != null) {
            btnSubmit.setEnabled(true);
        }
        if (btnSubmit != null) {
            btnSubmit.setText("ĐĂNG NHẬP");
        }
        if (tvError != null) {
            tvError.setVisibility(8);
        }

        View btnPasteKey = activity.findViewById(R.id.btnPasteKey);
        if (btnPasteKey != null) {
            // setOnClickListener replaces any earlier listener, so calling this method repeatedly
            // does not stack handlers.
            btnPasteKey.setOnClickListener(new DispatchClickListener(8, activity, editText));
        }

        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(new LoginButtonListener(editText, activity, tvError, btnSubmit, nativeLib));
        }

        View btnGetKeyInfo = activity.findViewById(R.id.btnGetKeyInfoFullScreen);
        if (btnGetKeyInfo != null) {
            btnGetKeyInfo.setOnClickListener(new OptionClickListener(2, nativeLib));
        }

        View btnGuideLogin = activity.findViewById(R.id.btnGuideLoginFullScreen);
        if (btnGuideLogin != null) {
            btnGuideLogin.setOnClickListener(new OptionClickListener(3, activity));
        }

        nativeLib.currentLoginDialog = null;
    }

    /**
     * Asks the native side for the URL, passing "getkey" as the key argument and an empty action,
     * then opens it with ACTION_VIEW; a non-Activity context or no app to handle the URL is
     * swallowed by the catch.
     */
    public static final void openGetKeyPage(NativeLib nativeLib) {
        String connectUrl = nativeLib.getConnectUrl("getkey", "");
        try {
            Activity activity = (Activity) nativeLib.context;
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(connectUrl)));
        } catch (Exception e) {
        }
    }

    /**
     * Hides the splash and shows an error banner, then continues in one of two ways: a silent
     * check falls back to the secure login; otherwise only a MainActivity gets the follow-up
     * UiRunnable, and other activities see just the banner.
     */
    public static final void handleVerifyFailure(final Activity activity, final String message, final NativeLib nativeLib) {
        View splashLayout = activity.findViewById(R.id.layoutSplash);
        if (splashLayout != null) {
            splashLayout.setVisibility(8);
        }
        activity.runOnUiThread(new ResultBannerRunnable(activity, R.drawable.ic_error_outline_gold, message, 3));

        if (nativeLib.isSilentCheck) {
            nativeLib.launchSecureLogin(activity);
        } else if (activity instanceof MainActivity) {
            activity.runOnUiThread(new UiRunnable((MainActivity) activity, 0));
        }
    }

    /**
     * Settings are applied only when the activity is a MainActivity; for any other activity they
     * are dropped.
     */
    public final void applyRemoteSettings(final Activity activity, final JSONObject settings) {
        if (activity instanceof MainActivity) {
            activity.runOnUiThread(new DispatchRunnable(7, activity, settings));
        }
    }

    public final void setCurrentKey(String key) {
        this.currentKey = key;
    }

    /**
     * The flag is set before the native call so that a failure reported during or after
     * verifyKeySilent already sees it.
     */
    public final void startSilentCheck(MainActivity mainActivity, String key) {
        this.isSilentCheck = true;
        verifyKeySilent(mainActivity, key);
    }

    public final void notifyCustomModError(String message) {
        final Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new MessageRunnable(activity, message, 1));
    }

    public final void notifyCustomModSuccess(String message) {
        final Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new MessageRunnable(activity, message, 0));
    }

    public final void notifyLoginError(String message) {
        final Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new LoginErrorRunnable(activity, message, this, 1));
    }

    /**
     * The key is stored even when there is no Activity to show the result on.
     */
    public final void notifyLoginSuccess(String key, long expiryTime, String decryptedData) {
        this.currentKey = key;
        final Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new LoginSuccessRunnable(activity, decryptedData, key, expiryTime));
    }

    public final void performNetworkRequest(String url, String data) {
        CoroutineContextElement coroutineContextElement = CoroutineDispatchers.dispatcher;
        // The request runs in a new scope on the IO dispatcher, so the caller returns at once.
        CoroutineBuilders.launch(CoroutineBuilders.scope(DefaultDispatchers.io), null, new ModBackgroundTask(url, this, data, null, 5), 3);
    }

    public final void performPostRequest(String url, String data) {
        final Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
        if (activity == null) {
            return;
        }
        // The dialog is built on the calling thread, shown through a posted runnable, and the same
        // instance is passed to ModLoadTask.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        activity.runOnUiThread(new ProgressRunnable(14, progressDialog));

        CoroutineContextElement coroutineContextElement = CoroutineDispatchers.dispatcher;
        CoroutineBuilders.launch(CoroutineBuilders.scope(DefaultDispatchers.io), null, new ModLoadTask(url, data, progressDialog, this, null), 3);
    }

    public final void showForceUpdateDialog(final Activity activity, final String message, final String downloadUrl) {
        activity.runOnUiThread(new ActionRunnable(activity, message, downloadUrl, this, 0));
    }

    public final void showNativeLoginDialog() {
        final Activity activity = this.context instanceof Activity ? (Activity) this.context : null;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new DispatchRunnable(8, activity, this));
    }

    public final native void onResponseReceived(String url, String response);

    public final native String decryptSecureData(String data);
}
