/*
 * Hooks an activity's context-available event so view inflation goes through its AppCompat
 * delegate, then starts that delegate with restored state. Once a context exists, the delegate
 * becomes the inflater's Factory2 unless a factory is already set. Only after that is the
 * delegate's onCreate called, with the bundle saved under the appcompat key.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatDelegate;

import com.nexus.modff.BaseActivity;

public final class AppCompatFactoryInstaller implements OnContextAvailableListener {
   public final BaseActivity activity;

   public AppCompatFactoryInstaller(BaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      BaseActivity owner = this.activity;
      AppCompatDelegate delegate = owner.getDelegate();
      LayoutInflater.Factory2 delegateImpl = (LayoutInflater.Factory2) delegate;
      LayoutInflater inflater = LayoutInflater.from(context);
      // LayoutInflater accepts a factory only once, so a factory that is already installed is left
      // in place.
      if (inflater.getFactory() == null) {
         inflater.setFactory2(delegateImpl);
      }

      // Consuming the key removes the bundle from the registry, and the result is null when
      // nothing was restored.
      Bundle state = owner.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
      delegate.onCreate(state);
   }
}
