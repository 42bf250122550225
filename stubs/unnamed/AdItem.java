package unnamed;

/** Stand-in for the ad service's common type of ads, as its listeners receive them. */
public interface AdItem {
}
