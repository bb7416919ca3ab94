/*
 * Takes the client code from a device-registration response, or the license's client code if the
 * client has none, and saves it through ActivationStore. A null context, a null response, or no
 * usable code leaves storage untouched.
 */
package com.pro.launcher.activation;

import android.content.Context;

import com.pro.launcher.model.ClientBinding;
import com.pro.launcher.model.DeviceRegisterResponse;
import com.pro.launcher.model.LicenseInfo;

import kotlin.text.StringsKt;

public final class ActivationPersistenceFix {
    private ActivationPersistenceFix() {
    }

    public static final void persistCode(Context context, DeviceRegisterResponse response) {
        if (context == null) return;
        if (response == null) return;
        String code = null;
        ClientBinding binding = response.getClient();
        if (binding != null) {
            code = binding.getCode();
        }
        // Fall back to the license's client code when the client has none
        if (code == null || StringsKt.isBlank(code)) {
            LicenseInfo license = response.getLicense();
            if (license != null) {
                code = license.getClientCode();
            }
        }
        // A code that is empty or only whitespace counts as missing, so nothing reaches the store.
        if (code == null || StringsKt.isBlank(code)) {
            return;
        }
        new ActivationStore(context).save(code);
    }
}
