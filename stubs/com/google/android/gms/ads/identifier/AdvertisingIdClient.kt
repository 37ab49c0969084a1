// Stand-in for Google Play services' advertising-id client (an ad service, not rebuilt): reads the
// device's advertising id and limit-ad-tracking setting from Settings.Secure.
package com.google.android.gms.ads.identifier

import android.content.Context
import android.provider.Settings
import java.util.UUID

object AdvertisingIdClient {

    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    /** Where the device holds no id yet, a random one is made and kept, so later calls agree. */
    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        val resolver = context.contentResolver
        val id = Settings.Secure.getString(resolver, "advertising_id")
            ?: UUID.randomUUID().toString().also { Settings.Secure.putString(resolver, "advertising_id", it) }
        return Info(id, Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) == 1)
    }
}
