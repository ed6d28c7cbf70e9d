/*
 * Drives two chat flows through the app's screens against the backend started once for the class.
 * The first sends a private message from a forum author's page and then reopens it from the
 * conversation list. The second sends a message through the customer-service panel. Both tests
 * sign in through Host, clear the launch that the tab bar records, and then follow the started
 * intents from screen to screen.
 */
package com.calvevia.app.ui.kefuService;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.mine.PersonalLetterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.Host.see;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Private chat and customer service bot. */
@RunWith(RobolectricTestRunner.class)
public class KeFuTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /**
     * Depth-first search that returns the first EditText in the tree under v, or null if there is
     * none. The loop tests for ViewGroup on every pass, so a leaf view ends the loop at once.
     */
    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    /** Logs in and opens the main screen, which signs the user in to chat on this device. */
    static MainActivity signIn(String phone) throws Exception {
        Intent main = Host.login(phone);
        while (main.getComponent() == null || !main.getComponent().getClassName().endsWith(".MainActivity")) main = Host.nextStarted();
        MainActivity a = Host.start(main);
        Host.settle();
        return a;
    }

    @Test
    public void privateChatSendsAndListsConversation() throws Exception {
        signIn("13800000001");
        cn.jpush.im.android.api.JMessageClient.logout(); // as logging out does
        signIn("13800000000"); // the first start only registers the chat account
        // Only this second sign-in of the same account returns the screen that the test goes on to
        // use.
        MainActivity home = signIn("13800000000");

        Host.click(home, R.id.rb_4); // a forum post of 学长A, their avatar, their page's 私信
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        // The author's image in the row that holds the post text opens their personal page.
        Host.row(see(home, "每天刷题两小时")).findViewById(R.id.image).performClick();
        PersonalLetterActivity page = Host.next(PersonalLetterActivity.class);
        Host.settle();
        Host.click(page, R.id.iv_letter_personalLetter_activity);
        ChatActivity chat = Host.next(ChatActivity.class);
        EditText box = chat.findViewById(R.id.edn);
        box.setText("你好学长");
        // The Enter key sends the message. The text must appear in the chat before the test waits
        // for the success toast.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        see(chat, "你好学长");
        Host.waitUntil("sent", () -> "发送成功".equals(Host.lastToast()));

        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, R.id.rb_3);
        // The 私信 tab is matched by its exact text and by having a click listener, so a plain label
        // with the same text is not taken.
        Host.find(main.getWindow().getDecorView(), t -> "私信".equals(t.getText().toString()) && t.hasOnClickListeners()).performClick();
        View row = see(main, "你好学长");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        Intent again = Host.nextStarted();
        // Reopening the conversation must put the other user's chat name in the userName extra.
        assertEquals("YYM_2", again.getStringExtra("userName"));
    }

    @Test
    public void customerServiceShowsWhatISend() throws Exception {
        Host.login("13800000000");
        MainActivity main = Host.start(MainActivity.class);
        Host.click(main, R.id.rb_5);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        Host.click(main, R.id.ll_customerService_fragment_mine);
        DirectMessagesActivity service = Host.next(DirectMessagesActivity.class);
        View panel = service.findViewById(R.id.fragment_container);
        // The input box is found as the panel's first EditText rather than by id.
        edit(panel).setText("怎么退款");
        see(service, "发送").performClick();
        see(service, "怎么退款");
    }
}
