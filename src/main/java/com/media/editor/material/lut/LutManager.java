/*
 * Process-wide catalog of color LUTs, created lazily by getInstance. loadLuts reads the type list
 * from the auxfilter_settings.json asset and copies each LUT image from share/lutmap into a cache
 * folder as a .lut file. It builds two orderings: file order with per-type index ranges, and a
 * record order sorted by cameraSortIndex with its own ranges. recordMode picks which ordering
 * getLutTypes and getLutItems return to the adapters. The current and effect LUTs are single held
 * instances updated through deepCopy.
 */
package com.media.editor.material.lut;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.MediaApplication;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.FileUtil;
import com.media.editor.util.JsonUtil;
import com.media.editor.util.utils;
import com.qihoo.vue.configs.QhLut;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LutManager {

    private static LutManager instance;
    private String lutMapPath = "share/lutmap";
    /**
     * Folder that copyLutToCache writes into; loadLuts and initEffectLuts each overwrite it, so
     * after initEffectLuts, later copies and getCacheDir use the effect folder.
     */
    private String cacheDir;
    private List<LutType> lutTypes = new ArrayList<>();
    /**
     * Cached paths of the kept items in file order, filled in the same loop as lutItems.
     */
    private List<String> lutFilePaths = new ArrayList<>();
    /**
     * Every kept item in file order; a non-empty list is what makes loadLuts skip rebuilding.
     */
    private List<LutItem> lutItems = new ArrayList<>();
    /**
     * Types reordered by cameraSortIndex, filled by buildRecordLists.
     */
    private List<LutType> sortedLutTypes = new ArrayList<>();
    /**
     * Items in sortedLutTypes order, served by getLutItems in record mode.
     */
    private List<LutItem> recordLutItems = new ArrayList();
    private boolean recordMode = false;
    /**
     * Cleared when a filter panel opens.
     */
    private boolean changed;
    private QhLut currentLut;
    private QhLut effectLut;
    private String xorKey;
    /**
     * Cached path of the item whose file ends with none.lut, set during loadLuts.
     */
    public String noneLutPath;

    public LutManager() {
        xorKey = "LUT_CIPHER_KEY_PLACEHOLDER";
        noneLutPath = "";
        currentLut = new QhLut();
        effectLut = new QhLut();
    }

    public static LutManager getInstance() {
        if (instance == null) {
            instance = new LutManager();
        }
        return instance;
    }

    /**
     * For each i from 0 to the type count minus one, takes the first type whose cameraSortIndex
     * equals i. A type whose value is outside that range, or repeats an earlier value, is left
     * out. Record ranges are then assigned as in loadLuts: type Y with sort index 0 and three
     * items, then type X with sort index 1 and two items, gives Y 0..2 and X 3..4. The lists are
     * appended to, not cleared.
     */
    private void buildRecordLists() {
        int nStartIndex = 0;
        for (int i = 0; i < lutTypes.size(); i++) {
            Iterator iter = lutTypes.iterator();
            while (true) {
                if (iter.hasNext()) {
                    LutType lutType = (LutType) iter.next();
                    if (lutType.cameraSortIndex == i) {
                        sortedLutTypes.add(lutType);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        Iterator iter = sortedLutTypes.iterator();
        while (iter.hasNext()) {
            LutType lutType = (LutType) iter.next();
            lutType.nStartIndexRecord = nStartIndex;
            lutType.nEndIndexRecord = (lutType.list.size() + nStartIndex) - 1;
            nStartIndex = lutType.nEndIndexRecord + 1;
        }
        Iterator iterator = sortedLutTypes.iterator();
        while (iterator.hasNext()) {
            LutType type = (LutType) iterator.next();
            Iterator it = type.list.iterator();
            while (it.hasNext()) {
                LutItem lutItem = (LutItem) it.next();
                if (!lutItem.type.equals("美食") && !lutItem.type.equals("原片")) {
                    lutItem.type.equals("黑白");
                }
                recordLutItems.add(lutItem);
            }
        }
    }

    /**
     * Keeps the part of the path after "lutmap" and turns .png into .lut. With lutPath
     * share/lutmap/warm/a.png and targetDir /c/lutmap, the result is /c/lutmap/warm/a.lut. The
     * replace changes every .png in the path, not only the suffix. An existing file is reused
     * without copying, and any exception returns an empty string.
     */
    private static String copyAssetLut(Context context, String lutPath, String targetDir) {
        try {
            int pos = lutPath.indexOf("lutmap");
            String targetPath = (targetDir + lutPath.substring(pos + 6)).replace(".png", ".lut");
            File file = new File(targetPath);
            if (!file.exists()) {
                String parentPath = targetPath.substring(0, targetPath.lastIndexOf(File.separator));
                FileUtil.createDir(parentPath);
                // The parent folder is made first so createNewFile has a directory to write into.
                file.createNewFile();
                byte[] buffer = new byte[1024];
                InputStream in = context.getAssets().open(lutPath);
                FileOutputStream out = new FileOutputStream(file);
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                out.flush();
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * On a JSON error, or when the key is absent, the exception is printed and parseList receives
     * an empty string instead of the array text.
     */
    private void loadLutTypes() {
        String jsonStr = AssetUtils.readAssetText("auxfilter_settings.json");
        String lutTypesJson;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            lutTypesJson = jsonObject.getJSONArray("auxFilterSettings").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            lutTypesJson = "";
        }
        this.lutTypes = JsonUtil.parseList(lutTypesJson, LutType.class);
    }

    public QhLut getCurrentLut() {
        return currentLut;
    }

    /**
     * Both getters check recordMode on every call, so flipping the mode changes what the adapters
     * show at their next bind.
     */
    public List<LutType> getLutTypes() {
        return recordMode ? sortedLutTypes : lutTypes;
    }

    public List<LutItem> getLutItems() {
        return recordMode ? recordLutItems : lutItems;
    }

    public List<String> getLutFilePaths() {
        return lutFilePaths;
    }

    public QhLut getEffectLut() {
        return effectLut;
    }

    public String getLutMapPath() {
        return lutMapPath;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * Builds the catalog once. With items already loaded, it only recycles and nulls their
     * thumbnail bitmaps and returns. Otherwise it deletes and recreates the cache folder, so every
     * LUT is copied fresh. It fills item fields from their type, drops items whose copy failed,
     * and records per-type ranges. Any exception stops loading and is only printed.
     */
    public void loadLuts() {
        try {
            if (lutItems.size() > 0) {
                for (int i = 0; i < lutItems.size(); i++) {
                    if (lutItems.get(i) != null && lutItems.get(i).bm != null && lutItems.get(i).bm != null) {
                        lutItems.get(i).bm.recycle();
                        lutItems.get(i).bm = null;
                    }
                }
                return;
            }
            loadLutTypes();
            cacheDir = MediaApplication.getAppContext().getCacheDir() + "/lutmap/";
            FileUtil.deleteFile(cacheDir);
            FileUtil.createDir(cacheDir);
            int nStartIndex = 0;
            for (int i = 0; i < lutTypes.size(); i++) {
                LutType lutType = lutTypes.get(i);
                for (int j = 0; j < lutType.list.size(); j++) {
                    LutItem lutItem = lutType.list.get(j);
                    lutItem.dirname = lutType.dirname;
                    lutItem.type = lutType.title;
                    lutItem.color = lutType.color;
                    // A missing thumb falls back to the asset file name, taken before filename is
                    // replaced by the cached path.
                    if (TextUtils.isEmpty(lutItem.thumb)) {
                        lutItem.thumb = lutItem.filename;
                    }
                    lutItem.filename = copyLutToCache(lutMapPath + File.separator + lutType.dirname + File.separator + lutItem.filename);
                    Logger2.i("lutlog02",
                            !Logger2.mark ? ""
                            : "191226p-LutDataHelper-init-lutItem.filename->" + lutItem.filename);
                    if (lutItem.filename.endsWith("none.lut")) {
                        noneLutPath = lutItem.filename;
                    }
                    // Removing an item shifts the next one into slot j, so j is stepped back to
                    // visit it.
                    if (TextUtils.isEmpty(lutItem.filename)) {
                        lutType.list.remove(lutType.list.get(j));
                        j--;
                    }
                }
                // Ranges are inclusive and continue across types: three items then two give 0..2
                // and 3..4. An empty type ends one below its start and leaves the next start
                // unchanged.
                lutType.nStartIndex = nStartIndex;
                lutType.nEndIndex = (lutType.list.size() + nStartIndex) - 1;
                if (lutType.list.size() > 0) {
                    // bFirstType marks a type's first item, which LutItemAdapter gives the wider
                    // left margin.
                    lutType.list.get(0).bFirstType = true;
                }
                nStartIndex = lutType.nEndIndex + 1;
            }
            for (LutType lutType : lutTypes) {
                for (LutItem lutItem : lutType.list) {
                    lutFilePaths.add(lutItem.filename);
                    lutItems.add(lutItem);
                }
            }
            buildRecordLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches cacheDir to the effect folder and copies two effect LUTs there;
     * share/lutmap/effect/transparent.png ends up at the path getEffectPath returns for
     * transparent.lut.
     */
    public void initEffectLuts() {
        cacheDir = MediaApplication.getAppContext().getCacheDir() + "/lutmap_effect/";
        FileUtil.createDir(cacheDir);
        String[] fileNames = {"filter_corrupt_noise.png"};
        copyLutToCache("share/lutmap/effect/" + fileNames[0]);
        copyLutToCache("share/lutmap/effect/transparent.png");
    }

    /**
     * effectLut is filled through deepCopy rather than replaced, so a reference taken from
     * getEffectLut stays the same object; setCurrentLut follows the same rule for currentLut.
     */
    public void setEffectLut(QhLut lut) {
        effectLut.deepCopy(lut);
    }

    private void decryptFile(String filePath) {
        try {
            File inputFile = new File(filePath);
            if (inputFile.exists()) {
                String outPath = filePath + "1";
                File outFile = new File(outPath);
                FileInputStream fis = new FileInputStream(inputFile);
                byte[] buffer = new byte[(int) inputFile.length()];
                FileOutputStream fos = new FileOutputStream(outFile);
                while (fis.read(buffer) > 0) {
                    byte[] data = utils.aesDecrypt(xorKey, buffer);
                    fos.write(data, 0, data.length);
                }
                fos.flush();
                fis.close();
                fos.close();
                FileUtil.deleteFile(filePath);
                outFile.renameTo(new File(filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs cacheDir set by loadLuts or initEffectLuts. With it unset, the File constructor
     * throws, and the result is empty, as it is when the folder cannot be made or the copy fails.
     */
    private String copyLutToCache(String fileName) {
        try {
            File dir = new File(cacheDir);
            if (dir.exists() || dir.mkdirs()) {
                Context context = MediaApplication.getAppContext();
                String targetPath = copyAssetLut(context, fileName, dir.getAbsolutePath());
                if (!TextUtils.isEmpty(targetPath)) {
                    return targetPath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setRecordMode(boolean recordMode) {
        this.recordMode = recordMode;
    }

    public String getEffectPath(String name) {
        return MediaApplication.getAppContext().getCacheDir() + "/lutmap_effect/effect/" + name;
    }

    public void setCurrentLut(QhLut lut) {
        currentLut.deepCopy(lut);
    }

    /**
     * Encrypts each file in every subfolder of sdcard/lutmap under external storage with
     * utils.aesEncrypt. The output keeps the same layout under sdcard/lutmap1, which is deleted
     * and recreated first. Top-level plain files are skipped. If the source folder is missing,
     * listFiles returns null, and the resulting exception is caught and printed.
     */
    public void migrateLutFiles() {
        File root = Environment.getExternalStorageDirectory();
        String outDir = root.getAbsolutePath() + "/sdcard/lutmap1/";
        File dir = null;
        try {
            dir = new File(root, "/sdcard/lutmap/");
            File[] types = dir.listFiles();
            FileUtil.deleteFile(outDir);
            FileUtil.createDir(outDir);
            for (int i = 0; i < types.length; i++) {
                if (types[i].isDirectory()) {
                    File[] children = types[i].listFiles();
                    for (int j = 0; j < children.length; j++) {
                        String titleDir = outDir + types[i].getName();
                        FileUtil.createDir(titleDir);
                        String encryptedPath = titleDir + File.separator + children[j].getName();
                        File outFile = new File(encryptedPath);
                        FileInputStream fis = new FileInputStream(children[j]);
                        byte[] buffer = new byte[(int) children[j].length()];
                        FileOutputStream fos = new FileOutputStream(outFile);
                        while (fis.read(buffer) > 0) {
                            byte[] data = utils.aesEncrypt(xorKey, buffer);
                            fos.write(data, 0, data.length);
                        }
                        fos.flush();
                        fis.close();
                        fos.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
