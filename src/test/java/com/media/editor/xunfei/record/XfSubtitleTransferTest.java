package com.media.editor.xunfei.record;

import static org.junit.Assert.assertEquals;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * J21 keeps the link between a recorded clip and the subtitle lines recognised from it in the
 * draft: what toJson writes, fromJson reads back, and drafts of the older form (clip times under
 * beginClipTime/endClipTime) still load.
 */
@RunWith(RobolectricTestRunner.class)
public class XfSubtitleTransferTest {

    @Test
    public void linkSurvivesTheDraftAndOlderDraftsLoad() throws Exception {
        XfSubtitleTransfer saved = new XfSubtitleTransfer();
        saved.stickerIds.addAll(Arrays.asList(7, 9));
        saved.beginTime = 1200;
        saved.endTime = 5400;
        saved.filePath = "/records/voice.m4a";
        saved.voiceId = "v-1";
        saved.dbSpeed = 1.5;
        saved.type = XFSubtitleTypeEnum.VIDEO;

        XfSubtitleTransfer loaded = new XfSubtitleTransfer();
        loaded.fromJson(saved.toJson().toString());

        assertEquals(Arrays.asList(7, 9), loaded.stickerIds);
        assertEquals(1200, loaded.beginTime);
        assertEquals(5400, loaded.endTime);
        assertEquals("/records/voice.m4a", loaded.filePath);
        assertEquals("v-1", loaded.voiceId);
        assertEquals(1.5, loaded.dbSpeed, 0.0);
        assertEquals(XFSubtitleTypeEnum.VIDEO, loaded.type);

        JSONObject older = new JSONObject();
        older.put("beginClipTime", 300);
        older.put("endClipTime", 900);
        older.put("type", 1);
        XfSubtitleTransfer fromOlder = new XfSubtitleTransfer();
        fromOlder.type = XFSubtitleTypeEnum.VIDEO;
        fromOlder.fromJson(older.toString());

        assertEquals(300, fromOlder.beginTime);
        assertEquals(900, fromOlder.endTime);
        assertEquals(XFSubtitleTypeEnum.AUDIO_RECORD, fromOlder.type);
    }
}
