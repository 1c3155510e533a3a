/*
 * Shows a full-screen title for Splash_delay milliseconds, then runs an ad step before moving to
 * the Option screen. The delayed runnable calls showAdAndProceed and sets adStepStarted. That
 * method shows a non-cancelable loading dialog, then either loads an interstitial or, when
 * offline, posts a 1000 ms fallback. The interstitial's failed or closed callback calls
 * openOptionScreen, and so does the fallback. openOptionScreen starts Option only once
 * adStepStarted is set.
 */
package rose.boadyshape;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.leo.simplearcloader.SimpleArcLoader;

import unnamed.AppConfig;
import unnamed.ArcLoaderView;
import unnamed.ProgressDialog;

public class Splash extends AppCompatActivity {
    /**
     * Milliseconds before the ad step starts. It is static and not final, so it is shared by every
     * splash instance.
     */
    public static int Splash_delay = 5000;
    public Typeface typeface;
    public InterstitialAd interstitialAd;
    public ProgressDialog loadingDialog;
    /**
     * Gate for openOptionScreen, set by the delayed runnable right after the ad step begins.
     */
    public boolean adStepStarted=false;
    public TextView tv_title;
    /**
     * Runs the delayed steps; onDestroy drops them so a closed splash opens nothing.
     */
    public Handler handler = new Handler();



//////////////////////////////////////// ad /////////////////////////////



    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_Insti));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load closes the dialog and moves on anyway, so the splash never stalls.
                Log.e("TAG", "Interstitial ad failed to load: " + errorCode);
                dismissLoadingDialog();
                openOptionScreen();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {

                openOptionScreen();

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                // The dialog closes before the ad shows; onAdClosed later opens the next screen.
                dismissLoadingDialog();
                interstitialAd.show();
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    public void showAdAndProceed() {
        ArcLoaderView arcLoaderView = new ArcLoaderView(this.getApplicationContext());
        arcLoaderView.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        arcLoaderView.setText("Ads Lodding\nPlease wait..");
        loadingDialog.setConfiguration(arcLoaderView);
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
        loadingDialog.show();
        if (isNetworkAvailable()) {
            loadInterstitialAd();
        } else {
            // Uses the handler field rather than a new Handler, so onDestroy cancels this fallback
            // too.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    openOptionScreen();
                }
            }, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        loadingDialog = new ProgressDialog(Splash.this);

        typeface = AppConfig.getTypeface(this);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setTypeface(typeface);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Example: the splash appears at 0 s, the loader at 5 s, and when offline Option opens at
        // about 6 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdAndProceed();
                adStepStarted = true;
            }
        }, Splash_delay);
    }
    @Override
    public void onDestroy() {
        // A null token clears every pending runnable and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void openOptionScreen() {
        if (adStepStarted) {
            Intent intent = new Intent(this, Option.class);
            startActivity(intent);
            // Finishing drops the splash from the back stack, so back from Option does not return
            // to it.
            finish();
        }
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // if no network is available activeNetworkInfo will be null
        // otherwise check if we are connected
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
