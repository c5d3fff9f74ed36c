/*
 * Shows a pop-up at the bottom of the screen with the left, right and case battery levels for a
 * buds device, whose type arrives as the "buds_type" intent extra. onCreate binds three copies of
 * one charge layout and builds BudsInfoViewModel from the holder singletons. It then hooks the
 * view model's LiveData fields to observer classes and registers the activity as a listener on
 * BudsStateHolder. Each onBudsInfo call pushes a ChargeState into the view model, and the
 * observers redraw from there. onStart starts BudsService when it is not running. onDestroy
 * unregisters the listener, drops the cached state once no listeners are left, and stops the
 * service.
 */
package com.torlavio.pro.freebudsassistent.presentation.infoPopUp

import android.content.Intent
import android.location.LocationManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import com.torlavio.pro.freebudsassistent.R
import com.torlavio.pro.freebudsassistent.data.AppSettings
import com.torlavio.pro.freebudsassistent.service.BudsService
import app.ViewIds
import app.device.DeviceType
import app.device.ThemeMode
import app.device.charge.ChargeState
import app.di.AppLogHolder
import app.di.BudsConfigStoreHolder
import app.di.BudsStateHolder
import app.di.SettingsStoreHolder
import app.gps.GpsProviderChecker
import app.buds.listener.BudsInfoListener
import app.applog.AppLog
import app.ui.infopopup.AppSettingsObserver
import app.ui.infopopup.AutoCloseObserver
import app.ui.infopopup.BudsGestureTouchListener
import app.ui.infopopup.BudsInfoViewModel
import app.ui.infopopup.BudsTypeImageObserver
import app.ui.infopopup.ChargeStateObserver
import app.model.buds.BudsInfoDetails
import app.viewmodel.budsconfig.BudsConfigViewModel
import app.ui.infopopup.BudsInfoUpdater

class BudsInfoActivity : AppCompatActivity(),BudsInfoListener
{
    @JvmField val tag = BudsInfoActivity::class.java.simpleName
    // Each of these views is set once in onCreate from the three charge containers, so reading one
    // before then throws UninitializedPropertyAccessException.
    lateinit var textRightCharge: TextView
    lateinit var textLeftCharge: TextView
    lateinit var textCaseCharge: TextView

    lateinit var leftProgress:ProgressBar
    lateinit var rightProgress:ProgressBar
    lateinit var caseProgress:ProgressBar

    lateinit var leftBatteryIcon:ImageView
    lateinit var rightBatteryIcon:ImageView
    lateinit var caseBatteryIcon:ImageView

    lateinit var leftBatteryFlash:ImageView
    lateinit var rightBatteryFlash:ImageView
    lateinit var caseBatteryFlash:ImageView

    lateinit var textLeftBuds:TextView
    lateinit var textRightBuds:TextView

    lateinit var viewModel: BudsInfoViewModel
    lateinit var appLog: AppLog
    private lateinit var gpsUtils: GpsProviderChecker
    private lateinit var intentDeviceType: DeviceType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A tap outside the window closes the pop-up, alongside the close button and the
        // swipe-down gesture.
        setFinishOnTouchOutside(true)
        setContentView(R.layout.activity_buds_info)

        appLog =
            AppLogHolder.getInstance(applicationContext)
        SettingsStoreHolder.getInstance(applicationContext)
        gpsUtils = GpsProviderChecker(applicationContext)

        // The three containers include the same layout, so each child id is looked up inside its
        // own container rather than in the whole window.
        var l =
            findViewById<View>(ViewIds.chargeLeftState)
        textLeftCharge = l.findViewById(R.id.textCharge)
        leftProgress = l.findViewById(R.id.progressLoading)
        leftBatteryIcon = l.findViewById(R.id.ivBatteryLevel)
        leftBatteryFlash = l.findViewById(R.id.ivBatteryLevelFlash)

        var r =
            findViewById<View>(ViewIds.chargeRightState)
        textRightCharge = r.findViewById(R.id.textCharge)
        rightProgress = r.findViewById(R.id.progressLoading)
        rightBatteryIcon = r.findViewById(R.id.ivBatteryLevel)
        rightBatteryFlash = r.findViewById(R.id.ivBatteryLevelFlash)

        var c =
            findViewById<View>(ViewIds.chargeCaseState)
        textCaseCharge = c.findViewById(R.id.textCharge)
        caseProgress = c.findViewById(R.id.progressLoading)
        caseBatteryIcon = c.findViewById(R.id.ivBatteryLevel)
        caseBatteryFlash = c.findViewById(R.id.ivBatteryLevelFlash);

        textLeftBuds = l.findViewById(R.id.textBudsLabel)
        textRightBuds = r.findViewById(R.id.textBudsLabel)


        // Anchors the window to the bottom of the screen.
        window.attributes.gravity = Gravity.BOTTOM


        // Picks the view model by its class, the way the view model factory does
        val modelClass: Class<out ViewModel> = BudsInfoViewModel::class.java
        // The view model is built directly rather than through ViewModelProvider, so every
        // onCreate makes a new instance, including after a configuration change.
        val model: ViewModel = if (modelClass == BudsInfoViewModel::class.java) {
            BudsInfoViewModel(
                SettingsStoreHolder.getInstance(applicationContext),
                BudsStateHolder.getInstance(),
                BudsConfigStoreHolder.getInstance(
                    this,
                )
            )
        } else if (modelClass == BudsConfigViewModel::class.java) {
            BudsConfigViewModel(BudsConfigStoreHolder.getInstance(this))
        } else {
            throw IllegalArgumentException("TutorialViewModel is required")
        }
        viewModel = model as BudsInfoViewModel


        try {

            // A missing extra makes the !! throw, and the catch below only logs it. That leaves
            // intentDeviceType uninitialized, so onStart then skips starting the service.
            var budsTypeIntentValue = intent.getStringExtra("buds_type")!!
            intentDeviceType = DeviceType.fromValue(budsTypeIntentValue)


            viewModel.showBudsInfo(intentDeviceType.value)
        }catch (e:Exception)
        {
            appLog.errorWithException(tag,"onCreate",e)
        }



        viewModel.settings.observe(this,AppSettingsObserver<Any>(this))
        viewModel.chargeState.observe(this,ChargeStateObserver<Any>(this))
        // isIdle and isLoading share one updater class, told apart only by its first argument.
        viewModel.isIdle.observe(this,BudsInfoUpdater<Any>(0,this))
        viewModel.isLoading.observe(this,BudsInfoUpdater<Any>(1,this))
        viewModel.budsDevice.observe(this,BudsTypeImageObserver<Any>(this))
        viewModel.isTimedOut.observe(this,AutoCloseObserver<Any>(this))


        var btnClose = findViewById<ImageView>(ViewIds.imageDialogClose)

        btnClose.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Unregistering here uses the view model's repository list, while onDestroy
                // removes the activity from BudsStateHolder's list.
                viewModel.budsChargeDataRepository.listeners.remove(this@BudsInfoActivity)
                finish()
            }
        })

        var singleton = BudsStateHolder.getInstance()
        // The activity registers for later updates first, then replays any state the holder
        // already has, so the pop-up fills at once instead of waiting for the next update.
        singleton.listeners.add(this)

        var budsInfo = singleton.budsInfo

        if (budsInfo!=null){
            onBudsInfo(budsInfo)
        }




        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            val ringerMode = audioManager.ringerMode
            // Haptic click only when the ringer is neither silent nor on vibrate
            if (ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
            } else {
                try {
                    val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
                } catch (e: Exception) {
                    // Errors as well as exceptions from the vibrator are swallowed, so a failed
                    // haptic never stops the pop-up from opening.
                    e.printStackTrace()
                } catch (ignored: Error) {
                }
            }
        }

        appLog.debug(tag, "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        appLog.debug(tag, "onDestroy")
        var singleton = BudsStateHolder.getInstance()
        singleton.listeners.remove(this)
        // The last state is kept while another listener is still registered and cleared only when
        // this was the last one, so a later pop-up does not replay it.
        if (singleton.listeners.isEmpty()) {
            singleton.budsInfo = null
        }
        // BudsService is stopped on every destroy, whether or not this activity started it.
        stopService(Intent(this@BudsInfoActivity, BudsService::class.java))

    }

    override fun onStart() {
        super.onStart()
        val mainLayout = findViewById<ConstraintLayout>(ViewIds.clBudsInfoContainer)



        // A swipe down closes the pop-up; a swipe up is accepted but does nothing.
        mainLayout.setOnTouchListener(BudsGestureTouchListener(object:BudsGestureTouchListener.SwipeListener{
            override fun onSwipeDown() {
                finish()
            }

            override fun onSwipeUp() {

            }
        },this))




        appLog.debug(tag, "onStart")
        // Starts the service only when it is not already running, so reopening the popup does not
        // start it twice, and only for a buds type that the intent gave. From Android O on, the
        // foreground variant is used.
        if (!BudsService.isRunning && ::intentDeviceType.isInitialized) {
            val intent = Intent(this@BudsInfoActivity, BudsService::class.java)
            intent.putExtra("d_type", intentDeviceType.value)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks a view up once and caches it by id
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        // A lookup that returns null is stored but reads back as null, so missing ids are searched
        // again on each call.
        return cache[id] ?: findViewById<View>(id).also { cache[id] = it }
    }

    fun batteryIcon(battery:Int):Int
    {
        // The first matching range wins, so 35 gives ic_batt_25, not ic_batt_50, and 60 gives
        // ic_batt_75. Values of 76 and above, and any value below 0, fall through to ic_batt_100.
        when(battery)
        {

            in 0 .. 15-> {
                return R.drawable.ic_batt_10
            }

            in 16 .. 35->{
                return R.drawable.ic_batt_25
            }

            in 35 .. 55->
            {
                return R.drawable.ic_batt_50
            }

            in 56 .. 75->
            {
               return R.drawable.ic_batt_75
            }

        }
         return R.drawable.ic_batt_100
    }


    override fun onStop() {
        super.onStop()
    }

    fun showConnectionError() {
        // Update the top note view
        val topNoteContainer = findViewById<RelativeLayout>(ViewIds.topNoteContainer)
        // The banner switches to the warning background and the cannot-connect text.
        topNoteContainer.background = resources.getDrawable(R.drawable.toolbar_rounded_drawable_warning)

        findViewById<TextView>(ViewIds.topNote).text =
            resources.getText(R.string.error_cant_connect_device)
        // Hide loading spinners
        leftProgress.visibility = View.GONE
        rightProgress.visibility = View.GONE
        caseProgress.visibility = View.GONE

        // Check if location is disabled
        if (!gpsUtils.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showLocationError()
        }
    }

    /**
     * Displays the location error message.
     */
    fun showLocationError() {
        // Show the location error message
        findViewById<TextView>(ViewIds.locationErrorText).visibility = View.VISIBLE
    }

    override fun onBudsInfo(data: ChargeState) {
        // The raw state is kept on the view model, while a BudsInfoDetails wrapper is posted to
        // chargeState, which ChargeStateObserver receives.
        viewModel.budsConnection = data
        val chargeData = BudsInfoDetails(data)
        viewModel.chargeState.value = chargeData

        // While charging, isIdle is set to false, and when auto close is enabled isTimedOut is set
        // to true for AutoCloseObserver. Settings must already hold a value here, or the !!
        // throws.
        if (viewModel.budsConnection!!.isCharging()) {
            viewModel.isIdle.value = false

            if (viewModel.settings.value!!.isAutoCloseEnabled) {
                viewModel.isTimedOut.value = true
            }
        } else if (viewModel.budsConnection!!.caseCharge == -1) {
            viewModel.isIdle.value = true
        }
    }

    fun applyTheme(appSettings: AppSettings) {
        val t = appSettings.theme
        // An unknown theme value returns without touching the night mode. Otherwise
        // setDefaultNightMode applies the mode to the whole app, not just this activity.
        val m = when (t) {
            ThemeMode.DARK.value -> AppCompatDelegate.MODE_NIGHT_YES
            ThemeMode.LIGHT.value -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeMode.AUTO.value -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            else -> return
        }
        AppCompatDelegate.setDefaultNightMode(m)
    }

    fun openSmartHome() {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed, and
            // starting with that throws. Control then drops to the second package and finally to a
            // store page, and an exception from that last start is not caught.
            startActivity(packageManager.getLaunchIntentForPackage("com.huawei.smarthome"))
        } catch (e: Exception) {
            try {
                startActivity(packageManager.getLaunchIntentForPackage("com.huaweioverseas.smarthome"))
            } catch (e: Exception) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.huaweioverseas.smarthome")
                    )
                )
            }
        }
    }

    companion object {
        // Called as the auto-close timer of the pop-up starts
        @JvmStatic
        fun onAutoCloseStarted(activity: BudsInfoActivity) {
            activity.appLog.debug(activity.tag, "autoClose in ${activity.viewModel.autoClosePopUpSeconds} s")
        }
    }
}
