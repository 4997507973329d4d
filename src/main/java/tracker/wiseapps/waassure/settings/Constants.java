/*
 * Shared static settings: the API base address plus the tracking and location update intervals.
 */
package tracker.wiseapps.waassure.settings;

public class Constants {
    public static String base_url = "http://203.0.113.10/wa_app/index.php/apiAssure/";
    public static final int TNR_TRACK_INTERVAL = 1800000; //30 mins
    /**
     * Given in milliseconds, the same unit as the thirty-minute tracking interval above.
     */
    public static final int LOCATION_INTERVAL = 10000;
    public static final int FASTEST_LOCATION_INTERVAL = 5000;
}
