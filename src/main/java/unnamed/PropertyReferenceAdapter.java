package unnamed;

/**
 * This property reference sends delegate and accessor calls to its reflected target.
 */
public abstract class PropertyReferenceAdapter extends BasePropertyReference implements MutablePropertyAccessor {
    @Override
    public KFunctionReflection computeReflected() {
        TypeOperationsFactory.instance.getClass();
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
    public GetterReference getGetter() {
        ((PropertyReferenceAdapter) getReflected()).getGetter();
        return null;
    }

    public SetterReference getSetter() {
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
