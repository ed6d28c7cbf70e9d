package com.calvevia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.login.WelComeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * The program's start command (README): runs the manifest's launcher under Robolectric against the
 * backend stand-in and, doing the host's part, starts each activity the app asks for and writes a
 * picture of each screen to target/screens/. As the user it taps the guide and logs in with the
 * stand-in's seeded account, then shows the main screen's five tabs. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void run() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.calvevia");
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName("com.calvevia", launcher.activityInfo.name);
        int n = 0;
        Activity activity;
        do {
            activity = Host.start(intent);
            Host.picture(activity, ++n + "-" + activity.getClass().getSimpleName());
            if (activity instanceof WelComeActivity) {
                Host.click(activity, R.id.iv_bg);
            } else if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
                ((EditText) activity.findViewById(R.id.et_pass)).setText("123456");
                Host.click(activity, R.id.tv_login);
            }
            intent = Host.nextStarted();
        } while (!intent.getComponent().getClassName().equals(MainActivity.class.getName()));
        activity = Host.start(intent);
        int[] tabs = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5};
        for (int i = 0; i < tabs.length; i++) {
            Host.click(activity, tabs[i]);
            Host.settle();
            Host.picture(activity, ++n + "-MainActivity-tab" + (i + 1));
        }
        assertEquals(MainActivity.class, activity.getClass());
    }
}
