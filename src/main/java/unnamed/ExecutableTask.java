package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * A cancellable task that runs with a request and reports through a callback.
 */
public abstract interface ExecutableTask
{
  public abstract void cancel();
  
  public abstract void execute(Priority priority, DataFetcher.DataCallback callback);
  
  /**
   * The meaning of the returned int is left to implementations.
   */
  public abstract int getState();
  
  public abstract Class getType();
  
  public abstract void reset();
}
