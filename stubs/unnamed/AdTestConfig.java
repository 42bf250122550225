package unnamed;

/** Stand-in for the ad service's test settings: no ad is ever served, so nothing is kept. */
public class AdTestConfig {
    public static void addTestDevice(String deviceHash) {
    }
}
