package unnamed;

/** Stand-in for the ad service's listener of one ad. */
public interface AdItemListener {
    void onFailed(AdItem ad, AdFailure error);

    void onLoaded(AdItem ad);

    void onClicked(AdItem ad);
}
