package unnamed;

/**
 * Addresses of the app's web pages, on the server that ServerAddress names.
 */
public class AppConstants {

    public static final String LOGIN_URL = page("login.html");
    public static final String SELECT_SCHOOL_URL = page("select-school.html");
    public static final String IMPORT_COURSE_URL = page("import-course.html");
    public static final String IMPORT_CURRICULUM_URL = page("import-curriculum.html");
    public static final String CREATE_CURRICULUM_URL = page("create-curriculum.html");
    public static final String ADD_COURSE_URL = page("add-course.html");
    public static final String SETTING_URL = page("setting.html");
    public static final String COURSE_DETAIL_URL = page("course-detail.html");
    public static final String CREATE_SCHEDULE_URL = page("create-schedule.html");
    public static final String MY_SYLLABUS_URL = page("my-syllabus.html");

    private static String page(String name) {
        return ServerAddress.get("/h5/" + name, "https://app.backend.example/h5/" + name);
    }
}
