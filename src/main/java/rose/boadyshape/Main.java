/*
 * Lets the user warp the picture held in Option.selectedBitmap on a WarpView using pull, push,
 * move and erase modes, compare the result with the original, and save it. Saving renders the
 * whole editing frame to a bitmap and writes it as a JPEG to the app folder. Only after a
 * successful write does the ad step start: a loading dialog and an interstitial request. When the
 * ad is dismissed, fails to load, or a one-second offline delay ends, proceedAfterAd opens Save
 * and finishes. interstitial_step and isWaitingToSaveAd are shared by the click handler,
 * showSaveAds and the ad callbacks, and both must be set for Save to open. A banner ad loads on
 * create and is destroyed on destroy.
 */
package rose.boadyshape;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.leo.simplearcloader.SimpleArcLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppConfig;
import unnamed.ArcLoaderView;
import unnamed.ProgressDialog;

public class Main extends AppCompatActivity implements View.OnClickListener {
    /**
     * The interstitial step of a save; proceedAfterAd opens Save only at this step.
     */
    private static final int SAVE_ADS = 2;
    public AdView FBbannerAdView;
    public FrameLayout fl_main;
    public ImageView image1;
    public LinearLayout logo_ll;
    public Button compare;
    /**
     * Mode buttons in the order pull, move, push, erase. highlightMode finds them by id, so this
     * order need not match the WarpView mode numbers.
     */
    public View modes[] = new View[4];
    public InterstitialAd interstitialAd;
    /**
     * Set true once a save has been written and the ad step has started; proceedAfterAd acts only
     * while it is true.
     */
    public boolean isWaitingToSaveAd = false;
    /**
     * Which ad step is running. A save sets it to SAVE_ADS, and both showSaveAds and
     * proceedAfterAd check it.
     */
    public int interstitial_step = 0;
    public RelativeLayout lay_reltv;
    public WarpView signature_canvas;
    /**
     * Created in onCreate; it must exist before showSaveAds or dismissProgress is called.
     */
    public ProgressDialog adLoadingDialog;
    /**
     * Returns false when getActiveNetworkInfo gives null, that is, with no active network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * Adds a banner 50 dp high to the Fb_banner_cantain layout and requests it. Load errors are
     * shown as a long toast, and the other callbacks do nothing. The view is destroyed in
     * onDestroy.
     */
    public void loadBannerAd() {
        // Instantiate an AdView object.
        FBbannerAdView = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.Fb_banner_cantain);
        adContainer.addView(FBbannerAdView);
        AdListener adListener = new AdListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Toast.makeText(
                        getApplicationContext(),
                        "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        FBbannerAdView.setAdListener(adListener);

        // Request an ad
        FBbannerAdView.loadAd();
    }

    public void dismissProgress() {
        adLoadingDialog.dismiss();
    }

    /**
     * Builds a new interstitial on each call, so each save requests a fresh ad. The loading dialog
     * is dismissed whether the ad loads or fails. The save flow continues in proceedAfterAd only
     * after a shown ad is dismissed or the load fails.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.Fb_Interstital));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
                proceedAfterAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Interstitial ad failed to load
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                dismissProgress();
                proceedAfterAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                // Interstitial ad is loaded and ready to be displayed
                dismissProgress();
                // Show the ad
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        interstitialAd.loadAd();
    }



    /**
     * Shows a loading dialog the user cannot cancel. When online at the SAVE_ADS step, it requests
     * the interstitial; when offline, it waits one second and then continues as if the ad had
     * finished.
     */
    public void showSaveAds() {
        ArcLoaderView arcLoaderView = new ArcLoaderView(getApplicationContext());
        arcLoaderView.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        arcLoaderView.setText("Ads Lodding\nPlease wait..");
        adLoadingDialog.setConfiguration(arcLoaderView);
        adLoadingDialog.setCancelable(false);
        adLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        adLoadingDialog.show();

        if (isNetworkAvailable()) {
            if (interstitial_step == SAVE_ADS) {
                loadInterstitialAd();
            }
        } else {
            // The delayed run happens after the save click handler has returned on the same
            // thread, so isWaitingToSaveAd is already true when proceedAfterAd runs.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dismissProgress();
                    proceedAfterAd();

                }
            }, 1000);
        }

    }

    /**
     * Does nothing unless a save is waiting. Save opens only when the step is SAVE_ADS, but the
     * activity finishes whenever a save was waiting.
     */
    public final void proceedAfterAd() {
        if (isWaitingToSaveAd) {
            if( interstitial_step == SAVE_ADS) {
                Intent intent = new Intent(this, Save.class);
                startActivity(intent);
                // Cleared after starting Save, so another call before the activity closes does
                // nothing.
                isWaitingToSaveAd = false;
            }
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Each mode button highlights itself and sets the WarpView mode: pull 0, push 1, move 2,
        // erase 3.
        switch (v.getId()) {

            case R.id.lay_pull:
                highlightMode(R.id.lay_pull);
                signature_canvas.setMode(0);
                break;
            case R.id.lay_push:
                highlightMode(R.id.lay_push);
                signature_canvas.setMode(1);
                break;
            case R.id.lay_move:
                highlightMode(R.id.lay_move);
                signature_canvas.setMode(2);
                break;
            case R.id.lay_erase:
                highlightMode(R.id.lay_erase);
                signature_canvas.setMode(3);
                break;

            case R.id.save:
                // The drawing cache is copied before caching is turned off, because disabling it
                // releases the cached bitmap.
                signature_canvas.setDrawingCacheEnabled(true);
                Bitmap bitmap1 = Bitmap.createBitmap(signature_canvas.getDrawingCache());
                signature_canvas.setDrawingCacheEnabled(false);

                logo_ll.setVisibility(View.GONE);
                logo_ll.setDrawingCacheEnabled(true);
                Bitmap bitmap2 = Bitmap.createBitmap(logo_ll.getDrawingCache());
                logo_ll.setDrawingCacheEnabled(false);
                logo_ll.setVisibility(View.GONE);
                Bitmap bitmap = mergeBitmaps(bitmap1, bitmap2);
                // The stored image is a fresh render of the whole fl_main frame, kept in
                // AppConfig.savedBitmap.
                AppConfig.savedBitmap = captureView(fl_main);

                // A failed write ends here with a toast; no ad is shown and the activity stays
                // open.
                if (!saveToGallery(AppConfig.savedBitmap)) {
                    Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
                    break;
                }
                // The step must be SAVE_ADS before showSaveAds runs, or no interstitial is
                // requested. The waiting flag is set right after it, before the one-second offline
                // timer can fire.
                interstitial_step = SAVE_ADS;
                showSaveAds();
                isWaitingToSaveAd = true;
                break;

            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_restore:
                signature_canvas.rebuild();
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full-screen flag hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dhaduk_main);
        adLoadingDialog = new ProgressDialog(this);
        loadBannerAd();
        image1 = findViewById(R.id.image1);
        lay_reltv = findViewById(R.id.lay_reltv);
        signature_canvas = findViewById(R.id.signature_canvas);
        // Option.selectedBitmap must be set before this activity starts. Its pixel size becomes
        // the size of lay_reltv, so a 720 x 960 bitmap gives a 720 x 960 layout.
        Bitmap bitmap = Option.selectedBitmap;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        lay_reltv.getLayoutParams().height = bitmapHeight;
        lay_reltv.getLayoutParams().width = bitmapWidth;
        // Posted so the bitmaps are set after the new layout size has been applied, not while it
        // is still pending.
        lay_reltv.post(new Runnable() {
               @Override
               public void run() {
                   image1.setImageBitmap(Option.selectedBitmap);
                   signature_canvas.setWarpBitmap(Option.selectedBitmap);
               }
           });
        logo_ll = findViewById(R.id.logo_ll);
        compare = findViewById(R.id.compare);
        ImageView img_inside = findViewById(R.id.img_inside);
        ImageView img_outside = findViewById(R.id.img_outside);
        findViewById(R.id.lay_pull).setOnClickListener(this);
        findViewById(R.id.lay_push).setOnClickListener(this);
        findViewById(R.id.lay_erase).setOnClickListener(this);
        findViewById(R.id.lay_move).setOnClickListener(this);
        findViewById(R.id.btn_restore).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        fl_main = findViewById(R.id.fl_Main);
        // Starts in move mode, which matches the highlight set at the end of onCreate.
        signature_canvas.setMode(2);
        // Holding compare shows the unwarped image1 and hides the WarpView; releasing swaps them
        // back. Returning true keeps the gesture, so ACTION_UP is delivered here.
        compare.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        image1.setVisibility(View.VISIBLE);
                        signature_canvas.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_UP:
                        signature_canvas.setVisibility(View.VISIBLE);
                        image1.setVisibility(View.INVISIBLE);
                        break;
                }
                return true;
            }
        });


        modes[0] = findViewById(R.id.lay_pull);
        modes[1] = findViewById(R.id.lay_move);
        modes[2] = findViewById(R.id.lay_push);
        modes[3] = findViewById(R.id.lay_erase);

        // Called only after modes is filled, since highlightMode reads every entry.
        highlightMode(R.id.lay_move);
    }


    @Override
    public void onDestroy() {
        // Null check covers the case where onCreate stopped before the banner was built.
        if (FBbannerAdView != null) {
            FBbannerAdView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Renders the view as it is now into a new ARGB_8888 bitmap of the view's size. A view not yet
     * laid out has a width or height of 0, for which createBitmap throws.
     */
    public final Bitmap captureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Names the file by time to the second, so two saves within one second write to the same file
     * and the later one replaces it. savedImagePath is set before the write, so it is set even if
     * the write fails. Failures are printed and not rethrown; the result tells whether it was
     * written.
     */
    public final boolean saveToGallery(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File path = Environment.getExternalStorageDirectory();
        File dir = new File(path.getAbsolutePath() + "/" + AppConfig.folderName);
        // If the folder cannot be made, opening the stream below throws, and the method returns
        // false.
        dir.mkdirs();

        // The name is Photo_, then year, month and day, an underscore, then hours, minutes and
        // seconds on a 24-hour clock, then .jpeg.
        String fname = "Photo_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(
                new Date()) + ".jpeg";
        File file = new File(dir, fname);
        file.renameTo(file);

        // This URI form is only logged; the gallery broadcast builds its own from the file.
        String uri = "file://" + path.getAbsolutePath() + "/"
                + AppConfig.folderName + "/" + fname;
        AppConfig.savedImagePath = path.getAbsolutePath() + "/"
                + AppConfig.folderName + "/" + fname;
        Log.d("cache uri=", uri);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes JPEG at quality 100. If compress returns false, the method returns false
            // without the gallery broadcast. try-with-resources closes the stream on every path.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return false;
            out.flush();
            // refresh gallery so that it will show on gallery
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Gives the mode view with the matching id the colorBack background and clears the others; an
     * id that matches none leaves all four transparent.
     */
    public void highlightMode(int id) {
        for (View viewItem : modes) {
            if (viewItem.getId() == id) {
                viewItem.setBackgroundColor(getResources().getColor(R.color.colorBack));
            } else {
                viewItem.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
    /**
     * Returns a new bitmap of the background's size and config, with the overlay in the
     * bottom-right corner 10 px in from each edge. For example, a 50 x 40 overlay on a 200 x 300
     * background is drawn at (140, 250). The width check takes precedence: an overlay wider than
     * the background is scaled to its width; otherwise one taller is scaled to its height, so 100
     * x 400 on 200 x 300 becomes 75 x 300 drawn at (115, -10).
     */
    public final Bitmap mergeBitmaps(Bitmap background, Bitmap overlay) {
        Bitmap mbitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());

        float widthOfbitmap = background.getWidth();
        float heightOfbitmap = background.getHeight();

        float widthOfOtherbitmap = overlay.getWidth();
        float heightOfOtherbitmap = overlay.getHeight();

        float otherbitmapRatio = widthOfOtherbitmap / heightOfOtherbitmap;
        float otherbitmapInverseRatio = heightOfOtherbitmap / widthOfOtherbitmap;

        // Shrink the overlay to fit the background, keeping its aspect ratio
        if (widthOfOtherbitmap > widthOfbitmap) {
            overlay = Bitmap.createScaledBitmap(overlay, (int) widthOfbitmap, (int) (widthOfbitmap * otherbitmapInverseRatio), false);

        } else if (heightOfOtherbitmap > heightOfbitmap) {
            overlay = Bitmap.createScaledBitmap(overlay, (int) (otherbitmapRatio * heightOfbitmap), (int) heightOfbitmap, false);
        }

        Canvas canvas = new Canvas(mbitmap);
        canvas.drawBitmap(background, 0f, 0f, null);

        canvas.drawBitmap(overlay, background.getWidth() - overlay.getWidth() - 10, background.getHeight() - overlay.getHeight() - 10, null);
        return mbitmap;
    }





}
