/*
 * Runs the filter and overlay screen: it shows the shared Const.bmp_view in a PhotoEditorView and
 * fills two horizontal lists with previews built by FilterFileAsset and OverlayFileAsset. A tapped
 * effect comes back through onFilterSelected and is applied to the image. Two seek bars scale the
 * effect intensity, and the compare icons hide the GL surface while they are pressed. The download
 * button turns the GL output into a bitmap on a background task, saves it with imgsave, puts it in
 * Const.finalimg and opens the share screen. Back opens a save, discard or stay dialog instead of
 * leaving at once.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.wysaid.nativePort.CGENativeLibrary;

public class Effects extends AppCompatActivity implements FilterListener, OnPhotoEditorListener {
    private InterstitialAd mInterstitialAd;
    private PhotoEditorView mainimg;
    private ImageView compare;
    private ImageView compareover;
    private RecyclerView filters, filtersover;
    private LinearLayout btnfilters, btnoverlays, back, dwlad, seekb, seekbv;
    private SeekBar seekbar, seekbarover;
    public PhotoEditor photoEditor;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Hands the native filter library images by asset name: loadImage decodes the named asset and
     * returns null when it can't be opened, and loadImageOK recycles the bitmap once the library
     * calls it, freeing its pixels.
     */
    public CGENativeLibrary.LoadImageCallback mLoadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(final String name, final Object arg) {
            try (InputStream is = getAssets().open(name)) {
                return BitmapFactory.decodeStream(is);
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        public void loadImageOK(final Bitmap bmp, final Object arg) {
            bmp.recycle();
        }
    };
    /**
     * Preview thumbnails for the filter and overlay lists, filled once in onCreate and handed to
     * the adapters.
     */
    public List<Bitmap> lstBitmapWithFilter = new ArrayList<>();
    public List<Bitmap> lstBitmapWithOverlay = new ArrayList<>();
    /**
     * Both compare icons use this listener: pressing sets the GL surface alpha to 0 so whatever
     * lies under it shows, and lifting restores 1. Returning true on ACTION_DOWN is what makes
     * Android deliver the later ACTION_UP to this listener.
     */
    View.OnTouchListener onCompareTouchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mainimg.getGLSurfaceView().setAlpha(0.0f);
                return true;
            case MotionEvent.ACTION_UP:
                mainimg.getGLSurfaceView().setAlpha(1.0f);
                return false;
            default:
                return true;
        }
    };
    /**
     * Turns the filtered GL output into a plain bitmap off the UI thread, then saves it and opens
     * the share screen from onPostExecute on the UI thread.
     */
    class SaveFilterAsBitmap extends AsyncTask<Void, Void, Bitmap> {

        @Override
        public void onPreExecute() {
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // A one-element array because the lambda below can only capture effectively final
            // locals; the callback writes its bitmap into slot 0.
            final Bitmap[] output = {null};

            mainimg.saveGLSurfaceViewAsBitmap(bitmap -> output[0] = bitmap);

            // Wait until the GL surface has delivered the bitmap
            while (output[0] == null) {
                try {
                    // Polls every 100 ms; an interrupt is only logged, so the loop keeps waiting
                    // until a bitmap arrives.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return output[0];
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // The returned bitmap already has the filter in it, so it becomes the new source and
            // the filter is cleared with an empty name, leaving the result shown as is.
            mainimg.setImageSource(bitmap);
            mainimg.setFilterEffect("");
            // imgsave reads mainimg.getCurrentBitmap, so it has to run after the source has been
            // replaced above.
            imgsave();
            Bitmap bmp = mainimg.getCurrentBitmap();
            // Passes the full-size current image to the share screen through the static
            // Const.finalimg before starting it.
            Const.finalimg = Bitmap.createBitmap(bmp, 0,0, bmp.getWidth(), bmp.getHeight());
            Intent i = new Intent(Effects.this, share.class);
            startActivity(i);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effects);

        // Registered before any filter is applied, so the native library can fetch asset images
        // through mLoadImageCallback.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);

        btnfilters = findViewById(R.id.bfilters);
        btnoverlays = findViewById(R.id.boverlay);
        back = findViewById(R.id.back);
        seekbv = findViewById(R.id.seekbv);
        seekb = findViewById(R.id.seekb);
        // The filters tab starts active: its list and seek bar row are shown and the overlay ones
        // hidden; the two tab click handlers below swap these same four views.
        seekb.setVisibility(View.VISIBLE);
        seekbv.setVisibility(View.INVISIBLE);
        dwlad = findViewById(R.id.dwlad);

        filters = findViewById(R.id.recycler_view_filter);
        filters.setVisibility(View.VISIBLE);
        filtersover = findViewById(R.id.recycler_view_overlay);
        filtersover.setVisibility(View.INVISIBLE);

        // selected
        btnfilters.setBackgroundResource(R.color.maincolor);
        btnoverlays.setBackgroundResource(R.color.maincolor1);

        mainimg = findViewById(R.id.iv_back_img);

        seekbar = findViewById(R.id.seekbar_filter);
        // Both bars start at 100, which the listeners below turn into intensity 1.0; they are set
        // before those listeners are attached, so these calls don't touch the image.
        seekbar.setProgress(100);

        seekbarover = findViewById(R.id.seekbar_overlay);
        seekbarover.setProgress(100);

        compare = findViewById(R.id.image_view_compare_filter);
        compare.setOnTouchListener(onCompareTouchListener);

        compareover = findViewById(R.id.image_view_compare_overlay);
        compareover.setOnTouchListener(onCompareTouchListener);

        // Const.bmp_view is the image to edit and must be set before this activity starts; it also
        // feeds the thumbnails below.
        mainimg.setImageSource(Const.bmp_view);

        filters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filters.setHasFixedSize(true);

        filtersover.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filtersover.setHasFixedSize(true);

        // Each list gets previews that the asset helpers build from a single 100x100 thumbnail of
        // the source image.
        lstBitmapWithFilter.addAll(FilterFileAsset.getListBitmapFilter(ThumbnailUtils.extractThumbnail(Const.bmp_view, 100, 100)));
        lstBitmapWithOverlay.addAll(OverlayFileAsset.getListBitmapOverlayEffect(ThumbnailUtils.extractThumbnail(Const.bmp_view, 100, 100)));

        // Each adapter pairs the preview bitmaps with the effect names from the same asset class
        // and gets this activity as its listener for taps.
        filters.setAdapter(new FilterAdapter(lstBitmapWithFilter, this, getApplicationContext(), Arrays.asList(FilterFileAsset.FILTERS)));
        filtersover.setAdapter(new OverlayAdapter(lstBitmapWithOverlay, this, getApplicationContext(), Arrays.asList(OverlayFileAsset.OVERLAY_EFFECTS)));
        if (filters.getAdapter() != null) {
            filters.getAdapter().notifyDataSetChanged();
        }
        if (filtersover.getAdapter() != null) {
            filtersover.getAdapter().notifyDataSetChanged();
        }

        // Text added through this editor can be scaled with a pinch; this activity receives the
        // editor's view callbacks.
        photoEditor = new PhotoEditor.Builder(this, mainimg)
                .setPinchTextScalable(true)
                .build();

        photoEditor.setOnPhotoEditorListener(this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dwlad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task for each tap, since an AsyncTask instance can only be executed once.
                new SaveFilterAsBitmap().execute();
            }
        });

        btnfilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnfilters.setBackgroundResource(R.color.maincolor);
                btnoverlays.setBackgroundResource(R.color.maincolor1);

                filters.setVisibility(View.VISIBLE);
                seekb.setVisibility(View.VISIBLE);
                seekbv.setVisibility(View.INVISIBLE);

                filtersover.setVisibility(View.INVISIBLE);
            }
        });
        btnoverlays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnfilters.setBackgroundResource(R.color.maincolor1);
                btnoverlays.setBackgroundResource(R.color.maincolor);

                filters.setVisibility(View.INVISIBLE);
                seekb.setVisibility(View.INVISIBLE);
                seekbv.setVisibility(View.VISIBLE);

                filtersover.setVisibility(View.VISIBLE);
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress to intensity, e.g. 50 gives 0.5; the overlay bar below does the
                // same on the same view, so both bars drive one shared intensity.
                mainimg.setFilterIntensity(i / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekbarover.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mainimg.setFilterIntensity(i / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * Saves the current bitmap as PNG. On Q and later it goes through MediaStore under DCIM;
     * earlier versions write a file under external storage. Returns the file path only when the
     * pre-Q branch wrote the file; otherwise it returns null.
     */
    public String imgsave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Bitmap bmp = mainimg.getCurrentBitmap();
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            // The display name is the separator plus IMG_ and a yyyyMMdd_HHmmss timestamp;
            // MediaStore files the PNG under DCIM followed by AppUtility.photodir.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, File.separator + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir);

            try {
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                OutputStream fos = resolver.openOutputStream(imageUri);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);


                // The toast shows as soon as compress returns, before the stream is flushed and
                // closed.
                Toast toast = Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Before Q the image goes straight into a photodir folder at the external storage
            // root, created on first use; if it can't be made, nothing is saved and null comes
            // back.
            File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), AppUtility.photodir);

            if (!myDir.exists()) {
                if (!myDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            }

            // Same timestamp pattern as the Q branch plus .png, so two saves within the same
            // second share a name and the second one replaces the first.
            String fname = "IMG_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
            File file = new File(myDir.getPath() + File.separator + fname);
            Log.e("PATH", file.getAbsolutePath());
            Bitmap bmp = mainimg.getCurrentBitmap();

            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);


                Toast toast = Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                // A failed open or write is logged and returns null, which skips the media scan.
                Log.e("GREC", e.getMessage(), e);
                return null;
            } catch (IOException e) {
                Log.e("GREC", e.getMessage(), e);
                return null;
            }
            // Asks the media scanner to index the new file so galleries can list it; the callback
            // only logs the path and URI.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });
            return file.getAbsolutePath();
        }
        // Only the Q branch reaches this point, so a MediaStore save also returns null.
        Log.d("MyCameraApp", "failed to create directory");
        return null;
    }


    @Override
    public void onFilterSelected(int index, String name) {
        mainimg.setFilterEffect(name);
        // Each setProgress that changes a bar's value runs that bar's listener, so mainimg gets
        // 0.5 and then 0.7; the direct call after that sets the GL surface view to 0.6 last.
        seekbar.setProgress(50);
        seekbarover.setProgress(70);
        mainimg.getGLSurfaceView().setFilterIntensity(60 / 100.0f);
    }

    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit);

        final TextView tv = dialog.findViewById(R.id.textView);
        tv.setText("Do you want to save this file?");
        tv.setGravity(Gravity.CENTER);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button button = dialog.findViewById(R.id.button);
        Button button1 = dialog.findViewById(R.id.button1);
        Button button2 = dialog.findViewById(R.id.button2);

        // button saves through imgsave and then closes the screen; button1 closes without saving;
        // button2 only dismisses the dialog and stays.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                imgsave();
                dialog.cancel();
                finish();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                Log.i("Ads not loaded","Ads not loaded");
                dialog.cancel();
                finish();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * PhotoEditor view callbacks required by OnPhotoEditorListener; this screen takes no action on
     * any of them.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {

    }

    @Override
    public void onRemoveViewListener(int numberOfAddedViews) {

    }
}
