/*
 * Runs the app under Robolectric from launch onward: pick answers MainActivity's picker with the
 * /red.png resource, start opens Effects on it, and the tests drive its strips, tabs, sliders,
 * compare buttons, save path and back dialog, reading back the pixel the GL view shows. Expected
 * colours follow the per-pixel arithmetic of the CGENativeLibrary under stubs, so they are exact
 * integers. Const's static bitmaps are overwritten by each start.
 */
package com.PeldaTro.Jeep.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.wysaid.nativePort.CGENativeLibrary;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** The red photo with "@adjust saturation 0" at intensity 0.6. */
    private static final int GREY_06 = Color.rgb(148, 46, 46);

    /** Starts the app, answers its picker with a red photo (or cancels) and returns what it opened. */
    private Intent pick(int result) {
        // setup runs onCreate, which starts the picker, so the next started activity is the picker
        // request.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        Uri uri = Uri.parse("content://photos/red");
        // The content resolver's shadow serves the test resource for the URI that the result will
        // carry.
        shadowOf(main.getContentResolver()).registerInputStream(uri, getClass().getResourceAsStream("/red.png"));
        // Delivering the result runs onActivityResult, which decodes into Const.bmp_view and
        // starts Effects only on RESULT_OK.
        shadowOf(main).receiveResult(request, result, new Intent().setData(uri));
        assertTrue(main.isFinishing());
        // Null when nothing further was started, as after a cancel.
        return shadowOf(main).getNextStartedActivity();
    }

    private Effects start() {
        // Effects is built from the very intent MainActivity started, with Const.bmp_view already
        // holding the red photo.
        return Robolectric.buildActivity(Effects.class, pick(Activity.RESULT_OK)).setup().get();
    }

    private static PhotoEditorView photo(Activity a) {
        return a.findViewById(R.id.iv_back_img);
    }

    private static int shown(Activity a) {
        // Reads (50, 50) of the bitmap the GL view last rendered, so the test photo must be at
        // least 51 pixels each way.
        return ((BitmapDrawable) photo(a).getGLSurfaceView().getDrawable()).getBitmap().getPixel(50, 50);
    }

    /**
     * Clicks the row's root view, which FilterAdapter's holder wired to onFilterSelected; the row
     * must already be laid out, or the holder lookup gives null.
     */
    private static void tap(Activity a, int strip, int position) {
        ((RecyclerView) a.findViewById(strip)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Each tab: its button, strip and slider row. */
    private static final int[] FILTERS_TAB = {R.id.bfilters, R.id.recycler_view_filter, R.id.seekb};
    private static final int[] OVERLAYS_TAB = {R.id.boverlay, R.id.recycler_view_overlay, R.id.seekbv};

    private static void assertTab(Activity a, int[] selected, int[] other) {
        // The selected tab's button has maincolor and the other maincolor1, both as ColorDrawable
        // backgrounds.
        assertEquals(a.getColor(R.color.maincolor), ((ColorDrawable) a.findViewById(selected[0]).getBackground()).getColor());
        assertEquals(a.getColor(R.color.maincolor1), ((ColorDrawable) a.findViewById(other[0]).getBackground()).getColor());
        // Indices 1 and 2 are the strip and slider row; the hidden tab uses INVISIBLE, not GONE,
        // so it keeps its layout space.
        for (int i = 1; i < 3; i++) {
            assertEquals(View.VISIBLE, a.findViewById(selected[i]).getVisibility());
            assertEquals(View.INVISIBLE, a.findViewById(other[i]).getVisibility());
        }
    }

    @Test
    public void startOpensEffectsOnThePickedPhotoWithOnePreviewPerEffect() {
        Effects e = start();
        assertEquals(Color.RED, Const.bmp_view.getPixel(50, 50));
        assertSame(Const.bmp_view, photo(e).getCurrentBitmap());
        // With the empty config no rule parses, and mixing a pixel with itself keeps it, so plain
        // red shows.
        assertEquals(Color.RED, shown(e));
        RecyclerView overlays = e.findViewById(R.id.recycler_view_overlay);
        // getChildCount counts only laid-out rows, so every preview row must fit on screen.
        assertEquals(FilterFileAsset.FILTERS.length, ((RecyclerView) e.findViewById(R.id.recycler_view_filter)).getChildCount());
        assertEquals(OverlayFileAsset.OVERLAY_EFFECTS.length, overlays.getChildCount());
        // The row shows the same preview bitmap object Effects keeps.
        assertSame(e.lstBitmapWithOverlay.get(1), ((BitmapDrawable) ((ImageView) overlays.getChildAt(1)).getDrawable()).getBitmap());
        assertTab(e, FILTERS_TAB, OVERLAYS_TAB);
    }

    @Test
    public void cancelledPickOpensNothing() {
        assertNull(pick(Activity.RESULT_CANCELED));
    }

    @Test
    public void tapFilterShowsItAtIntensity06() {
        Effects e = start();
        tap(e, R.id.recycler_view_filter, 0);
        // Saturation 0 turns red into its luma grey, 0.299 × 255 ≈ 76 per channel; mixing back
        // toward red at 0.6 gives 255 − 179 × 0.6 ≈ 148 and 76 × 0.6 ≈ 46, hence GREY_06.
        assertEquals(GREY_06, shown(e));
        // After a filter tap the sliders are expected at 50 and 70 while the render uses intensity
        // 0.6.
        assertEquals(50, ((SeekBar) e.findViewById(R.id.seekbar_filter)).getProgress());
        assertEquals(70, ((SeekBar) e.findViewById(R.id.seekbar_overlay)).getProgress());
    }

    @Test
    public void tapOverlayBlendsItsTextureThroughTheAppsLoader() {
        Effects e = start();
        List<Bitmap> loaded = new ArrayList<>();
        // Wraps the callback Effects exposes so each texture it returns is recorded; the library
        // calls this wrapper when it meets a blend rule.
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            public Bitmap loadImage(String name, Object arg) {
                loaded.add(e.mLoadImageCallback.loadImage(name, arg));
                return loaded.get(loaded.size() - 1);
            }

            public void loadImageOK(Bitmap bmp, Object arg) {
                e.mLoadImageCallback.loadImageOK(bmp, arg);
            }
        }, null);
        // With a fully opaque yellow texel at 80%, green goes 0 → 204, then 204 × 0.6 ≈ 122 toward
        // red's 0; red stays 255 and blue 0.
        tap(e, R.id.recycler_view_overlay, 0);
        // The sun's yellow at 80% over red, then at intensity 0.6.
        assertEquals(Color.rgb(255, 122, 0), shown(e));
        // The loadImageOK of Effects must recycle the texture once its pixels have been copied.
        assertTrue(loaded.get(0).isRecycled());
    }

    @Test
    public void tabsSwapStripsSliderRowsAndColours() {
        Effects e = start();
        e.findViewById(R.id.boverlay).performClick();
        assertTab(e, OVERLAYS_TAB, FILTERS_TAB);
        e.findViewById(R.id.bfilters).performClick();
        assertTab(e, FILTERS_TAB, OVERLAYS_TAB);
    }

    @Test
    public void eachSliderSetsTheIntensity() {
        Effects e = start();
        tap(e, R.id.recycler_view_filter, 0);
        ((SeekBar) e.findViewById(R.id.seekbar_filter)).setProgress(0);
        // The filter slider at 0 sets intensity 0, so the saturation result is mixed out entirely
        // and red returns.
        assertEquals(Color.RED, shown(e));
        ((SeekBar) e.findViewById(R.id.seekbar_overlay)).setProgress(100);
        // The overlay slider at 100 drives the same GL view to intensity 1, showing the full grey
        // of about 76 per channel, so both sliders set one shared intensity.
        assertEquals(Color.rgb(76, 76, 76), shown(e));
    }

    @Test
    public void holdingEitherCompareHidesTheEffect() {
        Effects e = start();
        View gl = photo(e).getGLSurfaceView();
        for (int id : new int[]{R.id.image_view_compare_filter, R.id.image_view_compare_overlay}) {
            // Pressing either compare view must make the GL view transparent, revealing
            // PhotoEditorView's plain source ImageView beneath, and lifting restores alpha 1.
            e.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertEquals(0f, gl.getAlpha(), 0);
            e.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            assertEquals(1f, gl.getAlpha(), 0);
        }
    }

    private static void assertSaved(Activity a) {
        assertEquals("Saved Successfully..", ShadowToast.getTextOfLatestToast());
        // The first image row in MediaStore must carry DCIM/ plus AppUtility.photodir as its
        // RELATIVE_PATH.
        try (Cursor c = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("DCIM/" + AppUtility.photodir, c.getString(0));
        }
    }

    @Test
    public void saveCapturesTheResultAndOpensShare() {
        Effects e = start();
        tap(e, R.id.recycler_view_filter, 0);
        // AsyncTask work then runs inline on the calling thread, and idling the main looper
        // afterwards runs what it posted back.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        e.findViewById(R.id.dwlad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSaved(e);
        // The saved bitmap is the filtered render, not the source, and the display keeps the
        // filter afterwards.
        assertEquals(GREY_06, Const.finalimg.getPixel(50, 50));
        assertEquals(GREY_06, shown(e));
        assertEquals(share.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        // SDK_INT is forced to P before imgsave is called directly; the name it returns must still
        // end in .png.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        assertTrue(e.imgsave().endsWith(".png"));
    }

    @Test
    public void shareSendsTheImage() throws Exception {
        // share needs only Const.finalimg set before onCreate, so a 1×1 red bitmap is enough.
        Const.finalimg = Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888);
        share s = Robolectric.buildActivity(share.class).setup().get();
        assertSame(Const.finalimg, ((BitmapDrawable) ((ImageView) s.findViewById(R.id.image)).getDrawable()).getBitmap());
        s.findViewById(R.id.btnshare).performClick();
        // The started activity is the chooser; the ACTION_SEND intent sits in its EXTRA_INTENT
        // extra.
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Reading through the content resolver checks that the FileProvider URI resolves to a
        // non-empty file; read returns −1 only at end of stream.
        try (InputStream in = s.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(in.read() >= 0);
        }
    }

    private Effects answerBackDialog(int button) {
        Effects e = start();
        // Back must show a dialog rather than finish at once.
        e.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // Every button dismisses the dialog.
        assertFalse(dialog.isShowing());
        return e;
    }

    @Test
    public void backDialogSavesFinishesOrStays() {
        // button2 keeps Effects open, button1 finishes it with no save toast, and button saves and
        // then finishes.
        assertFalse(answerBackDialog(R.id.button2).isFinishing());
        assertTrue(answerBackDialog(R.id.button1).isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        Effects e = answerBackDialog(R.id.button);
        assertTrue(e.isFinishing());
        assertSaved(e);
    }

    @Test
    public void flipHorizontallyMirrorsLeftToRight() {
        // One row of two pixels, RED then BLUE; a horizontal flip must swap them.
        Bitmap b = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
        Bitmap f = new FlipHorizontallyEvent().flip(b);
        assertEquals(Color.BLUE, f.getPixel(0, 0));
        assertEquals(Color.RED, f.getPixel(1, 0));
    }
}
