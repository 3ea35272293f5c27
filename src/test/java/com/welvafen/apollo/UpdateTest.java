/*
 * Drives the in-app update flow through MainActivity under Robolectric. It covers the update
 * dialog raised by the home screen's version check, the UpdateService download that ends in an
 * installer intent, when the prompt comes back, and the failure and up-to-date toasts.
 * openMainForDialog must run first in each test, because it stores the HomeFragment that refresh
 * calls onRefresh on. refreshWithoutDialog temporarily swaps System.out to catch the fragment's
 * printed trace, and restoreOut puts the saved stream back after each test.
 */
package com.welvafen.apollo;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welvafen.apollo.activity.MainActivity;
import com.welvafen.apollo.api.model.LocalUserInfo;
import com.welvafen.apollo.fragment.HomeFragment;
import com.welvafen.apollo.service.UpdateService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;
import java.time.Duration;
import java.util.zip.ZipInputStream;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; the tests move the stored prompt
     * time back by whole multiples of it.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out = System.out;
    /**
     * Set by openMainForDialog; refresh dereferences it, so refreshing before opening MainActivity
     * fails with a NullPointerException.
     */
    private HomeFragment home;

    @After
    public void restoreOut() {
        System.setOut(out);
    }

    /** A newer version: the dialog, "立即下载", UpdateService downloads it and starts the installer. */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        AlertDialog dialog = openMainForDialog(signIn("13800000001"));
        assertEquals("1. 直播画面更清晰\n2. 修复已知问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("暂不下载", dialog.getButton(BUTTON_NEGATIVE).getText().toString());
        assertEquals("立即下载", dialog.getButton(BUTTON_POSITIVE).getText().toString());
        // Pressing the positive button only queues a service start, so the test builds and runs
        // that service itself from the captured intent.
        press(dialog, BUTTON_POSITIVE);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Intent[] install = new Intent[1];
        waitFor("the installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.welvafen.apollo.fileprovider/update/apollo.apk", install[0].getData().toString());
        // The saved file must be a zip whose first entry names the new version, so the test checks
        // the bytes that were written and not merely that a URI was built.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(app.getExternalFilesDir(null), "apollo.apk")))) {
            assertEquals("version.txt", zip.getNextEntry().getName());
            assertEquals("apollo 1.2.0\n", new String(zip.readAllBytes(), UTF_8));
        }
    }

    /** The prompt comes back a day after the last one, three once declined; failed download; current version. */
    @Test
    public void promptRuleFailedDownloadAndCurrentVersion() {
        Intent intent = signIn("13800000001");
        // Seeds the stored prompt state before MainActivity opens: the flag plus a time 2 × DAY
        // (172,800,000 ms) ago, which the test expects to be enough for the first prompt.
        LocalUserInfo.saveFirst(app, true);
        LocalUserInfo.saveFirstTime(app, System.currentTimeMillis() - 2 * DAY);
        AlertDialog dialog = openMainForDialog(intent); // a day has passed since the last prompt
        // Declining changes the rule: afterwards the same 2 × DAY gap brings no dialog, while 4 ×
        // DAY does.
        press(dialog, BUTTON_NEGATIVE);
        refreshWithoutDialog(dialog); // just prompted
        LocalUserInfo.saveFirstTime(app, System.currentTimeMillis() - 2 * DAY);
        refreshWithoutDialog(dialog); // declined: two days are not enough
        LocalUserInfo.saveFirstTime(app, System.currentTimeMillis() - 4 * DAY);
        refresh();
        dialog = nextDialog(dialog); // declined, but three days have passed
        refreshWithoutDialog(dialog); // just prompted again

        // Started directly with a download link the server does not have, to see the failure toast
        // and that no installer is launched.
        Robolectric.buildService(UpdateService.class, new Intent(app, UpdateService.class)
                .putExtra("downlink", "http://update.example/download/none.apk")).create().startCommand(0, 1);
        waitForToast("新版本下载失败");
        assertNull(shadowOf(app).getNextStartedActivity());

        // Raising the installed versionName to 1.2.0, the version the served package reports,
        // makes the next check answer that the app is current; the latest dialog must stay the one
        // from before.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.0";
        refresh();
        waitForToast("当前已是最新版本");
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    private AlertDialog openMainForDialog(Intent intent) {
        // Whatever dialog was latest before MainActivity opens, possibly null; nextDialog waits
        // for a different one, so an older dialog is never taken for the update prompt.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        home = (HomeFragment) open(MainActivity.class, intent).getSupportFragmentManager().findFragmentByTag("推荐");
        return nextDialog(login);
    }

    private static void press(AlertDialog dialog, int button) {
        // performClick returns false when the button has no click listener; idling the main looper
        // then runs whatever the click posted.
        assertTrue(dialog.getButton(button).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void refresh() {
        home.onRefresh();
        // Advances the paused main looper's clock by five seconds so delayed posts from the
        // refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Refreshes until HomeFragment has weighed the stored prompt time (it prints "差值=" then). */
    private void refreshWithoutDialog(AlertDialog last) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        refresh();
        // A missing dialog proves nothing until the decision has been made, so the test waits for
        // the printed marker before checking that the latest dialog is unchanged.
        waitFor("the prompt time weighed", () -> new String(printed.toByteArray(), UTF_8).contains("差值="));
        System.setOut(out);
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static AlertDialog nextDialog(AlertDialog last) {
        // Compares by identity, so only a newly created dialog ends the wait.
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != last);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The SMS code request and the version check go over HTTPS: with their cleartext paths refused, sign-in and the dialog still come. */
    @Test
    public void codeRequestAndVersionCheckUseHttps() throws Exception {
        // The lambda runs with these two paths refused over plain HTTP; any exception or missing
        // dialog inside it fails the test.
        withCleartextRefused(() -> openMainForDialog(signIn("13800000001")),
                "/Api/Apollo/getAuthCode", "/Api/apollo/checknewestversion");
    }
}
