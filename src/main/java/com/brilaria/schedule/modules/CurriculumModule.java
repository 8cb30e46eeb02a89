/*
 * Exposes curriculum and course operations, and a week-picker dialog, to JavaScript as bridge
 * methods. Most methods read arguments from BridgeParams, check the network, send a task to the
 * server, and only in the task's success handler write the greenDAO database, notify observers
 * through reload and answer the caller through ResultCallbacks. The current curriculum is the
 * current user's nowCurriculumId, which createCurriculum, manageCurriculum and showCurriculum
 * change and persist. The two static observers are never assigned in this class and are
 * null-checked before each use.
 */
package com.brilaria.schedule.modules;

import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.michaelflisar.dragselectrecyclerview.DragSelectTouchListener;
import com.michaelflisar.dragselectrecyclerview.DragSelectionProcessor;
import com.tencent.stat.StatService;
import com.brilaria.schedule.R;
import com.brilaria.schedule.app.AppApplication;
import com.brilaria.schedule.data.entity.AddCourseRespEntity;
import com.brilaria.schedule.data.entity.BaseEntity;
import com.brilaria.schedule.data.entity.CalendarEntity;
import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.GetCalendarEntity;
import com.brilaria.schedule.data.entity.UserEntity;
import com.brilaria.schedule.data.greendao.CourseEntityDao;
import com.brilaria.schedule.data.greendao.CurriculumEntityDao;
import com.brilaria.schedule.presentation.adapter.WeekPickerItemAdapter;
import com.brilaria.schedule.presentation.base.BaseActivity;
import com.brilaria.schedule.presentation.widget.GridSpaceDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import unnamed.AlerterHelper;
import unnamed.JsValueEncoder;
import unnamed.BridgeMethod;
import unnamed.BridgeMethodOptions;
import unnamed.BridgeArray;
import unnamed.BridgeParams;
import unnamed.WritableArray;
import unnamed.WritableArrayImpl;
import unnamed.WebViewParams;
import unnamed.BaseSubscriber;
import unnamed.DaoSessionHolder;
import unnamed.AddCourseTask;
import unnamed.CreateCurriculumTask;
import unnamed.DeleteCourseTask;
import unnamed.SetCurrentCurriculumTask;
import unnamed.UpdateCourseTask;
import unnamed.UpdateCurriculumTask;
import unnamed.GetCalendarTask;
import unnamed.ScheduleManager;
import unnamed.AppPreferences;
import io.reactivex.Observer;

public class CurriculumModule extends BaseModule {
    /**
     * 课表事件
     */
    public enum CurriculumEvent {
        /**
         * reload asks observers to redraw from stored data; create is sent only by
         * createCurriculum, when the new curriculum's canImport is "Y".
         */
        reload,
        create
    }

    /**
     * Static, so they are shared by every instance of this module; either may be null, and each
     * reload path checks before calling onNext.
     */
    public static Observer<CurriculumEvent> mCurriculumObserver, mSyllabusCurriculumObserver;

    /**
     * Sends reload to both observers, mCurriculumObserver first, skipping any that is null.
     */
    private void reload() {
        if (mCurriculumObserver != null) mCurriculumObserver.onNext(CurriculumEvent.reload);
        if(mSyllabusCurriculumObserver != null) mSyllabusCurriculumObserver.onNext(CurriculumEvent.reload);
    }

    /**
     * Unlike reload(), this notifies only one observer: mSyllabusCurriculumObserver when it is set,
     * otherwise mCurriculumObserver.
     */
    private void reload(CurriculumEvent event) {
        if(mSyllabusCurriculumObserver != null) {
            mSyllabusCurriculumObserver.onNext(event);
            return;
        }
        if (mCurriculumObserver != null)
            mCurriculumObserver.onNext(event);
    }

    /**
     * Returns null when the user has no current curriculum id, and also when neither the cached
     * list nor the database has a row with that id.
     */
    private CurriculumEntity getCurriculum() {
        if(AppApplication.getCurrentUser().getNowCurriculumId() == null) return null;
        CurriculumEntity curriculumEntity = null;
        // The cached list from ScheduleManager is searched first; the database query runs only
        // when the cache is null or has no matching id.
        List<CurriculumEntity> curriculumEntityList = ScheduleManager.getInstance().getCurriculumList();
        if(curriculumEntityList != null) {
            for (CurriculumEntity el : curriculumEntityList) {
                if (el.getId().equals(AppApplication.getCurrentUser().getNowCurriculumId())) {
                    curriculumEntity = el;
                    break;
                }
            }
        }
        if(curriculumEntity == null) {
            curriculumEntity = DaoSessionHolder.getSession().getCurriculumEntityDao().queryBuilder()
                    .where(CurriculumEntityDao.Properties.id.eq(AppApplication.getCurrentUser().getNowCurriculumId())).unique();
        }

        return curriculumEntity;
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void getDefaultInfo(BridgeParams bridgeParams) {
        // The ResultCallbacks are captured by the subscriber below, so an answer that comes later
        // from the server still reaches this call's callbacks.
        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        CalendarEntity calendarEntity = AppApplication.getCurrentUser().getCalendar();
        // The result is created before the branch so both the local path and the server subscriber
        // fill the same object.
        WebViewParams result = new WebViewParams.WebViewParamsBuilder();

        //如果没有找到calendar 则尝试从服务器拉取
        if(calendarEntity == null) {
            GetCalendarTask getCalendarTask = new GetCalendarTask();
            BaseSubscriber<GetCalendarEntity> observer = new BaseSubscriber<GetCalendarEntity>(true) {
                @Override
                public void onNext(GetCalendarEntity entity) {
                    super.onNext(entity);
                    //添加calendar
                    DaoSessionHolder.getSession().getCalendarEntityDao().insertOrReplace(entity.getCalendar());
                    //将currentUser与calendar绑定
                    AppApplication.getCurrentUser().setCalendarId(entity.getCalendar().getId());
                    // The user row is updated so the new calendar id link is saved in the
                    // database, not only on the in-memory user.
                    DaoSessionHolder.getSession().getUserEntityDao().update(AppApplication.getCurrentUser());

                    result.putString("first_monday", entity.getCalendar().getFirstMonday());
                    result.putInt("max_week_count", Integer.parseInt(entity.getCalendar().getMaxWeekCount()));
                    result.putString("section_time", entity.getCalendar().getSectionTime());
                    result.putString("curriculum_name", entity.getCalendar().getCurriculumName());
                    callbacks.onSuccess(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbacks.onFail(e.getMessage());
                }
            };

            getCalendarTask.subscribeChecked(observer);
        } else {
            // max_week_count is stored as a string; Integer.parseInt of a non-numeric value
            // throws, and the catch turns that into a fail callback carrying the exception
            // message.
            try {
                result.putString("first_monday", calendarEntity.getFirstMonday());
                result.putInt("max_week_count", Integer.parseInt(calendarEntity.getMaxWeekCount()));
                result.putString("section_time", calendarEntity.getSectionTime());
                result.putString("curriculum_name", calendarEntity.getCurriculumName());
                callbacks.onSuccess(result);
            } catch(Exception exception) {
                callbacks.onFail(exception.getMessage());
            }
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void reloadCourse(BridgeParams bridgeParams) {
        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        // Success is reported as soon as the observers have been given the event; it does not wait
        // for any redraw.
        reload();
        callbacks.onSuccess();
    }


    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void getNowCurriculum(BridgeParams bridgeParams) {
        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        CurriculumEntity curriculumEntity = getCurriculum();
        if (curriculumEntity == null) {
            // Fails without contacting the server when getCurriculum finds no current curriculum.
            callbacks.onFail("还没有课表");
            return;
        }
        WebViewParams wrapper = new WebViewParams.WebViewParamsBuilder();
        WebViewParams curriculum = new WebViewParams.WebViewParamsBuilder();
        curriculum.putString("id", curriculumEntity.getId());
        curriculum.putString("name", curriculumEntity.getCurriculumName());
        curriculum.putString("first_monday", curriculumEntity.getFirstMonday());
        curriculum.putInt("max_week_count", curriculumEntity.getMaxWeekCount());
        curriculum.putString("section_time", curriculumEntity.getSectionTime());
        // The long timestamps are narrowed to int, which keeps only the low 32 bits of any larger
        // value.
        curriculum.putInt("create_time", (int) curriculumEntity.getCreateTime());
        curriculum.putInt("update_time", (int) curriculumEntity.getUpdateTime());

        // The fields are nested under a "curriculum" key instead of sitting at the top level of
        // the result.
        wrapper.putParams("curriculum", curriculum);

        callbacks.onSuccess(wrapper);
    }


    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void createCurriculum(BridgeParams bridgeParams) {
        String curriculumName = bridgeParams.getString("curriculum_name");
        String firstMonday = bridgeParams.getString("first_monday");
        int maxWeekCount = bridgeParams.getInt("max_week_count");
        String sectionTime = bridgeParams.getString("section_time");
        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        // When offline, no callback fires and only an error banner is shown; a failed create
        // request calls fail.
        if (NetworkUtils.isConnected()) {
            CreateCurriculumTask createCurriculumTask = new CreateCurriculumTask();
            BaseSubscriber<CurriculumEntity> observer = new BaseSubscriber<CurriculumEntity>() {
                @Override
                public void onNext(CurriculumEntity curriculumEntity) {
                    super.onNext(curriculumEntity);
                    // The uuid from AppPreferences is set before the insert so the stored row is
                    // tagged with that value.
                    curriculumEntity.setUuid(AppPreferences.getUuid());
                    //将课表插入本地数据库
                    DaoSessionHolder.getSession().getCurriculumEntityDao().insertOrReplace(curriculumEntity);
                    //将课表与用户匹配
                    AppApplication.getCurrentUser().setNowCurriculumId(curriculumEntity.getId());
                    DaoSessionHolder.getSession().getUserEntityDao().update(AppApplication.getCurrentUser());
                    //本课表设置为当前课表

                    SetCurrentCurriculumTask setCurrentCurriculumTask = new SetCurrentCurriculumTask();
                    // This subscriber only delegates to BaseSubscriber; the outcome of setting the
                    // current curriculum on the server does not change the callbacks.
                    BaseSubscriber<BaseEntity> observer = new BaseSubscriber<BaseEntity>() {
                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            super.onNext(baseEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    };

                    // This request is not awaited: reload and onSuccess below run right after it
                    // is sent.
                    setCurrentCurriculumTask
                            .executeWith(observer,
                                    new SetCurrentCurriculumTask.SetCurrentCurriculumArgs(curriculumEntity.getId()));

                    // With canImport "Y", the single create event goes to the syllabus observer if
                    // it is set, otherwise to the curriculum observer; any other value sends
                    // reload to both.
                    if(curriculumEntity.getCanImport().equals("Y"))
                        CurriculumModule.this.reload(CurriculumEvent.create);
                    else CurriculumModule.this.reload();
                    callbacks.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbacks.onFail(e.getMessage());
                }
            };
            createCurriculumTask.executeWith(observer,
                    new CreateCurriculumTask.CreateCurriculumArgs(
                            curriculumName, firstMonday, maxWeekCount, null, sectionTime));
        } else {
            AlerterHelper.showErrorMessage("请检查网络连接");
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void addCourse(BridgeParams bridgeParams) {
        // periods is an array of objects, each read below for week, weekday, start_section,
        // end_section, place and teacher.
        String courseName = bridgeParams.getString("course_name");
        BridgeArray periods = bridgeParams.getArray("periods");

        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);
        // A missing periods array fails before any database read or network check.
        if (periods == null) {
            callbacks.onFail("时段不能为空");
            return;
        }

        //get current user
        UserEntity userEntity = AppApplication.getCurrentUser();

        //get import time
        long importTime;
        CourseEntityDao courseEntityDao = DaoSessionHolder.getSession().getCourseEntityDao();

        // Picks the earliest non-null import time among the current curriculum's courses, so new
        // courses share it; with times 1500 and 1200 the ascending order and limit 1 give 1200.
        try {
            CourseEntity courseEntity = courseEntityDao.queryBuilder()
                    .where(CourseEntityDao.Properties.CurriculumId.eq(userEntity.getNowCurriculumId()),
                            CourseEntityDao.Properties.ImportTime.isNotNull())
                    .orderAsc(CourseEntityDao.Properties.ImportTime)
                    .limit(1).unique();
            importTime = courseEntity.getImportTime();
        } catch (Exception e) {
            // When no course has an import time, unique() returns null, getImportTime throws, and
            // the current time in seconds is used instead.
            importTime = System.currentTimeMillis() / 1000l;
        }

        long createTime = System.currentTimeMillis() / 1000l;

        if (NetworkUtils.isConnected()) {
            //新课加入课表 维护List及课程JSON
            List<CourseEntity> courses = new ArrayList<>();
            // The JSON array is built by hand from each course's getJson, with a comma between
            // items: two periods give "[a,b]", zero periods give "[]".
            StringBuilder coursesJSON = new StringBuilder("[");

            for (int i = 0; i < periods.size(); i++) {
                BridgeParams period = (BridgeParams) periods.get(i);
                String week = period.getString("week");
                int weekDay = period.getInt("weekday");
                int startSection = period.getInt("start_section");
                int endSection = period.getInt("end_section");
                String place = period.getString("place");
                String teacher = period.getString("teacher");


                // Each course starts with empty id and course id and status 1; the server response
                // below fills both ids and sets status 0.
                CourseEntity courseEntity = new CourseEntity(
                        "", "", userEntity.getNowCurriculumId(),
                        courseName, week, weekDay, startSection, endSection, place, teacher,
                        importTime, userEntity.getUuid(), 1
                );

                courses.add(courseEntity);
                coursesJSON.append(courseEntity.getJson());
                if (i != periods.size() - 1)
                    coursesJSON.append(",");
            }
            coursesJSON.append("]");

            AddCourseTask addCourseTask = new AddCourseTask();
            BaseSubscriber<AddCourseRespEntity> observer = new BaseSubscriber<AddCourseRespEntity>() {
                @Override
                public void onNext(AddCourseRespEntity addCourseRespEntity) {
                    super.onNext(addCourseRespEntity);

                    // Server results are matched to local courses by position, so the response
                    // list must keep request order and have at least as many entries as courses,
                    // or get(i) throws.
                    int i = 0;
                    for (CourseEntity courseEntity : courses) {
                        courseEntity.setId(addCourseRespEntity.getCourseList().get(i).getId());
                        courseEntity.setCourseId(addCourseRespEntity.getCourseList().get(i).getCourseId());
                        courseEntity.setStatus(0);
                        i += 1;
                    }
                    //将列表插入数据库
                    courseEntityDao.insertInTx(courses);

                    //更新课表
                    CurriculumEntity curriculumEntity = DaoSessionHolder.getSession().getCurriculumEntityDao().queryBuilder()
                            .where(CurriculumEntityDao.Properties.id.eq(userEntity.getNowCurriculumId())).unique();
                    // The curriculum's update time is taken from the first course in the response.
                    curriculumEntity.setUpdateTime(addCourseRespEntity.getCourseList().get(0).getUpdateTime());
                    DaoSessionHolder.getSession().getCurriculumEntityDao().update(curriculumEntity);

                    // Observers are notified only after the database writes above, so a redraw
                    // reads the new courses.
                    CurriculumModule.this.reload();
                    callbacks.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbacks.onFail(e.toString());
                }
            };

            addCourseTask.executeWith(
                    observer,
                    new AddCourseTask.AddCourseArgs(
                            userEntity.getNowCurriculumId(),
                            coursesJSON.toString(), importTime
                    ));

        } else {
            // Unlike createCurriculum, the offline case both fails the call and shows the banner.
            callbacks.onFail("无网络");
            AlerterHelper.showErrorMessage("请检查网络连接");
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void updateCourse(BridgeParams bridgeParams) {
        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        CourseEntityDao courseEntityDao = DaoSessionHolder.getSession().getCourseEntityDao();
        // The statistics event is sent before the network check, so it is counted even when the
        // call then fails offline.
        StatService.trackCustomEvent(getContext(), "edit_course");

        if (!NetworkUtils.isConnected()) {
            callbacks.onFail("请在连接网络后使用");
            return;
        }

        String id = bridgeParams.getString("id");
        String courseId = bridgeParams.getString("course_id");
        CourseEntity course;
        // greenDAO's unique() throws when more than one row matches; that case is reported the
        // same way as a missing course.
        try {
            course = courseEntityDao.queryBuilder()
                    .where(CourseEntityDao.Properties.Id.eq(id))
                    .unique();
        } catch (Exception e) {
            callbacks.onFail("课程不存在");
            return;
        }

        if (course == null) {
            callbacks.onFail("课程不存在");
            return;
        } else {
            // Each field falls back to its current value, so only keys present in the call change;
            // the changes stay in memory until the server confirms.
            course.setCourseName(bridgeParams.optString("course_name", course.getCourseName()));
            course.setWeek(bridgeParams.optString("week", course.getWeek()));
            course.setWeekday(bridgeParams.optInt("weekday", course.getWeekday()));
            course.setStartSection(bridgeParams.optInt("start_section", course.getStartSection()));
            course.setEndSection(bridgeParams.optInt("end_section", course.getEndSection()));
            course.setPlace(bridgeParams.optString("place", course.getPlace()));
            course.setTeacher(bridgeParams.optString("teacher", course.getTeacher()));
        }

        UpdateCourseTask updateCourseTask = new UpdateCourseTask();
        BaseSubscriber<BaseEntity> observer = new BaseSubscriber<BaseEntity>() {
            @Override
            public void onNext(BaseEntity baseEntity) {
                super.onNext(baseEntity);
                //持库
                courseEntityDao.update(course);
                CurriculumModule.this.reload();
                callbacks.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callbacks.onFail(e.toString());
            }
        };

        // The request sends the stored course id and the JSON of the edited course.
        updateCourseTask.executeWith(
                observer,
                new UpdateCourseTask.UpdateCourseArgs(id, course.getCourseId(), course.getJson())
        );
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void deleteCourse(BridgeParams bridgeParams) {
        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        // Same pattern as updateCourse: statistics first, then an offline failure, then the lookup
        // by id.
        CourseEntityDao courseEntityDao = DaoSessionHolder.getSession().getCourseEntityDao();
        StatService.trackCustomEvent(getContext(), "delete_course");

        if (!NetworkUtils.isConnected()) {
            callbacks.onFail("请在连接网络后使用");
            return;
        }

        String id = bridgeParams.getString("id");
        CourseEntity course;
        try {
            course = courseEntityDao.queryBuilder()
                    .where(CourseEntityDao.Properties.Id.eq(id))
                    .unique();
        } catch (Exception e) {
            callbacks.onFail("课程不存在");
            return;
        }

        if (course == null) {
            callbacks.onFail("课程不存在");
            return;
        }

        DeleteCourseTask deleteCourseTask = new DeleteCourseTask();
        BaseSubscriber<BaseEntity> observer = new BaseSubscriber<BaseEntity>() {
            @Override
            public void onNext(BaseEntity baseEntity) {
                super.onNext(baseEntity);
                // The local row is deleted only after the server confirms, so a failed request
                // leaves it in place.
                courseEntityDao.delete(course);
                CurriculumModule.this.reload();
                callbacks.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callbacks.onFail(e.toString());
            }
        };

        deleteCourseTask.executeWith(
                observer,
                new DeleteCourseTask.DeleteCourseArgs(id)
        );
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void updateCurriculum(BridgeParams bridgeParams) {
        String id = bridgeParams.getString("curriculum_id");
        String _curriculumName = bridgeParams.getString("curriculum_name");
        String _firstMonday = bridgeParams.getString("first_monday");
        // -1 marks an absent max_week_count, so the stored value is kept; for example, omitting it
        // with 18 stored sends 18.
        int _maxWeekCount = bridgeParams.optInt("max_week_count", -1);
        String _sectionTime = bridgeParams.getString("section_time");
        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        if (NetworkUtils.isConnected()) {
            // sync
            CurriculumEntityDao curriculumEntityDao = DaoSessionHolder.getSession().getCurriculumEntityDao();
            CurriculumEntity curriculumEntity;
            try {
                //可以找到对应的curriculum
                curriculumEntity = curriculumEntityDao.queryBuilder()
                        .where(CurriculumEntityDao.Properties.id.eq(id)).unique();
            } catch (Exception e) {
                callbacks.onFail("课表不存在");
                return;
            }

            if (curriculumEntity == null) {
                callbacks.onFail("课表不存在");
                return;
            }

            // Absent string fields fall back to the stored values the same way, so the server
            // always receives all four values.
            String curriculumName = _curriculumName != null ? _curriculumName : curriculumEntity.getCurriculumName();
            String firstMonday = _firstMonday != null ? _firstMonday : curriculumEntity.getFirstMonday();
            int maxWeekCount = _maxWeekCount != -1 ? _maxWeekCount : curriculumEntity.getMaxWeekCount();
            String sectionTime = _sectionTime != null ? _sectionTime : curriculumEntity.getSectionTime();

            //持库
            curriculumEntity.setCurriculumName(curriculumName);
            curriculumEntity.setFirstMonday(firstMonday);
            curriculumEntity.setMaxWeekCount(maxWeekCount);
            curriculumEntity.setSectionTime(sectionTime);

            UpdateCurriculumTask updateCurriculumTask = new UpdateCurriculumTask();
            BaseSubscriber<BaseEntity> observer = new BaseSubscriber<BaseEntity>() {
                @Override
                public void onNext(BaseEntity baseEntity) {
                    super.onNext(baseEntity);
                    curriculumEntityDao.update(curriculumEntity);
                    // Here success is reported before observers get reload, the reverse of the
                    // course methods.
                    callbacks.onSuccess();
                    CurriculumModule.this.reload();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callbacks.onFail(e.getMessage());
                }
            };

            updateCurriculumTask.executeWith(
                    observer,
                    new UpdateCurriculumTask.UpdateCurriculumArgs(id, curriculumName, firstMonday, maxWeekCount, sectionTime)
            );

        } else {
            callbacks.onFail("请在连接网络后使用");
        }
    }

    /**
     * Calls the JavaScript function HB.Curriculum.renderCurriculum in the given web view, passing
     * the curriculum string.
     */
    public static void renderCurriculum(WebView webView, String curriculum) {
        JsValueEncoder.callJs("HB.Curriculum.renderCurriculum", webView, curriculum);
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void manageCurriculum(BridgeParams bridgeParams) {
        StatService.trackCustomEvent(getContext(), "create_curriculum");

        // deleted is an array of curriculum id strings; when it is absent, nothing is marked and
        // only reload and success run.
        BridgeArray deletedList = bridgeParams.getArray("deleted");
        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        try {
            if (deletedList != null) {
                CurriculumEntityDao dao = DaoSessionHolder.getSession().getCurriculumEntityDao();
                for (int i = 0; i < deletedList.size(); ++i) {
                    String id = deletedList.getString(i);
                    CurriculumEntity entity = dao.queryBuilder()
                            .where(CurriculumEntityDao.Properties.id.eq(id))
                            .unique();
                    // Ids with no matching row are skipped; matches are kept in the table with
                    // status set to 3 instead of being deleted.
                    if (entity != null) {
                        entity.setStatus(3);
                        dao.update(entity);
                        // Deleting the current curriculum clears the user's current id, so
                        // getCurriculum and getNowCurriculum then find none.
                        if(id.equals(AppApplication.getCurrentUser().getNowCurriculumId())) {
                            AppApplication.getCurrentUser().setNowCurriculumId(null);
                            DaoSessionHolder.getSession().getUserEntityDao().update(AppApplication.getCurrentUser());
                        }
                    }
                }
            }

            reload();
            callbacks.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callbacks.onFail(e.getMessage());
        }
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void showCurriculum(BridgeParams bridgeParams) {
        String curriculumId = bridgeParams.getString("id");
        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        // The server request is sent first, but its outcome is ignored and the local switch below
        // does not wait for it.
        SetCurrentCurriculumTask setCurrentCurriculumTask = new SetCurrentCurriculumTask();
        BaseSubscriber<BaseEntity> observer = new BaseSubscriber<BaseEntity>() {
            @Override
            public void onNext(BaseEntity baseEntity) {
                super.onNext(baseEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };

        setCurrentCurriculumTask.executeWith(observer, new SetCurrentCurriculumTask.SetCurrentCurriculumArgs(curriculumId));

        UserEntity userEntity = AppApplication.getCurrentUser();
        // The new current curriculum is saved locally whether or not the server request succeeds.
        userEntity.setNowCurriculumId(curriculumId);
        DaoSessionHolder.getSession().getUserEntityDao().update(userEntity);

        reload();
        ((BaseActivity) getContext()).exitApp();
        callbacks.onSuccess();
    }

    /**
     * The course JSON is passed as a string under the "course" key to
     * HB.Curriculum.renderCourseDetail.
     */
    public static void renderCourseDetail(WebView webView, String courseJson) {
        WebViewParams params = new WebViewParams.WebViewParamsBuilder();
        params.putString("course", courseJson);
        JsValueEncoder.callJs("HB.Curriculum.renderCourseDetail", webView, params);
    }

    @BridgeMethod
    @BridgeMethodOptions(priority = 10)
    public void weekPicker(BridgeParams bridgeParams) {
        // Without arguments, the dialog shows the default title and 20 weeks.
        String title = bridgeParams.optString("title", "选择上课周数");
        int max_week = bridgeParams.optInt("max_week", 20);

        BridgeArray selected = bridgeParams.getArray("selected");

        ResultCallbacks callbacks = new ResultCallbacks(bridgeParams);

        // Weeks arrive 1-based from JavaScript and are stored 0-based; with max_week 20, selected
        // [1, 5, 25] gives {0, 4} because 25 is dropped.
        TreeSet<Integer> selectedWeeks = new TreeSet<>();
        if (selected != null) {
            for (int i = 0; i < selected.size(); ++i) {
                // An entry that cannot be read as an int becomes 0, which passes the limit check
                // and is stored as -1.
                if (selected.optInt(i, 0) <= max_week)
                    selectedWeeks.add(selected.optInt(i, 0) - 1);
            }
        }

        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        View weekPicker = LayoutInflater.from(getContext()).inflate(R.layout.widget_container_week_picker, null);
        RecyclerView rv_weeks = weekPicker.findViewById(R.id.rv_weeks);
        TextView tv_title = weekPicker.findViewById(R.id.week_tv_title);
        tv_title.setText(title);
        Button cancel = weekPicker.findViewById(R.id.week_btn_cancel);
        Button submit = weekPicker.findViewById(R.id.week_btn_submit);

        cancel.setOnClickListener(v -> dialog.dismiss());
        // Weeks are laid out in a 5-column vertical grid.
        rv_weeks.setLayoutManager(new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false));
        final WeekPickerItemAdapter weekPickerItemAdapter = new WeekPickerItemAdapter(getContext(), max_week, selectedWeeks);
        rv_weeks.setAdapter(weekPickerItemAdapter);
        submit.setOnClickListener(view -> {
            WebViewParams result = new WebViewParams.WebViewParamsBuilder();
            WritableArray week = new WritableArrayImpl();
            // Selections are shifted back to 1-based for the reply, so {0, 4} is returned as week
            // [1, 5].
            for (Integer selectedWeek : weekPickerItemAdapter.getSelectedWeeks()) week.add(selectedWeek + 1);
            result.putArray("week", week);
            callbacks.onSuccess(result);
            dialog.dismiss();
        });
        // Drag selection reads and changes the same selected-week set as the adapter, so taps and
        // drags act on one shared state.
        DragSelectionProcessor selectionProcessor = new DragSelectionProcessor(new DragSelectionProcessor.ISelectionHandler() {
            @Override
            public Set<Integer> getSelection() {
                return weekPickerItemAdapter.getSelectedWeeks();
            }

            @Override
            public boolean isSelected(int index) {
                return weekPickerItemAdapter.getSelectedWeeks().contains(index);
            }

            @Override
            public void updateSelection(int start, int end, boolean selected, boolean calledFromOnStart) {
                weekPickerItemAdapter.setRangeSelected(start, end, selected);
            }
        }).withMode(DragSelectionProcessor.Mode.FirstItemDependent);
        DragSelectTouchListener touchListener = new DragSelectTouchListener().withSelectListener(selectionProcessor);
        weekPickerItemAdapter.setListener(new WeekPickerItemAdapter.OnWeekPickerActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                weekPickerItemAdapter.toggleSelection(position);
            }

            @Override
            public void onTouchItem(View view, MotionEvent motionEvent, int position) {
                // Touching an item starts a drag selection from that position, so sliding across
                // cells selects a range.
                touchListener.startDragSelection(position);
            }

            @Override
            public boolean onItemLongClick(View v, int position) {
                // Returning true consumes the long press.
                return true;
            }
        });
        rv_weeks.addItemDecoration(new GridSpaceDividerItemDecoration(5, 5));
        rv_weeks.addOnItemTouchListener(touchListener);

        // The back key closes the dialog, but touching outside it does not; closing it either way
        // sends no callback.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(weekPicker);
        dialog.show();

        // The window attributes are changed after show(), stretching the dialog to full width with
        // no margins and anchoring it to the bottom.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0f;
        lp.verticalMargin = 0f;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public String getModuleName() {
        return "Curriculum";
    }
}
