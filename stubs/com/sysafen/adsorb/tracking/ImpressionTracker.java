// Stand-in for the ad SDK's analytics service, which can't be had here: it keeps what it is given.
package com.sysafen.adsorb.tracking;

/**
 * One ad impression that later events are logged against.
 */
public class ImpressionTracker {
    private final String adType;
    private final String network;

    public ImpressionTracker(String adType, String network) {
        this.adType = adType;
        this.network = network;
    }

    @Override
    public String toString() {
        return adType + "/" + network;
    }
}
