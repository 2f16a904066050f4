/*
 * Lazily created singleton that owns the on-disk project draft: a log file holding the project
 * JSON, a sibling backup file, and static helpers that write small files into the tail and split
 * material directories. createNewFileLog or readLogChecked sets logFile, backupFile and
 * projectPath, and writeLog then rewrites those files with each new JSON string. Calls made off
 * the main thread are posted through TaskPoster, and the backup is refreshed at most once per
 * three seconds of writes. releaseFile and resetFile drop the file references, after which writes
 * do nothing until a file is set again.
 */
package com.media.editor.uiInterface;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MainActivity;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.bean.EntryTypeEnum;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageLoader;
import com.media.editor.util.ImageUtils;
import common.TaskPoster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowLogToFile {
    /**
     * Created on the first getInstance call; that static method is synchronized.
     */
    private static FlowLogToFile INSTANCE;

    private File logFile;
    private File backupFile;
    private long lastFlushTime = -1;
    public static final String FLOW_LOG_DIR = "flowlog";
    /**
     * Set by initFile to flow_log plus a millisecond time, or by extractFileName, whose result
     * keeps the leading slash.
     */
    private String fileName;//文件名
    private String projectPath;//工程文件名
    /**
     * projectPath plus .backups; in invisible mode .nv comes after that, e.g.
     * flow_log1000.txt.backups.nv.
     */
    private String backupPath;

    public static final String BACKUP_SUFFIX = ".backups";

    public static final String NV_SUFFIX = ".nv";

    public static final String TEMPLATE_DIR = "template";

    public static final String SPLIT_DIR = "spilt";

    public static final String SPLIT_SCREEN_FROM = "splitScreen";

    public static final String TAIL_DIR = "tail";

    public static final String MULTI_JOINT_FROM = "multiJoint";

    public static final String LUT_DIR = "lut";

    public static final String DRAFT_DIR = "draft";

    public static final String RECORD_SCREEN_DRAFT_DIR = "recordScreenDraft";

    public static final String EDIT_FROM = "edit";

    public static final String DEFAULT_FROM = "default";

    public static final String RECORD_VIDEO_FROM = "recordVideo";

    public static final String TAIL_CENTER_TEXT_SIZE_FILE = "tail_center_text_size.json";

    public static final String TAIL_TOP_TEXT_SIZE_FILE = "tail_top_text_size.json";

    private FlowLogToFile() {

    }

    /**
     * Writes a 2x2 black PNG named bg.png into the split directory and returns its path; if an
     * exception is thrown, the path built so far is returned.
     */
    public String createSplitPathData() {
        String path = "";
        try {

            path = MaterialPaths.getDirPath(SPLIT_DIR);

            File file = new File(path);
            // File.delete fails on a non-empty directory, so any existing contents stay and mkdirs
            // is skipped.
            if (file.exists()) {
                file.delete();
            }

            if (!file.exists()) file.mkdirs();

            Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            //背景颜色
            canvas.drawColor(Color.BLACK);
            // Appended with no separator check, unlike getTailBgPath, so this relies on getDirPath
            // ending in one.
            path = path + "bg.png";

            ImageLoader.saveBitmap(bitmap, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.i("trace02", "FlowLogToFile-createSplitPathData-path->" + path);
        return path;
    }


    /**
     * Returns the tail_bg.png path, writing a 2x2 black PNG there when no bitmap decodes from it.
     * When isYuvLibAvailable is true the decoded bitmap is discarded, so the file is rewritten on
     * every call. Returns null only if an exception is thrown.
     */
    public static String getTailBgPath() {
        try {
            String path = MaterialPaths.getDirPath(TAIL_DIR);

            File file = new File(path);
            if (!file.exists()) file.mkdirs();

            // Example: "x/tail" becomes "x/tail/tail_bg.png", while "x/tail/" gets no second
            // separator.
            String path_total = path.endsWith(File.separator) ? path + "tail_bg.png" : path + File.separator + "tail_bg.png";
            Logger2.i("trace02", "190918t-FlowLogToFile-createTailPathData-File.separator->" + File.separator + "\n" +
                    "-path->" + path + "\n" +
                    "-path_total->" + path_total);
            Bitmap bitmap = null;
            bitmap = Tools.decodeBitmap(path_total);
            if (ImageUtils.isYuvLibAvailable()) {
                bitmap = null;
            }
            if (bitmap != null) {
                return path_total;
            } else {
                bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                //背景颜色
                canvas.drawColor(Color.BLACK);
                ImageLoader.saveBitmap(bitmap, path_total);
                Logger2.i("trace02", "190918t-FlowLogToFile-createTailPathData-last-path_total->" + path_total);
                return path_total;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.i("trace02", "190918t-FlowLogToFile-createTailPathData-error-path_total->");
        return null;
    }

    /**
     * Makes sure the named asset exists in the tail directory. An existing file whose MD5 matches
     * the asset's is kept; otherwise the asset is copied over it. Returns the path, or null when
     * copying a missing file fails or the existing-file branch throws.
     */
    public static String checkTailVideoData(Context context,String name) {
        String path = MaterialPaths.getDirPath(TAIL_DIR);
        String path_total = path.endsWith(File.separator) ? path + name : path + File.separator + name;
        Logger2.i("trace02", "190918t-FlowLogToFile-checkTailVideoData-path->" + path_total);
        File tailVideoFile = new File(path_total);
        if (tailVideoFile.exists()) {
            try {
                AssetManager assets = context.getResources().getAssets();
                if (Tools.md5(assets.open(name)).equals(Tools.fileMd5(tailVideoFile.getAbsolutePath()))) {
                    return path_total;
                } else {
                    Tools.copyAsset(assets, name, tailVideoFile.getAbsolutePath());
                    return path_total;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            boolean writeSuccess = Tools.copyAsset(context.getResources().getAssets(), name, tailVideoFile.getAbsolutePath());
            if (!writeSuccess) return null;
            else return path_total;
        }

        return null;
    }


    /**
     * Overwrites tail_center_text_size.json in the tail directory with str and returns its path,
     * or null if any step throws.
     */
    public static String saveTailCenterTextSize(Context context, String str) {
        try {
            String path = MaterialPaths.getDirPath(TAIL_DIR);

            File file = new File(path);
            if (!file.exists()) file.mkdirs();

            String path_total = path.endsWith(File.separator) ? path + TAIL_CENTER_TEXT_SIZE_FILE : path + File.separator + TAIL_CENTER_TEXT_SIZE_FILE;
            try (FileWriter writer = new FileWriter(path_total, false)) {
                writer.write(str);
                writer.flush();
            }
            return path_total;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as saveTailCenterTextSize, but the target is tail_top_text_size.json.
     */
    public static String saveTailTopTextSize(Context context, String str) {
        try {
            String path = MaterialPaths.getDirPath(TAIL_DIR);

            File file = new File(path);
            if (!file.exists()) file.mkdirs();

            String path_total = path.endsWith(File.separator) ? path + TAIL_TOP_TEXT_SIZE_FILE : path + File.separator + TAIL_TOP_TEXT_SIZE_FILE;
            try (FileWriter writer = new FileWriter(path_total, false)) {
                writer.write(str);
                writer.flush();
            }
            return path_total;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Stores path under projectThumb3 in the current draft JSON and rewrites the log. Nothing
     * happens when there is no draft JSON, or when the cover file already exists: SaveThumbTask
     * and InterceptFragment queue this before they start writing a new project's cover.
     */
    final void saveProjectThumb(String path) {
        try {
            // A null path passes this check, and org.json's put with a null value removes
            // projectThumb3 from the JSON.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                return;
            }
            editor_context e1 = editor_context.getInstance();
            String de = e1.buildProjectJson();

            if (TextUtils.isEmpty(de)) {
                return;
            }
            JSONObject ori = new JSONObject(de);
            ori.put("projectThumb3", path);
            // check is false, so no EditorControllerTask is posted for a thumbnail update.
            writeLog(ori.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setProjectPath(String path) {
        this.projectPath = path;
    }

    public void writeLog(final String data, final boolean check) {

        // In the GIF maker entry nothing is persisted, whichever thread calls this.
        if(MainActivity.currentEntryType == EntryTypeEnum.GIF_MAKER)return;

        boolean isMainThread = isMainThread();
        Logger2.i("trace02", "190423f-FlowLogToFile-writeLogToFile-01-mark->" + isMainThread);

        // Off the main thread, data and check travel in a ComposeStateTask posted through
        // TaskPoster.
        if (isMainThread)
            writeLogWithBackup(data, check);
        else
            TaskPoster.post(new ComposeStateTask(this, data, check));

    }

    /**
     * Refreshes the backup only when more than 3000 ms separate this call from the last backup
     * write, then always rewrites the main log. Example: lastWriteTime starts at 0, so the first
     * call refreshes the backup; calls 2 s and 4 s later skip it and then refresh it again.
     */
    final void writeLogWithBackup(String data, boolean check) {
        long writeTime = System.currentTimeMillis();
        long eTime = writeTime - lastWriteTime;
        Logger2.i("trace02", "190423f-FlowLogToFile-writeLogToFile_prepare-file_backup->" + backupFile + "-differ->" + eTime);
        // Math.abs means a clock moved back by more than three seconds also triggers a backup
        // write.
        if (Math.abs(eTime) > 3000) { //间隔3s写一次
            if (backupFile != null && backupFile.exists()) {
                boolean bSuccess = false;
                // The time is recorded before writing, so a failed attempt still delays the next
                // try by three seconds.
                lastWriteTime = writeTime;
                try (FileWriter writer = new FileWriter(backupFile, false)) {
                    writer.write(data);
                    writer.flush();
                    writer.close();
                    bSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Logger2.i("trace02", "190423f-FlowLogToFile-writeLogToFile_prepare-finally-bSuccess->" + bSuccess);
                    if (!bSuccess) {
                        // backupFile is non-null here, so the fallback writes to that same file
                        // through a FileOutputStream.
                        writeFileWithBackup(backupPath, backupFile, data);
                    }
                }
                writeLogNext(data, check);
            } else {
                writeLogNext(data, check);
            }
        } else {
            writeLogNext(data, check);
        }
    }

    /**
     * Rewrites logFile only when it exists. After success or after the fallback write, check true
     * posts an EditorControllerTask. When logFile is null or missing, nothing is written and
     * nothing is posted.
     */
    private void writeLogNext(final String data, final boolean check) {
        Logger2.i("trace02", "190423f-FlowLogToFile-writeLogToFile_next--file->" + logFile);
        if (logFile != null && logFile.exists()) {
            boolean bSuccess = false;
            try (FileWriter writer = new FileWriter(logFile, false)) {
                writer.write(data);
                writer.flush();
                writer.close();
                bSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Logger2.i("trace02", "190423f-FlowLogToFile-writeLogToFile_next-finally-bSuccess->" + bSuccess);
                if (!bSuccess) {
                    writeFileWithBackup(projectPath, logFile, data);
                    if (check) {
                        TaskPoster.post(new EditorControllerTask(this));
                    }
                } else {
                    if (check) {
                        TaskPoster.post(new EditorControllerTask(this));
                    }
                }
            }
        }
    }

    /**
     * Time of the last backup write attempt; read and set only by writeLogWithBackup.
     */
    private long lastWriteTime = 0;

    public static final synchronized FlowLogToFile getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FlowLogToFile();
        }

        return INSTANCE;
    }


    public String getFilePath() {
        if (logFile != null)
            return logFile.getAbsolutePath();
        else
            return null;
    }

    public String getFileName() {
        return fileName;
    }


    public String readLog(String filePath) {
        return readLogChecked(filePath, false);
    }

    public String getFileContent() {
        return FileUtil.readFile(logFile);
    }

    public String getProjectPath() {
        return projectPath;
    }

    public boolean hasFile() {
        return FileUtil.isFileValid(logFile);
    }

    /**
     * Creates the flow log directory, then an empty log file and backup. Example: at time 1000
     * with no flag they are flow_log1000.txt and flow_log1000.txt.backups; with noVisible[0] true,
     * both also end in .nv. Throws if file creation raises an IOException.
     */
    private void initFile(boolean... noVisible) throws Exception {
        boolean invisible = false;

        if (noVisible != null && noVisible.length > 0) {
            invisible = noVisible[0];
        }

        String path = MaterialPaths.getDirPath(FLOW_LOG_DIR);
        Logger2.e("FlowLogToFile-init-noVisible->" + invisible + "-path->" + path);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Two calls in the same millisecond get the same name, and the existing file is reused
        // because createNewFile is skipped.
        fileName = "flow_log" + System.currentTimeMillis();

        String logFilePath = path + File.separator + fileName + ".txt";

        com.badlogic.utils.Logger2.i("Alex", "create file:" + logFilePath);

        projectPath = logFilePath;
        backupPath = projectPath + BACKUP_SUFFIX;

        if (invisible) {
            projectPath += NV_SUFFIX;
            backupPath += NV_SUFFIX;
        }

        logFile = new File(projectPath);
        if (!logFile.exists()) {
            boolean flag = logFile.createNewFile();
            Logger2.i("trace02", "190423f-FlowLogToFile-init-file.createNewFile()-mark->" + flag);
        }

        backupFile = new File(backupPath);
        if (!backupFile.exists()) {
            boolean flag = backupFile.createNewFile();
            Logger2.i("trace02", "190423f-FlowLogToFile-init-file_backup.createNewFile()-mark->" + flag);
        }
        Logger2.i("trace02", "190423f-FlowLogToFile-init-projectPath->" + projectPath);
        Logger2.i("trace02", "FlowLogToFile--init-file.getPath()->" + logFile.getPath());
        com.badlogic.utils.Logger2.i("WriteToFile     ", FlowLogToFile.class.getName() + "   init  file: " + logFile.getPath());
    }

    /**
     * Takes the text from the last '/' (included) up to the last '.', e.g. "/a/flow_log1.txt"
     * gives "/flow_log1". With no dot, or a dot before the last slash, substring throws.
     */
    private String extractFileName(String filePath) {
        String fileName = null;
        if (filePath != null)
            fileName = filePath.substring(filePath.lastIndexOf("/"), filePath.lastIndexOf("."));
        return fileName;
    }

    /**
     * Re-initializes the editor project while keeping its current export mode; enterFromSimpleEdit
     * does the same.
     */
    public void enterFromDraft() {
        Logger2.i("trace02", "dc19031416-FlowLogToFile-enterFromDraft-01->");
        editor_context.getInstance().initProject(editor_context.getInstance().isExportMode());
    }

    /**
     * Only the references are cleared: nothing is deleted, and projectPath and backupPath keep
     * their values.
     */
    public void resetFile() {
        logFile = null;
        backupFile = null;
        Logger2.i("trace02", "190423f-FlowLogToFile-setFile_null");
    }

    public void enterFromSimpleEdit() {
        Logger2.i("trace02", "dc19031416-FlowLogToFile-enterFromSimpleEdit-01->");
        editor_context.getInstance().initProject(editor_context.getInstance().isExportMode());
    }

    /**
     * First resets the editor project with an opaque black background. Export mode is kept only
     * when from[0] is EDIT_FROM; otherwise it is turned off. Then a fresh log file is started,
     * marked invisible (.nv) when from[1] is non-empty. A failure in one stage is logged and the
     * other stage still runs.
     */
    public void createNewFileLog(String... from) {
        Logger2.i("trace02", "dc19031416-FlowLogToFile-createNewFileLog-01-from->" + from);
        try {
            editor_context.getInstance().setBgColor2("#ff000000");
            if (from != null && from.length > 0 && from[0] != null && from[0].equals(EDIT_FROM)) {
                editor_context.getInstance().initProject(editor_context.getInstance().isExportMode());
            } else {
                editor_context.getInstance().initProject(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (from != null && from.length > 1 && from[1] != null && !from[1].equals("")) {
                initFile(true);
            } else {
                initFile();
            }
        } catch (Exception e) {
            Logger2.e("trace02", "FlowLogToFile--createNewFileLog-Exception->" + e);
            e.printStackTrace();
            com.badlogic.utils.Logger2.e(FlowLogToFile.class.getName(), e);
        }
    }

    public File getFile() {
        return logFile;
    }

    /**
     * With clear true, only the main log is deleted from disk; the backup file stays there.
     */
    public void releaseFile(boolean clear) {
        if (logFile == null) return;

        if (clear) {
            FileUtil.deleteFile(logFile.getAbsolutePath());
        }
        logFile = null;
        backupFile = null;
        Logger2.i("trace02", "190423f-FlowLogToFile-releaseFile");
    }

    /**
     * Loads a draft's JSON text and makes it the current log. A path without "keyfiles" is read,
     * deleted, and replaced by a fresh file from createNewFileLog, so later writes go to a new
     * flow_log file. A "keyfiles" path becomes logFile itself. Returns null if the file is absent
     * or reading throws.
     */
    public String readLogChecked(String filePath, boolean isDeleteBackup) {
        Logger2.i("trace02", "190423f-FlowLogToFile-readLog-filePath->" + filePath);
        if (!FileUtil.isFileExist(filePath)) {
            Logger2.i("trace02", "190423f-FlowLogToFile-readLog-no-existFile");
            return null;
        }

        // In the non-keyfiles branch, initFile later overwrites this fileName.
        fileName = extractFileName(filePath);
        File file = null;
        if (!filePath.contains("keyfiles")) {
            file = new File(filePath);//将要读取的草稿
        } else {
            logFile = new File(filePath);//可能是keyfiles直接读取原草稿
        }

        InputStream in = null;
        String str = "";
        try {
            if (file != null) {
                in = new FileInputStream(file);//将要读取的草稿
                // The stream is already open, so after the unlink its contents can still be read
                // on Android.
                file.delete();//把将要读取的草稿删除
                createNewFileLog(DEFAULT_FROM);//这前面 把将要读取的草稿删除
            } else {
                if (logFile != null) {
                    in = new FileInputStream(logFile);//keyfiles路径时file为null，直接读取logFile
                }
            }
            if (in != null) {
                int length = in.available();
                byte[] buffer = new byte[length];
                in.read(buffer);
                in.close();

                str = new String(buffer, "UTF-8");
            }
        } catch (Exception e) {
            Logger2.i("trace02", "190423f-FlowLogToFile-readLog-Exception" + e);
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            return null;
        }
        try {
            projectPath = logFile.getAbsolutePath();

            // No backup is made for a file that is itself a backup. In the non-keyfiles branch
            // initFile has just created this backup empty, so it is left as it is.
            if (!projectPath.endsWith(BACKUP_SUFFIX)) {
                backupPath = projectPath + BACKUP_SUFFIX;
                backupFile = new File(backupPath);
                if (!backupFile.exists()) {
                    backupFile.createNewFile();
                    try (FileWriter writer = new FileWriter(backupFile, false)) {
                        writer.write(str);
                        writer.flush();
                    }
                    Logger2.i("trace02", "190423f-FlowLogToFile-readLog-99-backup-have-no-create");
                } else {
                    Logger2.i("trace02", "190423f-FlowLogToFile-readLog-99-backup-have");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.i("trace02", "190423f-FlowLogToFile-readLog-80-Exception-" + e);
        } finally {
            if (isDeleteBackup) {
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    /**
     * Writes to null_file when it is given, otherwise to a File at path, in the default charset;
     * errors are printed and not rethrown.
     */
    private void writeFileWithBackup(String path, File null_file, String data) {
        File file = null_file;
        try {
            if (file == null) file = new File(path);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the current log file from disk and logs whether that worked; logFile itself stays
     * set.
     */
    public void logTrackBgColor() {
        //轨道背景log
        if (FlowLogToFile.getInstance().getFile() != null) {
            Logger2.i("trace02", "trackbg-FlowLogToFile-test-getPath-bgcolor->" + FileUtil.deleteFile(FlowLogToFile.getInstance().getFile().getPath()));
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Uses the same thread dispatch as writeLog, with the path carried in a ComposeMessageTask.
     */
    public void requestSaveThumb(String path) {
        boolean isMainThread = isMainThread();
        Logger2.i("trace02", "190423f-FlowLogToFile-saveThumb-01-mark->" + isMainThread);
        if (isMainThread)
            saveProjectThumb(path);
        else
            TaskPoster.post(new ComposeMessageTask(this, path));
    }

}
