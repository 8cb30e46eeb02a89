package unnamed;

/**
 * Holds the configuration the app starts with.
 */
public final class AppConfigurator {

    private static DefaultAppConfig config;

    public static void apply(DefaultAppConfig appConfig) {
        config = appConfig;
    }
}
