package unnamed;

/**
 * The app's configuration; it has no settings of its own yet.
 */
public class DefaultAppConfig {
}
