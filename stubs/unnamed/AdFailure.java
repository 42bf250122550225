package unnamed;

/** Stand-in for the ad service's error report. */
public class AdFailure {
}
