/*
 * Drives the app's network paths end to end under Robolectric against a local backend started once
 * for the class. The paths covered are phone login and signed requests, curriculum and course
 * creation, the refresh that syncs offline rows both ways, error replies, image upload and
 * serving, file download, and the web page bridge's network, curriculum and picture calls. Most
 * tests first call login() with their own phone number, which stores the token and uuid that later
 * requests turn into signature headers. Asynchronous results land in lists filled by callbacks and
 * are awaited by idling the main looper or by StartApp.waitFor polling. Some tests read or set
 * private fields of the backend and the lifecycle tracker through reflection.
 */
package com.brilaria.schedule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.DataException;
import com.brilaria.schedule.data.entity.AddCourseRespEntity;
import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.GetCourseEntity;
import com.brilaria.schedule.data.entity.GetCurriculumEntity;
import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.greendao.CourseEntityDao;
import com.brilaria.schedule.data.greendao.CurriculumEntityDao;
import com.brilaria.schedule.data.greendao.UserEntityDao;
import com.brilaria.schedule.presentation.scenes.common.WebViewActivity;
import com.brilaria.schedule.presentation.scenes.user.LoginActivity;
import com.brilaria.schedule.utils.TakePhotoUntil;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import unnamed.AddCourseTask;
import unnamed.AppLifecycleTracker;
import unnamed.AppPreferences;
import unnamed.BaseSubscriber;
import unnamed.CheckSignTask;
import unnamed.CreateCurriculumTask;
import unnamed.DaoSessionHolder;
import unnamed.GetCourseTask;
import unnamed.GetCurriculumTask;
import unnamed.HttpDownloader;
import unnamed.Md5Utils;
import unnamed.OssUploader;
import unnamed.PhoneLoginTask;
import net.grandcentrix.tray.core.Preferences;
import unnamed.ScheduleManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Requests, uploads and downloads against the backend stand-in, which the address setting points at. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once before any test of the class; the address it returns is ignored here and
        // fetched again where a test needs to build URLs.
        StartApp.server();
    }

    private static Preferences prefs() {
        // The shared preference store that login() writes "has_login" and "token" into and that
        // the tests read back.
        return AppPreferences.getInstance().getPreferences();
    }

    /** Runs the main looper until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so one that already holds returns at once;
        // otherwise up to 500 rounds of idling plus a 20 ms sleep allow roughly ten seconds of
        // waiting.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last check after the loop, so a condition that became true during the final sleep
        // still passes, and a false one fails the test with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Logs in through the login task and stores the user as LoginActivity.showUser does. */
    private static UserEntity login(String phone) {
        // Every login in these tests uses the password "1234"; the blocking call returns the user
        // entity from the server reply.
        UserEntity user = new PhoneLoginTask().executeBlocking(new PhoneLoginTask.PhoneLoginArgs(phone, "1234"));
        prefs().putBoolean("has_login", true);
        prefs().putString("token", user.getToken());
        AppPreferences.setUuid(user.getUuid());
        // insertOrReplace keeps this from failing if a row with the same key is already stored.
        DaoSessionHolder.getSession().getUserEntityDao().insertOrReplace(user);
        // Set last, after prefs and the stored row, so that code reading
        // AppApplication.getCurrentUser sees a user whose token and uuid are already saved; the
        // refresh tests change this object's current curriculum.
        AppApplication.setCurrentUser(user);
        return user;
    }

    @Test
    public void phoneLoginStoresUserAndPrefsThatSignLaterRequests() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Cleared first because an earlier test may have left it true; the await below then passes
        // only once this login sets it again.
        prefs().putBoolean("has_login", false);
        activity.loginByPhone("13800000001", "1234", new LoginActivity.LoginCallback() {
            @Override
            public void onResult(String erroMsg) {
                // Any call of this callback fails the test, so the success path must finish
                // without invoking it.
                fail(erroMsg);
            }
        });
        // loginByPhone completes asynchronously; the flag is the signal that the user was stored.
        await(() -> prefs().getBoolean("has_login", false));

        UserEntity stored = DaoSessionHolder.getSession().getUserEntityDao().queryBuilder()
                .where(UserEntityDao.Properties.uuidProperty.eq(AppPreferences.getUuid())).unique();
        assertEquals(prefs().getString("token", ""), stored.getToken());
        // The UUID and SIGN headers made from those prefs pass the server's check.
        assertNotNull(new CheckSignTask().executeBlocking(null));
    }

    @Test
    public void createdCurriculumAndAddedCoursesComeBackWithServerIds() {
        UserEntity user = login("13800000002");
        CurriculumEntity created = new CreateCurriculumTask().executeBlocking(
                new CreateCurriculumTask.CreateCurriculumArgs("Spring", "2024/09/02", 20, null, "[]"));
        // Constructor arguments in order are id, course id, curriculum id, name, weeks JSON,
        // weekday, start section, end section, place, teacher, an int left 0, owner uuid and
        // status; the tests treat status 1 as not yet synced and expect 0 after a refresh.
        CourseEntity maths = new CourseEntity(null, null, created.getId(), "Maths", "[1,2]", 1, 1, 2, "A101", "Li", 0, user.getUuid(), 1);
        CourseEntity physics = new CourseEntity(null, null, created.getId(), "Physics", "[3]", 2, 3, 4, "B2", "Wu", 0, user.getUuid(), 1);
        // The course list travels as one JSON array built by joining each getJson(), for example
        // "[{...maths...},{...physics...}]".
        AddCourseRespEntity added = new AddCourseTask().executeBlocking(new AddCourseTask.AddCourseArgs(
                created.getId(), "[" + maths.getJson() + "," + physics.getJson() + "]", 0));

        List<CurriculumEntity> curricula = new GetCurriculumTask().executeBlocking(null).getCurriculumList();
        // The user is fresh, so the server list holds only the curriculum just created.
        assertEquals(1, curricula.size());
        assertEquals(created.getId(), curricula.get(0).getId());
        assertEquals(user.getUuid(), curricula.get(0).getUuid());
        List<CourseEntity> courses = new GetCourseTask().executeBlocking(new GetCourseTask.GetCourseArgs(created.getId()))
                .getCourseEntityList();
        assertEquals(2, courses.size());
        // Server courses come back in the order they were sent, so index i of the add reply and of
        // the fetch describe the same course, both by id and by course id.
        for (int i = 0; i < 2; i++) {
            assertEquals(added.getCourseList().get(i).getId(), courses.get(i).getId());
            assertEquals(added.getCourseList().get(i).getCourseId(), courses.get(i).getCourseId());
        }
        assertEquals("Physics", courses.get(1).getCourseName());
        assertEquals(3, courses.get(1).getStartSection());
    }

    @Test
    public void refreshPushesOfflineCurriculumAndPullsServerList() throws Exception {
        UserEntity user = login("13800000003");
        CurriculumEntityDao dao = DaoSessionHolder.getSession().getCurriculumEntityDao();
        // A local-only curriculum with id "local-1", both times 100 and status 1, which the
        // refresh should push to the server.
        dao.insertOrReplace(new CurriculumEntity("local-1", "Offline", "2024/09/02", 20, "[]", 100, 100, user.getUuid(), 1));
        user.setNowCurriculumId("local-1");

        ScheduleManager.getInstance().refresh();
        // The refresh runs asynchronously; the current curriculum id moving off "local-1" marks
        // that the upload finished and the server id replaced the local one.
        await(() -> !"local-1".equals(AppApplication.getCurrentUser().getNowCurriculumId()));

        List<CurriculumEntity> server = new GetCurriculumTask().executeBlocking(null).getCurriculumList();
        assertEquals(1, server.size());
        assertEquals("Offline", server.get(0).getCurriculumName());
        List<CurriculumEntity> local = dao.queryBuilder().where(CurriculumEntityDao.Properties.uuid.eq(user.getUuid())).list();
        // Exactly one local row remains for the user, so the "local-1" row was replaced rather
        // than kept beside the server copy.
        assertEquals(1, local.size());
        assertEquals(server.get(0).getId(), local.get(0).getId());
        // Status 0 marks the row as synced.
        assertEquals(0, local.get(0).getStatus());
        assertEquals(server.get(0).getId(), AppApplication.getCurrentUser().getNowCurriculumId());
    }

    @Test
    public void syncUploadsNewCoursesOfTheCurrentCurriculumOnlyAndFetchKeepsOthersPending() throws Exception {
        UserEntity user = login("13800000010");
        CurriculumEntity a = new CreateCurriculumTask().executeBlocking(
                new CreateCurriculumTask.CreateCurriculumArgs("A", "2024/09/02", 20, null, "[]"));
        CurriculumEntity b = new CreateCurriculumTask().executeBlocking(
                new CreateCurriculumTask.CreateCurriculumArgs("B", "2024/09/02", 20, null, "[]"));
        // A was edited here after the server's copy, so a refresh uploads its new courses.
        a.setUpdateTime(a.getUpdateTime() + 100);
        // Both curricula are stored locally; B keeps the server's update time, so only A looks
        // newer than its server copy.
        DaoSessionHolder.getSession().getCurriculumEntityDao().insertOrReplaceInTx(a, b);
        CourseEntityDao dao = DaoSessionHolder.getSession().getCourseEntityDao();
        // Three pending courses with local ids: l1 and l2 belong to A, and l3 belongs to B, which
        // is not the current curriculum.
        dao.insertInTx(new CourseEntity("l1", null, a.getId(), "Maths", "[1]", 1, 1, 2, "A1", "Li", 0, user.getUuid(), 1),
                new CourseEntity("l2", null, a.getId(), "Maths", "[1]", 3, 3, 4, "A1", "Li", 0, user.getUuid(), 1),
                new CourseEntity("l3", null, b.getId(), "Maths", "[1]", 5, 1, 2, "B1", "Wu", 0, user.getUuid(), 1));
        user.setNowCurriculumId(a.getId());

        ScheduleManager.getInstance().refresh();
        // Done when none of A's courses are still pending, that is when both A courses have been
        // uploaded and marked synced.
        await(() -> dao.queryBuilder().where(CourseEntityDao.Properties.CurriculumId.eq(a.getId()),
                CourseEntityDao.Properties.Status.eq(1)).count() == 0);
        List<CourseEntity> server = new GetCourseTask().executeBlocking(new GetCourseTask.GetCourseArgs(a.getId())).getCourseEntityList();
        assertEquals(2, server.size());
        // Clears the DAO's cached entities so that load() below reads the database instead of
        // returning the objects inserted above.
        dao.detachAll();
        for (CourseEntity course : server) {
            // Each server course id loads a local row with the same weekday, so the local rows
            // were re-keyed from "l1" and "l2" to server ids.
            assertEquals(course.getWeekday(), dao.load(course.getId()).getWeekday());
        }
        // B's course is left pending because only the current curriculum's new courses are
        // uploaded.
        assertEquals(1, dao.load("l3").getStatus());

        // A course added elsewhere makes the server newer: the fetch replaces A's courses alone.
        new AddCourseTask().executeBlocking(new AddCourseTask.AddCourseArgs(a.getId(),
                "[" + new CourseEntity(null, null, a.getId(), "Art", "[2]", 2, 5, 6, "C1", "Wu", 0, user.getUuid(), 1).getJson() + "]", 0));
        ScheduleManager.getInstance().refresh();
        // A now has three courses after the fetch: the two synced ones plus the one added on the
        // server.
        await(() -> dao.queryBuilder().where(CourseEntityDao.Properties.CurriculumId.eq(a.getId())).count() == 3);
        dao.detachAll();
        // The fetch replaced A's courses without touching B's pending course.
        assertEquals(1, dao.load("l3").getStatus());
    }

    @Test
    public void errCodeReplyReachesSubscriberAndBlockingCallerAsDataException() throws Exception {
        login("13800000004");
        final List<Object> ends = new ArrayList<>();
        // onNext fails the test, and both other endings are recorded, so the list shows how many
        // times and in which way the request ended.
        new GetCurriculumTask().subscribeChecked(new BaseSubscriber<GetCurriculumEntity>(true) {
            @Override
            public void onNext(GetCurriculumEntity entity) {
                fail("an error reply reached onNext");
            }

            @Override
            public void onError(Throwable e) {
                ends.add(e);
            }

            @Override
            public void onComplete() {
                ends.add("complete");
            }
        });
        await(() -> !ends.isEmpty());
        // After the first ending, waits and idles again so that a late second call, such as
        // onComplete after onError, would still be counted.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ends.size());
        // The only ending must be a DataException carrying the server's error code, with no
        // onComplete after it.
        assertEquals("10045", ((DataException) ends.get(0)).getCode());

        try {
            // "missing" is no curriculum id on the server, so the blocking call must throw the
            // error code instead of returning a result.
            new GetCourseTask().executeBlocking(new GetCourseTask.GetCourseArgs("missing"));
            fail("an error reply was returned as a result");
        } catch (DataException e) {
            assertEquals("10046", e.getCode());
        }
    }

    @Test
    public void uploadIsStoredAndServedAtPublicPrefix() throws Exception {
        login("13800000005");
        byte[] picture = "picture bytes".getBytes(StandardCharsets.UTF_8);
        File file = File.createTempFile("photo", ".jpg");
        // Known bytes, so the served copy can be compared byte for byte.
        Files.write(file.toPath(), picture);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ArrayList<String>> result = new ArrayList<>();
        OssUploader.UploadCallback callback = new OssUploader.UploadCallback() {
            @Override
            public void onUploadComplete(ArrayList<String> uploadedUrls, long extraValue) {
                result.add(uploadedUrls);
            }

            @Override
            public void onUploadError(String error) {
                fail(error);
            }
        };
        // Arguments are the folder prefix, the picture names, the local file paths, an Activity
        // and the callback; a single file gives a single URL.
        OssUploader.getInstance().uploadImages("feedback/", new ArrayList<>(Collections.singletonList("photo")),
                new ArrayList<>(Collections.singletonList(file.getPath())), activity, callback);
        await(() -> !result.isEmpty());

        assertEquals(1, result.get(0).size());
        String url = result.get(0).get(0);
        // Uploaded URLs live under the server address from the system property, then the bucket
        // path, then the prefix passed in.
        assertTrue(url, url.startsWith(System.getProperty("schedule.server") + "/schedule-app-bucket/feedback/"));
        // Reading the returned URL must give back exactly the uploaded bytes.
        assertArrayEquals(picture, read(new URL(url).openStream()));

        // An empty list completes with no URLs.
        OssUploader.getInstance().uploadImages("feedback/", new ArrayList<>(), new ArrayList<>(), activity, callback);
        // The empty upload still calls onUploadComplete, now as the second result.
        await(() -> result.size() == 2);
        assertTrue(result.get(1).isEmpty());
    }

    @Test
    public void downloadFailsOnErrorStatusAndLeavesFileAloneAndAGoodOneReplacesIt() throws Exception {
        File target = File.createTempFile("update", ".apk");
        // The old contents are longer than the five-byte file written later, so any leftover
        // trailing bytes would show that the file was written over in place instead of replaced.
        Files.write(target.toPath(), "old and longer contents".getBytes(StandardCharsets.UTF_8));
        final List<Object> outcome = new ArrayList<>();
        HttpDownloader.DownloadCallback callback = new HttpDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                outcome.add("ok");
            }

            @Override
            public void onFailure(Throwable t) {
                outcome.add(t);
            }
        };
        String server = System.getProperty("schedule.server");
        // This path is not served, so the download must call onFailure; the progress callback is
        // ignored here.
        HttpDownloader.getInstance().download(AppApplication.getInstance(), server + "/schedule-app-bucket/none.apk",
                target.getPath(), (done, total, end) -> { }, callback);
        await(() -> outcome.size() == 1);
        assertTrue(outcome.get(0) instanceof Throwable);
        // A failed download leaves the target's earlier contents unchanged.
        assertEquals("old and longer contents", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // A good download replaces the old contents.
        byte[] apk = {'P', 'K', 3, 4, 42};
        // Sets the backend's named field by reflection, so these five bytes are what the download
        // path serves.
        StartApp.standIn("releaseApk").set(StartApp.backend, apk);
        HttpDownloader.getInstance().download(AppApplication.getInstance(), server + "/download/schedule.apk",
                target.getPath(), (done, total, end) -> { }, callback);
        await(() -> outcome.size() == 2);
        assertEquals("ok", outcome.get(1));
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
    }

    /** Waits for the page's callback of that name and returns the value it was called with. */
    private static Object callback(WebViewActivity page, String name) throws Exception {
        // Polls for up to 20 s until the last script evaluated in the page contains the handler
        // for this callback name.
        assertTrue(name, StartApp.waitFor(20000, () -> BridgeTest.lastScript(page).contains("window.HB['" + name + "']")));
        String script = BridgeTest.lastScript(page);
        // The value lies between "{callback(" (10 characters, hence the +10) and the last ")}
        // else"; for a script "...{callback({\"a\":1})} else..." it yields {"a":1}.
        String value = script.substring(script.indexOf("{callback(") + 10, script.lastIndexOf(")} else"));
        // Gson parses into Maps, Lists, Strings and Doubles, which is why status codes are
        // compared with 200.0.
        return new Gson().fromJson(value, Object.class);
    }

    /** The stand-in's count of app opens by the user. */
    private static int opens(String uuid) throws Exception {
        synchronized (StartApp.backend) {
            // Read under the backend's own lock; a user with no recorded open counts as 0.
            return ((Map<String, Integer>) StartApp.standIn("opens").get(StartApp.backend)).getOrDefault(uuid, 0);
        }
    }

    @Test
    public void pageRequestReachesServerAndGetsStatusAndBody() throws Exception {
        UserEntity user = login("13800000006");
        // The signature is the MD5 of token, uuid and the timestamp in seconds, concatenated,
        // matching the headers the app's own requests carry.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String headers = "{\"TS\":\"" + ts + "\",\"OS\":\"Android\",\"UUID\":\"" + user.getUuid()
                + "\",\"SIGN\":\"" + Md5Utils.md5(user.getToken() + user.getUuid() + ts) + "\"}";
        String api = StartApp.server() + "/api-v4/";
        WebViewActivity page = BridgeTest.open(0);
        BridgeTest.call(page, "Network", "request", BridgeTest.options("{\"url\":\"" + api + "user/get-oss-sign\",\"method\":\"get\","
                + "\"data\":{\"content\":\"abc\"},\"header\":" + headers + "}", "success", "cb_get"));
        Map<?, ?> got = (Map<?, ?>) callback(page, "cb_get");
        // status_code is the HTTP status, and data holds the raw response body as a string, parsed
        // again below.
        assertEquals(200.0, got.get("status_code"));
        String sign = (String) new Gson().fromJson((String) got.get("data"), Map.class).get("sign");
        assertTrue(sign, sign.startsWith("OSS stand-in-key:"));
        // Query values are sent encoded.
        BridgeTest.call(page, "Network", "request", BridgeTest.options("{\"url\":\"" + api + "user/get-oss-sign\",\"method\":\"get\","
                + "\"data\":{\"content\":\"a b&c=课\"},\"header\":" + headers + "}", "success", "cb_encoded"));
        Method ossSign = Backend.class.getDeclaredMethod("ossSign", String.class);
        ossSign.setAccessible(true);
        // Calling the backend's private ossSign with the raw value shows that the server received
        // "a b&c=课" unchanged, so spaces, "&", "=" and non-ASCII were encoded and not split into
        // extra parameters.
        assertEquals(ossSign.invoke(null, "a b&c=课"), new Gson().fromJson((String) ((Map<?, ?>) callback(page, "cb_encoded"))
                .get("data"), Map.class).get("sign"));

        BridgeTest.call(page, "Network", "request", BridgeTest.options("{\"url\":\"" + api + "user/phone-login\",\"method\":\"POST\","
                + "\"content_type\":\"application/x-www-form-urlencoded\",\"data\":{\"phone\":\"13800000006\",\"password\":\"1234\"},"
                + "\"header\":" + headers + "}", "success", "cb_post"));
        Map<?, ?> posted = (Map<?, ?>) callback(page, "cb_post");
        assertEquals(200.0, posted.get("status_code"));
        // A form-encoded POST to the login path returns the same user.
        assertEquals(user.getUuid(), new Gson().fromJson((String) posted.get("data"), Map.class).get("uuid"));

        BridgeTest.call(page, "Network", "request", BridgeTest.options("{\"url\":\"" + api + "\",\"method\":\"PUT\"}", "fail", "cb_put"));
        // "get" in lower case and "POST" in upper case both succeed, while PUT goes to the fail
        // callback with this message.
        assertEquals("目前只有get和post", callback(page, "cb_put"));
        // A POST of another content type may leave out the data.
        BridgeTest.call(page, "Network", "request", BridgeTest.options("{\"url\":\"" + api + "user/phone-login\",\"method\":\"POST\","
                + "\"content_type\":\"text/plain\",\"header\":" + headers + "}", "success", "cb_plain"));
        // Succeeds with no data field, so a body is not required for this content type.
        assertEquals(200.0, ((Map<?, ?>) callback(page, "cb_plain")).get("status_code"));
    }

    @Test
    public void timetableEditedFromAPageIsStoredUnderServerIds() throws Exception {
        login("13800000007");
        WebViewActivity page = BridgeTest.open(10);
        BridgeTest.call(page, "Curriculum", "createCurriculum", BridgeTest.options("{\"curriculum_name\":\"Autumn\","
                + "\"first_monday\":\"2024/09/02\",\"max_week_count\":20,\"section_time\":\"[]\"}", "success", "cb_created"));
        // The callback value is not needed; creating the curriculum also makes it the user's
        // current one, read on the next line.
        callback(page, "cb_created");
        String curriculumId = AppApplication.getCurrentUser().getNowCurriculumId();
        assertEquals("Autumn", DaoSessionHolder.getSession().getCurriculumEntityDao().load(curriculumId).getCurriculumName());

        BridgeTest.call(page, "Curriculum", "addCourse", BridgeTest.options("{\"course_name\":\"Maths\",\"periods\":["
                + "{\"week\":\"[1,2]\",\"weekday\":1,\"start_section\":1,\"end_section\":2,\"place\":\"A101\",\"teacher\":\"Li\"},"
                + "{\"week\":\"[1,2]\",\"weekday\":3,\"start_section\":3,\"end_section\":4,\"place\":\"B2\",\"teacher\":\"Li\"}]}",
                "success", "cb_added"));
        callback(page, "cb_added");
        List<CourseEntity> server = new GetCourseTask().executeBlocking(new GetCourseTask.GetCourseArgs(curriculumId)).getCourseEntityList();
        CourseEntityDao dao = DaoSessionHolder.getSession().getCourseEntityDao();
        dao.detachAll();
        // Two periods of one course become two server course rows.
        assertEquals(2, server.size());
        // Local rows are keyed by the server ids; the second row carries the second period's
        // weekday, 3.
        assertEquals(3, dao.load(server.get(1).getId()).getWeekday());
        assertEquals(server.get(0).getCourseId(), dao.load(server.get(0).getId()).getCourseId());

        BridgeTest.call(page, "Curriculum", "updateCourse", BridgeTest.options("{\"id\":\"" + server.get(0).getId()
                + "\",\"place\":\"C3\"}", "success", "cb_updated"));
        callback(page, "cb_updated");
        BridgeTest.call(page, "Curriculum", "deleteCourse", BridgeTest.options("{\"id\":\"" + server.get(1).getId() + "\"}",
                "success", "cb_deleted"));
        callback(page, "cb_deleted");
        // Drops cached entities so the update and delete are checked against the stored rows.
        dao.detachAll();
        assertEquals("C3", dao.load(server.get(0).getId()).getPlace());
        assertNull(dao.load(server.get(1).getId()));

        BridgeTest.call(page, "Curriculum", "updateCourse", BridgeTest.options("{\"id\":\"none\"}", "fail", "cb_none"));
        // An unknown course id goes to the fail callback with this message.
        assertEquals("课程不存在", callback(page, "cb_none"));
        BridgeTest.call(page, "Curriculum", "createCurriculum", BridgeTest.options("{\"first_monday\":\"2024/09/02\"}",
                "fail", "cb_not_created"));
        // A create without curriculum_name fails and names the missing parameter.
        assertEquals("缺少参数 curriculum_name", callback(page, "cb_not_created"));
    }

    @Test
    public void pagePicksPicturesAndUploadsThemToServedUrls() throws Exception {
        login("13800000008");
        WebViewActivity page = BridgeTest.open(0);
        File picture = new File(page.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 PNG, so the picker's compression step has an image to decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BridgeTest.call(page, "Interface", "chooseNativePicture", BridgeTest.options("{\"limit\":1,\"original_pictures\":[]}",
                "success", "cb_chosen"));
        // The bridge call starts the picker activity; it is built from the intent that the page
        // started.
        TakePhotoUntil picker = Robolectric.buildActivity(TakePhotoUntil.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The picker in turn starts an activity for result; answering it with RESULT_OK and the
        // file's URI completes the choice.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Map<?, ?> chosen = (Map<?, ?>) callback(page, "cb_chosen");
        String compressed = (String) ((List<?>) chosen.get("compress_pictures")).get(0);
        byte[] bytes = Files.readAllBytes(new File(compressed).toPath());
        // original_pictures points at a file the same size as the source picture.
        assertEquals(picture.length(), new File((String) ((List<?>) chosen.get("original_pictures")).get(0)).length());
        // picture_data holds the Base64 of the compressed file's bytes.
        assertArrayEquals(bytes, Base64.getDecoder().decode((String) ((List<?>) chosen.get("picture_data")).get(0)));

        BridgeTest.call(page, "Interface", "uploadNativePicture", BridgeTest.options("{\"type\":\"feedback\","
                + "\"compress_pictures\":[\"" + compressed + "\"]}", "success", "cb_uploaded"));
        List<?> urls = (List<?>) ((Map<?, ?>) callback(page, "cb_uploaded")).get("pictures");
        assertEquals(1, urls.size());
        // The uploaded URL serves exactly the compressed bytes.
        assertArrayEquals(bytes, read(new URL((String) urls.get(0)).openStream()));

        BridgeTest.call(page, "Interface", "uploadNativePicture", BridgeTest.options("{\"type\":\"feedback\","
                + "\"compress_pictures\":[]}", "fail", "cb_empty"));
        // An empty compress_pictures list goes to the fail callback with this message.
        assertEquals("图片数据为空", callback(page, "cb_empty"));
        // Without a type the pictures go to the default folder; without earlier pictures the picker still opens.
        BridgeTest.call(page, "Interface", "uploadNativePicture", BridgeTest.options("{\"compress_pictures\":[\"" + compressed + "\"]}",
                "success", "cb_default"));
        String url = (String) ((List<?>) ((Map<?, ?>) callback(page, "cb_default")).get("pictures")).get(0);
        // With no type given, the URL contains the folder "/app/finance/".
        assertTrue(url, url.contains("/app/finance/"));
        BridgeTest.call(page, "Interface", "chooseNativePicture", BridgeTest.options("{\"limit\":1}"));
        // Options without original_pictures and without callbacks still start the picker.
        assertEquals(TakePhotoUntil.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appBackInForegroundSendsOpenLogOnceMore() throws Exception {
        UserEntity user = login("13800000009");
        // As in a new process: the app's one tracker holds this Application's listener alone and counts
        // no screen that an earlier test of this JVM left started.
        AppLifecycleTracker tracker = AppApplication.getLifecycleManager();
        Field started = AppLifecycleTracker.class.getDeclaredField("startedCount");
        started.setAccessible(true);
        // Resets the started-screen count, so screens left started by earlier tests in this JVM do
        // not keep the app counted as in the foreground.
        started.set(tracker, 0);
        Field listeners = AppLifecycleTracker.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        List<?> added = (List<?>) listeners.get(tracker);
        // Keeps only the last listener in the list and removes every earlier one, so each
        // foreground event is handled once.
        added.subList(0, added.size() - 1).clear();
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Starting a screen brings the app to the foreground, which must record exactly one open
        // for this user.
        assertTrue(StartApp.waitFor(10000, () -> opens(user.getUuid()) == 1));
        // Stopping the only started screen sends the app to the background, and starting it again
        // counts as a second return.
        screen.pause().stop().start();
        assertTrue(StartApp.waitFor(10000, () -> opens(user.getUuid()) == 2));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in 4 KB chunks until read reports no more bytes; the stream is closed once it is
        // drained.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
