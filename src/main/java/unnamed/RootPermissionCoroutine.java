/*
 * Suspend lambda that reports the outcome of a root permission request in SettingsActivity. create
 * clones it onto a new continuation, and invoke runs that clone at once with Unit. invokeSuspend
 * shows a banner when granted or a long toast when refused, then refreshes the root status either
 * way.
 */
package unnamed;

import android.widget.Toast;

import com.nexus.modff.SettingsActivity;
import com.nxtool.vn.R;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

public final class RootPermissionCoroutine extends SuspendLambdaBase implements ModFunction2 {
    public final boolean granted;
    public final SettingsActivity activity;

    public RootPermissionCoroutine(boolean granted, SettingsActivity settingsActivity, Continuation continuation) {
        super(2, continuation);
        this.granted = granted;
        this.activity = settingsActivity;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new RootPermissionCoroutine(this.granted, this.activity, continuation);
    }

    @Override // unnamed.ModFunction2
    public final Object invoke(Object scope, Object completion) {
        RootPermissionCoroutine create = (RootPermissionCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        UnitValue unit = UnitValue.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure, before any UI work.
        ResultKt.throwOnFailure(result);
        boolean granted = this.granted;
        SettingsActivity settingsActivity = this.activity;
        if (granted) {
            // The banner goes through runOnUiThread, while the toast on the else path is shown
            // directly from the current thread.
            settingsActivity.runOnUiThread(new ResultBannerRunnable(settingsActivity, R.drawable.ic_check_circle_gold, "Đã cấp quyền Root thành công!", 3));
        } else {
            Toast.makeText(settingsActivity, "Không thể cấp quyền Root hoặc máy chưa Root!", Toast.LENGTH_LONG).show();
        }
        settingsActivity.refreshRootStatus();
        return UnitValue.INSTANCE;
    }

}
