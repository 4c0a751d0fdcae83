package com.sysafen.sdk.showRewarded;

/**
 * The three kinds of rewarded video a game asks for.
 */
public enum ChannelType {
    Success,
    Helper,
    Neutral
}
