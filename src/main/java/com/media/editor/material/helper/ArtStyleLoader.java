/*
 * Loads the subtitle art-style catalogue as an ArtStyleBean. loadStyleBean first tries a JSON copy
 * in the subtitle_style folder under MATERIAL_DIR. When that file is missing, empty or unparsable,
 * it reads the plist from the same folder and parses it with the SAX PlistHandler, and
 * saveBeanToJson writes the result back as JSON so later loads skip the XML. getStyleFilePath and
 * getStyleDirPath copy bundled assets into a subtitle_style folder under MATERIAL_DIR; when
 * neither the JSON nor the plist is present, loadStyleBean returns null. Each plist parse builds
 * its own handler, so the loader itself keeps no parsing state between calls.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.ArtStyleBean;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.badlogic.utils.Logger2;

/**
 * 艺术字样式加载器
 */
public class ArtStyleLoader {
    /**
     * Returns an empty string rather than null for an empty path or a missing file, so callers
     * need only one emptiness check. Otherwise the content comes from FileUtil.readFile.
     */
    private String readFileText(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        return !file.exists() ? "" : FileUtil.readFile(file);
    }

    /**
     * A null from parseBeanFromJson sends the call to the plist path. That happens whether the
     * JSON is absent, empty or fails to bind. The plist path in turn returns null when the plist
     * is absent, empty or fails to parse.
     */
    public ArtStyleBean loadStyleBean(String midName) {
        Logger2.i("mtest", "parseBean path: " + midName, new Object[0]);
        ArtStyleBean artStyleBean = parseBeanFromJson();
        if (artStyleBean == null) {
            String plistPath = MaterialPaths.MATERIAL_DIR + "subtitle_style" + File.separator + "QHMESubtitleStyle.plist";
            Logger2.i("mtest", "parseBean filePath : " + plistPath, new Object[0]);
            return parseStyleXml(plistPath);
        }
        return artStyleBean;
    }

    /**
     * Returns null in three cases: the JSON file does not exist, it reads as empty, or fastjson
     * throws while binding it to ArtStyleBean. In the last case the catch returns artStyleBean,
     * which is still null because the assignment never completed.
     */
    public ArtStyleBean parseBeanFromJson() {
        Logger2.i("mtest", "parseBeanFromJson", new Object[0]);
        String styleDir = MaterialPaths.MATERIAL_DIR + "subtitle_style" + File.separator;
        File file = new File(styleDir, "QHMESubtitleStyle.json");
        if (file.exists()) {
            String content = FileUtil.readFile(file);
            ArtStyleBean artStyleBean = null;
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            try {
                artStyleBean = JSON.parseObject(content, ArtStyleBean.class);
                return artStyleBean;
            } catch (Exception e) {
                e.printStackTrace();
                return artStyleBean;
            }
        }
        return null;
    }

    /**
     * SAX handler that rebuilds an ArtStyleBean from the plist. It takes the first array as the
     * list of styles, with one dict per style. Any later array is taken as the current style's
     * layer list, whose dicts become ArtTextBean layers. Text is read only inside key and string
     * elements: a key's text becomes currentKey, and the next string's text is stored into the
     * field that key names.
     */
    class PlistHandler extends DefaultHandler {
        private ArtStyleBean.ListBean currentList;
        private ArtStyleBean.ListBean.ArtTextBean currentLayer;
        /**
         * Created in startDocument, before any startElement writes the version or the style list
         * into it.
         */
        private ArtStyleBean root = null;
        /**
         * Set on every element start and cleared on every element end, so whitespace between
         * elements reaches characters with a null tag and is ignored.
         */
        private String currentTag = null;
        private String currentKey = null;
        /**
         * True from the opening of a layers array until an array closes; it decides whether a dict
         * is a new style or a layer.
         */
        private boolean inLayers = false;

        public ArtStyleBean getResult() {
            return this.root;
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            if (currentTag == null) {
                return;
            }
            // Trimming drops indentation and line breaks around the value, so keys compare exactly
            // and numbers parse.
            String text = new String(ch, start, length).trim();
            if (currentTag.equals("key")) {
                currentKey = text;
            } else if (currentTag.equals("string")) {
                // image is stored on the style only while that style has no layers list yet, that
                // is, before its layers array opens. Example:
                // <key>image</key><string>bg.png</string> ahead of the layers sets
                // currentList.image to bg.png; after the layers open, the same key matches no
                // branch and is ignored.
                if ("image".equals(this.currentKey) && this.currentList.layers == null) {
                    this.currentList.image = text;
                    return;
                }
                // Numeric values arrive as string elements and go through Float.valueOf. Empty
                // text is skipped, and text that does not parse throws NumberFormatException,
                // which is caught so the field keeps its previous value. Example:
                // <key>radius</key><string>4.5</string> sets radius to 4.5 on the most recently
                // opened layer. Each branch returns, so one text event sets at most one field.
                if ("radius".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.radius = Float.valueOf(text);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("backgroundColor".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.backgroundColor = text;
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("alpha".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.alpha = Float.valueOf(text);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("artText".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.artText = text;
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("shadowAlpha".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.shadowAlpha = Float.valueOf(text);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("shadowRadius".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.shadowRadius = Float.valueOf(text);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("shadowColor".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.shadowColor = text;
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("offsetY".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.offsetY = Float.valueOf(text);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("offsetX".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.offsetX = Float.valueOf(text);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("strokeColor".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.strokeColor = text;
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("strokeWidth".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.strokeWidth = Float.valueOf(text);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("fillAlpha".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.fillAlpha = Float.valueOf(text);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                if ("fillColor".equals(this.currentKey) && !TextUtils.isEmpty(text)) {
                    try {
                        this.currentLayer.fillColor = text;
                    } catch (Exception unused) {
                    }
                }
            }
        }

        /**
         * Closing an array while inLayers ends the layer list, so the next dict outside it starts
         * a new style.
         */
        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            this.currentTag = null;
            if ("array".equals(localName) && this.inLayers) {
                this.inLayers = false;
            }
        }

        @Override
        public void startDocument() {
            this.root = new ArtStyleBean();
        }

        /**
         * The first array creates root.list. Every array after that is treated as the layers list
         * of the current style and switches inLayers on.
         */
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if ("plist".equals(localName)) {
                this.root.version = attributes.getValue("version");
            } else if ("array".equals(localName)) {
                if (this.root.list == null) {
                    this.root.list = new ArrayList<>();
                } else {
                    this.currentList.layers = new ArrayList<>();
                    this.inLayers = true;
                }
            } else if ("dict".equals(localName)) {
                // 图层数组之外的字典开始新的样式，图层数组之内的字典是当前样式的图层
                if (this.currentList == null || !this.inLayers) {
                    // currentList being null covers the very first dict, before any style exists.
                    this.currentList = new ArtStyleBean.ListBean();
                    this.root.list.add(this.currentList);
                } else {
                    this.currentLayer = new ArtStyleBean.ListBean.ArtTextBean();
                    this.currentList.layers.add(this.currentLayer);
                }
            }
            // Recorded after the structure checks so characters sees the element just opened. Only
            // key and string are acted on there; for dict, array or plist the tag is stored but
            // characters does nothing with it.
            this.currentTag = localName;
        }
    }

    /**
     * Writes the bean as JSON to the same file parseBeanFromJson reads, creating the folder first.
     * A null bean writes nothing, so a failed plist parse leaves no JSON behind.
     */
    private void saveBeanToJson(ArtStyleBean artStyleBean) {
        if (artStyleBean == null) {
            return;
        }
        String styleDir = MaterialPaths.MATERIAL_DIR + "subtitle_style" + File.separator;
        FileUtil.createDir(styleDir);
        File file = new File(styleDir, "QHMESubtitleStyle.json");
        String beanStr = JsonUtil.toJson(artStyleBean);
        FileUtil.writeFile(file, beanStr);
        Logger2.i("mtest", " saveBeanToJson  file.path: " + file.getPath() + "  beanStr: " + beanStr, new Object[0]);
    }

    /**
     * Reads the whole plist into memory, then parses it with a namespace-aware SAX parser.
     * Namespace awareness is what gives localName, which PlistHandler compares against, the
     * element name. Any exception, whether from parser setup, parsing or the handler, returns
     * null, and no JSON is written.
     */
    private ArtStyleBean parseStyleXml(String filePath) {
        try {
            Logger2.i("mtest", "parseStyleXml filePath: " + filePath, new Object[0]);
            String readFileText = readFileText(filePath);
            if (TextUtils.isEmpty(readFileText)) {
                return null;
            }
            SAXParserFactory newInstance = SAXParserFactory.newInstance();
            newInstance.setNamespaceAware(true);
            SAXParser newSAXParser = newInstance.newSAXParser();
            try {
                // External general and parameter entities are switched off so the parser does not
                // pull entity content from outside the file.
                newSAXParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
                newSAXParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
                // 解析器不支持这些特性时按默认方式解析
            }
            PlistHandler plistHandler = new PlistHandler();
            newSAXParser.parse(new InputSource(new StringReader(readFileText)), plistHandler);
            ArtStyleBean bean = plistHandler.getResult();
            // Writing the JSON before returning means the next loadStyleBean takes the JSON path
            // instead of reparsing the plist.
            saveBeanToJson(bean);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the subtitle_style folder if needed and returns the plist path when the file is
     * already there. Otherwise it copies the bundled subtitle_style/QHMESubtitleStyle.plist asset
     * into the folder. An empty string means the copy failed.
     */
    public String getStyleFilePath() {
        String path;
        File file = new File(MaterialPaths.MATERIAL_DIR, "subtitle_style");
        if (!file.exists()) {
            file.mkdirs();
        }
        File plistFile = new File(file, "QHMESubtitleStyle.plist");
        if (plistFile.exists()) {
            return plistFile.getPath();
        }
        Logger2.i("mtest", "copyAssetIconToLocal 目标路径：" + plistFile.getPath(), new Object[0]);
        if (AssetUtils.copyAssets("subtitle_style/QHMESubtitleStyle.plist", plistFile.getPath())) {
            path = plistFile.getPath();
        } else {
            path = "";
        }
        return path;
    }

    /**
     * Unlike getStyleFilePath, this copies the whole subtitle_style asset folder on every call
     * without checking what is already present. It returns the folder path, or an empty string
     * when AssetUtils.copyAssets reports failure.
     */
    public String getStyleDirPath() {
        String path;
        File file = new File(MaterialPaths.MATERIAL_DIR, "subtitle_style");
        if (!file.exists()) {
            file.mkdirs();
        }
        Logger2.i("mtest", "copyAssetIconToLocal 目标路径：" + file.getPath(), new Object[0]);
        if (AssetUtils.copyAssets("subtitle_style", file.getPath())) {
            path = file.getPath();
        } else {
            path = "";
        }
        return path;
    }
}
