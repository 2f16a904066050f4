/*
 * Copies the stickerId of each recognition bean onto the WebLfasrData at the same position and
 * sets that item's lineNum to its index. This happens only when both lists have the same non-zero
 * size; otherwise nothing changes. Both lists are raw, so each item is cast to its expected type.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.XunFeiSubtitleBean;
import com.media.editor.xunfeiWebapi.WebLfasrData;

import java.util.ArrayList;
import java.util.List;

// 将识别结果与字幕贴纸ID及行号对应
class SubtitleStickerSyncTask implements Runnable {
    final BatchSubtitleHelper owner;
    final List stickerList;
    final ArrayList xunFeiList;

    SubtitleStickerSyncTask(BatchSubtitleHelper helper,List dataList,ArrayList beanList){
        this.owner = helper;
        this.stickerList = dataList;
        this.xunFeiList = beanList;
    }

    @Override
    public void run(){
        if (this.stickerList.size() == this.xunFeiList.size() && this.stickerList.size() > 0){
            for (int i = 0;i < this.stickerList.size();i++){
                WebLfasrData data = ((WebLfasrData)this.stickerList.get(i));
                data.stickerId = ((XunFeiSubtitleBean)this.xunFeiList.get(i)).stickerId;
                data.lineNum = i;

            }

        }
    }
}
