/*
 * Fans schedule data out to every registered schedule view. Views sit in a static list shared by
 * all instances. The constructor installs a listener on the ScheduleManager singleton that, on
 * each data, course or schedule change, reads the current values from the manager and pushes them
 * to each view in the list. syncCalendar separately fetches the calendar on a background thread
 * and stores it with the current user.
 */
package unnamed;

import com.blankj.utilcode.util.NetworkUtils;
import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.GetCalendarEntity;

import java.util.ArrayList;
import java.util.List;

public class SchedulePresenter extends BasePresenter<ScheduleContract.View> implements ScheduleContract.Presenter {

    private GetCurriculumTask curriculumFetcher;
    private GetCourseTask courseFetcher;
    private GetLocalCoursesTask courseLoader;
    private GetCurriculumByDateTask curriculumByDateFetcher;
    private UpdateCourseTask courseUpdater;
    private AddCourseTask courseAdder;
    private DeleteCourseTask courseDeleter;
    private CreateCurriculumTask curriculumAdder;
    private UpdateCurriculumTask curriculumUpdater;
    private DeleteCurriculumTask curriculumDeleter;
    private GetScheduleTask scheduleFetcher;
    /**
     * Static, so views attached through any instance receive updates from every listener callback;
     * entries stay until removeView is called, since detachView only clears the inherited view
     * field.
     */
    private static List<ScheduleContract.View> views = new ArrayList<>();
    private ScheduleManager scheduleManager;

    /**
     * The constructor is private, so each create call builds a new presenter with its own task
     * objects and calls setListener on the shared manager again.
     */
    public static SchedulePresenter create() {
        return new SchedulePresenter();
    }

    /**
     * Does not call the base method, so the inherited view field stays null and views are reached
     * only through the static list; adding the same view twice makes it receive each update twice.
     */
    @Override
    public void attachView(ScheduleContract.View view) {
        views.add(view);
    }

    public void removeView(ScheduleContract.View view) {
        views.remove(view);
    }

    private SchedulePresenter() {
        curriculumFetcher = new GetCurriculumTask();
        courseFetcher = new GetCourseTask();
        courseLoader = new GetLocalCoursesTask();
        curriculumByDateFetcher = new GetCurriculumByDateTask();
        courseUpdater = new UpdateCourseTask();
        courseAdder = new AddCourseTask();
        courseDeleter = new DeleteCourseTask();
        curriculumAdder = new CreateCurriculumTask();
        curriculumUpdater = new UpdateCurriculumTask();
        curriculumDeleter = new DeleteCurriculumTask();
        scheduleFetcher = new GetScheduleTask();

        scheduleManager = ScheduleManager.getInstance();
        scheduleManager.setListener(new ScheduleManager.ScheduleListener() {
            @Override
            public void onDataChanged() {
                //update all the views
                for (ScheduleContract.View currentView : views) {
                    // Read inside the loop, once per view, so each view gets the manager's value
                    // at the moment it is visited.
                    List<CurriculumEntity> list = scheduleManager.getCurriculumList();
                    currentView.showCurriculumList(list);
                    // With a null or empty list the view gets showCurriculumList with that value,
                    // then showEmpty, and setCurriculum is skipped; with one or more curricula it
                    // gets the list, then the manager's current curriculum.
                    if (list == null || list.size() == 0) {
                        currentView.showEmpty();
                    } else {
                        CurriculumEntity currentCurriculum = scheduleManager.getCurrentCurriculum();
                        currentView.setCurriculum(currentCurriculum);
                    }
                }
            }

            @Override
            public void onCoursesChanged() {
                for (ScheduleContract.View currentView : views) {
                    currentView.showCourses(scheduleManager.getCourseList());
                }
            }

            @Override
            public void onScheduleChanged() {
                for (ScheduleContract.View currentView : views) {
                    currentView.showSchedules(scheduleManager.getScheduleList());
                }
            }
        });
    }

    /**
     * Returns without doing anything when there is no network connection; otherwise the request
     * runs on a new thread, so the method returns before the calendar is saved.
     */
    public void syncCalendar() {
        if (!NetworkUtils.isConnected()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                new GetCalendarTask().subscribeChecked(new BaseSubscriber(true) {
                    @Override
                    public void onNext(Object object) {
                        saveCalendar((GetCalendarEntity) object);
                    }

                    public void saveCalendar(GetCalendarEntity calendarEntity) {
                        super.onNext(calendarEntity);
                        // The calendar row is stored first, then the current user's calendar id is
                        // set and the user is stored; setting the id before insertOrReplace is
                        // what puts the new id into the saved user row.
                        DaoSessionHolder.getSession().getCalendarEntityDao().insertOrReplace(calendarEntity.getCalendar());
                        AppApplication.getCurrentUser().setCalendarId(calendarEntity.getCalendar().getId());
                        DaoSessionHolder.getSession().getUserEntityDao().insertOrReplace(AppApplication.getCurrentUser());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
            }
        }).start();
    }

    /**
     * Views see any new data only through the listener callbacks set up in the constructor.
     */
    public void reload() {
        scheduleManager.refresh();
    }
}
