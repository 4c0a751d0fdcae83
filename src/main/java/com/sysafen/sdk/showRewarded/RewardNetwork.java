package com.sysafen.sdk.showRewarded;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * A source of rewarded videos on the success, helper and neutral channels. It follows the
 * activity's life cycle and answers its loads and shows through the RewardNetworkListener.
 */
public interface RewardNetwork {
    String name();
    String type(ChannelType channel);
    boolean providesGUI(ChannelType channel);
    String tags(ChannelType channel);

    void onCreate(Activity activity);
    void onDestroy(Activity activity);
    void onPause(Activity activity);
    void onResume(Activity activity);
    boolean onBackPressed(Activity activity);
    void onConfigurationChanged(Activity activity, Configuration newConfig);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void setListener(RewardNetworkListener listener);

    void loadSuccessAd(Activity activity, String strAchievement, String strReward, boolean useGameGUI);
    void showSuccessAd(Activity activity, String tag);
    void loadHelperAd(Activity activity, String strCaption, String strEnticeText, String strReward, String strButtonLabel, boolean useGameGUI);
    void showHelperAd(Activity activity, String tag);
    void loadNeutralAd(Activity activity, String strCaption, String strBody, boolean useGameGUI);
    void showNeutralAd(Activity activity, String tag);
}
