package com.calvevia.app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Each check returns true when every permission of its set is held. Otherwise it asks for the
 * set and returns false; the answer arrives in onRequestPermissionsResult with the request code.
 */
public class PermissionUtil {

    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Storage and camera, for picking or taking pictures; request code 0.
     */
    public static boolean ApplyPermissionAlbum(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (granted(activity, permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, permissions, 0);
        return false;
    }

    /**
     * Location, asked through the fragment so that its own onRequestPermissionsResult gets the
     * answer; request code 1.
     */
    public static boolean LocationPermissionAlbum(Fragment fragment) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (granted(fragment.requireContext(), permissions)) {
            return true;
        }
        fragment.requestPermissions(permissions, 1);
        return false;
    }
}
