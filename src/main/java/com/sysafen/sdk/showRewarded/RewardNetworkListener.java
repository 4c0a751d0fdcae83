/*
 * The callbacks a reward network uses to report each channel's loads and shows, in five outcomes
 * per channel.
 */
package com.sysafen.sdk.showRewarded;

/**
 * Told by a reward network how the loads and shows of each channel went.
 */
public interface RewardNetworkListener {
    /**
     * Every method takes the network that reports, so one listener can serve several networks and
     * tell their answers apart.
     */
    void successVideoReady(RewardNetwork network);
    void successVideoUnavailable(RewardNetwork network);
    void successVideoFailed(RewardNetwork network);
    void successVideoDismissed(RewardNetwork network);
    void successVideoRewardGranted(RewardNetwork network);

    void helperVideoReady(RewardNetwork network);
    void helperVideoUnavailable(RewardNetwork network);
    void helperVideoFailed(RewardNetwork network);
    void helperVideoDismissed(RewardNetwork network);
    void helperVideoRewardGranted(RewardNetwork network);

    void neutralVideoReady(RewardNetwork network);
    void neutralVideoUnavailable(RewardNetwork network);
    void neutralVideoFailed(RewardNetwork network);
    void neutralVideoDismissed(RewardNetwork network);
    void neutralVideoRewardGranted(RewardNetwork network);
}
