/*
 * Lets the user pick a gallery photo, scales it to the screen width and hands it to Main through
 * the static selectedBitmap, or opens WebviewActivity for the privacy page. onCreate must run
 * first because it records displayWidth, which onActivityResult divides by and WarpView reads. The
 * picked bitmap reaches Main only through the static field; the intent that starts Main carries no
 * extras.
 */
package rose.boadyshape;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

/**
 * Home screen. It picks a photo from the gallery for Main and opens the privacy page.
 */
public class Option extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code sent with the pick intent; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int PICK_IMAGE = 1;
    /**
     * Screen width in pixels; WarpView sizes its grid from it.
     */
    public static int displayWidth;
    /**
     * The picked photo, scaled to the screen width, that Main edits.
     */
    public static Bitmap selectedBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_gallery) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        } else if (v.getId() == R.id.btn_privacy) {
            startActivity(new Intent(this, WebviewActivity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results of other requests and a missing intent all end here, and no
        // screen opens; MainTest's cancelled case checks that nothing starts.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Keeps the aspect ratio in integer maths, multiplying before dividing so the fraction
            // is not lost: a 200 by 100 photo on a 1080 px wide screen gives 100 * 1080 / 200 =
            // 540 px high.
            int height = bitmap.getHeight() * displayWidth / bitmap.getWidth();
            selectedBitmap = Bitmap.createScaledBitmap(bitmap, displayWidth, height, true);
            // Main is opened only after selectedBitmap is assigned, since that static field is how
            // it receives the photo.
            startActivity(new Intent(this, Main.class));
        } catch (Exception e) {
            Toast.makeText(this, "Could not open this image", Toast.LENGTH_SHORT).show();
        }
    }
}
