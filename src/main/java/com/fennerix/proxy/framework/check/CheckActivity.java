/*
 * Checks that storage-read and phone-state permissions are held each time this screen is created
 * or restarted. When both are held, it closes itself, sets the public isCheckPermission flag and
 * continues SDK initialisation on the main activity. Otherwise it clears the flag and asks for the
 * permissions through PermissionUtils.
 */
package com.fennerix.proxy.framework.check;

import android.os.Bundle;
import android.util.Log;

import com.fennerix.proxy.framework.permission.AfterPermissionGranted;
import com.fennerix.proxy.framework.permission.PermissionUtils;
import com.fennerix.proxy.framework.permission.basePermissionActivity;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

//功能：权限校验
public class CheckActivity extends basePermissionActivity {
    private static final String TAG = CheckActivity.class.getCanonicalName();


    private static final int REQUEST_SDK_PERMISSION = 0x11;
    /**
     * Static, so it outlives this activity and holds the result of the latest check.
     */
    public static boolean  isCheckPermission = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CheckPermissions();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();

        // Checking again on restart covers a return to this screen after the permissions may have
        // changed outside it.
        CheckPermissions();
    }

    @AfterPermissionGranted(REQUEST_SDK_PERMISSION)
    public void CheckPermissions() {
        String rationale_many = "need permission";
        String[] perms = { android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.READ_PHONE_STATE};
        if (PermissionUtils.hasPermissions(this, perms)) {
        	Log.d(TAG, " REQUEST_SDK_PERMISSION granted.");
        	// finish() only schedules the close, so the lines below still run in this call: the
        	// flag is set and initialisation continues before the activity goes away.
        	this.finish();
            isCheckPermission = true;
            WDSdk.getInstance();
            WDSdk.ContinueInit(ResourcesUtil.getMainActivity());
        } else {
            isCheckPermission = false;
        	PermissionUtils.requestPermissions(this,rationale_many, REQUEST_SDK_PERMISSION,perms);
        }
    }
}
