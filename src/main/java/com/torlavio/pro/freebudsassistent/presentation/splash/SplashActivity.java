package com.torlavio.pro.freebudsassistent.presentation.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.di.SettingsStoreHolder;

import com.torlavio.pro.freebudsassistent.R;
import com.torlavio.pro.freebudsassistent.data.AppSettings;
import com.torlavio.pro.freebudsassistent.presentation.main.MainActivity;
import com.torlavio.pro.freebudsassistent.presentation.setupWizard.welcome.SetupWizardActivity;

/**
 * The {@code SplashActivity} handles the initial launch screen display, transitioning
 * to either the setup wizard or the main app based on the user's previous configurations
 * stored in the settings.
 *
 * This activity operates by determining the appropriate next screen to display based on
 * whether the setup wizard has been completed.
 */
public final class SplashActivity extends AppCompatActivity {
    /**
     * Called when the activity is being started. Determines whether to open the setup wizard
     * or the main activity based on the application state and starts the respective activity.
     */
    @Override
    public void onStart() {
        // Routing happens in onStart, not onCreate; the splash then finishes, so it runs once.
        super.onStart();

        // Determine the initial activity to open based on the stored settings
        Intent nextIntent;
        AppSettings settings = SettingsStoreHolder.Companion.getInstance(getApplicationContext()).load();

        // This flag is set only when Done is pressed on the permissions screen.
        if (settings.getSetupWizardFinished()) {
            // If the setup wizard has been finished, start MainActivity
            nextIntent = new Intent(this, MainActivity.class);
        } else {
            // If the setup wizard has not been finished, start SetupWizardActivity
            nextIntent = new Intent(this, SetupWizardActivity.class);
        }
        // The splash activity finishes, so leaving the chosen screen leaves the app instead of
        // returning here and starting that screen again.
        startActivity(nextIntent);
        finish();
    }

    /**
     * Called when the activity is first created. Inflates the splash screen layout to display it to the user.
     *
     * @param savedInstanceState Bundle containing the activity's previous saved state, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the next screen is chosen in onStart.
        setContentView(R.layout.activity_splash);
    }
}
