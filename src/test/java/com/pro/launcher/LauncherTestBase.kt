package com.pro.launcher

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * Runs the app under Robolectric against a MockWebServer at the address Constants.BASE_URL names.
 * Each reply is set per path; a path without a reply answers 404.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
abstract class LauncherTestBase {
    val context: Context get() = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val replies = ConcurrentHashMap<String, MockResponse>()
    /**
     * The dispatcher appends from MockWebServer's threads while the test thread reads, hence a
     * copy-on-write list.
     */
    val requests = CopyOnWriteArrayList<RecordedRequest>()

    @Before
    fun startPanel() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // Replies are keyed without the leading slash, so reply("api/home.php") answers
                // "/api/home.php"; the query string is not part of the key.
                return replies[request.requestUrl!!.encodedPath.removePrefix("/")]
                    ?: MockResponse().setResponseCode(404).setBody("""{"success":false,"error":"404"}""")
            }
        }
        // Resolving the absolute BASE_URL against a throwaway base gives BASE_URL itself; the
        // server then binds its exact host and port, so the app's own requests land here.
        val url = okhttp3.HttpUrl.Builder().scheme("http").host("x").build().resolve(Constants.BASE_URL)!!
        server.start(InetAddress.getByName(url.host), url.port)
        // FileProvider caches its paths statically, but each test has a new cache dir.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun stopPanel() {
        server.shutdown()
    }

    fun reply(path: String, json: String, code: Int = 200) {
        replies[path] = MockResponse().setResponseCode(code).setBody(json)
    }

    /** The requests made to a path such as "api/home.php". */
    fun requestsTo(path: String) = requests.filter { it.requestUrl!!.encodedPath == "/$path" }

    /** Runs the main looper until the condition holds (network replies land on other threads). */
    fun waitUntil(condition: () -> Boolean) {
        // The limit is 10 s of wall-clock time; the looper clock does not move here.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Gives OkHttp's threads time to deliver a reply before the next idle.
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached in 10 s")
    }

    /** Moves the main looper's clock, so delayed runnables run. */
    fun advance(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /** Starts MainActivity from the HOME intent, as Android does. */
    fun startHome(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /** Ends the beta grace window, so an unlicensed device meets the gate. */
    fun endGraceWindow() {
        // Backdates the start by 25 hours; commit() writes synchronously, so the value is stored
        // before the activity starts.
        context.getSharedPreferences("pro_launcher_beta_access", Context.MODE_PRIVATE).edit()
            .putLong("beta_started_at", System.currentTimeMillis() - 25L * 60 * 60 * 1000).commit()
    }

    companion object {
        const val INACTIVE = """{"status":"nao_ativado","active":false}"""
        /**
         * 2592000 s is 30 days (30 × 86 400).
         */
        const val ACTIVE = """{"status":"ativo","active":true,"plan_name":"Mensal","remaining_seconds":2592000}"""
    }
}
