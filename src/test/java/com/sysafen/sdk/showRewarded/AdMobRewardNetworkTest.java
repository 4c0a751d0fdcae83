/*
 * Runs the rewarded video network under Robolectric, recording each listener method it calls by
 * name. The ad unit goes into the application's metadata before onCreate, and the main looper is
 * idled after creating, showing and clicking, so that posted work runs before the assertions. A
 * load reports ready or unavailable, and a show asks the player through a dialog whose buttons
 * decide between reward and failure.
 */
package com.sysafen.sdk.showRewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdMobRewardNetworkTest {
	private Activity activity;
	/**
	 * Listener method names in the order called; tests clear it between phases.
	 */
	private final List<String> told = new ArrayList<String>();
	private final AdMobRewardNetwork network = new AdMobRewardNetwork();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A dynamic proxy stands in for the listener and records the name of each method called on
		// it.
		network.setListener((RewardNetworkListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { RewardNetworkListener.class }, (proxy, method, args) -> told.add(method.getName())));
	}

	private void createWithAdUnit(String adUnit) {
		Bundle metaData = new Bundle();
		metaData.putString("fgl.admob.rewarded_ad_unit", adUnit);
		// The metadata is set on the package info that onCreate reads, so it must happen before
		// onCreate.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
		network.onCreate(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void answerDialog(int button) {
		// The most recently shown dialog is taken, one of its buttons clicked, and the looper
		// idled so the listener calls land.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSuccessVideoAcceptedRewardsOnceThenDismisses() {
		createWithAdUnit("ca-app-pub-0000000000000000/0000000000");
		network.loadSuccessAd(activity, "Level 3 done", "50 coins", false);
		assertEquals(Arrays.asList("successVideoReady"), told);

		network.showSuccessAd(activity, "level3");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog shown = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
		// The dialog's title and message come from the arguments given at load.
		assertEquals("Level 3 done", shown.getTitle());
		assertEquals("Want 50 coins? Watch a short video and it is yours.", shown.getMessage());
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		// Accepting grants the reward and then dismisses, in that order.
		assertEquals(Arrays.asList("successVideoReady", "successVideoRewardGranted", "successVideoDismissed"), told);

		told.clear();
		network.showSuccessAd(activity, "level3");
		shadowOf(Looper.getMainLooper()).idle();
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		// A second show of the same loaded video, declined, reports only a failure.
		assertEquals(Arrays.asList("successVideoFailed"), told);
	}

	@Test
	public void helperAndNeutralVideosReachTheirOwnCallbacks() {
		createWithAdUnit("ca-app-pub-0000000000000000/0000000000");
		network.loadHelperAd(activity, "Stuck?", "Get a hint", "a hint", "Watch", true);
		network.showHelperAd(activity, "hint");
		shadowOf(Looper.getMainLooper()).idle();
		// With the last argument true no dialog is shown, and the reward is granted straight away.
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertEquals(Arrays.asList("helperVideoReady", "helperVideoRewardGranted", "helperVideoDismissed"), told);

		told.clear();
		network.loadNeutralAd(activity, "A break", "Enjoy a short video", false);
		network.showNeutralAd(activity, "break");
		shadowOf(Looper.getMainLooper()).idle();
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("neutralVideoReady", "neutralVideoRewardGranted", "neutralVideoDismissed"), told);
	}

	@Test
	public void withoutTheAdUnitOrWithALoadThatFailsEveryLoadIsUnavailable() {
		// Without the metadata, each load reports unavailable and a show reports failure.
		network.onCreate(activity);
		network.loadSuccessAd(activity, "Level 3 done", "50 coins", false);
		network.loadNeutralAd(activity, "A break", "Enjoy a short video", false);
		network.showSuccessAd(activity, "level3");
		assertEquals(Arrays.asList("successVideoUnavailable", "neutralVideoUnavailable", "successVideoFailed"), told);

		told.clear();
		// an empty ad unit id: the network is set up, but its load fails
		createWithAdUnit("");
		network.loadHelperAd(activity, "Stuck?", "Get a hint", "a hint", "Watch", true);
		// The helper load here reports only that it is unavailable.
		assertEquals(Arrays.asList("helperVideoUnavailable"), told);
	}
}
