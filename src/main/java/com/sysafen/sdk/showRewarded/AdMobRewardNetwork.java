/*
 * Adapts the Google Mobile Ads rewarded-video API to the RewardNetwork interface, so that one ad
 * slot serves three channels: Success, Helper and Neutral. onCreate reads the ad unit id from the
 * manifest meta-data. It then, on the UI thread, creates the rewarded ad, installs its listener
 * and starts the first load. A loadXxxAd call stores that channel's texts and opens an impression
 * tracker, then either answers at once from the cached availability or sets a pending flag that
 * reportVideoAsReady or reportVideoAsUnavailable answers later. A showXxxAd call puts up a
 * confirmation dialog and records which channel is showing, so the close and reward callbacks
 * reach that channel's listener methods before the next ad is fetched. Most shared state is read
 * and written under the FGLReceiver.mSync lock.
 */
package com.sysafen.sdk.showRewarded;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.sysafen.adsorb.tracking.ImpressionTracker;
import com.sysafen.sdk.AdsorbEvent;
import com.sysafen.sdk.AdsorbUtils;
import com.sysafen.sdk.FGLReceiver;
import com.sysafen.sdk.purchase.PurchaseManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobRewardNetwork implements RewardNetwork {

    /**
     * Log tag used by every log line in this class.
     */
    private static final String CLASS_TAG = "AdMobRewardNetwork";

    Activity m_activity;
    /**
     * Read from the "fgl.admob.rewarded_ad_unit" meta-data entry; while it is null onCreate skips
     * all SDK setup and fetchAd does nothing.
     */
    String m_adUnitId;
    /**
     * Assigned on the UI thread inside onCreate's runnable and null until then, which also makes
     * fetchAd a no-op.
     */
    RewardedVideoAd m_rewardedAd;
    /**
     * Receiver of all channel callbacks; every call site checks it for null, so with no listener,
     * events are simply dropped.
     */
    RewardNetworkListener m_listener;
    /**
     * Becomes true only after the ad instance exists, its listener is installed and the first load
     * has been requested; load calls answer "unavailable" while it is false.
     */
    boolean m_configured;
    /**
     * Channel whose confirmation dialog last started a video. The close and reward callbacks
     * branch on it, and any value other than Success or Helper, including null, takes the Neutral
     * branch.
     */
    ChannelType m_showingAs;
    /**
     * Cleared by fetchAd while a load is in flight and set by the load result; with
     * m_videoAvailable it gives three states: unknown, ready, unavailable.
     */
    boolean m_videoAvailabilityKnown;
    boolean m_videoAvailable;
    /**
     * Set by a load call made while availability is unknown, so that channel gets its reply when
     * the load result arrives; each channel has its own flag and gets its own reply.
     */
    boolean m_successLoadPending;
    boolean m_helperLoadPending;
    boolean m_neutralLoadPending;
    /**
     * Per-channel tag strings returned by tags(); each starts as "long" and nothing in this class
     * changes them.
     */
    String m_successTags = "long";
    String m_helperTags = "long";
    String m_neutralTags = "long";
    /**
     * Dialog texts and GUI choice saved by the matching load call and read by the matching show
     * call; null strings are stored as "".
     */
    String m_strSuccessAchievement;
    String m_strSuccessReward;
    boolean m_successVideoUsesGameGUI;
    String m_strHelperCaption;
    String m_strHelperEnticeText;
    String m_strHelperReward;
    String m_strHelperButtonLabel;
    boolean m_helperVideoUsesGameGUI;
    String m_strNeutralCaption;
    String m_strNeutralBody;
    boolean m_neutralVideoUsesGameGUI;
    /**
     * Starts true so an onRewarded before any show reports nothing; each confirmed show sets it
     * false and the first onRewarded sets it back, giving at most one grant per showing.
     */
    boolean m_rewardReported = true;
    /**
     * One tracker per channel, replaced on every load call; the display, fail and grant events for
     * that channel are logged against it.
     */
    ImpressionTracker m_successImpressionTracker = null;
    ImpressionTracker m_helperImpressionTracker = null;
    ImpressionTracker m_neutralImpressionTracker = null;

    /**
     * Also passed as the network name when load calls open an impression tracker.
     */
    public String name() { return("admob"); }
    public String type(ChannelType channel) { return "video"; }
    /**
     * Returns true when the game does not draw the dialog itself; any channel other than Neutral
     * or Helper uses the Success flag.
     */
    public boolean providesGUI(ChannelType channel) {
        return !(channel == ChannelType.Neutral ? m_neutralVideoUsesGameGUI : channel == ChannelType.Helper ? m_helperVideoUsesGameGUI : m_successVideoUsesGameGUI);
    }
    /**
     * Any channel other than the three known ones gets an empty tag string.
     */
    public String tags(ChannelType channel) {
        return channel == ChannelType.Success ? m_successTags : channel == ChannelType.Helper ? m_helperTags : channel == ChannelType.Neutral ? m_neutralTags : "";
    }

    /**
     * Must run before any load call can succeed: until the posted setup runnable finishes,
     * m_configured stays false and loads report unavailable.
     */
    public void onCreate(final Activity activity) {
        Log.d(CLASS_TAG, "onCreate");
        m_adUnitId = null;
        try {
            // GET_META_DATA is what fills ai.metaData; any exception, including a missing
            // meta-data bundle, leaves m_adUnitId null and setup is skipped.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            m_adUnitId = ai.metaData.getString("fgl.admob.rewarded_ad_unit");
        } catch (Exception ignored) { }
        if (m_adUnitId != null) {
            m_activity = activity;
            // SDK setup is posted to the UI thread, so onCreate returns before the ad exists.
            m_activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        Log.d(CLASS_TAG, "initialize Admob rewarded ads");
                        m_rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
                        // SDK callbacks route load results into reportVideoAsReady or
                        // reportVideoAsUnavailable, and playback results to the channel stored in
                        // m_showingAs.
                        m_rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                            public void onRewardedVideoAdLoaded() {
                                Log.d(CLASS_TAG, "onRewardedVideoAdLoaded");
                                reportVideoAsReady();
                            }
                            public void onRewardedVideoAdFailedToLoad(int i) {
                                Log.d(CLASS_TAG, "onRewardedVideoAdFailedToLoad");
                                // The integer error code is only logged by name and not used; the
                                // channel replies are the same for every failure.
                                reportVideoAsUnavailable();
                            }
                            public void onRewardedVideoAdOpened() {
                                Log.d(CLASS_TAG, "onRewardedVideoAdOpened");
                            }
                            public void onRewardedVideoStarted() {
                                Log.d(CLASS_TAG, "onRewardedVideoStarted");
                            }
                            // On close, tells the showing channel it was dismissed and logs a
                            // display-success event on its tracker, then starts loading the next
                            // ad.
                            public void onRewardedVideoAdClosed() {
                                Log.d(CLASS_TAG, "onRewardedVideoAdClosed");
                                synchronized (FGLReceiver.mSync) {
                                    if (m_listener != null) {
                                        if (m_showingAs == ChannelType.Success) {
                                            m_listener.successVideoDismissed(AdMobRewardNetwork.this);
                                            AdsorbEvent.logEvent(m_successImpressionTracker, "reward_display_success");
                                        } else if (m_showingAs == ChannelType.Helper) {
                                            m_listener.helperVideoDismissed(AdMobRewardNetwork.this);
                                            AdsorbEvent.logEvent(m_helperImpressionTracker, "helper_display_success");
                                        } else {
                                            m_listener.neutralVideoDismissed(AdMobRewardNetwork.this);
                                            AdsorbEvent.logEvent(m_neutralImpressionTracker, "neutral_display_success");
                                        }
                                    }
                                }
                                // Called outside the lock; fetchAd marks availability unknown, so
                                // load calls made before the next result wait as pending.
                                fetchAd();
                            }
                            // Grants the reward to the channel that is showing, at most once per
                            // showing because of the m_rewardReported guard.
                            public void onRewarded(RewardItem rewardItem) {
                                Log.d(CLASS_TAG, "onRewarded");
                                synchronized (FGLReceiver.mSync) {
                                    if (m_listener != null) {
                                        if (!m_rewardReported) {
                                            m_rewardReported = true;
                                            if (m_showingAs == ChannelType.Success) {
                                                m_listener.successVideoRewardGranted(AdMobRewardNetwork.this);
                                                AdsorbEvent.logEvent(m_successImpressionTracker, "reward_grant");
                                            } else if (m_showingAs == ChannelType.Helper) {
                                                m_listener.helperVideoRewardGranted(AdMobRewardNetwork.this);
                                                AdsorbEvent.logEvent(m_helperImpressionTracker, "helper_grant");
                                            } else {
                                                m_listener.neutralVideoRewardGranted(AdMobRewardNetwork.this);
                                                AdsorbEvent.logEvent(m_neutralImpressionTracker, "neutral_grant");
                                            }
                                            // Reports a fixed 0.05 through PurchaseManager for
                                            // each reward granted, whichever channel it was.
                                            PurchaseManager.reportAdIncome(m_activity, 0.05);
                                        }
                                    }
                                }
                            }
                            public void onRewardedVideoAdLeftApplication() {
                                Log.d(CLASS_TAG, "onRewardedVideoAdLeftApplication");
                            }
                        });
                        // The first load is requested before m_configured is set, so the listener
                        // is already in place when any result arrives.
                        fetchAd();
                        synchronized (FGLReceiver.mSync) {
                            m_configured = true;
                            Log.d(CLASS_TAG, "Admob rewarded videos initialized");
                        }
                    } catch (Exception e) {
                        Log.d(CLASS_TAG, "exception while initializing Admob rewarded videos: " + e.toString());
                    }
                }
            });
        } else {
            Log.d(CLASS_TAG, "missing app key, not configured");
        }
    }

    /**
     * Does nothing until both the ad unit id and the ad instance exist. Availability is set to
     * unknown before loadAd, so later load calls queue as pending instead of using the old state.
     */
    private void fetchAd() {
        if (m_adUnitId != null) {
            if (m_rewardedAd != null) {
                m_videoAvailabilityKnown = false;
                m_rewardedAd.loadAd(m_adUnitId, new AdRequest.Builder().build());

            }
        }
    }

    /**
     * Lifecycle hooks only log here; onBackPressed returns false so the back press is not
     * consumed.
     */
    public void onDestroy(Activity activity) {
        Log.d(CLASS_TAG, "onDestroy");
    }

    public void onPause(Activity activity) {
        Log.d(CLASS_TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.d(CLASS_TAG, "onResume");
    }

    public boolean onBackPressed(Activity activity) { return false; }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Replaces the previous listener; passing null silences every later callback.
     */
    public void setListener(RewardNetworkListener listener) { m_listener = listener; }

    /**
     * Saves the Success texts, then answers readiness now or later. Example: if a fetch is still
     * running, m_successLoadPending becomes true and the answer comes from
     * reportVideoAsReady/Unavailable; if the last fetch failed, successVideoUnavailable is called
     * at once and a fail event is logged.
     */
    public void loadSuccessAd(Activity activity,
                              String strAchievement,
                              String strReward,
                              boolean useGameGUI) {
        synchronized (FGLReceiver.mSync) {
            if (m_configured) {
                m_strSuccessAchievement = strAchievement;
                if (m_strSuccessAchievement == null) m_strSuccessAchievement = "";
                m_strSuccessReward = strReward;
                if (m_strSuccessReward == null) m_strSuccessReward = "";
                m_successVideoUsesGameGUI = useGameGUI;
                // A fresh tracker is opened on every configured load, so the events of the next
                // show attach to this load's impression.
                m_successImpressionTracker = AdsorbEvent.logImpression("rewarded", name());
                if (m_videoAvailabilityKnown) {
                    // The state is already known, so any earlier pending request for this channel
                    // is answered here and its flag is cleared.
                    m_successLoadPending = false;
                    if (m_videoAvailable) {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadSuccessAd: video ad ready");
                            m_listener.successVideoReady(this);
                        }
                    } else {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadSuccessAd: video ad unavailable");
                            m_listener.successVideoUnavailable(this);
                        }
                        AdsorbEvent.logEvent(m_successImpressionTracker, "reward_display_fail", "Unavailable");
                    }
                } else {
                    m_successLoadPending = true; // dispatch later
                }
            } else {
                // Not configured: reports unavailable straight away, without opening a tracker or
                // logging an event.
                if (m_listener != null) {
                    Log.d(CLASS_TAG, "loadSuccessAd: not configured");
                    m_listener.successVideoUnavailable(this);
                }
            }
        }
    }

    /**
     * Shows only when configured and the last load succeeded; any other state calls
     * successVideoFailed at once. The dialog text is built from the stored reward, e.g. reward "50
     * coins" gives "Want 50 coins? Watch a short video and it is yours.", with an "Ok" button.
     */
    public void showSuccessAd(final Activity activity, final String tag) {
        synchronized (FGLReceiver.mSync) {
            if (m_configured && m_videoAvailabilityKnown && m_videoAvailable) {
                if (m_rewardedAd != null) {
                    try {
                        Log.d(CLASS_TAG, "showSuccessAd: video ad ready");
                        AdsorbUtils.showRewardedAdDialog(
                                activity,
                                m_strSuccessAchievement,
                                "Want " + m_strSuccessReward + "? Watch a short video and it is yours.",
                                "Ok",
                                new Runnable() {
                                    // Confirm path: takes the lock, records the channel, re-arms
                                    // the reward guard and logs the present event with the
                                    // caller's tag before starting playback.
                                    public void run() {
                                        synchronized (FGLReceiver.mSync) {
                                            try {
                                                Log.d(CLASS_TAG, "showSuccessAd: show video ad now");
                                                // Must be set before show() so the close and reward
                                                // callbacks are routed to the Success channel.
                                                m_showingAs = ChannelType.Success;
                                                m_rewardReported = false;
                                                AdsorbEvent.logEvent(m_successImpressionTracker, "reward_display_present", tag);
                                                // Availability flags stay as they are; they only
                                                // change when the close callback calls fetchAd.
                                                m_rewardedAd.show();
                                            } catch (Exception e) {
                                                Log.d(CLASS_TAG, "showSuccessAd: exception attempting to show video");
                                                if (m_listener != null) {
                                                    m_listener.successVideoFailed(AdMobRewardNetwork.this);
                                                }
                                            }
                                        }
                                    }
                                },
                                new Runnable() {
                                    // Decline path: reports failure without taking the lock and
                                    // without logging a tracker event.
                                    public void run() {
                                        Log.e(CLASS_TAG, "user opted out");
                                        if (m_listener != null) {
                                            m_listener.successVideoFailed(AdMobRewardNetwork.this);
                                        }
                                    }
                                },
                                m_successVideoUsesGameGUI
                        );
                    } catch (Exception e) {
                        Log.e(CLASS_TAG, "exception in showSuccessAd: " + e.toString());
                        if (m_listener != null) {
                            m_listener.successVideoFailed(this);
                        }
                    }
                } else {
                    Log.d(CLASS_TAG, "showSuccessAd: video ad unavailable");
                    if (m_listener != null) {
                        m_listener.successVideoFailed(this);
                    }
                }
            } else {
                Log.d(CLASS_TAG, "showSuccessAd: video ad unavailable");
                if (m_listener != null) {
                    m_listener.successVideoFailed(this);
                }
            }
        }
    }

    /**
     * Same flow as loadSuccessAd for the Helper channel, with four texts kept, each stored as ""
     * when null, and events named with the "helper_" prefix.
     */
    public void loadHelperAd(Activity activity,
                             String strCaption,
                             String strEnticeText,
                             String strReward,
                             String strButtonLabel,
                             boolean useGameGUI) {
        synchronized (FGLReceiver.mSync) {
            if (m_configured) {
                m_strHelperCaption = strCaption;
                if (m_strHelperCaption == null) m_strHelperCaption = "";
                m_strHelperEnticeText = strEnticeText;
                if (m_strHelperEnticeText == null) m_strHelperEnticeText = "";
                m_strHelperReward = strReward;
                if (m_strHelperReward == null) m_strHelperReward = "";
                m_strHelperButtonLabel = strButtonLabel;
                if (m_strHelperButtonLabel == null) m_strHelperButtonLabel = "";
                m_helperVideoUsesGameGUI = useGameGUI;
                m_helperImpressionTracker = AdsorbEvent.logImpression("rewarded", name());
                if (m_videoAvailabilityKnown) {
                    m_helperLoadPending = false;
                    if (m_videoAvailable) {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadHelperAd: video ad ready");
                            m_listener.helperVideoReady(this);
                        }
                    } else {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadHelperAd: video ad unavailable");
                            m_listener.helperVideoUnavailable(this);
                        }
                        AdsorbEvent.logEvent(m_helperImpressionTracker, "helper_display_fail", "Unavailable");
                    }
                } else {
                    m_helperLoadPending = true; // dispatch later
                }
            } else {
                if (m_listener != null) {
                    Log.d(CLASS_TAG, "loadHelperAd: not configured");
                    m_listener.helperVideoUnavailable(this);
                }
            }
        }

    }

    /**
     * Helper show. m_configured is only set after m_rewardedAd is assigned, so the configured
     * check also covers the ad instance. Example dialog: reward "3 hints" gives "Watch a short
     * video and get 3 hints!", with the button label from the load call.
     */
    public void showHelperAd(final Activity activity, final String tag) {
        synchronized (FGLReceiver.mSync) {
            if (m_configured && m_videoAvailabilityKnown && m_videoAvailable) {
                try {
                    Log.d(CLASS_TAG, "showHelperAd: video ad ready");
                    AdsorbUtils.showRewardedAdDialog(
                            activity,
                            m_strHelperCaption,
                            "Watch a short video and get " + m_strHelperReward + "!",
                            m_strHelperButtonLabel,
                            new Runnable() {
                                public void run() {
                                    synchronized (FGLReceiver.mSync) {
                                        try {
                                            Log.d(CLASS_TAG, "showHelperAd: show video ad now");
                                            // Routes the coming close and reward callbacks to the
                                            // Helper channel.
                                            m_showingAs = ChannelType.Helper;
                                            m_rewardReported = false;
                                            AdsorbEvent.logEvent(m_helperImpressionTracker, "helper_display_present", tag);
                                            m_rewardedAd.show();
                                        } catch (Exception e) {
                                            Log.d(CLASS_TAG, "showHelperAd: exception attempting to show video: " + e.toString());
                                            if (m_listener != null) {
                                                m_listener.helperVideoFailed(AdMobRewardNetwork.this);
                                            }
                                        }
                                    }
                                }
                            },
                            new Runnable() {
                                // Declining the Helper dialog reports helperVideoFailed without
                                // logging a tracker event.
                                public void run() {
                                    Log.e(CLASS_TAG, "user opted out");
                                    if (m_listener != null) {
                                        m_listener.helperVideoFailed(AdMobRewardNetwork.this);
                                    }
                                }
                            },
                            m_helperVideoUsesGameGUI
                    );
                } catch (Exception e) {
                    // A failure while building the dialog reaches the listener as
                    // helperVideoFailed.
                    Log.e(CLASS_TAG, "exception in showHelperAd: " + e.toString());
                    if (m_listener != null) {
                        m_listener.helperVideoFailed(this);
                    }
                }
            } else {
                Log.d(CLASS_TAG, "showHelperAd: video ad unavailable");
                if (m_listener != null) {
                    m_listener.helperVideoFailed(this);
                }
            }
        }
    }

    /**
     * Same flow as the other load calls for the Neutral channel: caption and body are kept, each
     * stored as "" when null, and events use the "neutral_" prefix.
     */
    public void loadNeutralAd(Activity activity,
                              String strCaption,
                              String strBody,
                              boolean useGameGUI) {
        synchronized (FGLReceiver.mSync) {
            if (m_configured) {
                m_strNeutralCaption = strCaption;
                if (m_strNeutralCaption == null) m_strNeutralCaption = "";
                m_strNeutralBody = strBody;
                if (m_strNeutralBody == null) m_strNeutralBody = "";
                m_neutralVideoUsesGameGUI = useGameGUI;
                m_neutralImpressionTracker = AdsorbEvent.logImpression("rewarded", name());
                if (m_videoAvailabilityKnown) {
                    m_neutralLoadPending = false;
                    if (m_videoAvailable) {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadNeutralAd: video ad ready");
                            m_listener.neutralVideoReady(this);
                        }
                    } else {
                        if (m_listener != null) {
                            Log.d(CLASS_TAG, "loadNeutralAd: video ad unavailable");
                            m_listener.neutralVideoUnavailable(this);
                        }
                        AdsorbEvent.logEvent(m_neutralImpressionTracker, "neutral_display_fail", "Unavailable");
                    }
                } else {
                    m_neutralLoadPending = true; // dispatch later
                }
            } else {
                if (m_listener != null) {
                    Log.d(CLASS_TAG, "loadNeutralAd: not configured");
                    m_listener.neutralVideoUnavailable(this);
                }
            }
        }

    }

    /**
     * Neutral show: the stored body is shown unchanged with an "Ok" button, and the callbacks
     * route to the Neutral channel.
     */
    public void showNeutralAd(final Activity activity, final String tag) {
        synchronized (FGLReceiver.mSync) {
            if (m_configured && m_videoAvailabilityKnown && m_videoAvailable) {
                try {
                    Log.d(CLASS_TAG, "showNeutralAd: video ad ready");
                    AdsorbUtils.showRewardedAdDialog(
                            activity,
                            m_strNeutralCaption,
                            m_strNeutralBody,
                            "Ok",
                            new Runnable() {
                                public void run() {
                                    synchronized (FGLReceiver.mSync) {
                                        try {
                                            Log.d(CLASS_TAG, "showNeutralAd: show video ad now");
                                            // Routes the coming close and reward callbacks to the
                                            // Neutral channel.
                                            m_showingAs = ChannelType.Neutral;
                                            m_rewardReported = false;
                                            AdsorbEvent.logEvent(m_neutralImpressionTracker, "neutral_display_present", tag);
                                            m_rewardedAd.show();
                                        } catch (Exception e) {
                                            Log.d(CLASS_TAG, "showNeutralAd: exception attempting to show video: " + e.toString());
                                            if (m_listener != null) {
                                                m_listener.neutralVideoFailed(AdMobRewardNetwork.this);
                                            }
                                        }
                                    }
                                }
                            },
                            new Runnable() {
                                // Declining reports neutralVideoFailed; nothing is logged on the
                                // tracker.
                                public void run() {
                                    Log.e(CLASS_TAG, "user opted out");
                                    if (m_listener != null) {
                                        m_listener.neutralVideoFailed(AdMobRewardNetwork.this);
                                    }
                                }
                            },
                            m_neutralVideoUsesGameGUI
                    );
                } catch (Exception e) {
                    // A failure while building the dialog reaches the listener as
                    // neutralVideoFailed.
                    Log.e(CLASS_TAG, "exception in showNeutralAd: " + e.toString());
                    if (m_listener != null) {
                        m_listener.neutralVideoFailed(this);
                    }
                }
            } else {
                Log.d(CLASS_TAG, "showNeutralAd: video ad unavailable");
                if (m_listener != null) {
                    m_listener.neutralVideoFailed(this);
                }
            }
        }
    }

    /**
     * Load succeeded: marks the video ready, then under the lock answers each pending channel in
     * the order Success, Helper, Neutral. Each flag is cleared before its callback, so each queued
     * request gets exactly one reply; load calls made later are answered directly.
     */
    void reportVideoAsReady() {
        Log.d(CLASS_TAG, "reportVideoAsReady");
        m_videoAvailabilityKnown = true;
        m_videoAvailable = true;
        synchronized (FGLReceiver.mSync) {
            if (m_successLoadPending) {
                m_successLoadPending = false;
                Log.d(CLASS_TAG, "dispatch pending event: success video ready");
                if (m_listener != null) {
                    m_listener.successVideoReady(this);
                }
            }
            if (m_helperLoadPending) {
                m_helperLoadPending = false;
                Log.d(CLASS_TAG, "dispatch pending event: helper video ready");
                if (m_listener != null) {
                    m_listener.helperVideoReady(this);
                }
            }
            if (m_neutralLoadPending) {
                m_neutralLoadPending = false;
                Log.d(CLASS_TAG, "dispatch pending event: neutral video ready");
                if (m_listener != null) {
                    m_listener.neutralVideoReady(this);
                }
            }
        }
    }

    /**
     * Load failed: marks the video unavailable and answers each pending channel with its
     * unavailable callback in the same order, clearing each flag first.
     */
    void reportVideoAsUnavailable() {
        Log.d(CLASS_TAG, "reportVideoAsUnavailable");
        m_videoAvailabilityKnown = true;
        m_videoAvailable = false;
        synchronized (FGLReceiver.mSync) {
            if (m_successLoadPending) {
                m_successLoadPending = false;
                Log.d(CLASS_TAG, "dispatch pending event: success video unavailable");
                if (m_listener != null) {
                    m_listener.successVideoUnavailable(this);
                }
            }
            if (m_helperLoadPending) {
                m_helperLoadPending = false;
                Log.d(CLASS_TAG, "dispatch pending event: helper video unavailable");
                if (m_listener != null) {
                    m_listener.helperVideoUnavailable(this);
                }
            }
            if (m_neutralLoadPending) {
                m_neutralLoadPending = false;
                Log.d(CLASS_TAG, "dispatch pending event: neutral video unavailable");
                if (m_listener != null) {
                    m_listener.neutralVideoUnavailable(this);
                }
            }
        }
    }

}
