package com.sysafen.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AdsorbUtils {

    /**
     * Asks the player whether to watch a rewarded video: a dialog with the title, the message, the
     * button label that runs onAccept and a "No thanks" button (or the back key) that runs
     * onDecline. Where the game draws its own GUI no dialog is shown and onAccept runs at once.
     */
    public static void showRewardedAdDialog(final Activity activity, final String title, final String message, final String buttonLabel,
                                            final Runnable onAccept, final Runnable onDecline, boolean useGameGUI) {
        if (useGameGUI) {
            onAccept.run();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                onAccept.run();
                            }
                        })
                        .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                onDecline.run();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                onDecline.run();
                            }
                        })
                        .show();
            }
        });
    }
}
