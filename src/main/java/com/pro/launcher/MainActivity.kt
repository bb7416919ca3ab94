/*
 * Runs the launcher's home screen: it shows panel content (branding, banner, buttons, channels and
 * apps) beside locally chosen apps, and covers the home with a license gate until a license is
 * active. onCreate builds the stores and managers, renders any cached home, registers the
 * license-update receiver, posts the clock, license and command runnables on the main handler,
 * then starts a fetch and checks the launching intent for an activation code. The gate offers
 * activation by code, by QR and by Pix payment. Each activation path ends in
 * handleActivationSuccess, and applyLicenseState decides whether the gate shows. Shared fields
 * such as currentPlans, currentAdminPin, qrRequestToken, currentPaymentId and commandSyncRunning
 * carry state between these flows, the runnables and the functions defined on this activity
 * elsewhere.
 */
package com.pro.launcher

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputType
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.pro.launcher.activation.ActivationManager
import com.pro.launcher.activation.ActivationPersistenceFix
import com.pro.launcher.activation.ActivationStore
import com.pro.launcher.beta.BetaAccessManager
import com.pro.launcher.databinding.ActivityMainBinding
import com.pro.launcher.device.DeviceManager
import com.pro.launcher.device.DeviceStateStore
import com.pro.launcher.install.ApkInstaller
import com.pro.launcher.license.LicenseCache
import com.pro.launcher.model.AppItem
import com.pro.launcher.model.DeviceCommand
import com.pro.launcher.model.CommandStatusRequest
import com.pro.launcher.model.DeviceRegisterResponse
import com.pro.launcher.model.HomeResponse
import com.pro.launcher.model.LauncherPlan
import com.pro.launcher.model.LauncherTile
import com.pro.launcher.model.LauncherTileType
import com.pro.launcher.model.LicenseInfo
import com.pro.launcher.model.PixPayment
import com.pro.launcher.model.QrStatusRequest
import com.pro.launcher.model.UpdateInfo
import com.pro.launcher.network.ApiClient
import com.pro.launcher.notification.AnnouncementManager
import com.pro.launcher.notification.MessageModel
import com.pro.launcher.notification.NotificationManager
import com.pro.launcher.persistence.LauncherDefaults
import com.pro.launcher.persistence.LauncherExitManager
import com.pro.launcher.persistence.LauncherKeepAliveService
import com.pro.launcher.persistence.LauncherPersistence
import com.pro.launcher.storage.CacheManager
import com.pro.launcher.storage.LocalAppRepository
import com.pro.launcher.ui.AppAdapter
import com.pro.launcher.ui.ChannelAdapter
import com.pro.launcher.ui.MainButtonAdapter
import com.pro.launcher.update.UpdateManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The HOME screen: panel content, local tiles and the license gate. Its larger pieces live in the
 * MainActivity extension files of this package and in the runnables posted on [handler].
 */
class MainActivity : AppCompatActivity() {
    /**
     * Assigned first in onCreate. Every view access, including the runnables and the cached-home
     * render, must come after that.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Every runnable of this activity is posted on this main-looper handler. onDestroy drops all
     * pending posts at once with removeCallbacksAndMessages(null).
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var deviceManager: DeviceManager
    lateinit var deviceStateStore: DeviceStateStore
    lateinit var activationStore: ActivationStore
    lateinit var activationManager: ActivationManager
    lateinit var licenseCache: LicenseCache
    lateinit var cacheManager: CacheManager
    lateinit var updateManager: UpdateManager
    lateinit var appAdapter: AppAdapter
    /**
     * Holds the panel's apps in display order, set by each renderHome and read when the launcher
     * tiles are rebuilt.
     */
    var panelApps: List<AppItem> = emptyList()
    /**
     * In this file it is set only from an activation response, keeping available plans in display
     * order. The license gate and the plan list render from it.
     */
    var currentPlans: List<LauncherPlan> = emptyList()
    /**
     * Holds the device identifier read from DeviceManager in onCreate. It stays empty until then
     * and is passed to payment requests and verification.
     */
    var currentIdentifier = ""
    /**
     * Non-null while a Pix payment awaits confirmation. verifyPaymentStatus does nothing when it
     * is null, and an active license clears it.
     */
    var currentPaymentId: String? = null
    /**
     * askAdminPin refuses to open its dialog while this is null or blank. An activation response
     * with a blank PIN keeps the previous value.
     */
    var currentAdminPin: String? = null
    /**
     * Used as the client name on the success screen when the license itself carries none.
     */
    var lastActivationClientName: String? = null
    /**
     * Single-flight guard for device sync: requestCommandSync sets it before launching, so a
     * second request while one runs is ignored.
     */
    var commandSyncRunning = false
    /**
     * Defaults to 300 and is overwritten by the interval of any update block the panel sends with
     * the home.
     */
    var refreshIntervalSeconds = 300

    private lateinit var buttonAdapter: MainButtonAdapter
    private lateinit var channelAdapter: ChannelAdapter
    private lateinit var localApps: LocalAppRepository
    private lateinit var betaAccess: BetaAccessManager
    private lateinit var notificationManager: NotificationManager
    /**
     * Holds the banner click target as (action type, action value). An internal banner is stored
     * with type "url", which runAction opens as a URL.
     */
    private var bannerAction: Pair<String?, String?>? = null
    /**
     * Holds the last announcement list handed to the notification manager. A home whose list
     * compares equal to it is not dispatched again.
     */
    private var presentedAnnouncements: List<MessageModel>? = null
    /**
     * Remembers the version already offered, so a re-render with the same update does not open the
     * dialog again.
     */
    private var offeredUpdateVersion: String? = null
    /**
     * Holds the token of the QR currently shown. Null means no QR is active, and a poll whose
     * token no longer matches discards its result.
     */
    private var qrRequestToken: String? = null
    /**
     * Defaults to 4000 ms and is replaced by the panel's poll interval, for example 5 s becomes
     * 5000 ms.
     */
    private var qrPollMillis = 4000L
    /** True while the user opened the gate during the grace window, so a sync does not close it. */
    private var gateOpenedByUser = false

    /** Main.immediate, as in the other activities; cancelled in onDestroy. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Each of these runnables holds this activity. They run on the handler and stop once onDestroy
     * clears it.
     */
    private val clockRunnable = ClockRunnable(this)
    private val commandRunnable = CommandRunnable(this)
    private val licenseUiRunnable = LicenseUiRunnable(this)
    private val paymentRunnable = PaymentRunnable(this)
    private val qrStatusRunnable = QrStatusRunnable(this)
    /**
     * A silent refresh (no toast). It is posted only through scheduleAutoRefresh, which keeps at
     * most one pending.
     */
    private val autoRefreshRunnable = Runnable { fetchData(false) }
    /**
     * Receives the license-updated broadcast from the keep-alive service.
     */
    private val licenseUpdateReceiver = LicenseUpdateReceiver(this)

    /**
     * The order matters here: the managers must exist before setupLists, the cached render, the
     * runnables and the first fetch use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUi()

        deviceManager = DeviceManager(this)
        deviceStateStore = DeviceStateStore(this)
        activationStore = ActivationStore(this)
        activationManager = ActivationManager(this)
        licenseCache = LicenseCache(this)
        cacheManager = CacheManager(this)
        updateManager = UpdateManager(this)
        localApps = LocalAppRepository(this)
        betaAccess = BetaAccessManager(this)
        notificationManager = NotificationManager(this)
        // Read before any request is launched, so status, payment and command calls carry the
        // identifier.
        currentIdentifier = deviceManager.identity().identifier

        // The adapters must be attached before renderHome submits lists to them, including the
        // cached render just below.
        setupLists()
        setupButtons()
        // A saved home is shown at once with the status "Dados salvos", so the screen has content
        // before the network answers.
        cacheManager.loadHome()?.let { renderHome(it, "Dados salvos") }

        // The license update arrives as a broadcast with this action.
        val filter = IntentFilter(LauncherKeepAliveService.ACTION_LICENSE_UPDATED)
        // From API 33 the flags overload is available, and RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts away from this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(licenseUpdateReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(licenseUpdateReceiver, filter)
        }
        // Posting without delay runs each runnable on the next pass of the main loop. Any
        // repetition is up to the runnables themselves.
        handler.post(clockRunnable)
        handler.post(licenseUiRunnable)
        handler.post(commandRunnable)
        fetchData(false)
        // A launch that carries an activation code starts activation right away.
        captureActivation(intent)
        updateLauncherRoleOverlay()
        // Starts the keep-alive service without asking it to reopen the launcher, tagged with this
        // caller's reason.
        LauncherPersistence.startKeepAlive(this, openLauncher = false, reason = "main_activity")
    }

    /**
     * This activity can be re-delivered a new intent while already running.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return the newest one, and the code it carries is
        // captured the same way as in onCreate.
        setIntent(intent)
        captureActivation(intent)
    }

    /**
     * Hides the system bars again whenever the activity comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // Selections made in the installed-apps manager or the store show up on return.
        scope.launch { rebuildLauncherTiles() }
    }

    /**
     * Focus returning to the window (for example after a dialog or system panel) re-applies the
     * immersive flags.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) hideSystemUi()
    }

    /**
     * Handles the result of the default-home role request.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the role request returns, the overlay is re-checked and the keep-alive service
        // restarted with reason "default_home", whatever the result code.
        if (requestCode == LauncherDefaults.ROLE_REQUEST_CODE) {
            updateLauncherRoleOverlay()
            LauncherPersistence.startKeepAlive(this, openLauncher = false, reason = "default_home")
        }
    }

    /**
     * Because super is never called, back never finishes the home activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The home screen stays; back only closes a gate the user opened during the grace window.
        if (gateOpenedByUser) {
            gateOpenedByUser = false
            refreshLicenseUiFromCache()
        }
    }

    /**
     * Runs the teardown in order.
     */
    override fun onDestroy() {
        // Pending runnables are removed first so none runs against a destroyed activity. The
        // receiver is then unregistered and the scope cancelled, which also stops in-flight
        // requests.
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(licenseUpdateReceiver)
        scope.cancel()
        super.onDestroy()
    }

    /**
     * All three lists scroll horizontally. Buttons and channels route their items to runAction,
     * and app tiles go to openTile.
     */
    private fun setupLists() {
        buttonAdapter = MainButtonAdapter { runAction(it.actionType, it.actionValue) }
        channelAdapter = ChannelAdapter { runAction(it.actionType, it.actionValue) }
        appAdapter = AppAdapter { openTile(it) }
        binding.buttonsRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.buttonsRecycler.adapter = buttonAdapter
        binding.channelsRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.channelsRecycler.adapter = channelAdapter
        binding.appsRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.appsRecycler.adapter = appAdapter
        // Removing the animator means resubmitted tile lists redraw without change animations.
        binding.appsRecycler.itemAnimator = null
    }

    /**
     * Wires every click target of the home and the gate.
     */
    private fun setupButtons() {
        binding.bannerContainer.setOnClickListener { bannerAction?.let { runAction(it.first, it.second) } }
        binding.storeButton.setOnClickListener { startActivity(Intent(this, StoreActivity::class.java)) }
        binding.manageAppsButton.setOnClickListener { startActivity(Intent(this, InstalledAppsActivity::class.java)) }
        binding.settingsButton.setOnClickListener { open(Intent(Settings.ACTION_SETTINGS), "Configurações") }
        binding.refreshButton.setOnClickListener { fetchData(true) }
        binding.remoteAdminButton.setOnClickListener { askAdminPin() }
        // The flag is set before the choices show, so the grace-window branch of applyLicenseState
        // does not hide a gate the user asked for.
        binding.activateLicenseButton.setOnClickListener {
            gateOpenedByUser = true
            showActivationChoices("Escolha como ativar este aparelho.")
        }
        binding.launcherRoleOkButton.setOnClickListener {
            if (!LauncherDefaults.requestDefaultHome(this)) {
                toast("Defina este launcher como tela inicial nas configurações do aparelho.")
            }
            updateLauncherRoleOverlay()
        }

        // Retry only triggers a device sync. The message shown here stays until that sync updates
        // the gate.
        binding.blockedRetryButton.setOnClickListener {
            binding.blockedMessage.text = "Verificando licença…"
            requestCommandSync()
        }
        // Disabling the button first keeps repeated presses from sending several trial requests.
        binding.freeTrialButton.setOnClickListener {
            binding.freeTrialButton.isEnabled = false
            binding.blockedMessage.text = "Solicitando teste grátis…"
            scope.launch { requestFreeTrial() }
        }
        binding.alreadyHaveCodeButton.setOnClickListener {
            showGatePanel(binding.activationFormContainer)
            binding.activationCodeInput.requestFocus()
        }
        binding.activationSubmitButton.setOnClickListener { activateWithCode(binding.activationCodeInput.text.toString()) }
        binding.activationCancelButton.setOnClickListener { showGatePanel(binding.activationChoiceContainer) }
        binding.activationQrButton.setOnClickListener { startQrActivation() }
        binding.qrActivationCloseButton.setOnClickListener {
            closeQr()
            showGatePanel(binding.activationChoiceContainer)
        }
        // The success panel is hidden before the refresh, because applyLicenseState keeps the gate
        // up while that panel is visible. The home is then fetched and synced.
        binding.enterLauncherButton.setOnClickListener {
            binding.activationSuccessContainer.isVisible = false
            gateOpenedByUser = false
            refreshLicenseUiFromCache()
            fetchData(false)
            requestCommandSync()
        }
    }

    // region Home

    fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    /**
     * Runs the fetch on the main-bound scope. showToast is true only for the refresh button.
     */
    fun fetchData(showToast: Boolean) {
        scope.launch { fetchDataBody(showToast) }
    }

    /**
     * Delegates to cacheHome.
     */
    suspend fun prepareHomeData(body: HomeResponse) {
        cacheHome(body)
    }

    /**
     * Existing posts are removed first so only one refresh is pending. For example, 300 s becomes
     * a 300000 ms delay, computed as Long.
     */
    fun scheduleAutoRefresh(seconds: Int) {
        handler.removeCallbacks(autoRefreshRunnable)
        handler.postDelayed(autoRefreshRunnable, seconds * 1000L)
    }

    /**
     * Renders a home response onto the screen, labelled with the given status.
     */
    fun renderHome(body: HomeResponse, status: String) {
        binding.statusText.text = status
        val branding = body.branding
        // A blank or missing launcher name falls back to the app name. The same name is shown on
        // the gate.
        val name = branding?.launcherName?.takeIf { it.isNotBlank() } ?: getString(R.string.app_name)
        binding.launcherNameText.text = name
        binding.gateBrandText.text = name
        loadImage(binding.logoImage, branding?.logoUrl, R.drawable.pro_logo)
        loadImage(binding.backgroundImage, branding?.backgroundUrl, R.drawable.pro_background)
        // The watermark text prefers watermarkText and otherwise uses the reseller name.
        binding.resellerWatermark.text = branding?.watermarkText?.takeIf { it.isNotBlank() } ?: branding?.resellerName.orEmpty()
        // It is visible only when the panel enables it and the resulting text is not blank.
        binding.resellerWatermark.isVisible = branding?.watermarkEnabled == true && binding.resellerWatermark.text.isNotBlank()

        // The internal (announcement) banner takes the banner slot when the panel sends one.
        val internal = body.internalBanner?.takeIf { !it.imageUrl.isNullOrBlank() }
        val banner = body.banner?.takeIf { !it.imageUrl.isNullOrBlank() }
        // A banner counts only if it has an image URL. The internal banner wins, so with both
        // present the click opens the internal banner's actionUrl.
        bannerAction = internal?.let { "url" to it.actionUrl } ?: banner?.let { it.actionType to it.actionValue }
        binding.bannerContainer.isVisible = internal != null || banner != null
        binding.bannerContainer.contentDescription = internal?.title ?: banner?.title ?: getString(R.string.featured_banner)
        loadImage(binding.bannerImage, internal?.imageUrl ?: banner?.imageUrl, R.drawable.pro_banner)

        // Each list is re-sorted with its own display-order comparator before it is shown. A null
        // list becomes empty.
        val buttons = body.buttons.orEmpty().sortedWith(MainButtonDisplayOrderComparator())
        buttonAdapter.submitList(buttons)
        // The empty-actions hint shows only when there are no buttons. The channels section is
        // hidden entirely when there are no channels.
        binding.emptyActionsText.isVisible = buttons.isEmpty()
        val channels = body.channels.orEmpty().sortedWith(ChannelDisplayOrderComparator())
        channelAdapter.submitList(channels)
        binding.channelsSection.isVisible = channels.isNotEmpty()
        panelApps = body.apps.orEmpty().sortedWith(AppItemDisplayOrderComparator())
        scope.launch { rebuildLauncherTiles() }

        // An update block always sets the refresh interval.
        body.update?.let { update ->
            refreshIntervalSeconds = update.intervalSeconds
            // The dialog opens only when UpdateManager reports the update available and this
            // version has not been offered yet.
            if (updateManager.isAvailable(update) && offeredUpdateVersion != update.version) offerUpdate(update)
        }
        val messages = body.announcements.orEmpty()
        // An empty list is never dispatched and never replaces the remembered list.
        if (messages.isNotEmpty() && messages != presentedAnnouncements) {
            presentedAnnouncements = messages
            val license = licenseCache.localState()
            notificationManager.dispatch(
                this,
                messages,
                AnnouncementManager.Audience(
                    clientCode = activationStore.currentCode().ifBlank { license.clientCode.orEmpty() }.ifBlank { null },
                    deviceId = deviceStateStore.deviceId(),
                    deviceUuid = deviceStateStore.deviceUuid(),
                    deviceIdentifier = currentIdentifier,
                    resellerId = license.resellerId
                )
            )
        }
    }

    /**
     * The version is recorded before the dialog shows, so the offer is made once per version even
     * if dismissed.
     */
    private fun offerUpdate(update: UpdateInfo) {
        offeredUpdateVersion = update.version
        val dialog = AlertDialog.Builder(this)
            .setTitle("Atualização ${update.version} disponível")
            .setMessage(update.message?.takeIf { it.isNotBlank() } ?: "Uma nova versão do launcher está disponível.")
            .setPositiveButton("Atualizar") { _, _ -> scope.launch { installUpdate(update) } }
            .setCancelable(!update.mandatory)
        // A mandatory update gets no "Depois" button and cannot be cancelled, so only "Atualizar"
        // closes it.
        if (!update.mandatory) dialog.setNegativeButton("Depois", null)
        dialog.show()
    }

    /**
     * Builds tiles for the locally selected packages. A package that is no longer installed makes
     * getApplicationInfo throw, runCatching turns that into null, and mapNotNull drops it.
     */
    fun loadSelectedLocalTiles(): List<LauncherTile> = localApps.selectedPackages().mapNotNull { packageName ->
        runCatching {
            val info = packageManager.getApplicationInfo(packageName, 0)
            // Local tiles are keyed "local:" plus the package name. A blank label falls back to
            // the package name, and the list is sorted by name.
            LauncherTile(
                key = "local:$packageName",
                name = info.loadLabel(packageManager).toString().ifBlank { packageName },
                type = LauncherTileType.LOCAL_APP,
                packageName = packageName,
                localIcon = info.loadIcon(packageManager)
            )
        }.getOrNull()
    }.sortedWith(LocalTileNameComparator())

    /**
     * The ADD_APP tile opens the installed-apps manager instead of launching anything.
     */
    private fun openTile(tile: LauncherTile) {
        if (tile.type == LauncherTileType.ADD_APP) {
            startActivity(Intent(this, InstalledAppsActivity::class.java))
            return
        }
        // Null when the tile has no package or the package has no launcher entry, so an
        // uninstalled app falls to the branches below.
        val launchIntent = tile.packageName?.takeIf { it.isNotBlank() }?.let { packageManager.getLaunchIntentForPackage(it) }
        if (launchIntent != null) {
            open(launchIntent, tile.name)
        } else if (tile.type == LauncherTileType.PANEL_APP) {
            // A panel app that is not installed yet is downloaded and handed to the installer.
            scope.launch {
                toast("Baixando ${tile.name}…")
                // The second toast shows the installer's own result message once download and
                // install return.
                toast(ApkInstaller.downloadAndInstall(this@MainActivity, tile.apkUrl, tile.name).message)
            }
        } else {
            // A local tile whose app was removed ends here.
            toast("${tile.name} não está mais instalado.")
        }
    }

    /** action_type "package" opens an installed app; any other type opens action_value as a URL. */
    private fun runAction(type: String?, value: String?) {
        val target = value?.trim().orEmpty()
        if (target.isBlank()) {
            toast("Ação não configurada.")
            return
        }
        // Lowercasing with Locale.ROOT makes "Package" or "APP" match regardless of the device
        // language.
        val intent = when (type?.lowercase(Locale.ROOT)) {
            "package", "app" -> packageManager.getLaunchIntentForPackage(target)
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(target))
        }
        // A package with no launch intent is reported by name. Nothing is started for it.
        if (intent == null) toast("Aplicativo não instalado: $target") else open(intent, target)
    }

    /**
     * Starts the intent and turns a missing handler into a toast naming the label, instead of a
     * crash.
     */
    private fun open(intent: Intent, label: String) {
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            toast("Não foi possível abrir $label.")
        }
    }

    /**
     * A blank or null URL loads the bundled fallback drawable, and a failed load shows the same
     * fallback.
     */
    private fun loadImage(view: ImageView, url: String?, fallback: Int) {
        Glide.with(view).load(url?.takeIf { it.isNotBlank() } ?: fallback).error(fallback).into(view)
    }

    /**
     * The PIN comes only from the panel. Entry is a numeric password field compared as plain text.
     */
    private fun askAdminPin() {
        val pin = currentAdminPin
        if (pin.isNullOrBlank()) {
            toast("PIN de administrador indisponível. Aguarde a sincronização com o painel.")
            return
        }
        val input = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = "PIN"
        }
        AlertDialog.Builder(this)
            .setTitle("Sair do modo launcher")
            .setView(input)
            .setPositiveButton("Confirmar") { _, _ ->
                if (input.text.toString() == pin) toast(LauncherExitManager.disableLauncherMode(this)) else toast("PIN incorreto.")
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * Shows the overlay whenever this app is not the default home, and moves focus to its button
     * so a D-pad can confirm.
     */
    private fun updateLauncherRoleOverlay() {
        val isDefault = LauncherDefaults.isDefaultHome(this)
        binding.launcherRoleOverlay.isVisible = !isDefault
        if (!isDefault) binding.launcherRoleOkButton.requestFocus()
    }

    /**
     * Sticky immersive mode hides the status and navigation bars. Swipes reveal them only briefly,
     * so the flags are re-applied on resume and on focus.
     */
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    // endregion

    // region License gate

    fun refreshLicenseUiFromCache() {
        // Re-applies the cached license with the last known plans, without a network call.
        applyLicenseState(licenseCache.localState(), currentPlans)
    }

    /**
     * Chooses among three outcomes: active (gate hidden), grace window (home usable), or gate
     * shown with the reason.
     */
    fun applyLicenseState(license: LicenseInfo, plans: List<LauncherPlan>) {
        if (license.active) {
            currentPaymentId = null
            handler.removeCallbacks(paymentRunnable)
            closeQr()
            binding.pixPanel.isVisible = false
            binding.activateLicenseButton.isVisible = false
            // Remaining time is shown in whole days by integer division. For example, 200000 s
            // gives "2 dias restantes", and zero or negative time omits the part.
            binding.systemStatusText.text = listOfNotNull(
                "Licença ativa",
                license.planName,
                (license.remainingSeconds / 86_400).takeIf { license.remainingSeconds > 0 }?.let { "$it dias restantes" }
            ).joinToString(" • ")
            // The success screen stays until the user presses enter.
            if (!binding.activationSuccessContainer.isVisible) setGateVisible(false)
            return
        }
        val (title, message) = when {
            // Blocking wins over expiry: a manual block, or any status containing "bloq" in any
            // case, shows the blocked message even for an expired license.
            license.manualBlocked || license.status.lowercase(Locale.ROOT).contains("bloq") -> "Acesso bloqueado" to "Este aparelho foi bloqueado pela revenda."
            license.expired -> "Licença expirada" to "Sua licença expirou. Escolha um plano para renovar o acesso."
            else -> "Ative seu launcher" to "Este aparelho ainda não possui uma licença ativa."
        }
        binding.blockedTitle.text = title
        // A non-blank block reason from the license replaces the default message.
        binding.blockedMessage.text = license.blockReason?.takeIf { it.isNotBlank() } ?: message
        renderPlans(plans)
        binding.activateLicenseButton.isVisible = true
        // During grace the plans and activate button stay available, but the gate stays hidden
        // unless the user opened it.
        if (betaAccess.isGraceActive()) {
            // The grace window is the one local trial: the home stays usable and shows the time left.
            val minutes = betaAccess.remainingMillis() / 60_000
            // For example, 7500000 ms remaining gives 125 minutes, shown as "restam 2h 5min".
            binding.systemStatusText.text = "Período de avaliação • restam ${minutes / 60}h ${minutes % 60}min"
            if (!gateOpenedByUser) setGateVisible(false)
            return
        }
        binding.systemStatusText.text = title
        // The choices panel is selected only when the gate was hidden. A code form or QR already
        // on screen is not reset by a periodic refresh.
        if (!binding.blockedOverlay.isVisible) showGatePanel(binding.activationChoiceContainer)
        setGateVisible(true)
    }

    fun showUnactivatedState() {
        // Passes a freshly constructed LicenseInfo, so the branch taken follows from that type's
        // defaults.
        applyLicenseState(LicenseInfo(), currentPlans)
    }

    /**
     * Any open QR is closed first so its polling stops, then the gate opens on the choices with
     * the given message.
     */
    fun showActivationChoices(message: String) {
        closeQr()
        showGatePanel(binding.activationChoiceContainer)
        renderPlans(currentPlans)
        binding.blockedMessage.text = message
        setGateVisible(true)
        binding.freeTrialButton.requestFocus()
    }

    /**
     * The gate covers the home; the home's views take no D-pad focus while it shows, and a home view
     * that held focus loses it to the shown panel's first control, so no key reaches the home.
     */
    private fun setGateVisible(visible: Boolean) {
        // Shows or hides the gate overlay.
        binding.blockedOverlay.isVisible = visible
        (binding.topBar.parent as ViewGroup).descendantFocusability =
            if (visible) ViewGroup.FOCUS_BLOCK_DESCENDANTS else ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Focus is moved only if neither overlay already holds it, to the first visible gate panel
        // in gatePanels order.
        if (visible && !binding.blockedOverlay.hasFocus() && !binding.launcherRoleOverlay.hasFocus()) {
            gatePanels().firstOrNull { it.isVisible }?.requestFocus()
        }
    }

    /** The gate's panels: choices, code form, QR, success. */
    private fun gatePanels() = listOf(
        binding.activationChoiceContainer,
        binding.activationFormContainer,
        binding.activationQrPanel,
        binding.activationSuccessContainer
    )

    /** Shows one of the gate's panels and hides the others. */
    private fun showGatePanel(panel: View) {
        // Exactly one panel ends up visible. Passing a view outside the list hides them all.
        gatePanels().forEach { it.isVisible = it == panel }
    }

    /**
     * Rebuilds the plan cards from scratch on every call.
     */
    private fun renderPlans(plans: List<LauncherPlan>) {
        binding.licensePlansContainer.removeAllViews()
        val density = resources.displayMetrics.density
        plans.sortedWith(LicenseStateComparator()).forEach { plan ->
            binding.licensePlansContainer.addView(TextView(this).apply {
                // A blank formatted price falls back to pt-BR formatting, for example 29.9 becomes
                // "R$ 29,90".
                text = "${plan.name}\n${plan.priceFormatted.ifBlank { String.format(Locale("pt", "BR"), "R$ %.2f", plan.price) }}\n${plan.days} dias"
                setTextColor(Color.WHITE)
                textSize = 18f
                gravity = android.view.Gravity.CENTER
                isFocusable = true
                isClickable = true
                setBackgroundResource(R.drawable.license_plan_selector)
                // The padding is 18 dp converted to pixels, for example 36 px at density 2. The
                // same value is used as the gap between cards.
                val pad = (18 * density).toInt()
                setPadding(pad, pad, pad, pad)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply { marginEnd = pad }
                setOnClickListener { startPayment(plan) }
            })
        }
        // The scroll row is hidden when there are no plans.
        binding.licensePlansScroll.isVisible = plans.isNotEmpty()
    }

    /**
     * The submit button stays disabled for the request and is re-enabled after any of the three
     * results.
     */
    private fun activateWithCode(code: String) {
        binding.activationSubmitButton.isEnabled = false
        binding.blockedMessage.text = "Validando código…"
        scope.launch {
            when (val result = activationManager.activate(code)) {
                is ActivationManager.Result.Success -> handleActivationSuccess(result.response, false)
                is ActivationManager.Result.Rejected -> showActivationChoices(result.message)
                is ActivationManager.Result.Unavailable -> showActivationChoices(result.message)
            }
            binding.activationSubmitButton.isEnabled = true
        }
    }

    /** A code delivered by a linked launch (extra or link) is activated at once. */
    private fun captureActivation(intent: Intent?) {
        // Runs only when the store extracts a code from the intent. Otherwise nothing happens.
        activationStore.capture(intent)?.let { activateWithCode(it) }
    }

    /**
     * The response's code is persisted first, whether or not the license turns out active.
     */
    fun handleActivationSuccess(response: DeviceRegisterResponse, trial: Boolean) {
        ActivationPersistenceFix.persistCode(this, response)
        // Plans are replaced only when the response carries them, keeping available plans in
        // display order.
        response.plans?.let { plans -> currentPlans = plans.filter { it.available }.sortedWith(DisplayOrderComparator()) }
        currentAdminPin = response.adminExitPin?.takeIf { it.isNotBlank() } ?: currentAdminPin
        lastActivationClientName = response.client?.name ?: lastActivationClientName
        val license = response.license
        // An inactive license is still cached, then the choices reopen with the panel's error or a
        // default message.
        if (license == null || !license.active) {
            license?.let { licenseCache.save(it) }
            showActivationChoices(response.error?.takeIf { it.isNotBlank() } ?: "Código aceito, mas a licença ainda não está ativa.")
            return
        }
        licenseCache.save(license)
        showGatePanel(binding.activationSuccessContainer)
        setGateVisible(true)
        binding.blockedTitle.text = if (trial) "Teste grátis liberado!" else "Acesso liberado!"
        binding.blockedMessage.text = "Seu aparelho está ativado."
        binding.licensePlansScroll.isVisible = false
        binding.activationSuccessDetails.text = listOfNotNull(
            (license.clientName ?: lastActivationClientName)?.let { "Cliente: $it" },
            license.planName?.let { "Plano: $it" },
            license.validUntil?.let { "Válido até: $it" }
        ).joinToString("\n")
        // With an active license this clears any payment and QR, but keeps the gate because the
        // success panel is now visible.
        applyLicenseState(license, currentPlans)
        binding.enterLauncherButton.requestFocus()
    }

    /**
     * Starts QR activation by showing the QR panel.
     */
    private fun startQrActivation() {
        showGatePanel(binding.activationQrPanel)
        binding.activationQrStatusText.text = "Gerando QR Code…"
        binding.activationQrInfoText.text = ""
        // Focus goes to close first, so the user can leave while the QR is being generated.
        binding.qrActivationCloseButton.requestFocus()
        scope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.service.registerQrActivation(deviceManager.request(deviceStateStore))
                }
                val body = response.body()
                // Any failed or incomplete answer is thrown and lands in the catch, which returns
                // to the choices with the panel's error.
                if (!response.isSuccessful || body == null || !body.success || body.requestToken.isNullOrBlank() || body.scanUrl.isNullOrBlank()) {
                    throw IllegalStateException(body?.error ?: "Não foi possível gerar o QR Code.")
                }
                qrRequestToken = body.requestToken
                // A poll interval of 0 from the panel would post the next poll with no delay.
                qrPollMillis = body.pollIntervalSeconds * 1000L
                binding.activationQrImage.setImageBitmap(qrBitmap(body.scanUrl))
                binding.activationQrInfoText.text = "Escaneie com o celular para ativar este aparelho.\n${body.scanUrl}"
                binding.activationQrStatusText.text = "Aguardando aprovação…"
                // The first status poll runs one interval after the QR appears.
                handler.postDelayed(qrStatusRunnable, qrPollMillis)
            } catch (e: Exception) {
                showActivationChoices(e.message ?: "Não foi possível gerar o QR Code.")
            }
        }
    }

    /**
     * Each poll captures the current token. Any outcome other than approval or expiry posts the
     * next poll, so polling continues until closeQr clears the token.
     */
    fun pollRemoteQrStatus() {
        val token = qrRequestToken ?: return
        scope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.service.getQrActivationStatus(QrStatusRequest(token, deviceManager.request(deviceStateStore)))
                }
                // Closed, or replaced by a new QR, while the request ran.
                if (qrRequestToken != token) return@launch
                val body = response.body()
                if (!response.isSuccessful || body == null || !body.success) {
                    throw IllegalStateException(body?.error ?: "Falha ao consultar a ativação.")
                }
                val activation = body.activation
                when {
                    // Approval counts only if the activation payload is present. Otherwise the
                    // else branch keeps polling.
                    body.qrStatus == "approved" && activation != null -> {
                        closeQr()
                        handleActivationSuccess(activation, false)
                    }
                    body.qrStatus == "expired" -> showActivationChoices(body.message ?: "O QR Code expirou. Gere um novo.")
                    else -> {
                        binding.activationQrStatusText.text = body.message ?: "Aguardando aprovação…"
                        handler.postDelayed(qrStatusRunnable, qrPollMillis)
                    }
                }
            } catch (e: Exception) {
                // Network errors keep polling with the same interval, unless the QR was closed
                // meanwhile.
                if (qrRequestToken != token) return@launch
                binding.activationQrStatusText.text = e.message ?: "Sem conexão. Tentando novamente…"
                handler.postDelayed(qrStatusRunnable, qrPollMillis)
            }
        }
    }

    /**
     * Clearing the token makes any in-flight poll discard its result, and removing the callback
     * stops the next one.
     */
    private fun closeQr() {
        qrRequestToken = null
        handler.removeCallbacks(qrStatusRunnable)
        binding.activationQrPanel.isVisible = false
    }

    /**
     * Clears any earlier QR image and shows a status line before the request runs.
     */
    private fun startPayment(plan: LauncherPlan) {
        binding.pixPanel.isVisible = true
        binding.pixQrImage.setImageDrawable(null)
        binding.paymentStatusText.text = "Gerando Pix do plano ${plan.name}…"
        scope.launch { requestPixPayment(currentIdentifier, plan) }
    }

    fun renderPayment(payment: PixPayment) {
        binding.pixPanel.isVisible = true
        // Uses paymentId when present, otherwise the numeric id as text.
        currentPaymentId = payment.paymentId ?: payment.id.toString()
        // Prefers the panel's image, decoded from base64 after any "base64," prefix. If decoding
        // fails or no image was sent, a QR is drawn from the text code, and with neither the image
        // is cleared.
        val qrImage = payment.qrCodeBase64?.takeIf { it.isNotBlank() }?.let { encoded ->
            runCatching { Base64.decode(encoded.substringAfter("base64,"), Base64.DEFAULT) }.getOrNull()
                ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        } ?: payment.qrCode?.takeIf { it.isNotBlank() }?.let { qrBitmap(it) }
        binding.pixQrImage.setImageBitmap(qrImage)
        binding.pixCopyCode.setOnClickListener {
            val code = payment.qrCode.orEmpty()
            if (code.isBlank()) {
                toast("Código Pix indisponível.")
            } else {
                (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("Pix", code))
                toast("Código Pix copiado.")
            }
        }
        binding.paymentStatusText.text = "Pague R$ ${String.format(Locale("pt", "BR"), "%.2f", payment.amount)} via Pix. Aguardando confirmação…"
        binding.pixCopyCode.requestFocus()
        handler.removeCallbacks(paymentRunnable)
        // The first confirmation check runs 6 s later. Existing posts are removed first so only
        // one check is pending.
        handler.postDelayed(paymentRunnable, 6000)
    }

    /**
     * Checks the pending payment, if any.
     */
    fun verifyPaymentStatus() {
        val paymentId = currentPaymentId ?: return
        scope.launch { verifyPaymentStatus(currentIdentifier, paymentId) }
    }

    /**
     * Encodes the text at 512x512, keeping the writer's size.
     */
    private fun qrBitmap(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 512, 512)
        // Each pixel index maps to x = i % width and y = i / width, for example i = 1025 on width
        // 512 is (1, 2).
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    // endregion

    // region Device sync and commands

    /** Starts one device sync unless one is running; syncDeviceAndCommands clears the flag. */
    fun requestCommandSync() {
        if (commandSyncRunning) return
        commandSyncRunning = true
        scope.launch { syncDeviceAndCommands() }
    }

    /**
     * The initial status uses the same call as any later one.
     */
    suspend fun fetchInitialStatus(identity: DeviceManager.Identity) = fetchStatus(identity)

    suspend fun fetchStatus(identity: DeviceManager.Identity) = ApiClient.service.getLicenseStatus(identity.identifier)

    /**
     * Registration sends the device request built with the current activation code.
     */
    suspend fun fetchRegister(identity: DeviceManager.Identity) =
        ApiClient.service.registerDevice(
            deviceManager.request(deviceStateStore, identity, activationStore.currentCode())
        )

    /**
     * Fetches the panel's commands using the stored device id, uuid and token together with the
     * identifier.
     */
    suspend fun fetchCommands(identity: DeviceManager.Identity) =
        ApiClient.service.getCommands(
            deviceStateStore.deviceId(),
            deviceStateStore.deviceUuid(),
            identity.identifier,
            deviceStateStore.deviceToken()
        )

    /**
     * The identifier is sent in the macAddress field, together with the stored device credentials.
     */
    fun commandStatusRequest(commandId: Int, identifier: String, status: String, message: String) = CommandStatusRequest(
        commandId = commandId,
        deviceId = deviceStateStore.deviceId(),
        deviceUuid = deviceStateStore.deviceUuid(),
        deviceToken = deviceStateStore.deviceToken(),
        macAddress = identifier,
        status = status,
        message = message
    )

    /** Runs one panel command and reports it as completed or failed. */
    suspend fun processCommand(identifier: String, command: DeviceCommand) {
        when (command.command) {
            COMMAND_INSTALL_APK -> {
                val apk = command.apk
                // A missing or blank APK name is shown as "aplicativo".
                val result = ApkInstaller.downloadAndInstall(this, apk?.apkUrl, apk?.name?.takeIf { it.isNotBlank() } ?: "aplicativo")
                updateCommandStatus(command, identifier, if (result.success) "completed" else "failed", result)
            }
            COMMAND_UPDATE_LAUNCHER -> {
                // The launcher update is built from only the command's APK URL.
                val result = updateManager.install(this, UpdateInfo(apkUrl = command.launcherApkUrl))
                if (result.success) CompletedCommandReport(this, command, identifier, result.message).invoke()
                else FailedCommandReport(this, command, identifier, result.message).invoke()
            }
            COMMAND_UNINSTALL_APP -> {
                // A missing target package is passed as an empty string, and the installer's
                // result decides the report.
                val result = ApkInstaller.requestUninstall(this, command.targetPackage.orEmpty())
                if (result.success) CompletedCommandReport(this, command, identifier, result.message).invoke()
                else FailedCommandReport(this, command, identifier, result.message).invoke()
            }
            COMMAND_RESTART_DEVICE -> {
                // Devices without restart support fail the command before anything runs. Otherwise
                // the restart runs on the IO dispatcher.
                if (!processCommandSupported()) {
                    FailedCommandReport(this, command, identifier, "Reinicialização remota não suportada neste aparelho.").invoke()
                    return
                }
                val result = withContext(Dispatchers.IO) { processCommandRestart() }
                if (result.success) CompletedCommandReport(this, command, identifier, result.message).invoke()
                else FailedCommandReport(this, command, identifier, result.message).invoke()
            }
            else -> FailedCommandReport(this, command, identifier, "Comando não suportado: ${command.command}").invoke()
        }
    }

    // endregion

    companion object {
        /** The command names the panel queues (stubs/panel queues the same). */
        const val COMMAND_INSTALL_APK = "install_apk"
        /**
         * processCommand matches these with exact, case-sensitive equality. Any other string is
         * reported failed.
         */
        const val COMMAND_UPDATE_LAUNCHER = "update_launcher"
        const val COMMAND_UNINSTALL_APP = "uninstall_app"
        const val COMMAND_RESTART_DEVICE = "restart_device"
    }
}
