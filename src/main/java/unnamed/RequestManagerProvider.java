package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

/**
 * Supplies ImageRequestManager instances. On the main thread it gives one per FragmentActivity
 * lifecycle. Otherwise it gives a single application-wide manager.
 */
public final class RequestManagerProvider implements Handler.Callback {
    public static final ManagerFactory ENTRY_CACHE = new ManagerFactory(16);

    /**
     * FirstFrameWaiter is used only when both hardware flags are set. Otherwise
     * ManagerCallbacks(3) is used.
     */
    public RequestManagerProvider() {
        FragmentRegistrar registrar;
        this.keyedCache = new FabCallbackHolder(ENTRY_CACHE);
        if (HardwareConfigFlags.hardwareSupported && HardwareConfigFlags.waitForFirstFrame) {
            registrar = new FirstFrameWaiter();
        } else {
            registrar = new ManagerCallbacks(3);
        }
        this.fragmentRegistrar = registrar;
    }

    /**
     * Unwraps ContextWrapper layers recursively. Returns null when no Activity sits underneath,
     * for example for an Application.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public final ImageRequestManager getFragmentRequestManager(FragmentActivity fragmentActivity) {
        char[] chars = MainThreadUtil.CHAR_TABLE;
        // The per-lifecycle cache is touched only on the main thread. Other threads fall back to
        // the application-wide manager.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return getRequestManager(fragmentActivity.getApplicationContext());
        }
        if (!fragmentActivity.isDestroyed()) {
            this.fragmentRegistrar.register(fragmentActivity);
            Activity activity = findActivity(fragmentActivity);
            // A null activity counts as visible. An activity that is already finishing gets a
            // manager that is never started here.
            boolean isVisible = activity == null || !activity.isFinishing();
            com.bumptech.glide.Glide glideComponent = com.bumptech.glide.Glide.get(fragmentActivity.getApplicationContext());
            ActivityLifecycle rawLifecycle = fragmentActivity.b;
            ActivityFragmentManager rawFragmentManager = ((ActivityHostCallbacks) fragmentActivity.v.c).fragmentManager;
            FabCallbackHolder cacheEntryManager = this.keyedCache;
            HashMap map = (HashMap) cacheEntryManager.primary;
            MainThreadUtil.assertMainThread();
            MainThreadUtil.assertMainThread();
            // Keyed by the activity's lifecycle, so repeated calls return the same manager. The
            // CacheEntryRemover added below receives the same cache and key.
            ImageRequestManager existing = (ImageRequestManager) map.get(rawLifecycle);
            if (existing == null) {
                LifecycleAdapter lifecycle = new LifecycleAdapter(rawLifecycle);
                ManagerCallbacks treeNode = new ManagerCallbacks(cacheEntryManager, rawFragmentManager);
                ImageRequestManager created = new ImageRequestManager(glideComponent, lifecycle, treeNode, fragmentActivity);
                map.put(rawLifecycle, created);
                lifecycle.addListener(new CacheEntryRemover(cacheEntryManager, rawLifecycle));
                if (isVisible) {
                    created.start();
                }
                return created;
            }
            return existing;
        }
        // If fail returns instead of throwing, callers get null.
        CoroutineStateError.fail("You cannot start a load for a destroyed activity");
        return null;
    }

    public final ImageRequestManager getRequestManager(Context context) {
        if (context != null) {
            char[] chars = MainThreadUtil.CHAR_TABLE;
            // A lifecycle-scoped manager is looked for only on the main thread and only for
            // non-Application contexts. Wrappers are unwrapped while their base still has an
            // application context.
            if (Looper.myLooper() == Looper.getMainLooper() && !(context instanceof Application)) {
                if (context instanceof FragmentActivity) {
                    FragmentActivity contextAsFragment = (FragmentActivity) context;
                    return getFragmentRequestManager(contextAsFragment);
                }
                if ((context instanceof ContextWrapper) && ((ContextWrapper) context).getBaseContext().getApplicationContext() != null) {
                    return getRequestManager(((ContextWrapper) context).getBaseContext());
                }
            }
            // Double-checked locking. The field is volatile, so other threads see a fully built
            // instance. It uses the application context, so it is not tied to any activity.
            if (this.requestManager == null) {
                synchronized (this) {
                    if (this.requestManager == null) {
                        com.bumptech.glide.Glide glide =
                                com.bumptech.glide.Glide.get(context.getApplicationContext());
                        ModUrlUtils applicationLifecycle = new ModUrlUtils(18);
                        ManagerCallbacks treeNode = new ManagerCallbacks(9);
                        Context applicationContext = context.getApplicationContext();
                        this.requestManager = new ImageRequestManager(glide, applicationLifecycle, treeNode, applicationContext);
                    }
                }
            }
            return this.requestManager;
        }
        CoroutineStateError.fail("You cannot start a load on a null Context");
        return null;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        return false;
    }

    public volatile ImageRequestManager requestManager;
    public final FabCallbackHolder keyedCache;

    public final FragmentRegistrar fragmentRegistrar;
}
