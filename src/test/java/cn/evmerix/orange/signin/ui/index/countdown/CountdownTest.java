/*
 * Drives the countdown screens end to end under Robolectric against TestBackend. Each test opens
 * the home tab and clicks its way into CountdownActivity, CountDownDetailActivity or
 * CountdownUpdateActivity, fills in fields, then waits for the toasts and list refreshes that
 * follow the backend's replies. The helper open turns the intent the last click started into a
 * running screen and binds OssUploadsService, which the image uploads need. pick answers the image
 * picker with a file, and fetch downloads the stored image so its bytes can be compared with the
 * picked file. The upload tests pick a file that does not exist first, so the failure path runs
 * before the success path on the same screen.
 */
package cn.evmerix.orange.signin.ui.index.countdown;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;

import cn.evmerix.TestBackend;
import cn.evmerix.base.util.DateUtils;
import cn.evmerix.base.util.JsonUtils;
import cn.evmerix.data.data.bean.countdown.CountDownBean;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.libOss.oss.OssUploadsService;
import cn.evmerix.orange.signin.R;
import cn.evmerix.orange.signin.ui.index.HomeTab;
import cn.evmerix.orange.signin.ui.user.LoginActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static cn.evmerix.orange.signin.ui.index.HomeTab.DAY;
import static cn.evmerix.orange.signin.ui.index.HomeTab.addOwn;
import static cn.evmerix.orange.signin.ui.index.HomeTab.held;
import static cn.evmerix.orange.signin.ui.index.HomeTab.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /**
     * Title, date and time are required; the picked image is uploaded and sent with the countdown.
     * A failed upload takes the progress dialog down and leaves the button working.
     */
    @Test
    public void createCountdownWithAPickedImage() throws Exception {
        TestBackend.newUser("123456");
        HomeTab home = new HomeTab();
        home.main.findViewById(R.id.headBackButton).performClick();
        // The back-button click on the home screen must have started CountdownActivity; open
        // asserts that and builds it with the upload service bound.
        CountdownActivity screen = open(CountdownActivity.class, home.main);

        // Saving an empty form only toasts, and asking for a time before any date is chosen toasts
        // as well, so the date has to be set first.
        screen.findViewById(R.id.headRightText).performClick();
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rlTime).performClick();
        assertEquals("请先选择日期", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edTitle)).setText("生日");
        screen.findViewById(R.id.rlDate).performClick();
        // The date sheet is a fragment added under the tag "date"; sheet runs the main looper
        // first so the transaction the click queued has been applied before the lookup.
        Fragment dateSheet = sheet(screen, "date");
        ((NumberPicker) dateSheet.getView().findViewById(R.id.yearPicker)).setValue(1);
        dateSheet.getView().findViewById(R.id.confirm).performClick();
        screen.findViewById(R.id.rlTime).performClick();
        // The time sheet is confirmed as it opens.
        sheet(screen, "time").getView().findViewById(R.id.confirm).performClick();
        // The two labels joined by a space are what DateUtils.formatDate must return for the saved
        // date, checked at the end.
        String date = text(screen, R.id.tvDate) + " " + text(screen, R.id.tvTime);

        // A file that does not exist cannot be uploaded, so this save must end in the 图片上传失败 toast
        // with the progress dialog dismissed, leaving the form open for the retry below.
        pick(screen, new File("no-such-image.png"));
        screen.findViewById(R.id.headRightText).performClick();
        // String.valueOf turns a missing toast text into "null", so startsWith never throws while
        // await polls.
        TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片上传失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The retry picks a real file on the same screen, so saving after a failed upload must
        // work without reopening it.
        File image = image();
        pick(screen, image);
        screen.findViewById(R.id.headRightText).performClick();
        TestBackend.await(() -> "倒计时创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success both toasts and finishes the screen, and the home list must then pick up the new
        // title once the backend replies.
        assertTrue(screen.isFinishing());
        TestBackend.await(() -> home.titles().contains("生日"));

        CountDownBean created = held("生日");
        assertEquals(date, DateUtils.formatDate(created.getDate()));
        // Downloading the saved image URL and comparing it with the picked file shows that the
        // upload stored exactly those bytes and that the countdown carries the uploaded URL.
        assertArrayEquals(Files.readAllBytes(image.toPath()), fetch(created.getImageFull()));
        // The home row's background image view holds the same URL as its tag.
        assertEquals(created.getImageFull(), home.row("生日").findViewById(R.id.img_bg).getTag());
    }

    /**
     * The detail shows the countdown ticking and its HTML details; the edit screen comes filled
     * in, saves the changes with the image removed, closes the detail and refreshes the list.
     */
    @Test
    public void detailAndEditWithTheImageRemoved() throws Exception {
        TestBackend.newUser("123456");
        // Dividing and multiplying by 60000 drops the seconds and milliseconds, so 125,400 becomes
        // 120,000. The edit screen shows only HH:mm, so a date with seconds would not survive the
        // save and the equality check at the end would fail.
        long date = System.currentTimeMillis() / 60000 * 60000 + 10 * DAY;
        // The image URL points at a file on TestBackend, so the countdown starts with an image and
        // the edit screen shows its delete control.
        addOwn("考研", date, "上岸", TestBackend.start().baseUrl() + "lc-api/oss/files/none");
        HomeTab home = new HomeTab();
        home.row("考研").performClick();
        CountDownDetailActivity detail = open(CountDownDetailActivity.class, home.main);
        assertEquals("考研", text(detail, R.id.tvTitle));
        assertEquals(DateUtils.formatDate(date), text(detail, R.id.tvDate));
        // Idling runs the work the detail posted so its figures are filled in. The date lies ten
        // DAY after the start of the current minute and time has passed since then, so the day
        // figure reads 9, not 10.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9", text(detail, R.id.tvDay));
        String second = text(detail, R.id.tvSecond);
        // Advancing the looper clock by one second must change the seconds figure, which shows the
        // countdown is driven by work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotEquals(second, text(detail, R.id.tvSecond));
        // The web view is loaded with the countdown's title inside a paragraph.
        assertEquals("<p>考研</p>", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        assertEquals("编辑", text(detail, R.id.headRightText));
        detail.findViewById(R.id.headRightText).performClick();
        // The edit button must start CountdownUpdateActivity filled in from the countdown, with
        // the date split into yyyy-MM-dd and HH:mm as formatted here in the default time zone.
        CountdownUpdateActivity edit = open(CountdownUpdateActivity.class, detail);
        assertEquals("考研", text(edit, R.id.edTitle));
        assertEquals("上岸", text(edit, R.id.edConclusion));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(date)), text(edit, R.id.tvDate));
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(date)), text(edit, R.id.tvTime));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.delete).getVisibility());

        ((EditText) edit.findViewById(R.id.edTitle)).setText("考研复试");
        // Removing the image before saving must leave imageFull as an empty string, which is
        // checked below.
        edit.findViewById(R.id.delete).performClick();
        edit.findViewById(R.id.headRightText).performClick();
        TestBackend.await(() -> "倒计时修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save finishes both the edit screen and the detail behind it.
        assertTrue(edit.isFinishing());
        assertTrue(detail.isFinishing());
        TestBackend.await(() -> home.titles().contains("考研复试"));
        CountDownBean saved = held("考研复试");
        // The date comes back unchanged because it was rounded to the minute above.
        assertEquals(date, saved.getDate());
        assertEquals("", saved.getImageFull());
    }

    /** Leaving the detail stops its countdown. */
    @Test
    public void leavingTheDetailStopsItsCountdown() throws Exception {
        TestBackend.newUser("123456");
        addOwn("答辩", System.currentTimeMillis() + 3 * DAY, "", null);
        // The detail is started directly, with the countdown's JSON under the "json" extra,
        // instead of through the home list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountDownDetailActivity.class)
                .putExtra("json", JsonUtils.toJson(held("答辩")));
        ActivityController<CountDownDetailActivity> detail = Robolectric.buildActivity(CountDownDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // After the screen is paused, stopped and destroyed, one more second on the looper must
        // leave the seconds figure as it was, so the countdown does not outlive the screen.
        detail.pause().stop().destroy();
        String second = text(detail.get(), R.id.tvSecond);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(second, text(detail.get(), R.id.tvSecond));
    }

    /** A failed upload on the edit screen takes the dialog down; a new image is then saved. */
    @Test
    public void editWithANewImage() throws Exception {
        TestBackend.newUser("123456");
        addOwn("面试", System.currentTimeMillis() + 5 * DAY, "", null);
        HomeTab home = new HomeTab();
        home.row("面试").performClick();
        CountDownDetailActivity detail = open(CountDownDetailActivity.class, home.main);
        detail.findViewById(R.id.headRightText).performClick();
        CountdownUpdateActivity edit = open(CountdownUpdateActivity.class, detail);

        // The same failure-then-success sequence as at creation, this time on the edit screen.
        pick(edit, new File("no-such-image.png"));
        edit.findViewById(R.id.headRightText).performClick();
        TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片上传失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        File image = image();
        pick(edit, image);
        edit.findViewById(R.id.headRightText).performClick();
        TestBackend.await(() -> "倒计时修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new image's bytes are read back from the URL the saved countdown holds.
        assertArrayEquals(Files.readAllBytes(image.toPath()), fetch(held("面试").getImageFull()));
    }

    /** A system countdown's detail has no edit button; logged out, the edit button opens Login. */
    @Test
    public void editNeedsAnOwnCountdownAndALogin() throws Exception {
        TestBackend.newUser("123456");
        addOwn("体检", System.currentTimeMillis() + 5 * DAY, "", null);
        HomeTab home = new HomeTab();
        // 元旦 is in the list without being added here, and its detail must hide the edit button.
        home.row("元旦").performClick();
        CountDownDetailActivity system = open(CountDownDetailActivity.class, home.main);
        assertEquals(View.GONE, system.findViewById(R.id.headRightText).getVisibility());

        home.row("体检").performClick();
        CountDownDetailActivity own = open(CountDownDetailActivity.class, home.main);
        // The session is cleared after the detail is open, so the edit click finds no login and
        // starts LoginActivity instead of the edit screen.
        UserSession.clear();
        own.findViewById(R.id.headRightText).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen the last click started, with the upload service bound as the system would. */
    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each open consumes
        // the start made by the click before it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // Registering the binder of a service built by Robolectric makes the screen's bindService
        // to OssUploadsService connect to a working instance, which the uploads go through.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OssUploadsService.class),
                Robolectric.setupService(OssUploadsService.class).onBind(null));
        T screen = Robolectric.buildActivity(type, next).setup().get();
        // Idling runs the work that setup posted before the test touches the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Fragment sheet(AppCompatActivity screen, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the image and answers the picker with that file. */
    private static void pick(Activity screen, File file) {
        // Clicking the image view must start an ACTION_GET_CONTENT picker for a result, and the
        // result handed back carries the file's Uri as if the user had chosen it.
        screen.findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File image() throws Exception {
        // A temp file, deleted when the JVM exits, holding a few fixed bytes that fetch must later
        // return unchanged.
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return file;
    }

    private static byte[] fetch(String url) throws Exception {
        // A blocking GET that returns the whole response body.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }
}
