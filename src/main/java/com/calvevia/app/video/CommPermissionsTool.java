/*
 * Collects the permissions an activity needs and asks the user only for those not yet granted.
 * Callers chain with(activity), addPermission once per permission, then initPermissions, which
 * checks each permission and sends one request for the missing ones.
 */
package com.calvevia.app.video;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class CommPermissionsTool {
    public static Build with(Activity mActivity){
        return new Build(mActivity);
    }
    public static class Build {
        private Activity mActivity;
        private List<String> mPermissionList;
        private Build(Activity mActivity) {
            this.mActivity = mActivity;
            mPermissionList = new ArrayList<>();
        }

        /**
         * Duplicates are skipped, so adding the same permission twice still asks for it once;
         * returns this for chaining.
         */
        public Build addPermission(String permission) {
            if (!mPermissionList.contains(permission)) {
                mPermissionList.add(permission);
            }
            return this;
        }
        public List<String> initPermissions() {
            List<String> mPermissionLists = new ArrayList<>();
            for (String permission : mPermissionList) {
                if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {//未授权的权限
                    mPermissionLists.add(permission);
                }
            }
            // Request code 1 marks this request in the activity's onRequestPermissionsResult; an
            // empty result means every permission is granted and no dialog appears.
            if (mPermissionLists.size() > 0)//有权限没有通过，需要申请
                ActivityCompat.requestPermissions(mActivity, mPermissionLists.toArray(new String[mPermissionLists.size()]), 1);
            return mPermissionLists;
        }
    }
}
