package unnamed;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KProperty1;

/**
 * This property reference sends delegate and accessor calls to its reflected target.
 */
public abstract class PropertyReferenceAdapter extends PropertyReference1 {
    @Override
    public KCallable computeReflected() {
        Reflection.property1(this);
        return this;
    }

    @Override
    public Object getDelegate(Object obj) {
        return ((PropertyReferenceAdapter) getReflected()).getDelegate(obj);
    }

    /**
     * The getter and setter call through to the reflected target but always return null here.
     */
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
    public Object invoke(Object obj) {
        // Invoking the reference reads the property through get.
        return get(obj);
    }

    public PropertyReferenceAdapter(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
}
