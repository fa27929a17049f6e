/*
 * Crop screen built on SimpleCropView's CropImageView. The image and the result pass through
 * static ExtraKeys fields rather than intent extras, so a caller must set imagePath before
 * starting this screen and read cutBitmap after RESULT_OK. onCreate wires all the buttons to one
 * handler before it decodes the file with BitmapLoader. If decoding throws, the exception is
 * printed and the crop view stays empty. Cancel, the back image and the home item all leave
 * through onBackPressed, which returns no result and leaves cutBitmap untouched.
 */
package app.video.videopename.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import app.video.videopename.R;
import app.video.videopename.util.ExtraKeys;

import com.isseiaoki.simplecropview.CropImageView;

import image.bitmap.util.BitmapLoader;

import java.io.File;

/**
 * Crop screen. It loads the image at ExtraKeys.imagePath and lets the user pick a crop shape or
 * rotate, then hands the result back through ExtraKeys.cutBitmap.
 */
public class VdpeNm_ImageCutActivity extends AppCompatActivity implements View.OnClickListener {
    CropImageView cropImageView;
    Bitmap bitmap;
    /**
     * Kept as a field so BitmapLoader can be given this activity as its context.
     */
    Activity activity =this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vdpenm_activity_image_cut);

        // Views are looked up first so that cropImageView exists when the bitmap is set below.
        initViews();

        try {

            bitmap = new BitmapLoader(activity).loadFile(new File(ExtraKeys.imagePath));
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.buttonDone).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        findViewById(R.id.buttonFitImage).setOnClickListener(this);
        findViewById(R.id.buttoandroid_1).setOnClickListener(this);
        findViewById(R.id.button3_4).setOnClickListener(this);
        findViewById(R.id.button4_3).setOnClickListener(this);
        findViewById(R.id.button9_16).setOnClickListener(this);
        findViewById(R.id.buttoandroid6_9).setOnClickListener(this);
        findViewById(R.id.buttonFree).setOnClickListener(this);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this);
        findViewById(R.id.buttonCustom).setOnClickListener(this);
        findViewById(R.id.buttonCircle).setOnClickListener(this);
        // The back image uses its own listener class instead of the shared switch, with the same
        // effect as Cancel.
        findViewById(R.id.backImg).setOnClickListener(new BackClickListener());
    }


    @Override
    public void onClick(View view) {

        handleButtonClick(view);
    }

    private void handleButtonClick(View v) {
        // Each ratio id maps to one CropMode: buttoandroid_1 selects SQUARE and buttoandroid6_9
        // selects RATIO_16_9; the other ids match their ratios.
        switch (v.getId()) {
            case R.id.buttoandroid6_9:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.buttoandroid_1:
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.buttonCancel:
                onBackPressed();
                break;
            case R.id.buttonCircle:
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case R.id.buttonCustom:
                cropImageView.a(7, 5);
                break;
            case R.id.buttonDone:
                // The crop is stored in a static field, and setResult runs before finish, since a
                // result set after finishing is not delivered.
                ExtraKeys.cutBitmap = cropImageView.getCroppedBitmap();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.buttonFitImage:
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.buttonFree:
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.buttonRotateLeft:
                cropImageView.a(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                cropImageView.a(CropImageView.RotateDegrees.ROTATE_90D);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item acts like Cancel; any other item goes to the default handling.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

                onBackPressed();


        }
    }
}
