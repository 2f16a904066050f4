package com.media.editor;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.media.editor.material.fragment.TutorialDetailFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J09: a tutorial named by a push (MainActivity.loadTutorial, backend material/idlist) opens in the tutorial list's detail page. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @BeforeClass
    public static void backend() throws Exception {
        backend.BackendServer.start();
    }

    @Test
    public void pushedTutorialOpensItsDetail() throws Exception {
        Bundle push = new Bundle();
        push.putString("type", "tutorial_detail");
        push.putString("value", "1320");
        MainActivity main = AppStart.launch(push);
        assertTrue(AppStart.idleUntil(() -> main.getTopFragment() instanceof TutorialDetailFragment));
    }
}
