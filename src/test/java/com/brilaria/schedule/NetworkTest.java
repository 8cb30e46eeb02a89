package com.brilaria.schedule;

import android.app.Activity;

import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.DataException;
import com.brilaria.schedule.data.entity.AddCourseRespEntity;
import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.GetCourseEntity;
import com.brilaria.schedule.data.entity.GetCurriculumEntity;
import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.greendao.CurriculumEntityDao;
import com.brilaria.schedule.data.greendao.UserEntityDao;
import com.brilaria.schedule.presentation.scenes.user.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;
import unnamed.AddCourseTask;
import unnamed.AppPreferences;
import unnamed.BaseSubscriber;
import unnamed.CheckSignTask;
import unnamed.CreateCurriculumTask;
import unnamed.DaoSessionHolder;
import unnamed.GetCourseTask;
import unnamed.GetCurriculumTask;
import unnamed.HttpDownloader;
import unnamed.OssUploader;
import unnamed.PhoneLoginTask;
import net.grandcentrix.tray.core.Preferences;
import unnamed.ScheduleManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The network jobs against the backend stand-in, which the address setting points at. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        String server = System.getProperty("schedule.server");
        backend = new Backend(server == null ? 0 : Integer.parseInt(server.replaceAll(".*:", "")));
        System.setProperty("schedule.server", "http://127.0.0.1:" + backend.port());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Preferences prefs() {
        return AppPreferences.getInstance().getPreferences();
    }

    /** Runs the main looper until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Logs in through the login task and stores the user as LoginActivity.showUser does. */
    private static UserEntity login(String phone) {
        UserEntity user = new PhoneLoginTask().executeBlocking(new PhoneLoginTask.PhoneLoginArgs(phone, "1234"));
        prefs().putBoolean("has_login", true);
        prefs().putString("token", user.getToken());
        AppPreferences.setUuid(user.getUuid());
        DaoSessionHolder.getSession().getUserEntityDao().insertOrReplace(user);
        AppApplication.setCurrentUser(user);
        return user;
    }

    @Test
    public void phoneLoginStoresUserAndPrefsThatSignLaterRequests() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        prefs().putBoolean("has_login", false);
        activity.loginByPhone("13800000001", "1234", new LoginActivity.LoginCallback() {
            @Override
            public void onResult(String erroMsg) {
                fail(erroMsg);
            }
        });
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
        CourseEntity maths = new CourseEntity(null, null, created.getId(), "Maths", "[1,2]", 1, 1, 2, "A101", "Li", 0, user.getUuid(), 1);
        CourseEntity physics = new CourseEntity(null, null, created.getId(), "Physics", "[3]", 2, 3, 4, "B2", "Wu", 0, user.getUuid(), 1);
        AddCourseRespEntity added = new AddCourseTask().executeBlocking(new AddCourseTask.AddCourseArgs(
                created.getId(), "[" + maths.getJson() + "," + physics.getJson() + "]", 0));

        List<CurriculumEntity> curricula = new GetCurriculumTask().executeBlocking(null).getCurriculumList();
        assertEquals(1, curricula.size());
        assertEquals(created.getId(), curricula.get(0).getId());
        assertEquals(user.getUuid(), curricula.get(0).getUuid());
        List<CourseEntity> courses = new GetCourseTask().executeBlocking(new GetCourseTask.GetCourseArgs(created.getId()))
                .getCourseEntityList();
        assertEquals(2, courses.size());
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
        dao.insertOrReplace(new CurriculumEntity("local-1", "Offline", "2024/09/02", 20, "[]", 100, 100, user.getUuid(), 1));
        user.setNowCurriculumId("local-1");

        ScheduleManager.getInstance().refresh();
        await(() -> !"local-1".equals(AppApplication.getCurrentUser().getNowCurriculumId()));

        List<CurriculumEntity> server = new GetCurriculumTask().executeBlocking(null).getCurriculumList();
        assertEquals(1, server.size());
        assertEquals("Offline", server.get(0).getCurriculumName());
        List<CurriculumEntity> local = dao.queryBuilder().where(CurriculumEntityDao.Properties.uuid.eq(user.getUuid())).list();
        assertEquals(1, local.size());
        assertEquals(server.get(0).getId(), local.get(0).getId());
        assertEquals(0, local.get(0).getStatus());
        assertEquals(server.get(0).getId(), AppApplication.getCurrentUser().getNowCurriculumId());
    }

    @Test
    public void errCodeReplyReachesSubscriberAndBlockingCallerAsDataException() throws Exception {
        login("13800000004");
        final Throwable[] error = new Throwable[1];
        new GetCurriculumTask().subscribeChecked(new BaseSubscriber<GetCurriculumEntity>(true) {
            @Override
            public void onNext(GetCurriculumEntity entity) {
                fail("an error reply reached onNext");
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
            }
        });
        await(() -> error[0] != null);
        assertEquals("10045", ((DataException) error[0]).getCode());

        try {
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
        Files.write(file.toPath(), picture);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<ArrayList<String>> result = new ArrayList<>();
        OssUploader.getInstance().uploadImages("feedback/", new ArrayList<>(Collections.singletonList("photo")),
                new ArrayList<>(Collections.singletonList(file.getPath())), activity, new OssUploader.UploadCallback() {
                    @Override
                    public void onUploadComplete(ArrayList<String> uploadedUrls, long extraValue) {
                        result.add(uploadedUrls);
                    }

                    @Override
                    public void onUploadError(String error) {
                        fail(error);
                    }
                });
        await(() -> !result.isEmpty());

        assertEquals(1, result.get(0).size());
        String url = result.get(0).get(0);
        assertTrue(url, url.startsWith(System.getProperty("schedule.server") + "/schedule-app-bucket/feedback/"));
        assertArrayEquals(picture, read(new URL(url).openStream()));
    }

    @Test
    public void downloadFailsOnErrorStatusAndLeavesFileAlone() throws Exception {
        File target = File.createTempFile("update", ".apk");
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
        HttpDownloader.getInstance().download(AppApplication.getInstance(), server + "/schedule-app-bucket/none.apk",
                target.getPath(), (done, total, end) -> { }, callback);
        await(() -> outcome.size() == 1);
        assertTrue(outcome.get(0) instanceof Throwable);
        assertEquals("old and longer contents", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
