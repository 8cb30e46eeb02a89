package unnamed;

/**
 * The one setting for every server address (both API bases, the OSS endpoint, the public file
 * prefix and the pages): the system property "schedule.server", e.g. "http://127.0.0.1:8080".
 * Unset, each address keeps its own default; set, each becomes that server plus the address's path.
 */
public class ServerAddress {

    public static String get(String path, String defaultAddress) {
        String server = System.getProperty("schedule.server");
        return server == null || server.isEmpty() ? defaultAddress : server + path;
    }
}
