/*
 * Checks sw's static entry points, which are the calls the game makes, each after building sw
 * through Robolectric's setup. Most of those calls post their work, so a test runs the main looper
 * 100 ms ahead and then reads the outcome from toasts, the latest alert dialog and log lines. Each
 * test expects empty logs and toasts at the start, because Robolectric resets its shadows between
 * tests. The static EgamePay.testPaid is not reset that way, so the one test that sets it restores
 * it.
 */
package com.bratavik.starwar.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import cn.egame.terminal.paysdk.EgamePay;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The game's calls into sw, with sw launched as the game's host launches it. */
@RunWith(RobolectricTestRunner.class)
public class SwTest {
    /**
     * setup() takes sw through create, start and resume, so its content view exists and the
     * analytics init and onResume lines are already logged when a test begins.
     */
    private static sw launch() {
        return Robolectric.buildActivity(sw.class).setup().get();
    }

    /** Runs sw's posts, which come about 100 ms after the game's call. */
    private static void idle() {
        // Moves the paused main looper's clock 100 ms ahead and runs every task due by then; work
        // posted with a longer delay would still be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The log lines under tag: for "cocos2dlua", what the game got. */
    private static List<String> said(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void launchKeepsTheScreenOnAndShowsTheLuaView() {
        sw activity = launch();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The stub activity sets the GL view straight as content, so it is child 0 of
        // android.R.id.content.
        assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
    }

    @Test
    public void doSdkLoginTellsTheGameLater() {
        launch();
        sw.doSdkLogin();
        // The list is empty right after the call, because the answer arrives only once the looper
        // runs.
        assertEquals(List.of(), said("cocos2dlua"));
        idle();
        assertEquals(List.of("onLoginSucceed"), said("cocos2dlua"));
    }

    @Test
    public void toastShowInfoShowsTextButNotNull() {
        launch();
        sw.toastShowInfo(null);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        sw.toastShowInfo("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getDeviceUniqueIDReturnsAValidImei() {
        // This id passes the Luhn check: doubling every second digit from the right and adding the
        // digit sums gives 60, a multiple of ten.
        shadowOf(launch().getSystemService(TelephonyManager.class)).setDeviceId("490154203237518");
        assertEquals("490154203237518", sw.getDeviceUniqueID());
    }

    @Test
    public void getDeviceUniqueIDRejectsIdsThatFailTheLuhnCheck() {
        TelephonyManager telephony = launch().getSystemService(TelephonyManager.class);
        // Changing the last digit to 9 makes that sum 61, "1a1" holds a letter, and null is no id;
        // each must give the empty string, not null.
        for (String id : new String[] {"490154203237519", "1a1", null}) {
            shadowOf(telephony).setDeviceId(id);
            assertEquals(id, "", sw.getDeviceUniqueID());
        }
    }

    /** Buys goods as the game does and returns the pay dialog. */
    private static AlertDialog buy() {
        launch();
        // sw passes the fifth argument on as toolsAlias, which the stub dialog shows, and the
        // sixth starts each toast's text.
        sw.onIAPEvent("1", "order", "user", "6", "gem", "宝石");
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // getButton finds the button only on a shown dialog; idle then runs whatever sw posts from
        // the click.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void onIAPEventAnswersUnpaidOnConfirm() {
        AlertDialog dialog = buy();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("gem"));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // With testPaid false, the stub fails a confirmed purchase with NOT_PAID, and that code
        // ends the failure toast.
        assertEquals("宝石支付失败：错误代码：" + EgamePay.NOT_PAID, ShadowToast.getTextOfLatestToast());
        // A failed payment sends 1 to the game, the same as a cancel.
        assertEquals(List.of("onIAPSucceed 1"), said("cocos2dlua"));
    }

    @Test
    public void onIAPEventTellsTheGameOfACancel() {
        press(buy(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("宝石支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("onIAPSucceed 1"), said("cocos2dlua"));
    }

    @Test
    public void onIAPEventTellsTheGameOfAPaidPurchase() {
        // testPaid is static and outlives this test, so finally clears it even if press throws;
        // left set, later purchases would answer paid.
        EgamePay.testPaid = true;
        try {
            press(buy(), AlertDialog.BUTTON_POSITIVE);
        } finally {
            EgamePay.testPaid = false;
        }
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(List.of("onIAPSucceed 0"), said("cocos2dlua"));
    }

    @Test
    public void exitGameKillsTheProcessOnlyOnConfirm() {
        launch();
        sw.exitGame();
        idle();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        // ShadowProcess only records killProcess, so the test JVM keeps running and the call can
        // be checked.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        sw.exitGame();
        idle();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void onCallEmptyMethodOpensMoreGamesOnlyForMoreGame() {
        launch();
        // Only the exact case "moreGame" opens more games; the lower-case spelling and null do
        // nothing, which leaves just the init line logged at launch.
        sw.onCallEmptyMethod("moregame");
        sw.onCallEmptyMethod(null);
        idle();
        assertEquals(List.of("init"), said("EgamePay"));
        sw.onCallEmptyMethod("moreGame");
        idle();
        assertEquals(List.of("init", "moreGame"), said("EgamePay"));
    }

    @Test
    public void trackInfoRecordsEachTypeIgnoringCaseAndNothingForNull() {
        launch();
        // Drops the init and onResume lines from launch so only trackInfo's lines remain.
        ShadowLog.clear();
        // A null type or a null value logs nothing.
        sw.trackInfo(null, "x");
        sw.trackInfo("IAP", null);
        sw.trackInfo("error", "e");
        sw.trackInfo("iap", "gem");
        sw.trackInfo("TaskId", "t");
        sw.trackInfo("startStage", "3-1");
        sw.trackInfo("failStage", "3-1");
        sw.trackInfo("FINISHSTAGE", "3-1");
        sw.trackInfo("playerLevel", "12");
        sw.trackInfo("other", "x");
        // Type matching ignores case, each value is wrapped as {info=value}, an unknown type is
        // sent as Unknown, and "12" reaches setPlayerLevel as the number 12.
        assertEquals(List.of("onEvent ErrorInfo {info=e}", "onEvent IAP {info=gem}",
                "onEvent Taskid {info=t}", "startLevel 3-1", "failLevel 3-1", "finishLevel 3-1",
                "setPlayerLevel 12", "onEvent Unknown {info=x}"), said("UMGameAgent"));
    }

    @Test
    public void theAnalyticsSessionFollowsSw() {
        ActivityController<sw> controller = Robolectric.buildActivity(sw.class).setup();
        assertEquals(List.of("init", "onResume"), said("UMGameAgent"));
        controller.pause().stop().destroy();
        // stop adds no line, while pause logs onPause and destroy logs onKillProcess.
        assertEquals(List.of("init", "onResume", "onPause", "onKillProcess"), said("UMGameAgent"));
    }

    @Test
    public void openShareBoardSharesTheDownloadContent() {
        launch();
        sw.openShareBoard("downloadshare");
        idle();
        // The download text is both title and body; image=icon is the stub UMImage's resource
        // entry name for a drawable.
        String text = "魔兽星空，激爽的空中大战，一块来玩吧";
        assertEquals(List.of("WEIXIN_CIRCLE title=" + text + " text=" + text + " image=icon"
                + " url=http://openbox.mobilem.360.cn/qcms/view/t/detail?sid=2852182"),
                said("UMSocialService"));
        // showedToast searches every toast shown, so it finds the start toast that came before the
        // latest one, the success toast.
        assertTrue(ShadowToast.showedToast("开始分享."));
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("onShareSucceed 2"), said("cocos2dlua"));
    }

    @Test
    public void openShareBoardSendsBackThreeForShareExAndOneOtherwise() {
        launch();
        // The type is matched ignoring case: "SHAREEX" answers 3, and null falls to the default
        // answer of 1.
        sw.openShareBoard("SHAREEX");
        idle();
        sw.openShareBoard(null);
        idle();
        assertEquals(List.of("onShareSucceed 3", "onShareSucceed 1"), said("cocos2dlua"));
    }

    @Test
    public void openShareBoardSharesTheBossScreenshot() throws Exception {
        launch();
        // The writable path is the stub helper's files directory; createNewFile must report a new
        // file, so no screenshot is left over from before.
        File shot = new File(Cocos2dxHelper.getCocos2dxWritablePath(), "screenshot.jpg");
        assertTrue(shot.createNewFile());
        sw.openShareBoard("bossshare");
        idle();
        // A boss share sets a title and an image only, so the text stays null and the target URL
        // logs as a single space.
        assertEquals(List.of("WEIXIN_CIRCLE title=魔兽星空 text=null image=" + shot.getPath() + " url= "),
                said("UMSocialService"));
        assertEquals(List.of("onShareSucceed 1"), said("cocos2dlua"));
    }

    @Test
    public void openShareBoardToastsAFailureWithNoShareMedia() {
        launch();
        // With no share media, the stub post answers NOT_AUTHORISED (-101), which sw puts in its
        // failure toast and does not pass to the game.
        sw.mController.setShareMedia(null);
        sw.openShareBoard("bossshare");
        idle();
        assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), said("cocos2dlua"));
    }
}
