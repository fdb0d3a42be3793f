/*
 * Reports a request's outcome: onFailure gets the exception, and onSuccess gets the result and a
 * second DigestWritable.
 */
package unnamed;

public interface RequestOutcomeCallback {
    void onFailure(DigestWritable request, Exception e, ExecutableTask execTask, int index);

    void onSuccess(DigestWritable request, Object result, ExecutableTask execTask, int index, DigestWritable bodyDeferred);
}
