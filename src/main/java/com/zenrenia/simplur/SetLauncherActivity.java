package com.zenrenia.simplur;

import android.app.Activity;
import android.os.Bundle;

/**
 * The second home activity that MySettingsActivity enables for a moment, so that the HOME intent
 * has more than one candidate and the system shows the launcher chooser. It shows nothing itself.
 */
public class SetLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes straight after creation, so this activity never shows a screen of its own.
        finish();
    }
}
