/*
 * Declares what a schedule view can be given (a current curriculum, a curriculum list, courses,
 * schedules or an empty state) and a presenter type with no extra methods.
 */
package unnamed;

import com.brilaria.schedule.data.entity.CourseEntity;
import com.brilaria.schedule.data.entity.CurriculumEntity;
import com.brilaria.schedule.data.entity.ScheduleEntity;

import java.util.List;

public interface ScheduleContract {
    interface View extends MvpView {

        void setCurriculum(CurriculumEntity curriculumEntity);

        /**
         * SchedulePresenter calls this instead of setCurriculum when the curriculum list is null
         * or empty, right after showCurriculumList.
         */
        void showEmpty();

        void showCurriculumList(List<CurriculumEntity> list);

        void showCourses(List<CourseEntity> list);

        void showSchedules(List<ScheduleEntity> list);
    }

    interface Presenter extends MvpPresenter<View> {

    }

}
