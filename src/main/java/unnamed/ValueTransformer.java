package unnamed;

/**
 * Takes a decoded resource and its decode options and returns the resource to use.
 */
public abstract interface ValueTransformer {
    public abstract DecodedResource transform(DecodedResource value, DecodeOptions options);
}
