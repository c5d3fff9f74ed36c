/*
 * Gives every view id that the app's code looks up a constant of the same name, each holding the
 * int that R.id assigns to that id. Callers pass these ints to findViewById on an activity, a
 * dialog or a parent view. The class holds no state and does nothing beyond copying the values
 * when it is first loaded.
 */
package app;

import com.torlavio.pro.freebudsassistent.R;

/**
 * The view ids the screens, observers and listeners look up, one constant per id in the layouts.
 */
public final class ViewIds {
    /**
     * Each constant equals the R.id field of the same name, so a lookup through this class finds
     * the same view as a lookup through R.id. Renaming or removing an id in a layout means
     * changing its line here too, or this class stops compiling.
     */
    public static final int cb3Enabled = R.id.cb3Enabled;
    public static final int cb3iEnabled = R.id.cb3iEnabled;
    public static final int cbProEnabled = R.id.cbProEnabled;
    public static final int cbSystemTheme = R.id.cbSystemTheme;
    public static final int chargeCaseState = R.id.chargeCaseState;
    public static final int chargeLeftState = R.id.chargeLeftState;
    public static final int chargeRightState = R.id.chargeRightState;
    /**
     * The constants are in ASCII order of their names, with capitals before lower case, so
     * llBuds3StateContainer sorts before llBuds3iContainer. A new id goes where its name sorts.
     */
    public static final int clBudsInfoContainer = R.id.clBudsInfoContainer;
    public static final int container = R.id.container;
    public static final int imageCase = R.id.imageCase;
    public static final int imageDialogClose = R.id.imageDialogClose;
    public static final int imageLeft = R.id.imageLeft;
    public static final int imageRight = R.id.imageRight;
    public static final int ivToolbarBack = R.id.ivToolbarBack;
    public static final int llAutoCloseContainer = R.id.llAutoCloseContainer;
    public static final int llAutoStartContainerNote = R.id.llAutoStartContainerNote;
    public static final int llAutoStartServiceStateContainer = R.id.llAutoStartServiceStateContainer;
    public static final int llBuds3Container = R.id.llBuds3Container;
    public static final int llBuds3StateContainer = R.id.llBuds3StateContainer;
    public static final int llBuds3iContainer = R.id.llBuds3iContainer;
    public static final int llBuds3iStateContainer = R.id.llBuds3iStateContainer;
    public static final int llBudsProContainer = R.id.llBudsProContainer;
    public static final int llBudsProStateContainer = R.id.llBudsProStateContainer;
    public static final int llDarkThemeContainer = R.id.llDarkThemeContainer;
    public static final int llOverlayInBackgroundStateContainer = R.id.llOverlayInBackgroundStateContainer;
    public static final int llOverlayStateContainer = R.id.llOverlayStateContainer;
    public static final int llSelectBudsColorContainer = R.id.llSelectBudsColorContainer;
    public static final int llServiceStateAnimationContainer = R.id.llServiceStateAnimationContainer;
    public static final int llServiceStateContainer = R.id.llServiceStateContainer;
    public static final int llServiceStateNoteContainer = R.id.llServiceStateNoteContainer;
    public static final int llSettingsContainer = R.id.llSettingsContainer;
    public static final int llShowAIContainer = R.id.llShowAIContainer;
    public static final int llShowOnLockContainer = R.id.llShowOnLockContainer;
    public static final int llShowOnLockNoteContainer = R.id.llShowOnLockNoteContainer;
    public static final int llSystemThemeContainer = R.id.llSystemThemeContainer;
    public static final int locationErrorText = R.id.locationErrorText;
    /**
     * findViewById with one of these ints returns null when the searched layout doesn't contain
     * that id. A caller that looks an id up on the wrong screen gets null rather than an
     * exception.
     */
    public static final int sAutoCloseDuration = R.id.sAutoCloseDuration;
    public static final int switchAnimationEnabled = R.id.switchAnimationEnabled;
    public static final int switchAutoCloseEnabled = R.id.switchAutoCloseEnabled;
    public static final int switchAutostartEnabled = R.id.switchAutostartEnabled;
    public static final int switchDarkTheme = R.id.switchDarkTheme;
    public static final int switchServiceEnabled = R.id.switchServiceEnabled;
    public static final int switchShowAIEnabled = R.id.switchShowAIEnabled;
    public static final int switchShowOnLockEnabled = R.id.switchShowOnLockEnabled;
    /**
     * The order is by name only, not by screen or layout, so ids of one screen are spread across
     * the list.
     */
    public static final int textTitle = R.id.textTitle;
    public static final int topNote = R.id.topNote;
    public static final int topNoteContainer = R.id.topNoteContainer;
    public static final int tvAppVersion = R.id.tvAppVersion;
    public static final int tvAutoCloseDuration = R.id.tvAutoCloseDuration;
    public static final int tvAutoCloseDurationBarContainer = R.id.tvAutoCloseDurationBarContainer;
    public static final int tvSelectColorTitle = R.id.tvSelectColorTitle;
    public static final int tvShowOnLockNote = R.id.tvShowOnLockNote;
    public static final int tvShowOnLockNoteAllow = R.id.tvShowOnLockNoteAllow;
    public static final int tvToolbarText = R.id.tvToolbarText;
    public static final int tvWizardPermissionBackgroundWindow = R.id.tvWizardPermissionBackgroundWindow;
    public static final int tvWizardPermissionGps = R.id.tvWizardPermissionGps;
    public static final int tvWizardPermissionLocation = R.id.tvWizardPermissionLocation;
    public static final int tvWizardPermissionOverlay = R.id.tvWizardPermissionOverlay;
    public static final int tvWizardPermissionsBack = R.id.tvWizardPermissionsBack;
    public static final int tvWizardPermissionsDone = R.id.tvWizardPermissionsDone;
    public static final int tvWizardWelcomeNext = R.id.tvWizardWelcomeNext;

    /**
     * The private constructor means no instance is ever made; the class only holds static fields.
     */
    private ViewIds() {
    }
}
