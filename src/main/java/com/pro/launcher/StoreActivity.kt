/*
 * Shows a grid of store apps and lets the user open an installed app or download and install one.
 * onCreate renders any cached list first, then fetchStore replaces it with the server list and
 * saves that list back to the cache. installOrOpen records the package being installed, and
 * onResume adds it to the local home-screen repository once it can be launched. All coroutines run
 * in one main-thread scope that onDestroy cancels, and the system bars are hidden again on create,
 * resume and focus.
 */
package com.pro.launcher

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.pro.launcher.activation.ActivationStore
import com.pro.launcher.databinding.ActivityStoreBinding
import com.pro.launcher.device.DeviceManager
import com.pro.launcher.device.DeviceStateStore
import com.pro.launcher.install.ApkInstaller
import com.pro.launcher.license.LicenseCache
import com.pro.launcher.model.StoreApk
import com.pro.launcher.network.ApiClient
import com.pro.launcher.storage.CacheManager
import com.pro.launcher.storage.LocalAppRepository
import com.pro.launcher.ui.StoreAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoreActivity : AppCompatActivity() {
    private lateinit var binding: ActivityStoreBinding
    private lateinit var adapter: StoreAdapter
    private lateinit var localApps: LocalAppRepository
    private lateinit var cache: CacheManager
    /**
     * Holds the package being installed until onResume sees a launch intent for it; it stays null
     * when the item has no usable package name.
     */
    private var pendingPackageName: String? = null
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others, and Main.immediate lets
     * coroutine bodies update views directly.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        hideSystemUi()

        cache = CacheManager(this)
        localApps = LocalAppRepository(this)
        adapter = StoreAdapter { item -> installOrOpen(item) }
        binding.storeRecycler.layoutManager = GridLayoutManager(this, calculateColumns())
        binding.storeRecycler.adapter = adapter
        binding.storeRecycler.itemAnimator = null
        binding.backButton.setOnClickListener { finish() }
        binding.refreshStoreButton.setOnClickListener { fetchStore(showToast = true) }

        // An empty cache renders nothing here, so the empty-state text stays as laid out until
        // fetchStore finishes.
        cache.loadStore().takeIf { it.isNotEmpty() }?.let { cached -> render(cached, "Dados salvos") }
        fetchStore(showToast = false)
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        adapter.refreshInstalledState()
        val packageName = pendingPackageName
        // Without a launch intent the install is treated as unfinished and the package is kept for
        // the next resume.
        if (packageName != null && packageManager.getLaunchIntentForPackage(packageName) != null) {
            localApps.add(packageName)
            pendingPackageName = null
            binding.storeStatus.text = "Instalado • adicionado à tela inicial"
            toast("Aplicativo instalado e adicionado à tela inicial do PRO.")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) hideSystemUi()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun calculateColumns(): Int {
        val widthDp = resources.displayMetrics.widthPixels / resources.displayMetrics.density
        // At least two columns: 1920 px at density 2 is 960 dp, and 960 / 520 truncates to 1,
        // which is raised to 2.
        return (widthDp / 520f).toInt().coerceAtLeast(2)
    }

    private fun fetchStore(showToast: Boolean) {
        binding.storeStatus.text = getString(R.string.loading)
        scope.launch {
            try {
                val identity = DeviceManager(this@StoreActivity).identity()
                // Uses the activation code if it is not blank, else the license cache code if it
                // is not blank, else sends null.
                val clientCode = ActivationStore(this@StoreActivity).currentCode().takeIf { it.isNotBlank() }
                    ?: LicenseCache(this@StoreActivity).localState().clientCode?.takeIf { it.isNotBlank() }
                val stateStore = DeviceStateStore(this@StoreActivity)
                val response = withContext(Dispatchers.IO) {
                    ApiClient.service.getStore(clientCode, identity.identifier, null, stateStore.deviceUuid())
                }
                val body = response.body()
                // An HTTP error, a missing body and success = false all throw, so the catch block
                // handles every failure the same way.
                if (!response.isSuccessful || body == null || !body.success) {
                    throw IllegalStateException(body?.error ?: "Não foi possível carregar a loja.")
                }
                // A null app list becomes empty, and items are shown in ascending orderPosition.
                val items = (body.apps ?: emptyList()).sortedBy { it.orderPosition }
                // Saved before rendering so the next onCreate can show this same list.
                withContext(Dispatchers.IO) { cache.saveStore(items) }
                render(items, "Online")
                if (showToast) toast("Loja atualizada.")
            } catch (error: Exception) {
                // The list already shown stays in place, and the empty-state text appears only if
                // the adapter has no items.
                binding.storeStatus.text = "Offline • usando cache"
                if (adapter.itemCount == 0) binding.emptyStoreText.visibility = View.VISIBLE
                if (showToast) toast("Não foi possível atualizar a Loja MOD.")
            }
        }
    }

    private fun render(items: List<StoreApk>, status: String) {
        adapter.submitList(items)
        binding.storeStatus.text = status
        binding.emptyStoreText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // Posted so focus is requested after the list has laid out; if the first view holder does
        // not exist yet, no card gets focus.
        binding.storeRecycler.post {
            if (items.isNotEmpty()) {
                val firstCard = binding.storeRecycler.findViewHolderForAdapterPosition(0)
                firstCard?.itemView?.findViewById<View>(R.id.installButton)?.requestFocus()
            } else {
                binding.backButton.requestFocus()
            }
        }
    }

    private fun installOrOpen(item: StoreApk) {
        val packageName = item.packageName?.takeIf { it.isNotBlank() }
        // A null or blank package skips the launch attempt and goes straight to download.
        if (!packageName.isNullOrBlank()) {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                try { startActivity(launchIntent) } catch (e: ActivityNotFoundException) { toast("Não foi possível abrir ${item.name}.") }
                return
            }
        }
        // Set before the download starts so onResume can match the app when the user returns from
        // the installer.
        pendingPackageName = packageName
        scope.launch {
            binding.storeStatus.text = "Baixando ${item.name}…"
            // The installer's message is shown both in the status line and as a toast.
            val result = ApkInstaller.downloadAndInstall(this@StoreActivity, item.apkUrl, item.name)
            binding.storeStatus.text = result.message
            toast(result.message)
        }
    }

    private fun hideSystemUi() {
        // Sticky immersive mode hides the status and navigation bars, which the system can show
        // again, so it is reapplied on resume and on focus.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
