/*
 * Tests MainActivity's license gate end to end against the mock panel. In most tests the grace
 * window is ended first, then the test sets a reply for each path, clicks gate controls and runs
 * the main looper until views or recorded requests change. A reply must be set before the click
 * that sends its request, because the dispatcher reads replies when a request arrives. Polling and
 * periodic syncs wait on delayed runnables, so they only run when advance moves the looper clock.
 * Checks go by request path and JSON body. The last two tests call LicenseCache and
 * ActivationManager directly, with no activity.
 */
package com.pro.launcher

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.pro.launcher.activation.ActivationManager
import com.pro.launcher.activation.ActivationStore
import com.pro.launcher.license.LicenseCache
import com.pro.launcher.model.LicenseInfo
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LicenseGateTest : LauncherTestBase() {
    /**
     * Paths are written as the panel sees them but without the leading slash, which matches the
     * keys that reply and requestsTo expect.
     */
    private val register = "api/device/register.php"
    private val status = "api/license/status.php"
    private val qrStatus = "api/device/qr_status.php"
    private val payStatus = "api/license/payment_status.php"
    /**
     * ACTIVE wrapped in the success envelope, which the tests give to the register, status and QR
     * paths alike.
     */
    private val activeReply = """{"success":true,"license":$ACTIVE}"""

    /**
     * The grace start is backdated by 25 h before the activity starts, so the first sync finds no
     * license. The wait checks all three conditions because a status request is recorded before
     * its reply is handled.
     */
    private fun gatedHome(): MainActivity {
        endGraceWindow()
        // The first device sync (status only, as nothing is cached) has ended and the gate shows.
        return startHome().get().also { a ->
            waitUntil { requestsTo(status).isNotEmpty() && !a.commandSyncRunning && a.binding.blockedOverlay.isVisible }
        }
    }

    /**
     * True only once a bitmap has been set; a drawable that is not a BitmapDrawable counts as no
     * QR.
     */
    private fun hasBitmap(view: ImageView) = (view.drawable as? BitmapDrawable)?.bitmap != null
    /**
     * Reads a copy of the body, so the recorded buffer can still be read by later checks.
     */
    private fun RecordedRequest.text() = body.clone().readUtf8()
    private fun text(view: TextView) = view.text.toString()

    /** Each view shows whole inside the 960×540 dp screen. */
    private fun assertOnScreen(a: MainActivity, vararg views: View) {
        // advance(0) runs posted layout work without moving the clock, so sizes and positions are
        // current.
        advance(0)
        val screen = Rect(0, 0, a.window.decorView.width, a.window.decorView.height)
        for (v in views) {
            // Screen pixels at xhdpi: the screen is 1920×1080, so a 200×80 view at (900, 500) fits
            // and one at (1800, 500) does not.
            val at = IntArray(2).also { v.getLocationOnScreen(it) }
            assertTrue(v.toString(), v.isShown && screen.contains(Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)))
        }
    }

    /** Lets a request that should not happen reach the panel before counting. */
    private fun settle() = repeat(10) { advance(0); Thread.sleep(30) }

    @Test
    fun activationByCode() {
        val a = gatedHome()
        a.binding.alreadyHaveCodeButton.performClick()
        assertTrue(a.binding.activationFormContainer.isVisible)
        // "abc" is too short for a code, so it is refused locally: the message shows and no
        // register request is sent.
        a.binding.activationCodeInput.setText("abc")
        a.binding.activationSubmitButton.performClick()
        waitUntil { a.binding.activationSubmitButton.isEnabled }
        assertEquals("Confira o código e tente novamente.", text(a.binding.blockedMessage))
        assertTrue(requestsTo(register).isEmpty())

        // These replies must be in place before the second submit, since the dispatcher reads them
        // when the request arrives.
        reply(register, activeReply)
        reply(status, activeReply)
        a.binding.alreadyHaveCodeButton.performClick()
        a.binding.activationCodeInput.setText("abcd1234")
        a.binding.activationSubmitButton.performClick()
        waitUntil { a.binding.activationSuccessContainer.isVisible }
        // The code typed in lower case is stored in upper case.
        assertEquals("ABCD1234", ActivationStore(context).currentCode())
        a.binding.enterLauncherButton.performClick()
        assertFalse(a.binding.blockedOverlay.isVisible)
    }

    @Test
    fun freeTrialRefusedThenAccepted() {
        val a = gatedHome()
        // A refused trial keeps the choice screen and shows the panel's error text as the message.
        reply(register, """{"success":false,"error":"Teste já utilizado"}""")
        a.binding.freeTrialButton.performClick()
        waitUntil { a.binding.freeTrialButton.isEnabled }
        val refusal = text(a.binding.blockedMessage)
        assertTrue(a.binding.activationChoiceContainer.isVisible)
        // The trial goes through the register path with a fixed client_code. single() also proves
        // that exactly one register request was sent.
        assertTrue(requestsTo(register).single().text().contains("\"client_code\":\"TRIALREQ\""))

        reply(register, activeReply)
        reply(status, activeReply)
        a.binding.freeTrialButton.performClick()
        waitUntil { a.binding.activationSuccessContainer.isVisible }
        assertEquals("Teste grátis liberado!", text(a.binding.blockedTitle))
        // The refusal text was read before the second attempt, because the message changes after
        // it.
        assertEquals("Teste já utilizado", refusal)
    }

    @Test
    fun qrActivationApproved() {
        val a = gatedHome()
        // poll_interval_seconds is 5, so each advance(5) below moves the clock far enough for the
        // next status poll.
        reply("api/device/qr_register.php", """{"success":true,"request_token":"t1","scan_url":"https://painel/qr/t1","poll_interval_seconds":5}""")
        reply(qrStatus, """{"success":true,"qr_status":"pending","message":"Aguardando o celular"}""")
        a.binding.activationQrButton.performClick()
        // The QR image is built once qr_register replies, before any poll has run.
        waitUntil { hasBitmap(a.binding.activationQrImage) }
        assertTrue(a.binding.activationQrPanel.isVisible)
        advance(5)
        waitUntil { text(a.binding.activationQrStatusText) == "Aguardando o celular" }
        a.binding.run { assertOnScreen(a, activationQrCard, activationQrStatusText, activationQrInfoText, qrActivationCloseButton) }
        // Changing the reply makes the next poll see approval, with the same activation body that
        // register gives.
        reply(qrStatus, """{"success":true,"qr_status":"approved","activation":$activeReply}""")
        advance(5)
        waitUntil { a.binding.activationSuccessContainer.isVisible }
        // Every poll sends the token that qr_register returned.
        assertTrue(requestsTo(qrStatus).all { it.text().contains("\"request_token\":\"t1\"") })
    }

    @Test
    fun qrClosedStopsPollingAndExpiredReturnsToChoices() {
        val a = gatedHome()
        reply("api/device/qr_register.php", """{"success":true,"request_token":"t1","scan_url":"https://painel/qr/t1","poll_interval_seconds":5}""")
        reply(qrStatus, """{"success":true,"qr_status":"expired","message":"QR expirado"}""")
        a.binding.activationQrButton.performClick()
        waitUntil { hasBitmap(a.binding.activationQrImage) }
        // Closing the QR must cancel the pending poll. 20 s is four poll intervals, yet no status
        // request arrives.
        a.binding.qrActivationCloseButton.performClick()
        assertTrue(a.binding.activationChoiceContainer.isVisible)
        advance(20)
        settle()
        assertTrue(requestsTo(qrStatus).isEmpty())

        a.binding.activationQrButton.performClick()
        // A new QR shows the local waiting text until its first poll.
        waitUntil { text(a.binding.activationQrStatusText) == "Aguardando aprovação…" }
        advance(5)
        // An expired status goes back to the choices and shows the panel's message.
        waitUntil { a.binding.activationChoiceContainer.isVisible }
        assertEquals("QR expirado", text(a.binding.blockedMessage))
    }

    @Test
    fun linkedLaunchActivatesItsCode() {
        endGraceWindow()
        // The deep link carries the code in its path, and it is sent to register without any
        // click.
        val controller = startHome(Intent(Intent.ACTION_VIEW, Uri.parse("prolauncher://activate/ABCD1234")))
        waitUntil { requestsTo(register).size == 1 }
        assertTrue(requestsTo(register)[0].text().contains("\"client_code\":\"ABCD1234\""))
        // A later intent to the running activity carrying the extra is handled too, and its code
        // is upper-cased before it is sent.
        controller.newIntent(Intent(Intent.ACTION_MAIN).putExtra(ActivationStore.EXTRA_CLIENT_CODE, "wxyz5678"))
        waitUntil { requestsTo(register).size == 2 }
        assertTrue(requestsTo(register)[1].text().contains("\"client_code\":\"WXYZ5678\""))
    }

    @Test
    fun notActivatedGateShowsAvailablePlansAndRetries() {
        // Plans with an inactive status or with enabled false are dropped, and the rest are sorted
        // by display_order. So Mensal (1) comes before Anual (2), even though it is listed second.
        reply(status, """{"success":true,"license":$INACTIVE,"plans":[
            {"id":1,"name":"Anual","price":90,"display_order":2},{"id":2,"name":"Mensal","price":99,"display_order":1},
            {"id":3,"name":"Antigo","price":5,"status":"inativo"},{"id":4,"name":"Off","price":6,"enabled":false}]}""")
        val a = gatedHome()
        assertEquals("Ative seu launcher", text(a.binding.blockedTitle))
        val plans = a.binding.licensePlansContainer
        // The first line of each plan row is the plan's name.
        assertEquals(listOf("Mensal", "Anual"), (0 until plans.childCount).map { text(plans.getChildAt(it) as TextView).substringBefore("\n") })
        reply(register, """{"success":true}""") // a license snapshot now exists, so the sync registers first
        a.binding.blockedRetryButton.performClick()
        // Retry runs the sync again, so its status request is the second one.
        waitUntil { requestsTo(status).size == 2 }
    }

    @Test
    fun blockedByPanelOrByRefusedCode() {
        // manual_blocked gives the blocked title, with block_reason as the message.
        reply(status, """{"success":true,"license":{"status":"suspenso","active":false,"manual_blocked":true,"block_reason":"Falta de pagamento"}}""")
        val a = gatedHome()
        assertEquals("Acesso bloqueado", text(a.binding.blockedTitle))
        assertEquals("Falta de pagamento", text(a.binding.blockedMessage))

        // With a saved code, the retry sync registers that code first, and the panel refuses it
        // with 403.
        ActivationStore(context).save("ABCD1234")
        reply(register, """{"success":false,"error":"Código suspenso"}""", 403)
        a.binding.blockedRetryButton.performClick()
        // Waits past the interim checking text that the retry shows.
        waitUntil { text(a.binding.blockedMessage) != "Verificando licença…" }
        assertEquals("Acesso bloqueado", text(a.binding.blockedTitle))
        // Retrofit gives no body for a 403, so the blocked gate shows the sync's own message.
        assertEquals("Falha ao registrar o aparelho.", text(a.binding.blockedMessage))
    }

    @Test
    fun cachedLicenseWhoseTimeRanOutShowsExpired() {
        endGraceWindow()
        // 60 s of license saved 120 s ago leaves nothing, so the local state is expired and the
        // gate reads expired rather than not activated.
        LicenseCache(context).save(LicenseInfo(status = "ativo", active = true, remainingSeconds = 60))
        context.getSharedPreferences("pro_license_cache", 0).edit()
            .putLong("saved_at", System.currentTimeMillis() - 120_000).commit()
        val a = startHome().get()
        waitUntil { a.binding.blockedOverlay.isVisible }
        assertEquals("Licença expirada", text(a.binding.blockedTitle))
    }

    @Test
    fun pixPaymentPollsUntilPaid() {
        // There is a single plan, so row 0 is the plan whose id 7 must be sent as plan_id.
        reply(status, """{"success":true,"license":$INACTIVE,"plans":[{"id":7,"name":"Mensal","price":19.9,"days":30}]}""")
        val a = gatedHome()
        reply("api/license/create_payment.php", """{"success":true,"payment":{"id":5,"payment_id":"p5","amount":19.9,"qr_code":"00020126pix"}}""")
        reply(payStatus, """{"success":true,"payment_status":"pendente"}""")
        a.binding.licensePlansContainer.getChildAt(0).performClick()
        waitUntil { hasBitmap(a.binding.pixQrImage) }
        assertTrue(requestsTo("api/license/create_payment.php").single().text().contains("\"plan_id\":7"))
        // Copying puts the payment's qr_code on the clipboard.
        a.binding.pixCopyCode.performClick()
        val clip = a.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("00020126pix", clip.getItemAt(0).text.toString())

        // Six seconds is enough for one payment status poll to run and update the text.
        advance(6)
        waitUntil { text(a.binding.paymentStatusText) == "Pagamento pendente. Aguardando confirmação…" }
        a.binding.run { assertOnScreen(a, pixQrImage, pixCopyCode, paymentStatusText, freeTrialButton) }
        assertTrue(a.binding.blockedOverlay.isVisible)
        reply(payStatus, """{"success":true,"payment_status":"approved","license":$ACTIVE}""")
        advance(6)
        // An approved payment that carries a license closes the gate.
        waitUntil { !a.binding.blockedOverlay.isVisible }
        // Once the payment is paid, polling stops: 12 more seconds add no request.
        val polls = requestsTo(payStatus).size
        advance(12)
        settle()
        assertEquals(polls, requestsTo(payStatus).size)
    }

    @Test
    fun graceWindowKeepsHomeThenGateTakesFocus() {
        // Without endGraceWindow the grace start is fresh, so the status line counts 23 hours left
        // and the home screen stays usable.
        val a = startHome().get()
        waitUntil { text(a.binding.systemStatusText).startsWith("Período de avaliação • restam 23h") }
        assertFalse(a.binding.blockedOverlay.isVisible)
        assertTrue(a.binding.storeButton.requestFocus())
        endGraceWindow()
        // Thirty seconds reaches the next periodic device sync, which now finds the window ended.
        advance(30)
        waitUntil { a.binding.blockedOverlay.isVisible }
        // OK acts on the gate's first control, not on the home view that held focus.
        assertTrue(a.binding.freeTrialButton.isFocused)
        // OK lands on the free trial button: no activity is started and a register request
        // follows.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
        assertNull(shadowOf(a).nextStartedActivity)
        waitUntil { requestsTo(register).isNotEmpty() }
    }

    @Test
    fun licenseCacheCountdownRules() {
        // A fresh cache has no snapshot, so it is not active.
        val cache = LicenseCache(context)
        val prefs = context.getSharedPreferences("pro_license_cache", 0)
        fun savedAgo(seconds: Long) = prefs.edit().putLong("saved_at", System.currentTimeMillis() - seconds * 1000).commit()
        assertFalse(cache.localState().active)

        cache.save(LicenseInfo(status = "ativo", active = true, remainingSeconds = 3600))
        // 3600 s saved 600 s ago counts down to about 3000; the range allows for time passing
        // during the test.
        savedAgo(600)
        assertTrue(cache.localState().active)
        assertTrue(cache.localState().remainingSeconds in 2990..3000)
        savedAgo(-86_400) // clock set back
        // A save time in the future leaves the full 3600 rather than adding to it.
        assertEquals(3600, cache.localState().remainingSeconds)
        // 7200 s after a 3600 s license it is inactive and expired, with remaining time clamped to
        // 0 instead of going negative.
        savedAgo(7200)
        cache.localState().let { assertTrue(!it.active && it.expired && it.remainingSeconds == 0L) }

        cache.save(LicenseInfo(status = "ativo", active = true)) // no known end: kept as saved
        savedAgo(7200)
        assertTrue(cache.localState().active)
        // clear removes the snapshot as well as the active state.
        cache.clear()
        assertFalse(cache.hasSnapshot() || cache.localState().active)
    }

    @Test
    fun activationCodeFormat() = runBlocking {
        val manager = ActivationManager(context)
        // Each of these is refused without a request: 5 and 7 characters, 33 characters, and a
        // hyphen. The accepted cases below are 8 and 32 characters.
        for (code in listOf("1234A", "abc1234", "A".repeat(33), "abcd-1234")) {
            assertTrue(code, manager.activate(code) is ActivationManager.Result.Rejected)
        }
        assertTrue(requestsTo(register).isEmpty())
        // Surrounding spaces do not make the code fail; this call and the next both send a
        // register request.
        manager.activate(" abcd1234 ")
        manager.activate("Z".repeat(32))
        assertEquals(2, requestsTo(register).size)
    }
}
