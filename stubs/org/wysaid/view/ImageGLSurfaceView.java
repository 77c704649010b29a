// Stand-in for GPUImage-plus's GL view (a GL renderer, not served here): a plain ImageView that
// shows its bitmap with the filter config at the intensity, rendered by the CGENativeLibrary stand-in.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.wysaid.nativePort.CGENativeLibrary;

public class ImageGLSurfaceView extends ImageView {
    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private Bitmap source;
    private Bitmap result;
    private String config = "";
    private float intensity = 1.0f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        source = bmp;
        render();
    }

    public void setFilterWithConfig(String config) {
        this.config = config;
        render();
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
        render();
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        // Calls back at once on the caller's thread; the library's view reads back on its GL
        // thread and calls back there.
        callback.get(result);
    }

    private void render() {
        result = CGENativeLibrary.filterImage_MultipleEffects(source, config, intensity);
        super.setImageBitmap(result);
    }
}
