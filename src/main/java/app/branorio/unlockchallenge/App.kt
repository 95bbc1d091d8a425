/*
 * Starts dependency injection for the process and offers a helper that fetches and shows a
 * full-screen ad. Koin starts once in onCreate with the app context, so the module definitions can
 * be resolved by any screen created after that. showInterstitialAd chains three steps: the load
 * callback shows the ad, and the ad's dismiss callback calls the caller's listener.
 */
package app.branorio.unlockchallenge

import android.app.Activity
import android.app.Application
import app.branorio.unlockchallenge.di.databaseModule
import app.branorio.unlockchallenge.di.localModule
import app.branorio.unlockchallenge.di.storageModule
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Koin has to start before any screen resolves its injected objects. Application.onCreate
        // runs before the first activity is created, which is why it starts here.
        startKoin {
            androidContext(this@App)
            modules(localModule, storageModule, databaseModule)
        }
    }

    /**
     * Loads an interstitial and shows it over activity. The listener hears only when a shown ad
     * is closed; a failed load leaves it uncalled.
     */
    fun showInterstitialAd(activity: Activity, listener: AdCloseListener) {
        InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The dismiss callback is set before show, so a close that happens at once
                    // still reaches the listener.
                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            listener.onAdsClose()
                        }
                    }
                    // The activity passed to the call is the one kept, not whichever is current
                    // when the load completes.
                    interstitialAd.show(activity)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Timber.d("Interstitial failed: ${loadAdError.message}")
                }
            })
    }

    interface AdCloseListener {
        fun onAdsClose()
    }
}
