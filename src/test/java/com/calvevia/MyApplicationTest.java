/*
 * Checks that a login survives an app restart. The test logs in through Host, blanks the three
 * static session fields, then runs Application.onCreate again. It expects the token, id and user
 * name to be restored, and the advertisement screen to hand off straight to MainActivity.
 */
package com.calvevia;

import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.login.AdvertisementActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A user who logged in stays logged in when the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void restartRestoresTheStoredSessionAndSkipsLogin() {
        Host.login("13800000001");
        String token = MyApplication.access_token;
        assertFalse(token.isEmpty());

        // Blanking the fields first makes the later equality checks prove that onCreate reloaded
        // them, not that they were left over from login.
        MyApplication.access_token = MyApplication.id = MyApplication.u_name = "";
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(token, MyApplication.access_token);
        assertEquals("2", MyApplication.id);
        assertEquals("学长A", MyApplication.u_name);

        Host.start(AdvertisementActivity.class);
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
