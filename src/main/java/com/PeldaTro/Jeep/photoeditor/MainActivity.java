/*
 * Starts a content picker in onCreate and handles its answer in onActivityResult; the decoded
 * photo reaches Effects through the static Const.bmp_view, not through the intent.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: asks for a photo, decodes it into Const.bmp_view and opens Effects on it. A
 * cancelled pick opens nothing.
 */
public class MainActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Decoding runs on the main thread; if opening the stream throws, the error is only
            // logged and Effects is not started.
            try (InputStream is = getContentResolver().openInputStream(data.getData())) {
                Const.bmp_view = BitmapFactory.decodeStream(is);
                startActivity(new Intent(this, Effects.class));
            } catch (IOException e) {
                Log.e("MainActivity", e.getMessage(), e);
            }
        }
        // finish runs for every result, so the launcher closes whether the pick succeeded, was
        // cancelled or failed.
        finish();
    }
}
