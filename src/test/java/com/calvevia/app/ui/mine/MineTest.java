/*
 * Drives the Mine tab and the screens it opens under Robolectric, checking both what each screen
 * shows and what the backend answers afterwards. Most tests log in through main, which starts
 * MainActivity, and then move from screen to screen with open, which taps a view and starts
 * whatever intent that tap produced. All tests in the class run against what Host.backend sets up
 * once. Tests that change the nickname, the bio or a collection therefore end by posting the old
 * value back, because other tests here still expect the original values for the same phone number.
 */
package com.calvevia.app.ui.mine;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.calvevia.Host;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.MainActivity;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvevia.Host.find;
import static com.calvevia.Host.nextStarted;
import static com.calvevia.Host.text;
import static com.calvevia.app.ui.login.AccountTest.loginWorks;
import static com.calvevia.app.ui.login.AccountTest.post;
import static com.calvevia.app.ui.login.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agreement, log out, forced out; the Mine tab and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Runs once before any test of the class rather than before each, so whatever Host.backend
     * sets up is shared by every test in it.
     */
    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** Logs in and shows the main tabs, as the user sees them. */
    private static MainActivity main(String phone) {
        // Logs in with the fixed password 123456 before MainActivity starts, so the main screen
        // comes up with a session. Settling after the start lets the tab load before the caller
        // reads it.
        loginWorks(phone, "123456");
        MainActivity main = Host.start(MainActivity.class);
        Host.settle();
        return main;
    }

    /** Taps a view and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int id) throws Exception {
        // The type of the started screen is inferred from the caller's variable, so this one
        // helper serves every screen. Settle runs after start so the caller sees loaded content.
        Host.click(from, id);
        T next = Host.start(Host.nextStarted());
        Host.settle();
        return next;
    }

    @Test
    public void mineTabShowsTheAccount() {
        // The account behind 13800000000 must show the nickname 小明, which
        // editNicknameAndSubmitExamTarget puts back after changing it.
        MainActivity main = main("13800000000");
        assertEquals("小明", text(main, R.id.tv_userName_fragment_mine));
        assertEquals("北京医科大学", text(main, R.id.tv_college_fragment_mine));
    }

    @Test
    public void unknownTokenForcesTheUserOut() {
        // The token is replaced before MainActivity starts, so the screen starts with a token the
        // backend does not know. The next started screen must then be LoginActivity.
        MyApplication.access_token = "taken-over";
        Host.start(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void agreementAndPrivacyPagesOpen() throws Exception {
        // The agreement page is reached from the login screen without logging in. Its WebView must
        // have been given the screens_agreement string through loadDataWithBaseURL, which the
        // shadow records as its last load.
        WebViewActivity agreement = open(Host.start(LoginActivity.class), R.id.yszc);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        assertEquals(agreement.getString(R.string.screens_agreement), shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        // The privacy screen is reached from the Mine tab after logging in, and tapping its back
        // image must finish it.
        YSXYActivity privacy = open(main("13800000000"), R.id.pintuan_mine_bottom);
        Host.click(privacy, R.id.image_back);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void logOutClearsTheSession() throws Exception {
        PersonActivity person = open(main("13800000000"), R.id.xinxi_mine);
        // Logging out must start LoginActivity, leave the in-memory token as an empty string and
        // store false under isLogin.
        Host.click(person, R.id.ll_exit_setting_activity);
        nextStarted(LoginActivity.class);
        assertEquals("", MyApplication.access_token);
        assertFalse(SharedPreferencesUtil.getSharePreBoolean(person, "isLogin"));
    }

    @Test
    public void editNicknameAndSubmitExamTarget() throws Exception {
        PersonActivity person = open(main("13800000000"), R.id.xinxi_mine);
        // Tapped before rel_nickname, in the same order changePasswordWithTheOldOne uses to make
        // the rows editable.
        Host.click(person, R.id.tv_submit_person_activity);
        UpdateNickNameActivity nick = open(person, R.id.rel_nickname);
        type(nick, R.id.et_nickname_update_activity, "小明同学");
        Host.click(nick, R.id.tv_saveNickname_updateNickname_activity);
        // The nickname screen closing is the signal that the save finished, and reading
        // user/get_user_info earlier could still return the old name. sex must still read 1
        // afterwards.
        Host.waitUntil("the nickname to be saved", nick::isFinishing);
        assertEquals("小明同学", post("user/get_user_info").getJSONObject("info").getString("u_name"));
        assertEquals("1", post("user/get_user_info").getJSONObject("info").getString("sex"));
        // The second tap on the submit view saves the profile and must close the person screen.
        Host.click(person, R.id.tv_submit_person_activity);
        Host.waitUntil("the exam target to be saved", person::isFinishing);
        // Puts the nickname back to 小明 through the backend, because mineTabShowsTheAccount and
        // ownHomepageShowsAndEditsTheBio expect that name for the same phone.
        post("user/edit_user", "u_name", "小明");
    }

    @Test
    public void changePasswordWithTheOldOne() throws Exception {
        // Uses 13800000002 rather than the account the other tests share, so the temporary
        // password change cannot break their logins.
        PersonActivity person = open(main("13800000002"), R.id.xinxi_mine);
        Host.click(person, R.id.tv_submit_person_activity); // 修改: the rows become editable
        ChangePassActivity change = open(person, R.id.rel_change_pass);
        type(change, R.id.et_oldPwd_changePass_activity, "123456");
        type(change, R.id.et_newPwd_changePass_activity, "654321");
        type(change, R.id.et_againNewPwd_changePass_activity, "654321");
        Host.click(change, R.id.ll_updatePwdBtn_changePass_activity);
        Host.waitUntil("the screen to close", change::isFinishing);
        // The old password must now be refused, which login/login signals with ret 400.
        assertEquals("400", post("login/login", "name", "13800000002", "pass", "123456", "type", "0").getString("ret"));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the home tab's permission request
        // Logging in with 654321 must work once the old password is refused.
        loginWorks("13800000002", "654321");
        post("user/edit_pass", "pass", "123456", "cpass", "654321");
    }

    @Test
    public void ownHomepageShowsAndEditsTheBio() throws Exception {
        // The head image on the Mine tab opens the user's own homepage, which must show the
        // nickname and the bio 备考中.
        PersonalLetterActivity home = open(main("13800000000"), R.id.civ_userHead_fragment_mine);
        assertEquals("小明", text(home, R.id.tv_userName_personalLetter_activity));
        assertEquals("备考中", text(home, R.id.content));
        Host.click(home, R.id.content);
        // The bio editor is taken from the shadow application's latest PopupWindow. Its text is
        // set directly and then tv_finish is tapped.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edit_content)).setText("每天刷题");
        popup.findViewById(R.id.tv_finish).performClick();
        Host.settle();
        // The new bio must reach the backend under res.detail for user id 1 and also replace the
        // text on screen.
        assertEquals("每天刷题", post("ques/get_user_info", "id", "1").getJSONObject("res").getString("detail"));
        assertEquals("每天刷题", text(home, R.id.content));
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vPager)).setCurrentItem(1);
        View answered = Host.row(Host.see(home, "展开名师答疑"));
        answered.findViewById(R.id.hd_dyll).performClick();
        assertTrue(answered.findViewById(R.id.hd_content).isShown());
        // Restores the bio 备考中, which this test expects when it starts.
        post("user/add_user_detail", "detail", "备考中");
    }

    @Test
    public void myQuestionShowsAndIsDeleted() throws Exception {
        MainActivity main = main("13800000000");
        // The question is created through the backend before the homepage opens, so page 3 of the
        // pager lists it when it loads.
        post("answer/add_user_answer", "title", "英语作文怎么练？");
        PersonalLetterActivity home = open(main, R.id.civ_userHead_fragment_mine);
        ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vPager)).setCurrentItem(3); // 快问快答
        // Tapping the row's ll view must start WDContentActivity. The test starts it by hand and
        // settles it before reading its content.
        Host.row(Host.see(home, "英语作文怎么练？")).findViewById(R.id.ll).performClick();
        WDContentActivity answer = Host.start(nextStarted(WDContentActivity.class));
        Host.settle();
        assertEquals("英语作文怎么练？", text(answer, R.id.content));
        // The reply goes through the popup that hf_img opens, and the reply text must then appear
        // on the answer screen.
        Host.click(answer, R.id.hf_img);
        ((EditText) Host.popup().getContentView().findViewById(R.id.edit_content)).setText("多背范文");
        Host.popup().getContentView().findViewById(R.id.tv_finish).performClick();
        Host.see(answer, "多背范文");
        // Deleting must close the screen and remove the question from the user's answer list.
        // Because the question is gone, this test needs no cleanup post.
        Host.click(answer, R.id.delete);
        Host.waitUntil("the screen to close", answer::isFinishing);
        assertFalse(post("answer/my_user_answer", "user_id", "1", "p", "1").toString().contains("英语作文怎么练？"));
    }

    @Test
    public void collectedArticlesAreListed() throws Exception {
        MainActivity main = main("13800000000");
        // Collects article 601 through the backend so MyCollectActivity has something to list. The
        // cancel_guan post at the end removes it again.
        post("forumsc/p_d_guan", "p_id", "601");
        MyCollectActivity collect = open(main, R.id.ll_collect_fragment_mine);
        assertTrue(find(collect.findViewById(R.id.viewPager), "复试名单公布") != null);
        post("forumsc/cancel_guan", "p_id", "601");
    }

    @Test
    public void feedbackIsSent() throws Exception {
        JSSustainActivity support = open(main("13800000000"), R.id.ll_technicalSupport_fragment_mine);
        SuggestActivity suggest = open(support, R.id.rl3);
        Host.click(suggest, R.id.type2);
        type(suggest, R.id.edit, "题目加载慢");
        type(suggest, R.id.phone, "13800000000");
        // The stored feedback row must hold the text, the phone and type 2 from the type2 choice
        // in this key order, because the check matches one contiguous substring of the row's JSON.
        Host.click(suggest, R.id.go);
        Host.waitUntil("the screen to close", suggest::isFinishing);
        assertTrue(Host.SERVER.rows("feedback").contains("\"title\":\"题目加载慢\",\"mobile\":\"13800000000\",\"type\":\"2\""));
    }
}
