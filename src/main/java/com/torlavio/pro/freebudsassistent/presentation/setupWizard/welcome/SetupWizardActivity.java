package com.torlavio.pro.freebudsassistent.presentation.setupWizard.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ViewIds;

import com.torlavio.pro.freebudsassistent.R;
import com.torlavio.pro.freebudsassistent.presentation.setupWizard.permissions.SetupWizardPermissionsActivity;

import java.util.HashMap;

/**
 * The {@code SetupWizardActivity} is a user interface (UI) class responsible for
 * initial setup and navigation between the first and second stages
 * of the setup wizard.
 *
 * It handles the following functionalities:
 * - Inflating and displaying the welcome layout.
 * - Setting up listeners for user interactions such as button clicks.
 * - Navigating between the welcome and permissions setup screens.
 *
 * This activity operates by displaying views and handling the flow of the setup process.
 */
public final class SetupWizardActivity extends AppCompatActivity {
    /**
     * Only ever holds the Next button.
     */
    public HashMap viewCache;

    /**
     * Android creates activities through this public no-argument constructor.
     */
    public SetupWizardActivity() {
    }

    /** Lifecycle Methods **/

    /**
     * Called when the activity is first created. Inflates the welcome layout and sets up
     * the UI components, such as the "Next" button with its listener.
     *
     * @param savedInstanceState Bundle containing the activity's previous saved state, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_wizard);

        // Look up the "Next" button once and cache it
        int tvWizardWelcomeNext = ViewIds.tvWizardWelcomeNext;
        // Same lazy lookup as findCachedView in the permissions screen. A null from findViewById
        // is cached but treated as a miss.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View nextView = (View) viewCache.get(tvWizardWelcomeNext);
        if (nextView == null) {
            nextView = findViewById(tvWizardWelcomeNext);
            viewCache.put(tvWizardWelcomeNext, nextView);
        }

        // Set up an OnClickListener for the "Next" button to navigate to the permissions setup screen
        nextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(SetupWizardActivity.this, SetupWizardPermissionsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The welcome screen is finished, so going back from the permissions screen starts
                // a new instance of it.
                finish();
            }
        });

    }

}
