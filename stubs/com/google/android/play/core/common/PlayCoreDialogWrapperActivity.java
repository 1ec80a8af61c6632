// Stand-in for the Play in-app review library (belongs to the app store, not served here): the activity that runs the store's
// review intent ("confirmation_intent") and hands its end to "result_receiver".
package com.google.android.play.core.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PlayCoreDialogWrapperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent confirmation = getIntent().getParcelableExtra("confirmation_intent");
            try {
                // The extra is started as a plain Intent; the Play library passes a PendingIntent
                // under this key and starts its IntentSender.
                startActivityForResult(confirmation, 0);
            } catch (ActivityNotFoundException e) {
                onActivityResult(0, RESULT_CANCELED, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (receiver != null) {
            receiver.send(resultCode, null);
        }
        finish();
    }
}
