package com.selroza.infra;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseArray;

import com.selroza.models.PermissionControl;

/**
 * Base activity of the library: a main-thread handler, the interstitial callback type and the
 * runtime permission check.
 */
public class OnkaBaseActivity extends Activity {

    /**
     * Told when an interstitial is over; does nothing unless overridden.
     */
    public static class AdverCallback {
        public void onInterstitialDone() {

        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests waiting for the user's answer, by their PermissionControl.Index.
     */
    private final SparseArray<PermissionControl> pendingPermissions = new SparseArray<PermissionControl>();

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Answers OnResult(true) at once when the permission is held. Otherwise asks the user, with
     * the control's Index as request code, and answers when the user has decided. WRITE_SETTINGS
     * is no runtime permission: the user grants it on the system's settings screen.
     */
    public void CheckPermission(PermissionControl permissionControl) {
        if (hasPermission(permissionControl.RequestedPermission)) {
            permissionControl.OnResult(true);
            return;
        }
        pendingPermissions.put(permissionControl.Index, permissionControl);
        if (Manifest.permission.WRITE_SETTINGS.equals(permissionControl.RequestedPermission)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + getPackageName())), permissionControl.Index);
        } else {
            requestPermissions(new String[]{permissionControl.RequestedPermission}, permissionControl.Index);
        }
    }

    boolean hasPermission(String permission) {
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return Settings.System.canWrite(this);
        }
        return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionControl takePending(int requestCode) {
        PermissionControl permissionControl = pendingPermissions.get(requestCode);
        pendingPermissions.remove(requestCode);
        return permissionControl;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionControl permissionControl = takePending(requestCode);
        if (permissionControl != null) {
            permissionControl.OnResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the write-settings screen: the answer is whether the app may write now.
        PermissionControl permissionControl = takePending(requestCode);
        if (permissionControl != null) {
            permissionControl.OnResult(hasPermission(permissionControl.RequestedPermission));
        }
    }
}
