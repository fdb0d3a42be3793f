package unnamed;

import rikka.shizuku.Shizuku;

/**
 * Receives Shizuku's permission answer while the mod list is shown. Nothing is pending on it: the
 * next install tap reads the granted permission.
 */
public final class ShizukuPermissionListener implements Shizuku.OnRequestPermissionResultListener {
    /**
     * Request code and result are both ignored; nothing is retried here.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, int grantResult) {
    }
}
