package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.Objects;

// kind 0 builds the database helper from a config, any other kind resolves a value for an activity.
public final class LazyDatabaseProvider extends LambdaBase implements NoArgFunction {
    public final int kind;
    public final Object target;

    public LazyDatabaseProvider(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                DatabaseConfig config = (DatabaseConfig) target;
                String name = config.name;
                SQLiteOpenHelper helper;
                if (name == null || !config.useNoBackupDirectory) {
                    AssetLoader assetLoader = new AssetLoader(29);
                    helper = new AppDatabaseHelper(config.context, config.name, assetLoader, config.callback, config.allowDataLossOnRecovery);
                } else {
                    // Named databases may be placed in the no-backup directory.
                    File filesDir = config.context.getNoBackupFilesDir();
                    File dbFile = new File(Objects.requireNonNull(filesDir), name);
                    AssetLoader assetLoader = new AssetLoader(29);
                    helper = new AppDatabaseHelper(config.context, dbFile.getAbsolutePath(), assetLoader, config.callback, config.allowDataLossOnRecovery);
                }
                helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled);
                return helper;
            }
            default:
                return CommonUtils.fromActivity((FragmentActivity) target);
        }
    }
}
