package unnamed;

import android.view.LayoutInflater;

import androidx.activity.ComponentActivity;

import com.nexus.modff.BaseActivity;

public final class AppCompatFactoryInstaller implements ActivityReadyListener {
   public final BaseActivity activity;

   public AppCompatFactoryInstaller(BaseActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void installFactory(ComponentActivity componentActivity) {
      BaseActivity owner = this.activity;
      CompatDelegate delegate = owner.getCompatDelegate();
      CompatDelegateImpl delegateImpl = (CompatDelegateImpl)delegate;
      LayoutInflater inflater = LayoutInflater.from(delegateImpl.context);
      // A LayoutInflater accepts only one factory. The delegate installs itself only when none is
      // set, because setting a second one throws.
      if (inflater.getFactory() == null) {
         inflater.setFactory2(delegateImpl);
      } else {
         inflater.getFactory2();
      }

      ((StateRegistry)owner.savedStateController.registry).consumeRestoredState("androidx:appcompat");
      // Runs after the restored appcompat state has been consumed from the registry.
      delegate.create();
   }
}
