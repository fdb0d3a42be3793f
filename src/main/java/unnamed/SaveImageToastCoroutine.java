/*
 * Reports the outcome of an image save as a coroutine body that carries a success flag, the
 * activity and the file name, and when run posts a banner to the activity's UI thread. create
 * copies those three captured values onto a new instance tied to the given continuation. invoke
 * builds that copy and runs its body at once. invokeSuspend never suspends, so the work finishes
 * within that single call.
 */
package unnamed;

import com.nexus.modff.WebViewActivity;
import com.nxtool.vn.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveImageToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebViewActivity activity;
    public final String fileName;
    public final boolean success;

    public SaveImageToastCoroutine(boolean success, WebViewActivity activity, String fileName, Continuation continuation) {
        // The 2 passed to super is the lambda's arity, matching the two arguments of invoke.
        super(2, continuation);
        this.success = success;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new SaveImageToastCoroutine(this.success, this.activity, this.fileName, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SaveImageToastCoroutine coroutine = (SaveImageToastCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultThrower.throwOnFailure(result);
        // runOnUiThread is used because this body may run off the UI thread, and view work must
        // happen on it.
        if (this.success) {
            String successText = Exceptions.format("Đã lưu ảnh ", this.fileName, " vào thư viện thành công! ✨");
            this.activity.runOnUiThread(new ResultBannerRunnable(this.activity, R.drawable.ic_check_circle_gold, successText, 3));
        } else {
            this.activity.runOnUiThread(new ResultBannerRunnable(this.activity, R.drawable.ic_error_outline_gold, "Lỗi khi lưu ảnh!", 3));
        }
        return Unit.INSTANCE;
    }
}
