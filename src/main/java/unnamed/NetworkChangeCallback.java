/*
 * Network callback with two behaviours chosen by callbackType. Type 0 treats the owner as the main
 * activity and, when a network becomes available, launches a task in that activity's lifecycle
 * scope on the default dispatcher. Any other type posts a notifier carrying true to the
 * main-thread handler on availability. On loss, only type 1 posts a notifier carrying false, and
 * other types defer to the base class.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.nexus.modff.MainActivity;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
   public final Object owner;
   public final int callbackType;

   public NetworkChangeCallback(int callbackType, Object owner) {
      this.callbackType = callbackType;
      this.owner = owner;
   }

   @Override
   public final void onAvailable(Network network) {
      switch(this.callbackType) {
      case 0:
         super.onAvailable(network);
         MainActivity activity = (MainActivity)this.owner;
         CoroutineScope2 scope = RuntimeHelpers.getLifecycleScope(activity);
         CoroutineBuilders.launch(scope, DefaultDispatchers.dispatcher, new NetworkAvailableTask(activity, null, 0), 2);
         break;
      default:
         NetworkStateNotifier notifier = new NetworkStateNotifier(this, true, 0);
         // Posting hands the notification from the connectivity callback thread to the main
         // thread.
         MainThreadUtil.handler().post(notifier);
      }

   }

   @Override
   public void onLost(Network network) {
      switch(this.callbackType) {
      case 1:
         NetworkStateNotifier notifier = new NetworkStateNotifier(this, false, 0);
         MainThreadUtil.handler().post(notifier);
         break;
      default:
         super.onLost(network);
      }

   }
}
