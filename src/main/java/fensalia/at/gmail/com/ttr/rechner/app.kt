/*
 * Starts the Mobile Ads SDK once per process, before any activity loads ads.
 */
package fensalia.at.gmail.com.ttr.rechner

import android.app.Application
import com.google.android.gms.ads.MobileAds

class app : Application() {
    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this) {}
    }
}
