package com.media.editor.template;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.media.editor.AppStart;
import com.media.editor.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The template panel that the home screen opens. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePanelTest {
    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    /** The panel has no row of page dots: asked to update them, it stays open as it was. */
    @Test
    public void indicatorUpdateLeavesThePanelOpen() throws Exception {
        MainActivity main = AppStart.launch(null);
        AppStart.home(main).openTemplate(null);
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof TemplateFragment && main.getTopFragment().isResumed()));
        TemplateFragment panel = (TemplateFragment) main.getTopFragment();
        panel.updateIndicator(1);
        AppStart.idle(300);
        assertSame(panel, main.getTopFragment());
    }
}
