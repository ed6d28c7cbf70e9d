// Stand-in for the JPush SDK's JCommonService (cn.jpush.android.service), written for this app; not the original library.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** A plain service that does nothing; no push connection is made. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
