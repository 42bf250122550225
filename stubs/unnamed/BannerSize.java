package unnamed;

/** Stand-in for the ad service's banner sizes. */
public enum BannerSize {
    STANDARD
}
