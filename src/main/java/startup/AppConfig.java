package startup;

/**
 * The app-wide configuration object the splash creates once.
 */
public class AppConfig {

	public static AppConfig instance;

	public AppConfig() {
	}
}
