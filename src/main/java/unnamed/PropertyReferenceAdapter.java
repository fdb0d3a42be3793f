/*
 * A base for Kotlin one-receiver property references whose reflective members call through to the
 * object from getReflected(). Calling the reference with a receiver reads the property through
 * get.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty1;

public abstract class PropertyReferenceAdapter extends PropertyReference1 {
    @Override
    public KCallable computeReflected() {
        // Passes this reference to Reflection.property1, then returns the reference itself as its
        // reflected form.
        Reflection.property1(this);
        return this;
    }

    @Override
    public Object getDelegate(Object receiver) {
        return ((PropertyReferenceAdapter) getReflected()).getDelegate(receiver);
    }

    @Override
    public KProperty1.Getter getGetter() {
        ((PropertyReferenceAdapter) getReflected()).getGetter();
        return null;
    }

    public KMutableProperty1.Setter getSetter() {
        ((PropertyReferenceAdapter) getReflected()).getSetter();
        return null;
    }

    @Override
    public Object invoke(Object receiver) {
        // Calling the reference as a function reads the property from the given receiver.
        return get(receiver);
    }

    /**
     * Passes the bound receiver, owner class, name, signature and flags straight to
     * PropertyReference1.
     */
    public PropertyReferenceAdapter(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
