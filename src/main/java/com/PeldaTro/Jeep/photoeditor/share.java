/*
 * On create, shows Const.finalimg; on a tap, writes it to share.png in the cache directory,
 * replacing any earlier file, and offers it through a chooser as a FileProvider content URI with
 * read access granted to the receiver.
 */
package com.PeldaTro.Jeep.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Shows the saved result, Const.finalimg, and shares it as a PNG with other apps. */
public class share extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(Const.finalimg);
        findViewById(R.id.btnshare).setOnClickListener(v -> {
            File file = new File(getCacheDir(), "share.png");
            try (OutputStream os = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                Const.finalimg.compress(Bitmap.CompressFormat.PNG, 100, os);
            } catch (IOException e) {
                Log.e("share", e.getMessage(), e);
                // If the write fails, nothing is shared.
                return;
            }
            // The authority must match a provider declared with this package name plus
            // .fileprovider, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share"));
        });
    }
}
