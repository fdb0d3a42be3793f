/*
 * Adapts an EventHandler to the EventCallback interface by passing every onEvent call, arguments
 * unchanged, to the wrapped delegate.
 */
package unnamed;

public final class EventDelegateListener implements EventCallback {
   public final EventHandler delegate;

   public EventDelegateListener(EventHandler delegate) {
      this.delegate = delegate;
   }

   @Override
   public final void onEvent(EventArgs e, int ev) {
      this.delegate.handle(e, ev);
   }
}
