/*
 * Shows the finished image and its saved path, shares the saved file through send intents, and
 * moves to the album screen only after an ad step. A tap on the cration view calls
 * showAdAndProceed. That method shows a non-cancelable loading dialog, then either loads an
 * interstitial or, when offline, waits 1000 ms. The failed, closed and timeout paths each call
 * openAlbum, which acts only once adStepStarted is true. The share menu on bmb2 gives its first
 * five buttons one share method each; every one sends a FileProvider URI for
 * AppConfig.savedImagePath.
 */
package rose.boadyshape;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.leo.simplearcloader.SimpleArcLoader;
import com.nightonke.boommenu.BoomMenuButton;

import java.io.File;

import unnamed.AppConfig;
import unnamed.ArcLoaderView;
import unnamed.CircleMenuButton;
import unnamed.DisplayUtil;
import unnamed.OnMenuButtonClickListener;
import unnamed.ProgressDialog;

public class Save extends AppCompatActivity {

    /**
     * Replaced by a new instance on each online ad step; its listener drives the dialog dismissal
     * and the move to the album.
     */
    public InterstitialAd interstitialAd;
    public AdView adView;
    /**
     * Created in onCreate before anything can show or dismiss it, and reused for every ad step on
     * this screen.
     */
    public ProgressDialog loadingDialog;
    public ImageView finalimg;
    public LinearLayout cration;
    /**
     * Displays AppConfig.savedImagePath, the same path the share methods turn into a content URI.
     */
    public TextView ic_path;
    public TextView tv_cration;
    public Typeface typeface;

/////////////////////////////////////// Banner Ad ////////////////////

    public void loadBannerAd() {
        // The banner view is added to its container before loadAd, so the ad appears there once it
        // loads; the placement id comes from a string resource.
        adView = new AdView(Save.this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.Fb_banner_cantain)).addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Load errors are shown as a long toast; the other banner callbacks do nothing.
                Toast.makeText(getApplicationContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }


            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }
//// Ad

    public void dismissLoadingDialog() {
        // Called from the ad-loaded, ad-failed and offline-timeout paths; the closed path skips it
        // because the dialog was already dismissed when the ad loaded.
        loadingDialog.dismiss();
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_Insti));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {


                // On a failed load the dialog is dismissed and the screen still moves on, since
                // the non-cancelable dialog would otherwise stay up.
                Log.e("TAG", "Interstitial ad failed to load: " + errorCode);
                dismissLoadingDialog();
                openAlbum();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {

                // The dialog was dismissed in onAdLoaded, so closing the ad only needs to
                // navigate.
                openAlbum();

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                // The dialog is dismissed before show so it does not remain behind the ad.
                dismissLoadingDialog();
                interstitialAd.show();
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Gate checked by openAlbum; it stays false until the cration tap sets it.
     */
    public boolean adStepStarted = false;


    @Override
    public void onBackPressed() {
        // Back navigation is ignored on this screen.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        loadingDialog = new ProgressDialog(Save.this);
        loadBannerAd();
        finalimg = findViewById(R.id.finalimg);
        finalimg.setImageBitmap(AppConfig.savedBitmap);
        typeface = AppConfig.getTypeface(this);
        ic_path = findViewById(R.id.ic_path);
        ic_path.setTypeface(typeface);
        tv_cration = findViewById(R.id.tv_cration);
        tv_cration.setTypeface(typeface);
        ic_path.setText(AppConfig.savedImagePath);
        cration = findViewById(R.id.cration);
        cration.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This call only starts the ad step; openAlbum is reached from later callbacks or
                // the 1000 ms offline fallback, so setting adStepStarted on the next line is still
                // in time.
                showAdAndProceed();
                adStepStarted=true;
            }
        });
//////////////////////////////////////bmb 2  ////////////////////////////
        final BoomMenuButton bmb2 = findViewById(R.id.bmb2);
        // Adds one builder per piece of bmb2's place enum, and index i picks the case. With five
        // pieces, indices 0 to 4 get the five share actions. Any index above 4 gets a builder with
        // only rotate-image set and no listener.
        for (int i = 0; i < bmb2.getPiecePlaceEnum().pieceNumber(); i++) {
            final CircleMenuButton.Builder builder = new CircleMenuButton.Builder()
                    .setRotateImage(true);
            switch (i) {
                case 0:
                    // Every case uses the same look: shadow off, offsets of 10 dp converted to
                    // pixels, and its own icon. Only the icon and the listener differ.
                    builder.setShadowEffect(false).setShadowOffsetX(DisplayUtil.dpToPx(10.0F)).setShadowOffsetY(DisplayUtil.dpToPx(10.0F)).setNormalImageRes(R.mipmap.s_insta).setListener(new OnMenuButtonClickListener() {
                        @Override
                        public void onButtonClick(int index) {
                            shareToInstagram();
                        }
                    });
                    break;
                case 1:
                    builder.setShadowEffect(false).setShadowOffsetX(DisplayUtil.dpToPx(10.0F)).setShadowOffsetY(DisplayUtil.dpToPx(10.0F)).setNormalImageRes(R.mipmap.s_wapp).setListener(new OnMenuButtonClickListener() {
                        @Override
                        public void onButtonClick(int index) {
                            shareToWhatsapp();
                        }
                    });
                    break;
                case 2:
                    builder.setShadowEffect(false).setShadowOffsetX(DisplayUtil.dpToPx(10.0F)).setShadowOffsetY(DisplayUtil.dpToPx(10.0F)).setNormalImageRes(R.mipmap.s_fb).setListener(new OnMenuButtonClickListener() {
                        @Override
                        public void onButtonClick(int index) {
                            shareToFacebook();
                        }
                    });
                    break;
                case 3:
                    builder.setShadowEffect(false).setShadowOffsetX(DisplayUtil.dpToPx(10.0F)).setShadowOffsetY(DisplayUtil.dpToPx(10.0F)).setNormalImageRes(R.mipmap.s_hike).setListener(new OnMenuButtonClickListener() {
                        @Override
                        public void onButtonClick(int index) {
                            shareToHike();
                        }
                    });
                    break;
                case 4:
                    builder.setShadowEffect(false).setShadowOffsetX(DisplayUtil.dpToPx(10.0F)).setShadowOffsetY(DisplayUtil.dpToPx(10.0F)).setNormalImageRes(R.mipmap.s_copy).setListener(new OnMenuButtonClickListener() {
                        @Override
                        public void onButtonClick(int index) {
                            // The last button opens the system chooser rather than a fixed app.
                            shareChooser();
                        }
                    });
                    break;


            }
            // Builders are added in loop order, so button position matches the case index.
            bmb2.addBuilder(builder);
        }
    }

    public final void shareToInstagram() {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName + " Developed By : " + AppConfig.developerName);
        // The file is exposed as a content URI through the provider authority given here, which
        // has to match the FileProvider the app declares.
        Uri fileUri = FileProvider.getUriForFile(this, "rose.boadyshape.provider", new File(AppConfig.savedImagePath));
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        try {
            // setPackage limits delivery to one app. If that app is absent, startActivity throws
            // ActivityNotFoundException, and the catch turns it into a toast.
            sendIntent.setPackage("com.instagram.android");
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(this, "Instagram doesn't installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same intent as shareToInstagram; only the target package and the toast text differ.
     */
    public final void shareToWhatsapp() {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName + " Developed By : " + AppConfig.developerName);
        Uri fileUri = FileProvider.getUriForFile(this, "rose.boadyshape.provider", new File(AppConfig.savedImagePath));
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        try {
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(this, "WhatsApp doesn't installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same intent as shareToInstagram; only the target package and the toast text differ.
     */
    public final void shareToFacebook() {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName + " Developed By : " + AppConfig.developerName);
        Uri fileUri = FileProvider.getUriForFile(this, "rose.boadyshape.provider", new File(AppConfig.savedImagePath));
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        try {
            sendIntent.setPackage("com.facebook.katana");
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(this, "Facebook doesn't installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same intent as shareToInstagram; only the target package and the toast text differ.
     */
    public final void shareToHike() {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName + " Developed By : " + AppConfig.developerName);
        Uri fileUri = FileProvider.getUriForFile(this, "rose.boadyshape.provider", new File(AppConfig.savedImagePath));
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        try {
            sendIntent.setPackage("com.bsb.hike");
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(this, "Hike doesn't installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // adView is set only by loadBannerAd, so it is checked before destroy releases the banner.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public final void shareChooser() {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, AppConfig.appName + " Developed By : " + AppConfig.developerName);
        Uri fileUri = FileProvider.getUriForFile(this, "rose.boadyshape.provider", new File(AppConfig.savedImagePath));
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(sendIntent, "Share Image using"));
    }


    public void showAdAndProceed() {
        ArcLoaderView arcLoaderView = new ArcLoaderView(this.getApplicationContext());
        arcLoaderView.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        arcLoaderView.setText("Ads Lodding\nPlease wait..");
        loadingDialog.setConfiguration(arcLoaderView);
        // The user cannot dismiss the dialog; only the three ad-step paths close it.
        loadingDialog.setCancelable(false);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
            }
        });
        loadingDialog.show();

        if (isNetworkAvailable()) {
            loadInterstitialAd();
        } else {
            // Offline case: after 1000 ms the dialog closes and openAlbum runs, so the user sees
            // the loader for about a second.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    openAlbum();
                }
            }, 1000);
        }
    }

    public final void openAlbum() {
        // A call made before the tap sets adStepStarted does nothing.
        if (adStepStarted) {
            Intent intent = new Intent(this, Album.class);
            // NEW_TASK with CLEAR_TASK empties the current task, so Album becomes its root and
            // back from Album does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // if no network is available activeNetworkInfo will be null
        // otherwise check if we are connected
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            // A network that is still connecting also counts; if the ad load then fails,
            // onAdFailedToLoad still reaches openAlbum.
            return true;
        }
        return false;
    }
}
