// Stand-in for Google Mobile Ads, which can't be had here: only the members the SDK calls.
package com.google.android.gms.ads.reward;

/**
 * What a watched video earns.
 */
public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + type;
    }
}
