package unnamed;

/**
 * Addresses of the app's web pages.
 */
public class AppConstants {

    private static final String PAGE_HOST = "https://app.backend.example/h5/";

    public static final String LOGIN_URL = PAGE_HOST + "login.html";
    public static final String SELECT_SCHOOL_URL = PAGE_HOST + "select-school.html";
    public static final String IMPORT_COURSE_URL = PAGE_HOST + "import-course.html";
    public static final String IMPORT_CURRICULUM_URL = PAGE_HOST + "import-curriculum.html";
    public static final String CREATE_CURRICULUM_URL = PAGE_HOST + "create-curriculum.html";
    public static final String ADD_COURSE_URL = PAGE_HOST + "add-course.html";
    public static final String SETTING_URL = PAGE_HOST + "setting.html";
    public static final String COURSE_DETAIL_URL = PAGE_HOST + "course-detail.html";
    public static final String CREATE_SCHEDULE_URL = PAGE_HOST + "create-schedule.html";
    public static final String MY_SYLLABUS_URL = PAGE_HOST + "my-syllabus.html";
}
