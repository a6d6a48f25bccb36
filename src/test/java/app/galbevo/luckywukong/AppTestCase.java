package app.galbevo.luckywukong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import app.galbevo.luckywukong.activities.ActionActivity;
import app.galbevo.luckywukong.activities.AfterLoginActivity;
import app.galbevo.luckywukong.constant.Constant;
import app.galbevo.luckywukong.controllers.ApiClient;
import app.galbevo.luckywukong.controllers.ApiInterface;
import app.galbevo.luckywukong.helpers.LanguageHelper;
import app.galbevo.luckywukong.helpers.MyTimePickerDialog;
import app.galbevo.luckywukong.helpers.PreferenceHelper;
import app.galbevo.luckywukong.helpers.Sha1Helper;
import app.galbevo.luckywukong.helpers.TimePicker;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Each test gets a fresh stand-in server on a free port of this machine, with ApiClient pointed
 * at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The stand-in's notice as the marquee shows it, and the marquee's generated jackpot line. */
    protected static final String NOTICE = "Welcome! Deposits are checked within 15 minutes, 24 hours a day.";
    protected static final String JACKPOT_LINE = "\\*{7}\\d{3,4} just won RM \\d{1,2},\\d{3} in the jackpot!";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        ApiClient.BASE_URL = server.getUrl();
        PreferenceHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** Logs the stand-in's member in through the app's login call and saves the token as login does. */
    protected static void logIn() throws Exception {
        Map<String, String> secretMap = Sha1Helper.getSecret();
        String token = ApiClient.getClient().create(ApiInterface.class).login(Constant.getHeader(), "member1", "pass1234",
                secretMap.get("millis"), secretMap.get("secret"), Constant.getAgent(), LanguageHelper.getCurrentLanguage())
                .execute().body().getToken();
        PreferenceHelper.setString(Constant.TOKEN_KEY, token);
    }

    /** The signed-in main screen, with its game lobby loaded. */
    protected AfterLoginActivity afterLogin() throws Exception {
        logIn();
        final AfterLoginActivity activity = Robolectric.buildActivity(AfterLoginActivity.class).setup().get();
        waitFor(() -> findText(activity.findViewById(R.id.content_layout), "Royal Casino") != null);
        return activity;
    }

    /** The game account screen that the signed-in lobby opens for the game. */
    protected ActionActivity gameAccount(String game) throws Exception {
        AfterLoginActivity lobby = afterLogin();
        ((View) findText(lobby.findViewById(R.id.content_layout), game).getParent()).performClick();
        return next(lobby, ActionActivity.class);
    }

    /** The latest dialog once it is a shown alert, after the server's answer has arrived. */
    protected static AlertDialog alert() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(AlertDialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Picks the receipt the way a member does: the form asks for the storage permissions, they
     * are granted, and the gallery returns a picture.
     */
    protected static void attachReceipt(final Activity activity) throws Exception {
        activity.findViewById(R.id.btn_file).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File receipt = new File(activity.getCacheDir(), "receipt.png");
        try (InputStream in = activity.getResources().openRawResource(R.drawable.approved)) {
            Files.copy(in, receipt.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_preview)).getDrawable() != null);
    }

    /**
     * Taps Camera and answers the permission prompt, whose last question is the camera's: the
     * others are granted, the camera's as given. Returns the camera intent the form started, or
     * null; the camera app writes its photo to the media store entry it was given.
     */
    protected static Intent camera(final Activity activity, boolean grantCamera) {
        activity.findViewById(R.id.btn_camera).performClick();
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.CAMERA, asked[asked.length - 1]);
        int[] answers = new int[asked.length];
        answers[asked.length - 1] = grantCamera ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));
        // Earlier screens' starts share this list, so only a capture intent counts.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
            return null;
        }
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
                () -> activity.getResources().openRawResource(R.drawable.approved));
        return started.intent;
    }

    /**
     * Destroys a host screen whose jackpot counter, jackpot flash and marquee run: none of them
     * changes afterwards.
     */
    protected static void checkLoopsStopAtDestroy(Activity activity, Runnable destroy) {
        TextSwitcher jackpot = activity.findViewById(R.id.tv_jackpot);
        TextSwitcher marquee = activity.findViewById(R.id.tv_marquee);
        ImageView frame = activity.findViewById(R.id.iv_jackpot);
        destroy.run();
        String counter = latestText(jackpot);
        String notice = latestText(marquee);
        Drawable shown = frame.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(counter, latestText(jackpot));
        assertEquals(notice, latestText(marquee));
        assertSame(shown, frame.getDrawable());
    }

    /** Taps the radio button of the row at the index in one of a form's lists. */
    protected static void choose(Activity activity, int list, int index) {
        find(((ViewGroup) activity.findViewById(list)).getChildAt(index), v -> v instanceof RadioButton).performClick();
    }

    /** Deposits RM 100 by ATM into the second bank, paid on 1 May 2024 at 14:05:09; returns the answer. */
    protected static String deposit(Activity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.et_amount)).setText("100");
        choose(activity, R.id.layout_banks, 1);
        choose(activity, R.id.layout_types, 0);
        choose(activity, R.id.layout_packages, 0);
        attachReceipt(activity);

        activity.findViewById(R.id.btn_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2024, 4, 1);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.btn_time).performClick();
        MyTimePickerDialog timePicker = (MyTimePickerDialog) ShadowDialog.getLatestDialog();
        TimePicker wheels = (TimePicker) find(timePicker.getWindow().getDecorView(), v -> v instanceof TimePicker);
        wheels.setCurrentHour(14);
        wheels.setCurrentMinute(5);
        wheels.setCurrentSecond(9);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-05-01", ((TextView) activity.findViewById(R.id.btn_date)).getText().toString());
        assertEquals("02:05:09 PM", ((TextView) activity.findViewById(R.id.btn_time)).getText().toString());

        activity.findViewById(R.id.btn_deposit).performClick();
        return message(alert());
    }

    /** Withdraws RM 50 to the second bank; returns the server's answer. */
    protected static String withdraw(Activity activity) throws Exception {
        ((EditText) activity.findViewById(R.id.et_amount)).setText("50");
        choose(activity, R.id.layout_banks, 1);
        ((EditText) activity.findViewById(R.id.et_bank_holder)).setText("Aiman Rahman");
        ((EditText) activity.findViewById(R.id.et_bank_number)).setText("1122334455");
        activity.findViewById(R.id.btn_withdraw).performClick();
        return message(alert());
    }


    /** Starts the activity that the given one started last, with its intent, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The text a TextSwitcher was given last. Robolectric's ViewAnimator shadow keeps its own
     * displayed index, so there every setText writes the second child.
     */
    protected static String latestText(TextSwitcher switcher) {
        return ((TextView) switcher.getChildAt(1)).getText().toString();
    }

    /**
     * Taps each tab in turn: only its fragment, found by its tag, shows, and only it is selected.
     */
    protected static void checkTabs(FragmentActivity activity, int[] tabs, String[] tags) {
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < tabs.length; j++) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tags[j]);
                assertEquals(tags[j], i == j, fragment != null && fragment.isVisible());
                assertEquals(tags[j], i == j, activity.findViewById(tabs[j]).isSelected());
            }
        }
    }

    /** The first view under the given one, itself included, that passes the test, or null. */
    protected static View find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view under the view whose text is the given text, or null. */
    protected static TextView findText(View view, final String text) {
        return (TextView) find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }
}
