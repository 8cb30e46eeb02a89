/*
 * Keeps one shared database session in a static field, and getSession returns null until
 * setSession has been called.
 */
package unnamed;

public class DaoSessionHolder {

    private static ScheduleDaoSession daoSession;

    public static void setSession(ScheduleDaoSession session) {
        daoSession = session;
    }

    public static ScheduleDaoSession getSession() {
        return daoSession;
    }
}
