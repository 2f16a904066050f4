/*
 * Turns scan messages into callbacks on the owning MediaScanner. Code 0 starts timing, 1 reports
 * progress per folder, 2 reports updates per folder, and 3 reports a failure. Codes 1, 2 and 3
 * each add one to foundCount. Only a code-1 message that brings foundCount to activeMode reports
 * onFinish and shuts down and clears the static executor.
 */
package com.media.editor.scan;

import android.os.Handler;
import android.os.Message;
import com.badlogic.utils.Logger2;

import java.util.Iterator;
import java.util.List;

class ScanHandler extends Handler {
    final MediaScanner owner;

    ScanHandler(MediaScanner scanner) {
        this.owner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            this.owner.callback.onStart();
            // startTime is set after onStart, and the elapsed-time log further down measures from
            // here.
            this.owner.startTime = System.currentTimeMillis();
            break;
        case 1:
            this.owner.foundCount += 1;
            List folderList;
            MediaFolder f;
            Iterator iterator;
            // obj is either one MediaFolder or a List of them. A list of three folders raises
            // foundCount by one but fires onProgress three times with the same count.
            if (msg.obj instanceof MediaFolder) {
                f = (MediaFolder)msg.obj;
                this.owner.callback.onProgress(this.owner.foundCount, this.owner.activeMode, f.name, f.images, f.videos);
            } else {
                folderList = (List)msg.obj;
                iterator = folderList.iterator();
                while(iterator.hasNext()) {
                    f = (MediaFolder)iterator.next();
                    this.owner.callback.onProgress(this.owner.foundCount, this.owner.activeMode, f.name, f.images, f.videos);
                }
            }

            // The test is exact equality, so the finish step runs once, on the message that makes
            // the count equal activeMode.
            if (this.owner.foundCount == this.owner.activeMode) {
                this.owner.callback.onFinish(this.owner.foundCount);
                if (!MediaScanner.scanExecutor.isShutdown()) {
                    MediaScanner.scanExecutor.shutdown();
                }

                MediaScanner.scanExecutor = null;
                Logger2.i("ScanMedia", "thread耗时 " + (System.currentTimeMillis() - this.owner.startTime));
            }
            break;
        case 2:
            this.owner.foundCount += 1;
            if (msg.obj instanceof MediaFolder) {
                f = (MediaFolder)msg.obj;
                this.owner.callback.onUpdate(this.owner.foundCount, this.owner.activeMode, f.name);
            } else {
                folderList = (List)msg.obj;
                iterator = folderList.iterator();
                while(iterator.hasNext()) {
                    f = (MediaFolder)iterator.next();
                    this.owner.callback.onUpdate(this.owner.foundCount, this.owner.activeMode, f.name);
                }
            }
            break;
        case 3:
            this.owner.foundCount += 1;
            // arg1 carries the failure code handed to onFail. No completion check follows a
            // failure.
            this.owner.callback.onFail(msg.arg1);
        }

    }
}
