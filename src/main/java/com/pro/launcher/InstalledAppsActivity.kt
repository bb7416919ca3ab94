/*
 * Shows a full-screen grid of the device's launchable apps, where each card can be added to or
 * removed from the home selection, opened, or uninstalled. loadApps runs queryLaunchableApps on
 * the IO dispatcher, prunes and reads the stored selection through LocalAppRepository, then
 * submits the merged list to InstalledAppsAdapter on the main thread. The adapter's three
 * callbacks route card actions back to toggleHome, openApp and uninstallApp. The list is loaded
 * again on every resume, so it catches up after an app is uninstalled or installed elsewhere.
 */
package com.pro.launcher

import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.pro.launcher.databinding.ActivityInstalledAppsBinding
import com.pro.launcher.install.ApkInstaller
import com.pro.launcher.model.InstalledApp
import com.pro.launcher.storage.LocalAppRepository
import com.pro.launcher.ui.InstalledAppsAdapter
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstalledAppsActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInstalledAppsBinding
    private lateinit var repository: LocalAppRepository
    private lateinit var adapter: InstalledAppsAdapter
    /**
     * SupervisorJob keeps one failed load from cancelling later launches, and Main.immediate lets
     * UI updates run without an extra dispatch when already on the main thread; onDestroy cancels
     * the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInstalledAppsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUi()

        repository = LocalAppRepository(this)
        adapter = InstalledAppsAdapter(
            onToggleHome = { toggleHome(it) },
            onOpen = { openApp(it) },
            onUninstall = { uninstallApp(it) }
        )

        // The column count is fixed once at creation.
        binding.installedAppsRecycler.layoutManager = GridLayoutManager(this, calculateColumns())
        binding.installedAppsRecycler.adapter = adapter
        binding.installedAppsRecycler.itemAnimator = null

        binding.backButton.setOnClickListener { finish() }
        binding.refreshButton.setOnClickListener { loadApps(requestFocus = true) }
        setupTopFocusEffects()

        loadApps(requestFocus = true)
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // onResume also follows onCreate on first start, so the list loads a second time then,
        // without the focus request.
        if (::adapter.isInitialized) {
            loadApps(requestFocus = false)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUi()
        }
    }

    override fun onDestroy() {
        // Cancelling first stops a running load from touching the binding after the activity is
        // destroyed.
        scope.cancel()
        super.onDestroy()
    }

    private fun calculateColumns(): Int {
        // Example: 1920 px at density 2 gives 960 dp, and 960 / 570 is about 1.68, which truncates
        // to 1 and is raised to 2. At density 1 the width is 1920 dp, giving 3 columns.
        val widthDp = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        val targetCardWidthDp = 570f
        return max(2, (widthDp / targetCardWidthDp).toInt())
    }

    private fun loadApps(requestFocus: Boolean) {
        binding.loadingProgress.visibility = View.VISIBLE
        binding.emptyText.visibility = View.GONE

        scope.launch {
            // The package scan is blocking, so it runs on IO. The coroutine then resumes on the
            // main thread for the repository and view calls.
            val installedApps = withContext(Dispatchers.IO) { queryLaunchableApps() }
            // retainInstalled gets the freshly found package names before the selection is read
            // back. The read below therefore reflects anything retainInstalled changed.
            repository.retainInstalled(installedApps.map { it.packageName }.toSet())
            val selected = repository.selectedPackages()

            // isSelected is reapplied from this later read, replacing the value
            // queryLaunchableApps set earlier.
            val items = installedApps.map { app ->
                app.copy(isSelected = selected.contains(app.packageName))
            }
            adapter.submitList(items)
            binding.loadingProgress.visibility = View.GONE
            binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            binding.appCountText.text = "${items.size} apps"

            if (requestFocus) {
                // Focus the first card's toggle once it is laid out, otherwise fall back to the back button
                binding.installedAppsRecycler.postDelayed({
                    // This is null when the list is empty or item 0 is not yet bound after the 180
                    // ms delay, so focus falls to the back button.
                    val firstHolder = binding.installedAppsRecycler.findViewHolderForAdapterPosition(0)
                    val toggleButton = firstHolder?.itemView?.findViewById<View>(R.id.toggleHomeButton)
                    if (toggleButton != null) {
                        toggleButton.requestFocus()
                    } else {
                        binding.backButton.requestFocus()
                    }
                }, 180)
            }
        }
    }

    private fun queryLaunchableApps(): List<InstalledApp> {
        val pm = packageManager
        val packages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pm.getInstalledApplications(PackageManager.ApplicationInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION")
            pm.getInstalledApplications(0)
        }
        // Read on the IO thread as part of the scan. loadApps overwrites this flag afterwards.
        val selected = repository.selectedPackages()

        // The pipeline drops this launcher's own package and any package without a launch intent.
        // runCatching discards apps whose lookup throws, such as one removed between calls. A
        // blank label falls back to the package name, and the sort is case-insensitive under
        // Locale.ROOT.
        return packages
            .asSequence()
            .filter { it.packageName != packageName }
            .filter { pm.getLaunchIntentForPackage(it.packageName) != null }
            .mapNotNull { appInfo ->
                runCatching {
                    val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        pm.getPackageInfo(appInfo.packageName, PackageManager.PackageInfoFlags.of(0))
                    } else {
                        @Suppress("DEPRECATION")
                        pm.getPackageInfo(appInfo.packageName, 0)
                    }
                    // longVersionCode exists from API 28. Older releases only have the int
                    // versionCode.
                    val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        info.longVersionCode
                    } else {
                        @Suppress("DEPRECATION")
                        info.versionCode.toLong()
                    }
                    InstalledApp(
                        name = appInfo.loadLabel(pm).toString().ifBlank { appInfo.packageName },
                        packageName = appInfo.packageName,
                        versionName = info.versionName.orEmpty(),
                        versionCode = versionCode,
                        icon = appInfo.loadIcon(pm),
                        isSelected = selected.contains(appInfo.packageName)
                    )
                }.getOrNull()
            }
            .sortedBy { it.name.lowercase(Locale.ROOT) }
            .toList()
    }

    private fun toggleHome(app: InstalledApp) {
        // The flip is stored first. Then a new list is built in which only the matching package's
        // flag changes, so the adapter sees a new list instance.
        repository.setSelected(app.packageName, !app.isSelected)
        val updated = adapter.currentList.map {
            if (it.packageName == app.packageName) it.copy(isSelected = !app.isSelected) else it
        }
        adapter.submitList(updated)
        // The message uses the old flag: an app that was selected is reported as removed.
        val message = if (app.isSelected) {
            "${app.name} removido da tela inicial."
        } else {
            "${app.name} adicionado à tela inicial."
        }
        toast(message)
    }

    private fun openApp(app: InstalledApp) {
        // A package can lose its launch intent after the list was built, so the intent is looked
        // up again here.
        val launchIntent = packageManager.getLaunchIntentForPackage(app.packageName)
        if (launchIntent == null) {
            toast("Não foi possível abrir ${app.name}.")
            return
        }
        try {
            startActivity(launchIntent)
        } catch (_: ActivityNotFoundException) {
            toast("Não foi possível abrir ${app.name}.")
        }
    }

    private fun uninstallApp(app: InstalledApp) {
        // The outcome message from ApkInstaller is always shown. The list itself refreshes on the
        // next resume.
        val result = ApkInstaller.requestUninstall(this, app.packageName)
        toast(result.message)
    }

    private fun setupTopFocusEffects() {
        // Focused top buttons grow to 105% over 120 ms and shrink back when focus leaves.
        listOf(binding.backButton, binding.refreshButton).forEach { button ->
            button.setOnFocusChangeListener { v, hasFocus ->
                v.animate()
                    .scaleX(if (hasFocus) 1.05f else 1f)
                    .scaleY(if (hasFocus) 1.05f else 1f)
                    .setDuration(120)
                    .start()
            }
        }
    }

    private fun hideSystemUi() {
        // These immersive flags are reapplied on create, resume and focus gain, because the system
        // can bring the bars back in between.
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
    }

    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
