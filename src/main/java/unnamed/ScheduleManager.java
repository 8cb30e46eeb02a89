/*
 * Keeps the current user's curricula, the courses of the selected curriculum and the schedule list
 * in memory, syncs them between the local greenDAO tables and server tasks, and reports changes to
 * one ScheduleListener. refresh starts each pass: it reads the stored curricula, then either shows
 * them and loads the stored courses or calls fetchCurriculums. Online, fetchCurriculums pushes
 * pending local curriculum changes, replaces the stored list with the server's, settles the
 * current curriculum, then downloads its courses or uploads local course changes. Rows are pushed
 * by status: 1 through a create task, 2 through an update, 3 through a delete.
 */
package unnamed;

import com.blankj.utilcode.util.NetworkUtils;
import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.DataException;
import com.brilaria.schedule.data.entity.AddCourseRespEntity;
import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.GetCourseEntity;
import com.brilaria.schedule.data.entity.GetCurriculumEntity;
import com.brilaria.schedule.data.entity.GetScheduleEntity;
import com.brilaria.schedule.data.entity.ScheduleEntity;
import com.brilaria.schedule.data.greendao.CourseEntityDao;
import com.brilaria.schedule.data.greendao.CurriculumEntityDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AddCourseTask.AddCourseArgs;
import unnamed.CreateCurriculumTask.CreateCurriculumArgs;
import unnamed.DeleteCourseTask.DeleteCourseArgs;
import unnamed.DeleteCurriculumTask.DeleteCurriculumArgs;
import unnamed.GetCourseTask.GetCourseArgs;
import unnamed.GetLocalCoursesTask.GetLocalCoursesArgs;
import unnamed.UpdateCourseTask.UpdateCourseArgs;
import unnamed.UpdateCurriculumTask.UpdateCurriculumArgs;

public class ScheduleManager {
    /**
     * The one listener set by setListener; every notification checks it for null, so the manager
     * can run with no listener.
     */
    private ScheduleListener listener;
    private CurriculumEntity currentCurriculum;
    private List<CurriculumEntity> curriculumList;
    /**
     * Created at the start of fetchCurriculums and filled by the delete case of syncCurriculum;
     * online it is set back to null after the sync loop.
     */
    private List<CurriculumEntity> removedCurriculums;

    /**
     * Courses of the current curriculum, without rows marked 3 when read from the database;
     * fetchCourses replaces it with the server list.
     */
    private List<CourseEntity> courseList;

    private List<ScheduleEntity> scheduleList;

    /**
     * Mirrors the user's nowCurriculumId; null or "" means that no curriculum is selected.
     */
    private String currentCurriculumId;

    /**
     * Each task is created once and reused for every call of its kind.
     */
    private GetCurriculumTask curriculumFetcher = new GetCurriculumTask();
    private GetCourseTask courseFetcher = new GetCourseTask();
    private GetLocalCoursesTask courseLoader = new GetLocalCoursesTask();
    private GetCurriculumByDateTask curriculumByDateFetcher = new GetCurriculumByDateTask();
    private UpdateCourseTask courseUpdater = new UpdateCourseTask();
    private AddCourseTask courseAdder = new AddCourseTask();
    private DeleteCourseTask courseDeleter = new DeleteCourseTask();
    private CreateCurriculumTask curriculumAdder = new CreateCurriculumTask();
    private UpdateCurriculumTask curriculumUpdater = new UpdateCurriculumTask();
    private DeleteCurriculumTask curriculumDeleter = new DeleteCurriculumTask();
    private GetScheduleTask scheduleFetcher = new GetScheduleTask();

    public void setListener(ScheduleListener listener) {
        this.listener = listener;
    }


    private ScheduleManager() {
    }

    public static ScheduleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void refresh() {
        String nowCurriculumId = AppApplication.getCurrentUser().getNowCurriculumId();
        // When the user's selected curriculum differs from the one last seen, the old curriculum's
        // courses are dropped from memory; on the first call the id is null and nothing is
        // cleared.
        if (currentCurriculumId != null
                && !currentCurriculumId.equals(nowCurriculumId)
                && courseList != null) {
            courseList.clear();
        }
        currentCurriculumId = nowCurriculumId;

        // Any exception while reading the local rows falls back to a forced server fetch.
        try {
            curriculumList = DaoSessionHolder.getSession()
                    .getCurriculumEntityDao()
                    .queryBuilder()
                    .where(CurriculumEntityDao.Properties.uuid.eq(AppApplication.getCurrentUser()
                            .getUuid()))
                    .orderAsc(CurriculumEntityDao.Properties.createTime)
                    .list();


            // With no selection there is no current curriculum and no courses to show.
            if (currentCurriculumId == null || currentCurriculumId.equals("")) {
                currentCurriculum = null;
                if (courseList != null) courseList.clear();
            } else {
                currentCurriculum = DaoSessionHolder.getSession()
                        .getCurriculumEntityDao()
                        .queryBuilder()
                        .where(CurriculumEntityDao.Properties.id.eq(currentCurriculumId))
                        .unique();
            }

            // A selected id with no stored row goes to the server without forcing; otherwise the
            // stored data is shown first and the courses are read locally.
            if (currentCurriculum == null || curriculumList == null) {
                fetchCurriculums(false);
            } else {
                if (listener != null) {
                    listener.onDataChanged();
                }
                loadCourses();
            }
        } catch (Exception e) {
            fetchCurriculums(true);
        }

    }

    /**
     * Replaces scheduleList only when the response carries a non-null list; errors get the
     * subscriber's default handling.
     */
    private void fetchSchedule() {
        scheduleFetcher.subscribeChecked(new BaseSubscriber() {
            @Override
            public void onNext(Object o) {
                handleSchedule((GetScheduleEntity) o);
            }

            public void handleSchedule(GetScheduleEntity resp) {
                super.onNext(resp);
                List<ScheduleEntity> scheduleList = resp.getScheduleList();
                if (scheduleList != null) {
                    ScheduleManager.this.scheduleList = scheduleList;
                    if (listener != null) {
                        listener.onScheduleChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Reads the stored courses of currentCurriculumId, drops rows with status 3, publishes them
     * and, when online, checks them against the server; the schedule is fetched after every
     * successful read.
     */
    private void loadCourses() {
        courseLoader.executeWith(new BaseSubscriber(true) {
            @Override
            public void onNext(Object o) {
                handleLocalCourses((List<CourseEntity>) o);
            }

            public void handleLocalCourses(List<CourseEntity> resp) {
                super.onNext(resp);
                // The loop runs over a copy so that removing from resp doesn't disturb it; i is
                // the current course's index in resp. Example: statuses [0,3,3,1] keep, remove at
                // 1, remove at 1 again and keep, leaving [0,1].
                List<CourseEntity> newCourseList = new ArrayList<>();
                int i = 0;
                newCourseList.addAll(resp);

                for (CourseEntity courseEntity : newCourseList) {
                    if (courseEntity.getStatus() == 3) {
                        resp.remove(i);
                    } else {
                        i++;
                    }
                }

                courseList = resp;

                // Online, an empty local list forces a server fetch, while a non-empty one is
                // shown first and then checked against the server; offline the local list is all
                // there is.
                if (NetworkUtils.isConnected()) {
                    if (resp.size() == 0) {
                        fetchCurriculums(true);
                    } else {
                        if (listener != null) {
                            listener.onCoursesChanged();
                        }
                        fetchCurriculums(false);
                    }
                } else {
                    if (listener != null) {
                        listener.onCoursesChanged();
                    }
                }

                fetchSchedule();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed local read forces a server fetch when online; offline nothing follows
                // beyond the default handling and the printed trace.
                if (NetworkUtils.isConnected()) {
                    fetchCurriculums(true);
                }
                e.printStackTrace();
            }

        }, new GetLocalCoursesArgs(currentCurriculumId));
    }

    /**
     * A true forceFetch downloads course lists even when the stored curriculum is as new as the
     * server's, and makes the listener hear about courses even when that download fails.
     */
    private void fetchCurriculums(final boolean forceFetch) {
        removedCurriculums = new ArrayList<>();

        // Offline, the stored curricula and courses are shown as they are.
        if (!NetworkUtils.isConnected()) {
            if (listener != null) {
                listener.onDataChanged();
            }
            loadCourses();
            return;
        }

        // Pending curriculum changes go up before the server list is read. The loop runs over a
        // copy because a delete removes its entry from curriculumList; creates and deletes block,
        // while updates finish later.
        if (curriculumList != null) {
            List<CurriculumEntity> newCurriculums = new ArrayList<>();
            newCurriculums.addAll(curriculumList);

            for (CurriculumEntity curriculum : newCurriculums) {
                syncCurriculum(curriculum);
            }

            curriculumList.removeAll(removedCurriculums);
        }
        removedCurriculums = null;

        curriculumFetcher.subscribeChecked(new BaseSubscriber(true) {
            @Override
            public void onNext(Object o) {
                handleCurriculums((GetCurriculumEntity) o);
            }

            public void handleCurriculums(GetCurriculumEntity resp) {
                super.onNext(resp);

                CurriculumEntityDao curriculumEntityDao = DaoSessionHolder.getSession()
                        .getCurriculumEntityDao();
                // The server list replaces the current user's stored curriculum rows. The list is
                // then read back filtered by the current user.
                curriculumEntityDao.deleteInTx(curriculumEntityDao.queryBuilder()
                        .where(CurriculumEntityDao.Properties.uuid.eq(AppApplication.getCurrentUser()
                                .getUuid()))
                        .list());
                curriculumEntityDao.insertInTx(resp.getCurriculumList());

                curriculumList = DaoSessionHolder.getSession()
                        .getCurriculumEntityDao()
                        .queryBuilder()
                        .where(CurriculumEntityDao.Properties.uuid.eq(AppApplication.getCurrentUser()
                                .getUuid()))
                        .orderAsc(CurriculumEntityDao.Properties.createTime)
                        .list();

                // With nothing selected, the most recently updated server curriculum becomes
                // current.
                if (currentCurriculumId == null || currentCurriculumId.equals("")) {
                    selectLatestCurriculum(resp.getCurriculumList());
                    return;
                }

                boolean isCurrentFound = false;

                for (CurriculumEntity curriculum : resp.getCurriculumList()) {
                    if (curriculum.getId()
                            .equals(currentCurriculumId)) {
                        isCurrentFound = true;

                        // With no local copy the server entry is compared with itself, so the
                        // times are equal and the courses are downloaded.
                        if (currentCurriculum == null) {
                            currentCurriculum = curriculum;
                        }

                        // Example: a local updateTime of 2000 against a server 1500 takes the
                        // upload branch; 1500 against 2000 downloads.
                        long oldUpdateTime = currentCurriculum.getUpdateTime();
                        long newUpdateTime = curriculum.getUpdateTime();

                        currentCurriculum = curriculum;
                        if (listener != null) {
                            listener.onDataChanged();
                        }

                        //本地数据比服务器新时上传本地修改，否则（或主动刷新时）重新获取课程列表。
                        if (forceFetch || oldUpdateTime <= newUpdateTime) {
                            fetchCourses(forceFetch);
                        } else {
                            if (oldUpdateTime > newUpdateTime) {
                                syncCourses();
                                if (listener != null) {
                                    listener.onCoursesChanged();
                                }
                            }
                        }

                        break;
                    }
                }

                // The selected id is not in the server list, so the newest curriculum is chosen
                // instead.
                if (!isCurrentFound) {
                    selectLatestCurriculum(resp.getCurriculumList());
                }

            }

            @Override
            public void onError(Throwable e) {
                // A DataException with code "10045" empties the in-memory list and notifies the
                // listener instead of the default error handling; the stored rows are left
                // untouched.
                if (e instanceof DataException && ((DataException) e).getCode()
                        .equals("10045")) {
                    curriculumList.clear();
                    if (listener != null) {
                        listener.onDataChanged();
                    }
                } else {
                    super.onError(e);
                }
            }
        });
    }

    /**
     * Picks the entry with the largest updateTime; a tie keeps the earlier entry, and an empty
     * list or times of 0 or less keep the previous id. Example: times [5, 9, 9] select the second
     * entry. The choice is saved on the user row before the courses are force-fetched.
     */
    private void selectLatestCurriculum(List<CurriculumEntity> curriculumEntities) {
        //select the most recently updated curriculum
        Long newestTime = 0L;

        for (CurriculumEntity curriculum : curriculumEntities) {
            if (newestTime < curriculum.getUpdateTime()) {
                newestTime = curriculum.getUpdateTime();
                currentCurriculumId = curriculum.getId();
                currentCurriculum = curriculum;
            }
        }

        AppApplication.getCurrentUser()
                .setNowCurriculumId(currentCurriculumId);
        DaoSessionHolder.getSession()
                .getUserEntityDao()
                .update(AppApplication.getCurrentUser());

        if (listener != null) {
            listener.onDataChanged();
        }

        fetchCourses(true);
    }

    /**
     * Offline this reads the stored courses instead. Online, the server list replaces courseList
     * and is shown before the stored rows are swapped for it.
     */
    private void fetchCourses(final boolean forceFetch) {
        if (!NetworkUtils.isConnected()) {
            loadCourses();
            return;
        }

        GetCourseArgs args = new GetCourseArgs(currentCurriculumId);
        courseFetcher.executeWith(new BaseSubscriber(true) {
            @Override
            public void onNext(Object o) {
                handleCourses((GetCourseEntity) o);
            }

            public void handleCourses(GetCourseEntity resp) {
                super.onNext(resp);
                List<CourseEntity> newCourseList = resp.getCourseEntityList();
                courseList = newCourseList;
                if (listener != null) {
                    listener.onCoursesChanged();
                }
                CourseEntityDao courseEntityDao = DaoSessionHolder.getSession()
                        .getCourseEntityDao();
                // The stored courses of this curriculum are replaced by the server list; other
                // curricula keep theirs.
                courseEntityDao.deleteInTx(courseEntityDao.queryBuilder()
                        .where(CourseEntityDao.Properties.CurriculumId.eq(currentCurriculumId))
                        .list());
                courseEntityDao.insertInTx(newCourseList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Code "10057" notifies the listener even on an unforced fetch; with forceFetch,
                // every error notifies it.
                if (e instanceof DataException && ((DataException) e).getCode()
                        .equals("10057")) {
                    if (listener != null) {
                        listener.onCoursesChanged();
                    }
                }

                if (forceFetch && listener != null) {
                    listener.onCoursesChanged();
                }
            }
        }, args);
    }

    /**
     * Pushes one locally changed curriculum according to its status, and other statuses are
     * ignored. A failed create or delete is printed and the row keeps its status, so it is tried
     * again on the next pass.
     */
    private void syncCurriculum(final CurriculumEntity curriculum) {
        final CurriculumEntityDao curriculumEntityDao = DaoSessionHolder.getSession()
                .getCurriculumEntityDao();
        switch (curriculum.getStatus()) {
            case 1: {
                try {
                    CreateCurriculumArgs args = new CreateCurriculumArgs(curriculum.getCurriculumName(), curriculum.getFirstMonday(), curriculum.getMaxWeekCount(), curriculum.getCreateTime(), curriculum.getSectionTime());
                    // The local row is replaced by the entity the server returns rather than
                    // updated in place.
                    CurriculumEntity newCurriculum = curriculumAdder.executeBlocking(args);
                    curriculumEntityDao.delete(curriculum);
                    curriculumEntityDao.insert(newCurriculum);

                    // If the pushed curriculum was the current one, the in-memory current
                    // curriculum becomes the server's copy.
                    if (currentCurriculum.getId()
                            .equals(curriculum.getId())) {
                        currentCurriculum = newCurriculum;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case 2: {
                UpdateCurriculumArgs args = new UpdateCurriculumArgs(curriculum.getId(), curriculum.getCurriculumName(), curriculum.getFirstMonday(), curriculum.getMaxWeekCount(), curriculum.getSectionTime());

                curriculumUpdater.executeWith(new BaseSubscriber(true) {
                    @Override
                    public void onNext(Object o) {
                        handleUpdateResult((BaseEntity) o);
                    }

                    public void handleUpdateResult(BaseEntity resp) {
                        super.onNext(resp);
                        // The row is set to 0 only after the server accepts the update, so a
                        // failed update stays pending.
                        curriculum.setStatus(0);
                        curriculumEntityDao.update(curriculum);
                    }
                }, args);
                break;
            }
            case 3: {
                try {
                    DeleteCurriculumArgs args = new DeleteCurriculumArgs(curriculum.getId());
                    curriculumDeleter.executeBlocking(args);
                    // Recorded so that fetchCurriculums can remove it from curriculumList after
                    // its loop.
                    removedCurriculums.add(curriculum);
                    curriculumList.remove(curriculum);
                    curriculumEntityDao.delete(curriculum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Runs for the current curriculum when its local updateTime is newer than the server's, and
     * pushes every stored course according to its status. Creates block, while updates and deletes
     * finish later; rows stay pending until the server accepts them.
     */
    private void syncCourses() {
        List<CourseEntity> modifiedCourseList = DaoSessionHolder.getSession()
                .getCourseEntityDao()
                .queryBuilder()
                .where(CourseEntityDao.Properties.CurriculumId.eq(currentCurriculumId))
                .list();

        final CourseEntityDao courseEntityDao = DaoSessionHolder.getSession()
                .getCourseEntityDao();
        for (final CourseEntity course : modifiedCourseList) {
            switch (course.getStatus()) {
                case 1: {
                    try {
                        // Every locally created course of this curriculum with the same name is sent
                        // in one request as a JSON array. Example: three rows give "[a,b,c]".
                        List<CourseEntity> createdCourses = courseEntityDao.queryBuilder()
                                .where(CourseEntityDao.Properties.CurriculumId.eq(course.getCurriculumId()),
                                        CourseEntityDao.Properties.CourseName.eq(course.getCourseName()),
                                        CourseEntityDao.Properties.Status.eq(1))
                                .list();

                        StringBuilder content = new StringBuilder();
                        content.append("[");
                        int i = 0;
                        for (CourseEntity c : createdCourses) {
                            content.append(c.getJson());
                            if (i != createdCourses.size() - 1) {
                                content.append(",");
                            }
                            i++;
                        }
                        content.append("]");

                        AddCourseArgs args = new AddCourseArgs(course.getCurriculumId(), content.toString(), course.getImportTime());
                        // If this request fails, the catch leaves every row of this group at
                        // status 1.
                        AddCourseRespEntity resp = courseAdder.executeBlocking(args);

                        // Each row takes the id and courseId of the returned entry at its
                        // position. Each row is deleted and inserted again because its id changes.
                        int k = 0;
                        for (CourseEntity courseEntity : createdCourses) {
                            AddCourseRespEntity.CourseListBean newCourse = resp.getCourseList().get(k++);
                            courseEntityDao.delete(courseEntity);
                            courseEntity.setId(newCourse.getId());
                            courseEntity.setCourseId(newCourse.getCourseId());
                            courseEntity.setStatus(0);
                            courseEntityDao.insert(courseEntity);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {

                    // The update runs asynchronously, and the row is set to 0 only when the server
                    // accepts it.
                    UpdateCourseArgs args = new UpdateCourseArgs(course.getId(), course.getCourseId(), course.getJson());

                    courseUpdater.executeWith(new BaseSubscriber(true) {
                        @Override
                        public void onNext(Object o) {
                            handleResult((BaseEntity) o);
                        }

                        public void handleResult(BaseEntity resp) {
                            super.onNext(resp);

                            course.setStatus(0);
                            courseEntityDao.update(course);
                        }
                    }, args);
                    break;
                }
                case 3: {
                    // The row leaves the database only after the server confirms the delete.
                    DeleteCourseArgs args = new DeleteCourseArgs(course.getId());

                    courseDeleter.executeWith(new BaseSubscriber(true) {
                        @Override
                        public void onNext(Object o) {
                            handleResult((BaseEntity) o);
                        }

                        public void handleResult(BaseEntity resp) {
                            super.onNext(resp);
                            courseEntityDao.delete(course);
                        }
                    }, args);
                    break;
                }
            }
        }
    }

    /**
     * Each getter returns the manager's own field, and each may be null before the first load.
     */
    public CurriculumEntity getCurrentCurriculum() {
        return currentCurriculum;
    }

    public List<CurriculumEntity> getCurriculumList() {
        return curriculumList;
    }

    /**
     * Returns the list object the manager holds, so changes a caller makes to it are seen here
     * too.
     */
    public List<CourseEntity> getCourseList() {
        return courseList;
    }

    public List<ScheduleEntity> getScheduleList() {
        return scheduleList;
    }

    /**
     * onDataChanged follows changes to the curricula or the current curriculum, onCoursesChanged
     * follows a new courseList, and onScheduleChanged follows a new scheduleList.
     */
    public interface ScheduleListener {
        void onDataChanged();

        void onCoursesChanged();

        void onScheduleChanged();
    }

    /**
     * The holder class is initialised when getInstance first reads INSTANCE, so the manager is
     * created on first use.
     */
    static class SingletonHolder {
        private static final ScheduleManager INSTANCE = new ScheduleManager();
    }

}
