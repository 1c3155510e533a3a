/*
 * Lists the images saved in the app folder on external storage as a grid and shows a tapped image
 * full screen in a dialog. onCreate clears the static imagePaths list, fills it through
 * scanImages, and then attaches the grid adapter. The item click handler reads the tapped path
 * back from that same list by index. When a network is available, loadNativeAd requests a native
 * ad and fills the ad container once it arrives. Back, from either the system or the on-screen
 * button, opens Option as a new task and finishes this screen.
 */
package rose.boadyshape;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ImageGridAdapter;

public class Album extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives the activity and is cleared in onCreate before each scan; the item
     * click handler reads the tapped path from it by selectedPosition.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Set on each grid tap to the tapped index and used at once to pick the path shown in the
     * full-screen dialog.
     */
    public static int selectedPosition;
    public ImageView backButton;
    public Context context = this;
    public ImageGridAdapter adapter;
    public GridView gridView;
    public TextView titleView;
    public Typeface typeface;
    public NativeAdLayout adContainer;
    public NativeAd nativeAd;

    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then gives null,
     * so callers skip ad loading offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    /**
     * When online, shows the container and starts an asynchronous native ad request with the
     * FB_Native placement; the views are filled only later, in onAdLoaded. When offline, the
     * container is hidden.
     */
    public final void loadNativeAd() {

        adContainer = findViewById(R.id.native_ad_container);
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            // Instantiate a NativeAd object.
            nativeAd = new NativeAd(this, getResources().getString(R.string.FB_Native));

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("TAG", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e("fb_native", "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d("TAG", "Native ad is loaded and ready to be displayed!");
                    adContainer = findViewById(R.id.native_ad_container);

                    // Add the Ad view into the ad container.
                    LayoutInflater inflater = LayoutInflater.from(Album.this);
                    // Inflate the Ad view.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.lyr_fb_native, adContainer, false);

                    adContainer.addView(adView);
                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(Album.this, nativeAd, adContainer);
                    // Cleared first so the AdChoices container holds only this one icon, placed at
                    // index 0.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    // Create native UI using the ad metadata.
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the call-to-action button take clicks; the media and icon
                    // views are handed to the SDK to render the ad's image and icon.
                    nativeAd.registerViewForInteraction(
                            adView, nativeAdMedia, nativeAdIcon, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d("TAG", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d("TAG", "Native ad impression logged!");
                }
            };
            nativeAd.setAdListener(nativeAdListener);

            // Request an ad
            nativeAd.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }

    }


    @Override
    public void onBackPressed() {
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Option becomes the only
        // screen and pressing back there does not return here.
        Intent intent = new Intent(getApplicationContext(), Option.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view this activity registers with this listener.
        if (view.getId() == R.id.fback) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_album);
        if (isNetworkAvailable()) {
            loadNativeAd();
        }
        this.typeface = AppConfig.getTypeface(this);
        this.backButton = findViewById(R.id.fback);
        this.backButton.setOnClickListener(this);
        this.gridView = findViewById(R.id.lv_album);
        this.titleView = findViewById(R.id.tv_title);
        this.titleView.setTypeface(this.typeface);
        this.adapter = new ImageGridAdapter(this, imagePaths);
        // Cleared because the list is static; without this, reopening the screen would add every
        // image again after the previous run's entries.
        imagePaths.clear();
        this.gridView.setAdapter(new ImageGridAdapter(this.context, imagePaths));
        // Scans only the top level of the app folder; the grid then gets the adapter built at the
        // start of onCreate.
        scanImages(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConfig.folderName + "/"));
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Album.this.adapter.getItemId(position);
                Album.selectedPosition = position;
                // A translucent dialog with no title, sized to the screen's pixel dimensions;
                // touching outside it closes it.
                Dialog dialog = new Dialog(Album.this, android.R.style.Theme_Translucent_NoTitleBar);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Album.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenHeight = displayMetrics.heightPixels;
                int screenWidth = displayMetrics.widthPixels;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.activity_full_screen_view);
                // Multiplying by 1.0 keeps the full size, so a 1080 x 2340 screen gives a 1080 x
                // 2340 dialog.
                dialog.getWindow().setLayout((int) (screenWidth * 1.0d), (int) (screenHeight * 1.0d));
                dialog.setCanceledOnTouchOutside(true);
                ((ImageView) dialog.findViewById(R.id.iv_image)).setImageURI(Uri.parse(Album.imagePaths.get(Album.selectedPosition)));
                dialog.show();
            }
        });
    }

    /**
     * Adds to imagePaths each direct child of the folder whose length is over 1024 bytes and whose
     * path contains .jpg, .png or .jpeg, walking the array from last to first. listFiles gives no
     * guaranteed order, so the reverse walk does not by itself sort by date. A missing or
     * unreadable folder makes listFiles return null, and the method only prints Empty Folder.
     */
    public final void scanImages(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = listFiles.length - 1; i >= 0; i--) {
                String path = listFiles[i].toString();
                File imageFile = new File(path);
                Log.d("" + imageFile.length(), "" + imageFile.length());
                // Files of 1024 bytes or less are only logged, not deleted, and never listed. The
                // extension test is a case-sensitive substring match, so photo.JPG is skipped
                // while a name such as a.png.bak is kept.
                if (imageFile.length() > 1024) {
                    if (imageFile.toString().contains(".jpg") || imageFile.toString().contains(".png") || imageFile.toString().contains(".jpeg")) {
                        imagePaths.add(path);
                    }
                } else {
                    Log.e("Invalid Image", "Delete Image");
                }
                System.out.println(path);
            }
            return;
        }
        System.out.println("Empty Folder");
    }
}
