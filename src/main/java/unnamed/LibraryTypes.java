package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;

// Types the library-internal files refer to, with only the members those files use.

interface TypedComponent {}

abstract class BaseView {}

interface DatabaseSource {}

interface BaseSource {}

interface WaveFunction {
    double valueAt(double x);
}

abstract class CancellableJob {
    abstract boolean childCancelled(Throwable cause);
}

final class InputLayoutHolder {
    TextInputLayout inputLayout;
}

final class DragInfo {}

abstract class DraggableCallback {
    boolean allowed;

    abstract boolean isAllowed(float f, long time, DragInfo dragInfo, View view);
}

abstract class AbstractItem {}

final class EmailItem extends AbstractItem {
    EmailItem(ItemFactory factory) {}
}

final class EmailItem2 extends AbstractItem {
    EmailItem2(ItemFactory factory) {}
}

interface ElementKey {}

final class IndexedKey implements ElementKey {
    IndexedKey(int index) {}
}

abstract class KeyedElement {
    KeyedElement(ElementKey key) {}
}

final class EventArgs {}

interface EventCallback {
    void onEvent(EventArgs e, int ev);
}

interface EventHandler {
    void handle(EventArgs e, int ev);
}

interface LocaleListApi {
    String getLanguageTags();

    Object unwrap();

    java.util.Locale get(int index);

    boolean isEmpty();

    int size();
}

interface StateOwner {}

interface StateObserver {
    void onStateChanged(StateOwner owner, LifecycleEvent event);
}

/**
 * Computes the value on the first get, under the lock. A null result is indistinguishable from
 * "not yet computed", so the initializer runs again on the next get.
 */
final class HelperCache {
    private final kotlin.jvm.functions.Function0 initializer;
    private Object value;

    HelperCache(kotlin.jvm.functions.Function0 initializer) {
        this.initializer = initializer;
    }

    synchronized Object get() {
        if (value == null) {
            value = initializer.invoke();
        }
        return value;
    }
}

abstract class InputMethodHelper {
    abstract Object getLock(InputMethodManager imm);

    abstract View getServedView(InputMethodManager imm);

    abstract boolean shouldHide(InputMethodManager imm);
}

// Reads InputMethodManager's hidden fields; a field that cannot be read counts as absent.
final class ReflectiveImmCleaner extends InputMethodHelper {
    private final Field hField;
    private final Field servedViewField;
    private final Field nextServedViewField;

    ReflectiveImmCleaner(Field hField, Field servedViewField, Field nextServedViewField) {
        this.hField = hField;
        this.servedViewField = servedViewField;
        this.nextServedViewField = nextServedViewField;
    }

    Object getLock(InputMethodManager imm) {
        try {
            return hField.get(imm);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    View getServedView(InputMethodManager imm) {
        try {
            // A field value that is not a View gives null, the same as an unreadable field.
            return (View) servedViewField.get(imm);
        } catch (IllegalAccessException | ClassCastException e) {
            return null;
        }
    }

    boolean shouldHide(InputMethodManager imm) {
        try {
            // Returns true only when the write went through; an access failure leaves the field as
            // it was and returns false.
            nextServedViewField.set(imm, null);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}

/**
 * Shared instance that reads nothing: no lock, no served view, and shouldHide is always false.
 */
final class NoOpImmCleaner extends InputMethodHelper {
    static final NoOpImmCleaner instance = new NoOpImmCleaner();

    Object getLock(InputMethodManager imm) {
        return null;
    }

    View getServedView(InputMethodManager imm) {
        return null;
    }

    boolean shouldHide(InputMethodManager imm) {
        return false;
    }
}

final class ParcelableCreator implements android.os.Parcelable.Creator<ViewSavedState> {
    /**
     * kind is not stored; every instance reads a ViewSavedState from the parcel.
     */
    ParcelableCreator(int kind) {}

    public ViewSavedState createFromParcel(android.os.Parcel in) {
        return new ViewSavedState(in);
    }

    /**
     * The array's slots are all null, as Parcelable.Creator expects from newArray.
     */
    public ViewSavedState[] newArray(int size) {
        return new ViewSavedState[size];
    }
}

abstract class Action {
    abstract void start2();

    abstract void stop2();
}

interface CompatAnimatable extends android.graphics.drawable.Animatable {}

final class ProviderRequest {}

final class FetchResult {
    FetchResult(int statusCode) {}
}

final class ProviderFetcher {
    // No font provider is reachable here, so every fetch reports the failure status -3.
    static FetchResult fetch(String authority, android.content.Context context, java.util.List requests, int flags) {
        return new FetchResult(-3);
    }
}

abstract class PointSpan {
    float[] start;

    abstract float endX();

    abstract float endY();
}

final class AngleMath {
    static final float period = (float) (Math.PI * 2);

    /**
     * atan2 gives an angle from -π to π; positiveMod moves it into [0, 2π), so -π/2 becomes 3π/2.
     */
    static float angle(float x, float y) {
        return positiveMod((float) Math.atan2(y, x), period);
    }

    /**
     * Java's % keeps the sign of value, so mod is added and % is applied again. For example, -1
     * with mod 6.28 gives -1 + 6.28 = 5.28.
     */
    static float positiveMod(float value, float mod) {
        return ((value % mod) + mod) % mod;
    }
}

final class LinkedEntry {
    LinkedEntry previous;
    LinkedEntry next;
}

final class LinkedEntryMap {
    LinkedEntry head;
}

abstract class RemovalObserver {
    abstract void onEntryRemoved(LinkedEntry entry);
}

final class Owner {
    final java.util.ArrayList apps = new java.util.ArrayList();
}

final class ListErrors {
    /**
     * Builds the exception for the caller to throw. index must lie within the list, because the
     * message reads list.get(index).
     */
    static IllegalArgumentException unexpected(java.util.List list, int index) {
        return new IllegalArgumentException("Unexpected element at " + index + ": " + list.get(index));
    }
}

enum LifecycleEvent { ON_DESTROY }

final class ObserverPolicy {}

abstract class LifecycleRegistry {
    abstract void changeActiveCounter(int change);

    abstract void dispatchingValue(ObserverWrapper wrapper);
}

abstract class ListItemAnimator {
    final java.util.ArrayList runningAnimations = new java.util.ArrayList();

    abstract void dispatchFinished(androidx.recyclerview.widget.RecyclerView.ViewHolder holder);

    abstract void dispatchFinishedWhenDone();
}

interface AnimationState {}

interface ViewDecorator {
    void onEnd(AnimationState state);
}

final class IndicatorConfig {
    int[] entries;
}

abstract class IndicatorView {
    static int[] SEGMENTS;
    ViewDecorator endCallback;
    Object target;
    int cycleIndex;
    IndicatorConfig config;

    abstract void resetState();
}

interface ItemSource {
    int getItemType(int position);
}

final class GridAdapter {
    ItemSource itemSource;
}

final class GridHost {
    GridAdapter adapter;
}

// Puts the container back to its resting scale once the hide animation has ended.
final class BackAnimationListener extends android.animation.AnimatorListenerAdapter {
    private final BackProgressAnimator helper;
    private final boolean leftSwipe;
    private final int gravity;

    BackAnimationListener(BackProgressAnimator helper, boolean leftSwipe, int gravity) {
        this.helper = helper;
        this.leftSwipe = leftSwipe;
        this.gravity = gravity;
    }

    @Override
    public void onAnimationEnd(android.animation.Animator animation) {
        helper.updateBackProgress(0.0f, gravity, leftSwipe);
    }
}

abstract class SimpleIndexedMap {
    int count;

    abstract void clear();

    abstract boolean isEmpty();

    abstract int indexOfValue(Object value);

    abstract Object valueAt(int index);

    abstract Object removeAt(int index);
}

abstract class IndexedMap extends SimpleIndexedMap {}

// Walks the map by index; kind 1 (the only one used) yields the values.
final class IndexedMapIterator implements java.util.Iterator {
    private final SimpleIndexedMap map;
    private int index;

    IndexedMapIterator(SimpleIndexedMap map, int kind) {
        this.map = map;
    }

    public boolean hasNext() {
        return index < map.count;
    }

    public Object next() {
        if (!hasNext()) {
            throw new java.util.NoSuchElementException();
        }
        return map.valueAt(index++);
    }
}

// A straight segment to (x, y), drawn in the operation's own coordinates.
final class LineSegment extends com.google.android.material.shape.ShapePath.PathOperation {
    float x;
    float y;

    @Override
    public void applyToPath(android.graphics.Matrix transform, android.graphics.Path path) {
        // The operation's own matrix is reused to hold the inverse, so no Matrix is allocated per
        // call. The path is moved into local coordinates, extended, then moved back.
        android.graphics.Matrix inverse = matrix;
        transform.invert(inverse);
        path.transform(inverse);
        path.lineTo(x, y);
        path.transform(transform);
    }
}

final class ArcShadow {
    final com.google.android.material.shape.ShapePath.PathArcOperation operation;

    ArcShadow(com.google.android.material.shape.ShapePath.PathArcOperation operation) {
        this.operation = operation;
    }
}

final class LineShadow {
    final LineSegment operation;
    final float startX;
    final float startY;

    LineShadow(LineSegment operation, float startX, float startY) {
        this.operation = operation;
        this.startX = startX;
        this.startY = startY;
    }

    float getAngle() {
        // atan of the slope lies between -90 and 90 degrees, so a segment and its reverse get the
        // same angle. When operation.x equals startX, the float division gives ±Infinity (±90), or
        // NaN if both deltas are 0.
        return (float) Math.toDegrees(Math.atan((operation.y - startY) / (operation.x - startX)));
    }
}

final class InsetValues {
    int left;
    int top;
    int right;
    int bottom;
}

final class InsetsImpl {
    Object typeInsets;
    InsetValues stableInsets;

    void setTypeInsets(Object typeInsets) {
        this.typeInsets = typeInsets;
    }

    void setStableInsets(InsetValues stableInsets) {
        this.stableInsets = stableInsets;
    }
}

final class InsetsCompat {
    final android.view.WindowInsets platformInsets;
    final InsetsImpl impl = new InsetsImpl();

    InsetsCompat(android.view.WindowInsets platformInsets) {
        this.platformInsets = platformInsets;
    }

    /**
     * view is not used; the insets are wrapped as given, and toPlatform returns that same object.
     */
    static InsetsCompat fromPlatform(android.view.WindowInsets insets, View view) {
        return new InsetsCompat(insets);
    }

    android.view.WindowInsets toPlatform() {
        return platformInsets;
    }
}

abstract class InsetsBuilderBase {
    Object insetsByType;

    InsetsBuilderBase() {}

    InsetsBuilderBase(InsetsCompat source) {}

    // No per-type insets are collected here, so there is nothing pending to apply.
    void applyPendingTypes() {}

    abstract InsetsCompat build();

    abstract void setStableInsets(InsetValues insets);

    abstract void setSystemWindowInsets(InsetValues insets);
}

final class EdgeInsets {
    static final EdgeInsets NONE = new EdgeInsets();
}

final class OverlayView extends View {
    OverlayView(OverlayController controller, android.content.Context context, android.view.ViewGroup parent) {
        super(context);
    }
}

interface ConnectivityRegistrar {
    boolean register();

    void unregister();
}

interface ServiceSupplier {
    Object get();
}

interface NetworkChangeListener {
    void onConnectivityChanged(boolean isConnected);
}

// Rechecks the connection on each connectivity broadcast and reports a change to the listener.
final class MultiReceiver extends android.content.BroadcastReceiver {
    private final NetworkStateMonitor monitor;

    MultiReceiver(int kind, NetworkStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        // checkPending is the last known connection state, so repeated broadcasts without a change
        // stay silent.
        boolean wasConnected = monitor.checkPending;
        monitor.checkPending = monitor.isConnected();
        if (wasConnected != monitor.checkPending) {
            monitor.listener.onConnectivityChanged(monitor.checkPending);
        }
    }
}

// Kind 0 registers the monitor's receiver for connectivity broadcasts; kind 1 unregisters it.
final class MonitorTask implements Runnable {
    private final NetworkStateMonitor monitor;
    private final int kind;

    MonitorTask(NetworkStateMonitor monitor, int kind) {
        this.monitor = monitor;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // The registered flag prevents a second registration; unregisterReceiver throws for a
            // receiver that is not registered.
            if (!monitor.registered) {
                // The state is sampled before registering, so the first broadcast is compared with
                // a current baseline.
                monitor.checkPending = monitor.isConnected();
                monitor.appContext.registerReceiver(monitor.checkTask, new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
                monitor.registered = true;
            }
        } else if (monitor.registered) {
            // The flag drops before unregistering, so an unregister that throws leaves the monitor
            // marked unregistered.
            monitor.registered = false;
            monitor.appContext.unregisterReceiver(monitor.checkTask);
        }
    }
}
