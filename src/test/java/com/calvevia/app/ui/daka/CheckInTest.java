/*
 * Walks the check-in screen opened from home. Liking the first of two feed entries raises its
 * count to 1. Posting a text hides the check-in button, shows the text and raises the total to one
 * day. The calendar opened from tv_right then repeats the streak and the text.
 */
package com.calvevia.app.ui.daka;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevia.Host;
import com.calvevia.R;
import com.calvevia.app.ui.shouye.HomeTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calvevia.Host.text;
import static org.junit.Assert.assertEquals;

/** Like a check-in, check in, get the share card, see the calendar. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void likeCheckInShareCardAndCalendar() throws Exception {
        SignInActivity sign = HomeTest.open(R.id.tv_sign_home_fragment);
        assertEquals("累计打卡0天", text(sign, R.id.user_number));
        ListView feed = sign.findViewById(R.id.daka_list);
        assertEquals(2, feed.getAdapter().getCount());
        // Each getView call builds a new row, so the count is read from a second row built after
        // the click and settle, not from the clicked one.
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.xin).performClick();
        Host.settle();
        assertEquals("1", ((TextView) feed.getAdapter().getView(0, null, feed).findViewById(R.id.number)).getText().toString());

        ((EditText) sign.findViewById(R.id.daka_text_edit)).setText("今天背了30个单词");
        Host.click(sign, R.id.daka_liji_daka);
        Host.settle();
        // After the post the check-in button is gone and the share card parts, rl1 and leiji_num,
        // appear with the new total.
        assertEquals(View.GONE, sign.findViewById(R.id.daka_liji_daka).getVisibility());
        assertEquals("今天背了30个单词", text(sign, R.id.daka_text_content));
        assertEquals("累计打卡1天", text(sign, R.id.user_number));
        assertEquals(View.VISIBLE, sign.findViewById(R.id.rl1).getVisibility());
        assertEquals("1", text(sign, R.id.leiji_num));

        Host.click(sign, R.id.tv_right);
        // nextStarted returns the intent that tv_right queued, and it is started here as the
        // calendar screen.
        SignListActivity calendar = Host.start(Host.nextStarted());
        Host.settle();
        assertEquals("已连续打卡1天", text(calendar, R.id.tv_title));
        assertEquals("恭喜您！今日签到成功", text(calendar, R.id.content1));
        assertEquals("今天背了30个单词", text(calendar, R.id.content));
    }
}
