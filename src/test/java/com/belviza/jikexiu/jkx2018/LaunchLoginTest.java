/*
 * Drives the launch, login, logout and main-tab screens under Robolectric, checking both what each
 * screen does and which requests the inherited server recorded. Each test either starts from the
 * splash or login screen, or first calls logIn() to begin with an open session. It then starts
 * activities, types into fields and clicks by view id, and waits on a condition wherever the
 * outcome follows a request. Navigation is checked through the intents Robolectric records for
 * started activities: the get calls consume an intent, while peek leaves it queued.
 */
package com.belviza.jikexiu.jkx2018;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.ui.activity.LoginActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.MainActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.SettingActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.reconsitution.RepairPlanActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.StartActivity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.jikexiu.android.engineer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launching, logging in and logging out: splash, login with the seeded account, main screen; settings log out. */
public class LaunchLoginTest extends StandInTest {

    @Test
    public void splashThenLoginThenMainScreen() {
        StartActivity start = start(StartActivity.class, new Intent());
        // The splash must not move on at once; the login screen is expected only after the main
        // looper's clock advances by one second below.
        assertNull(shadowOf(start).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        LoginActivity login = next(start, LoginActivity.class);

        type(login, R.id.login_username, "engineer01");
        type(login, R.id.login_password, "jkx2018");
        click(login, R.id.login_submit);
        // Uses peek rather than get, so the intent stays queued for the next(login,
        // MainActivity.class) call below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertTrue(AppManager.getInstance().isLogin());
        // The seeded account's user id must be stored as a float under UserId; the 0 default makes
        // a missing key fail the check.
        assertEquals(1001f, SpUtils.getFloat(login, "UserId", 0f), 0f);
        // Exactly one login request, carrying the typed username, must have reached the server.
        assertEquals(1, server.requests("login").size());
        assertEquals("engineer01", server.requests("login").get(0).param("username"));
        MainActivity main = next(login, MainActivity.class);
        assertTrue(main.findViewById(R.id.mFlMainContainer) != null);
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_username, "engineer01");
        type(login, R.id.login_password, "wrong");
        click(login, R.id.login_submit);
        // The refusal toast follows the request, so it is waited for; afterwards nothing may have
        // been started and the session stays closed.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppManager.getInstance().isLogin());
    }

    @Test
    public void emptyFieldIsRefusedWithoutRequest() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.login_username, "engineer01");
        click(login, R.id.login_submit);
        // The empty password is caught before any request: the toast is checked at once with no
        // wait, and the server has recorded no login call.
        assertEquals("请输入用户名和密码", toast());
        assertTrue(server.requests("login").isEmpty());
    }

    @Test
    public void logOutInSettingsEndsSessionAndShowsLogin() {
        logIn();
        SettingActivity settings = start(SettingActivity.class, new Intent());
        click(settings, R.id.my_setting_loginOut);
        // The log-out button opens a confirmation dialog; the latest dialog shown is taken as that
        // one and its confirm button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !AppManager.getInstance().isLogin());

        // One loginOut request is sent, the session key is cleared to an empty string, and the
        // login screen is found in the application-wide queue of started activities.
        assertEquals(1, server.requests("loginOut").size());
        assertEquals("", AppManager.getInstance().getSkey());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void mainScreenTabsSwitchAndShowTheirFirstLoads() {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent());
        View tabs = main.findViewById(R.id.mFlMainContainer);
        // Each tab is recognised by text that only its first load shows; shown() lays the window
        // out before the texts are read.
        waitFor(() -> shown(main, tabs).contains("待维修"));

        click(main, R.id.mIndicatorTwo);
        waitFor(() -> shown(main, tabs).contains("苹果 iPhone 13"));
        // Switching tabs hides the previous one: the first tab's text must be gone once the second
        // tab's text has appeared.
        assertFalse(shown(main, tabs).contains("待维修"));
        click(main, R.id.mIndicatorThere);
        waitFor(() -> shown(main, tabs).contains("400-800-1234"));
        click(main, R.id.mIndicatorFour);
        waitFor(() -> shown(main, tabs).contains("王师傅"));
        assertFalse(shown(main, tabs).contains("400-800-1234"));
        // The indicators' selected state follows the tab: the fourth must be selected and the
        // first not.
        assertTrue(main.findViewById(R.id.mIndicatorFour).isSelected());
        assertFalse(main.findViewById(R.id.mIndicatorOne).isSelected());
    }

    @Test
    public void expiredSessionAnswerLogsOutToLogin() {
        logIn();
        // Closing the session on the server leaves the app holding a key the server no longer
        // accepts, so the repair screen's request gets an expired answer and the app must log out
        // and start the login screen.
        server.closeSession(AppManager.getInstance().getSkey());
        start(RepairPlanActivity.class, new Intent().putExtra("mOrderId", "10107"));
        waitFor(() -> !AppManager.getInstance().isLogin());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The texts of the view once the screen is laid out on a phone-sized window. */
    private static java.util.List<String> shown(MainActivity main, View view) {
        // The whole decor view is measured and laid out at exactly 1080 by 1920, not just the
        // given view, so its parents give it a size before visibleTexts reads it.
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return visibleTexts(view);
    }
}
