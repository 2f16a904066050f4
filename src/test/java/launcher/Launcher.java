/*
 * Runs the Screen class through JUnitCore, since Robolectric only sets up its Android sandbox
 * under its own runner, and turns the result into the process exit code. Screen starts the backend
 * once before the application exists. It then starts GuideActivity and at most one activity that
 * activity opens, letting three seconds of main-looper time pass after each. Finally it prints the
 * visible view tree and draws the decor view to a PNG.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: starts the program under Robolectric as a person would (MediaApplication, the launcher
 * activity, then the activity it opens), prints the views on the screen and writes a screenshot to
 * target/start-screen.png. A launcher, not a test: run it with `mvn -q test-compile exec:exec@start`.
 */
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when every test passed, so a shell or build can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics make root.draw paint real pixels into the bitmap; the legacy mode draws
     * nothing.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @BeforeClass
        public static void backend() throws Exception {
            // before the application is created: ServerUrls reads the backend's address once
            System.out.println("backend: " + backend.BackendServer.start());
        }

        @Test
        public void show() throws Exception {
            // frames as 16 ms messages: the home screen's endless animations would keep an auto-advancing
            // choreographer busy for ever
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            // setup() takes the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(
                    Class.forName("com.media.editor.splash.GuideActivity").asSubclass(Activity.class)).setup().get();
            System.out.println("started " + activity.getClass().getName());
            // With the choreographer paused, idleFor moves the clock 3 s ahead and runs every
            // main-looper message due in that time, such as a delayed start of the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Only the first activity the launcher activity started is followed, and only one hop.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("started " + activity.getClass().getName());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // Bitmap.createBitmap rejects a zero width or height, so a decor view never laid out
            // still gives a 1x1 image.
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath() + " (" + width + "x" + height + ")");
        }

        private static void print(View view, String indent) {
            // A view that is not visible is skipped with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                // Ids without a resource entry, such as ones made at runtime, make
                // getResourceEntryName throw, and the number is printed instead.
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    line.append(" #").append(view.getId());
                }
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
