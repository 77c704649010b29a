// Stand-in for GPUImage-plus's native filter library (a GL renderer, not served here). It works on
// the CPU, per pixel, and knows only the rules that the app's configs use: "@adjust saturation|
// brightness|contrast <value>" and "@blend mix <texture> <percent>".
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    /** Applies the config's rules in turn, then mixes the result into the original by intensity. */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] src = new int[w * h];
        bmp.getPixels(src, 0, w, 0, 0, w, h);
        int[] out = src.clone();
        for (String rule : config.split("@")) {
            String[] args = rule.trim().split("\\s+");
            if (args.length > 2) {
                apply(args, out, w, h);
            }
        }
        for (int i = 0; i < out.length; i++) {
            out[i] = mix(src[i], out[i], intensity);
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static void apply(String[] args, int[] px, int w, int h) {
        float value = Float.parseFloat(args[args.length - 1]);
        int[] tex = null;
        int tw = 0, th = 0;
        if (args[0].equals("blend")) {
            Bitmap texture = loadImageCallback.loadImage(args[2], callbackArg);
            tw = texture.getWidth();
            th = texture.getHeight();
            tex = new int[tw * th];
            texture.getPixels(tex, 0, tw, 0, 0, tw, th);
            loadImageCallback.loadImageOK(texture, callbackArg);
        }
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            if (tex != null) {
                // The texture is stretched over the photo; its alpha scales the percent.
                int t = tex[i / w * th / h * tw + i % w * tw / w];
                px[i] = mix(c, t, (t >>> 24) / 255f * value / 100);
                continue;
            }
            float lum = (0.299f * (c >> 16 & 255) + 0.587f * (c >> 8 & 255) + 0.114f * (c & 255)) / 255;
            for (int s = 0; s <= 16; s += 8) {
                float x = (c >> s & 255) / 255f;
                switch (args[1]) {
                    case "brightness": x += value; break;
                    case "contrast": x = (x - 0.5f) * value + 0.5f; break;
                    case "saturation": x = lum + (x - lum) * value; break;
                }
                c = c & ~(255 << s) | Math.round(Math.max(0, Math.min(1, x)) * 255) << s;
            }
            px[i] = c;
        }
    }

    /** Each colour channel of a moved toward b by f; a's alpha stays. */
    private static int mix(int a, int b, float f) {
        for (int s = 0; s <= 16; s += 8) {
            int x = a >> s & 255;
            a = a & ~(255 << s) | Math.round(x + ((b >> s & 255) - x) * f) << s;
        }
        return a;
    }
}
