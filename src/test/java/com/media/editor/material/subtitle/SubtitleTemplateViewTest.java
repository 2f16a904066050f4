/*
 * Builds subtitle template views through ViewSizeHelper from JSON and background files written
 * into a per-test temporary folder, and checks SubtitlePicCutter's asynchronous answer on its own.
 * The build helper writes the template, points a SubtitleBean at it and keeps whatever view the
 * success callback hands over. It reads that view as soon as createSubtitleView returns, so these
 * tests depend on the callback running inside that call. Background cutting runs on another
 * thread, so the tests that wait on it poll through AppStart.idleUntil instead of asserting once.
 */
package com.media.editor.material.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.media.editor.AppStart;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.helper.ViewSizeHelper;
import com.media.editor.material.listener.SubtitleEditCallback;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A subtitle template's view as the text panels build it (ViewSizeHelper, which FragmentSubtitleClassify uses), from
 * template files on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTemplateViewTest {
    /**
     * JUnit gives every test a fresh folder and deletes it afterwards, so the template and
     * background files never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One template item: the first %s is the line's text and is inserted without escaping, so it
     * must hold no quote or backslash; the second %s is the editable flag; the two %d fill the
     * second and fourth padding entries.
     */
    private static final String ITEM = "{\"text\":\"%s\",\"inputEnable\":%s,\"resizingModel\":1,\"padding\":\"[10,%d,10,%d]\","
            + "\"clipPadding\":\"[0,0,0,0]\",\"backgroundHeight\":60,\"fontSize\":24,\"color\":\"#FFFFFF\",\"lines\":1}";

    /**
     * Returns the view passed to subtitleTVSuccess, or null if that callback did not run before
     * createSubtitleView returned; a failure callback leaves the result null too.
     */
    private BaseSubtitleRelativeView build(String json, String bgPath) throws Exception {
        // TemporaryFolder.newFile throws if the name already exists in the folder, so build can
        // run only once per test.
        File file = tmp.newFile("template.json");
        FileUtil.writeFile(file, json);
        SubtitleBean bean = new SubtitleBean();
        bean.setJsonFilePath(file.getPath());
        bean.setBgFilePath(bgPath);
        // A one-element array because the anonymous callback may only capture effectively final
        // locals, yet it must hand the view back out.
        BaseSubtitleRelativeView[] built = new BaseSubtitleRelativeView[1];
        ViewSizeHelper helper = new ViewSizeHelper();
        helper.setListener(new SubtitleEditCallback() {
            @Override
            public void subtitleTVSuccess(String kind, String path, Bitmap bitmap, float scale, BaseSubtitleRelativeView view, SubtitleBean b) {
                built[0] = view;
            }

            @Override
            public void subtitleTVFail(String msg) {
            }
        });
        // Runs the whole build; for the first test the view must already be in built[0] when this
        // returns.
        helper.createSubtitleView(RuntimeEnvironment.getApplication(), bean);
        return built[0];
    }

    /** A version 3 template of two fixed (non-editable) lines: both are drawn at once, inside the build. */
    @Test
    public void fixedLinesOfAVersion3TemplateBuild() throws Exception {
        // Version 3 with two non-editable items; one child view per item is expected, so two.
        BaseSubtitleRelativeView view = build("{\"versionId\":3,\"backgroundHeight\":60,\"items\":["
                + String.format(ITEM, "Top", false, 20, 20) + "," + String.format(ITEM, "Bottom", false, 20, 20) + "]}", null);
        assertEquals(2, view.getChildCount());
    }

    /** An editable line on a background without side caps: the whole picture is the stretched middle, and it is drawn. */
    @Test
    public void backgroundWithoutSideCapsIsDrawn() throws Exception {
        // Written as a real PNG so the cutter has a decodable file; its height of 60 matches the
        // template's backgroundHeight.
        File bg = tmp.newFile("bg.png");
        try (FileOutputStream out = new FileOutputStream(bg)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BaseSubtitleRelativeView view = build("{\"versionId\":1,\"backgroundHeight\":60,\"items\":["
                + String.format(ITEM, "Hello", true, 0, 0) + "]}", bg.getPath());
        View line = view.getChildAt(0);
        // the line as the screen draws it, once its background is cut (on the cutter's own thread)
        assertTrue(AppStart.idleUntil(() -> {
            // Unspecified specs let the view take its own size, which is remeasured on every poll.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Bitmap.createBitmap throws for a width or height of zero, so an unlaid-out line
            // still gets a 1 x 1 frame.
            Bitmap frame = Bitmap.createBitmap(Math.max(1, line.getWidth()), Math.max(1, line.getHeight()), Bitmap.Config.ARGB_8888);
            line.draw(new Canvas(frame));
            // Robolectric's shadow bitmap records the file a bitmap was decoded from, so the
            // description shows whether the drawn frame holds the background file's picture.
            return shadowOf(frame).getDescription().contains("Bitmap for file:" + bg.getPath());
        }));
    }

    /** A background file that is no picture (as a device decodes it): the cutter answers with a failure. */
    @Test
    public void undecodableBackgroundReportsCutFailure() throws Exception {
        // With invalid data disallowed, Robolectric's BitmapFactory returns null for bytes that
        // are no image, as a device does, instead of a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File bg = tmp.newFile("bg.png");
        FileUtil.writeFile(bg, "not a picture");
        AtomicReference<String> failed = new AtomicReference<>();
        // The success callback does nothing, so a cut that wrongly succeeds leaves failed empty
        // and the wait below times out.
        new SubtitlePicCutter().cutPicAsync(bg.getPath(), 10, 10, new SubtitlePicCutter.CutCallback() {
            @Override
            public void onCutSucceeded(Bitmap[] bitmaps) {
            }

            @Override
            public void onCutFailed(String failedReason) {
                failed.set(failedReason);
            }
        });
        // Only checks that some reason arrived; the reason's text is not compared.
        assertTrue(AppStart.idleUntil(() -> failed.get() != null));
    }
}
