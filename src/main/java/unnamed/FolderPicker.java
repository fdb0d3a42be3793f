package unnamed;

import androidx.activity.result.ActivityResultLauncher;

/** A registered activity-result launcher (folder tree or content picker). */
public final class FolderPicker {
    private final ActivityResultLauncher<Object> launcher;

    public FolderPicker(ActivityResultLauncher<Object> launcher) {
        this.launcher = launcher;
    }

    public void launch(Object input) {
        launcher.launch(input);
    }

    /**
     * Does exactly what launch does. input must match the type the launcher was registered with.
     */
    public void open(Object input) {
        launcher.launch(input);
    }
}
