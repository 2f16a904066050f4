/*
 * Wraps a QhEffectFilter that is saved as a JSON string under "frame_effect" next to the base
 * sticker fields. For template export, buildJSON_template reads what buildJSON wrote and copies
 * each attachment and "lut_map" file into the export folder. The copy is named from a hash of the
 * path and the file length, and each reference is rewritten as that relative path.
 * parseJSON_template later prefixes these paths with the template folder. It reads the filter that
 * parseJSON set, so parseJSON must run first.
 */
package com.media.editor.video.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.badlogic.utils.Tools;
import com.badlogic.utils.Logger2;
import com.media.editor.util.HashUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.video.template.draft.DraftTemplateData;
import com.media.editor.video.template.draft.DraftTemplateExportData;
import com.qihoo.vue.configs.QhEffectFilter;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class EffectSticker extends BaseSticker {

    private QhEffectFilter mQhEffectFilter;

    public EffectSticker() {
        super();
        this.type = EffectSticker.class.getName();
    }

    @Override
    public int buildJSON(JSONObject json) {
        try {
            // The filter is stored as a string rather than a nested object, and parseJSON reads it
            // back with optString.
            String frame_effect = JSON.toJSONString(mQhEffectFilter);
            json.put("frame_effect", frame_effect);
        } catch (Exception e) {
            Logger2.i(Logger2.silent ? "" : "200528e-EffectSticker-buildJSON-Exception:" + e.getMessage());
            e.printStackTrace();
        }
        return super.buildJSON(json);
    }

    /**
     * 将效果引用的附件和lut文件拷贝到导出目录，并改为相对路径
     *
     * @param json
     * @param exportData
     */
    public void buildJSON_template(JSONObject json, DraftTemplateExportData exportData) {
        try {
            // Expects buildJSON to have already filled "frame_effect"; if the key or
            // effectProjectBean is missing, the parse throws, the outer catch prints it and json
            // is left as it was.
            String sequence = json.optString("frame_effect");
            JSONObject jsonOb = new JSONObject(sequence);
            String bean = jsonOb.optJSONObject("effectProjectBean").toString();
            QhEffectFilter.EffectProjectBean effectProjectBean = JSON.parseObject(bean, new TypeReference<QhEffectFilter.EffectProjectBean>() {
            });
            String targetFolder = exportData.targetFolder;
            if (effectProjectBean.pipList != null) {
                for (QhEffectFilter.EffectProjectBean.PipListBean pipListBean : effectProjectBean.pipList) {
                    if (pipListBean.attachment_align != null && pipListBean.attachment_align.attachment_path != null)
                        for (QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean attachmentPath : pipListBean.attachment_align.attachment_path) {
                            String data = attachmentPath.data;
                            // A reference is first tried as an absolute path; if no file is there,
                            // it is taken as relative to dirPath, so "a.png" with dirPath "/x/eff"
                            // becomes "/x/eff/a.png".
                            File dataFile = new File(data);
                            if (!dataFile.exists()){
                                data = effectProjectBean.dirPath + File.separator  + data;
                                dataFile = new File(data);
                            }
                            // Name is attachment_path/<hash>_<length>.<extension>, so a 2048-byte
                            // png gives attachment_path/<hash>_2048.png, and two references to the
                            // same path and size share one copy.
                            String mosicFile = "attachment_path" + File.separator + HashUtil.getHash(data) + "_" + Tools.getFileLength(dataFile) + "." + ImageUtils.getFileExtension(data);
                            File fileLut = new File(targetFolder + File.separator + mosicFile);
                            // The copy is made only when the target name is not already present,
                            // so repeated exports reuse earlier copies.
                            if (!fileLut.exists()) {
                                fileLut.getParentFile().mkdirs();
                                fileLut.createNewFile();
                                ImageUtils.copyFileChannel(dataFile, fileLut);
                            }
                            // The reference now points inside the export folder, relative to it.
                            attachmentPath.data = mosicFile;
                        }
                }
            }
            //拷贝到草稿文件夹
            try {
                // LUT copying has its own catch, so a failure here is printed and the attachment
                // rewrites above are still saved.
                if (effectProjectBean.playList != null) {
                    for (QhEffectFilter.EffectProjectBean.PlayListBean playListBean : effectProjectBean.playList) {
                        if (playListBean != null && playListBean.filterBean != null && playListBean.filterBean.filterParasList != null) {
                            // A filter bean without a parameter list is skipped, so the LUTs of
                            // the beans after it are still copied.
                            for (QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean filterParas : playListBean.filterBean.filterParasList) {
                                // Only parameters named "lut_map" are treated as file references;
                                // all others are left unchanged.
                                if ("lut_map".equals(filterParas.name)) {
                                    String value = filterParas.value;
                                    File dataFile = new File(value);
                                    if (!dataFile.exists()) {
                                        value = effectProjectBean.dirPath  + File.separator  + value;
                                        dataFile = new File(value);
                                    }
                                    // LUTs go under effect/ with the same hash-and-length naming
                                    // as attachments.
                                    String lutPath = "effect" + File.separator + HashUtil.getHash(value) + "_" + Tools.getFileLength(dataFile) + "." + ImageUtils.getFileExtension(value);
                                    File fileLut = new File(targetFolder + File.separator + lutPath);
                                    if (!fileLut.exists()) {
                                        fileLut.getParentFile().mkdirs();
                                        fileLut.createNewFile();
                                        ImageUtils.copyFileChannel(dataFile, fileLut);
                                    }
                                    filterParas.value = lutPath;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //移除绝对路径
            effectProjectBean.dirPath = "";
            // The edited bean goes back through a fastjson string into an org.json object, and
            // "frame_effect" becomes a nested object. parseJSON still reads it, because optString
            // returns the object's JSON text.
            String pipJSONStr = JSON.toJSONString(effectProjectBean);
            JSONObject pipJSON = new JSONObject(pipJSONStr);
            jsonOb.put("effectProjectBean", pipJSON);
            json.put("frame_effect", jsonOb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseSticker copyTo(BaseSticker sticker) {
        super.copyTo(sticker);
        sticker.setPlayOffsetTime(lStartOffsetTime);
        return sticker;
    }

    public QhEffectFilter getQhEffectFilter() {
        return mQhEffectFilter;
    }

    public void setQhEffectFilter(QhEffectFilter mQhEffectFilter) {
        this.mQhEffectFilter = mQhEffectFilter;
    }

    @Override
    public int parseJSON(JSONObject json) {
        try {
            // An empty or missing "frame_effect" leaves mQhEffectFilter unchanged.
            String frame_effect = json.optString("frame_effect");
            if (!TextUtils.isEmpty(frame_effect)) {
                mQhEffectFilter = JSON.parseObject(frame_effect, new TypeReference<QhEffectFilter>() {
                });
                if (mQhEffectFilter.effectProjectBean != null) {
                    mQhEffectFilter.effectProjectBean.resetId();
                }
                // The effect's showName becomes the sticker's text.
                setText(mQhEffectFilter.showName);
            }
        } catch (Exception e) {
            // A failed parse is logged, and base parsing below still runs.
            Logger2.i(Logger2.silent ? "" : "200528e-EffectSticker-parseJSON-Exception:" + e.getMessage());
        }
        return super.parseJSON(json);
    }

    /**
     * 将模板中的相对路径还原为模板目录下的路径
     *
     * @param sticker
     * @param draftTemplateData
     */
    public void parseJSON_template(EffectSticker sticker, DraftTemplateData draftTemplateData) {
        // Works on the given sticker, not on this one, and does nothing when that sticker has no
        // filter or project bean.
        if(sticker.mQhEffectFilter!=null&&sticker.mQhEffectFilter.effectProjectBean!=null) {
            if (sticker.mQhEffectFilter.effectProjectBean.pipList != null) {
                for (QhEffectFilter.EffectProjectBean.PipListBean pipListBean : sticker.mQhEffectFilter.effectProjectBean.pipList) {
                    if (pipListBean.attachment_align != null && pipListBean.attachment_align.attachment_path != null)
                        for (QhEffectFilter.EffectProjectBean.PipListBean.AttachmentAlignBean.AttachmentPathBean attachmentPath : pipListBean.attachment_align.attachment_path) {
                            // The template folder is prepended to every attachment path, turning
                            // "attachment_path/h_2048.png" with folder "/t" into
                            // "/t/attachment_path/h_2048.png"; each further call prepends it
                            // again.
                            attachmentPath.data = draftTemplateData.folderPath + File.separator + attachmentPath.data;
                        }
                }
            }
            List<QhEffectFilter.EffectProjectBean.PlayListBean> playList = sticker.mQhEffectFilter.effectProjectBean.playList;
            if (playList != null) {
                for (QhEffectFilter.EffectProjectBean.PlayListBean playListBean : playList) {
                    if (playListBean != null && playListBean.filterBean != null && playListBean.filterBean.filterParasList != null) {
                        // A filter bean without a parameter list is skipped.
                        for (QhEffectFilter.EffectProjectBean.PlayListBean.FilterBean.FilterParasBean filterParas : playListBean.filterBean.filterParasList) {
                            if ("lut_map".equals(filterParas.name)) {
                                // Only "lut_map" values are prefixed, matching the parameters
                                // buildJSON_template made relative.
                                filterParas.value = draftTemplateData.folderPath + File.separator + filterParas.value;
                            }
                        }
                    }
                }
            }
            // dirPath takes the template folder, replacing the empty value written at export.
            sticker.mQhEffectFilter.effectProjectBean.dirPath = draftTemplateData.folderPath;
        }

    }

    @Override
    public BaseSticker clone() {
        EffectSticker o = new EffectSticker();
        super.deepCopyTo(o, false);
        return o;
    }
}
