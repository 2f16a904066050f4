/*
 * Keeps in-memory lists of project and template entries parsed from JSON files in two directories,
 * and notifies registered Refreshable listeners when they change. load lists both directories into
 * projectFiles and then reparses everything through initData. initData reads each file by its
 * index in projectFiles, so the file list must not change during that loop. The JSON materialType
 * decides each entry: certain types go to projects, TYPE_TEMPLATE goes to templates, types 6, 10
 * and 15 have their file deleted, and other types are skipped. addProject and removeProject update
 * the lists in place without a rescan and then notify listeners.
 */
package com.media.editor.mainedit;

import android.text.TextUtils;

import com.badlogic.utils.Logger2;
import com.media.editor.material.MaterialPaths;
import com.media.editor.util.FileUtil;

import common.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListManager {
    private String logTag = ProjectListManager.class.getSimpleName();

    /**
     * TYPE_* values are compared with the materialType field read from each JSON file.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_TEMPLATE = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int REQUEST_CODE_1001 = 1001;

    /**
     * getInstance creates this lazily on first use; the public constructor can also create
     * separate instances.
     */
    private static ProjectListManager instance = null;
    /**
     * Files found by load, plus files registered by addProject. readJson indexes into this list,
     * and the removeIf steps use it to decide which entries still exist.
     */
    private List<File> projectFiles = new ArrayList<>();
    private List<Refreshable> listeners = new ArrayList<>();
    /**
     * initData replaces this and templates with new lists, while addProject and removeProject
     * change them in place.
     */
    private List<MyProjectItem> projects = new ArrayList<>();
    private List<MyProjectItem> templates = new ArrayList<>();
    private File projectDir;
    private File templateDir;

    public static ProjectListManager getInstance() {
        if (instance == null)
            instance = new ProjectListManager();
        return instance;
    }

    public ProjectListManager() {
    }

    private void initData() {
        // With no files, both lists are emptied in place rather than replaced.
        if (projectFiles == null || projectFiles.size() <= 0) {
            projects.clear();
            templates.clear();
            return;
        }
        List<MyProjectItem> lstProjectItem = new ArrayList<>();
        List<MyProjectItem> lstTemplateItem = new ArrayList<>();

        // id only advances for entries that are kept, so ids are consecutive across both lists in
        // file order. Example: files [project A, template B, project C] give A=0, B=1, C=2, with
        // projects [A, C].
        int id = 0;
        for (int index = 0; index < projectFiles.size(); index++) {
            File file = projectFiles.get(index);
            // Backup copies and .nv files sit in the same directories but are never listed as
            // entries themselves.
            if (file == null || file.getAbsolutePath().equals("") || file.getAbsolutePath().endsWith(".backups") || file.getAbsolutePath().endsWith(".nv")) {
                continue;
            }
            MyProjectItem item = new MyProjectItem();
            JSONObject jsonInfo = ProjectListManager.getInstance().readJson(index);
            // If the file cannot be read or parsed, its sibling "<path>.backups" is renamed over
            // it and the read is retried. The stale .backups entry still in projectFiles is
            // skipped by the check above.
            if (jsonInfo == null) {
                String path = file.getPath();
                String srcPath = path + ".backups";
                FileUtil.renameFile(srcPath, path);
                jsonInfo = ProjectListManager.getInstance().readJson(index);
            }
            if (jsonInfo != null) {
                // A file without materialType counts as TYPE_0.
                item.type = jsonInfo.optInt("materialType", TYPE_0);
                Logger2.i(Logger2.disabled ? "" : "210325t-MyProjectUtils-initData-01-item.type->" + item.type);
                // Accepted types fall through to the thumbnail and name extraction below. Types 6,
                // 10 and 15 delete the file and skip it, and any other type is skipped without
                // touching the file.
                if (item.type == TYPE_0) {
                } else if (item.type == TYPE_TEMPLATE) {
                } else if (item.type == TYPE_9) {

                } else if (item.type == TYPE_8) {

                } else if (item.type == TYPE_7) {
                } else if (item.type == TYPE_6 || item.type == TYPE_10 || item.type == TYPE_15) {
                    File file2 = projectFiles.get(index);
                    if (file2.exists()) {
                        file2.delete();
                    }
                    continue;
                } else if (item.type == TYPE_11 || item.type == TYPE_12 || item.type == TYPE_13 || item.type == TYPE_14) {

                } else {
                    continue;
                }
                //thumb
                {
                    // Thumbnail priority: customThumb as-is, then projectThumb3, then
                    // projectThumb2 (each only if FileUtil accepts the file), then projectThumb
                    // as-is. Example: an empty customThumb and a projectThumb3 pointing at an
                    // invalid file fall through to a valid projectThumb2.
                    item.thumb = jsonInfo.optString("customThumb", "");
                    if (item.thumb.isEmpty()) {
                        item.thumb = jsonInfo.optString("projectThumb3", "");
                        try {
                            if (!TextUtils.isEmpty(item.thumb)) {
                                File thumb = new File(item.thumb);
                                if (FileUtil.isInvalidFile(thumb)) {
                                    item.thumb = "";
                                }
                            }
                        } catch (Exception e) {
                            item.thumb = "";
                        }
                    }
                    if (item.thumb.isEmpty()) {
                        item.thumb = jsonInfo.optString("projectThumb2", "");
                        try {
                            if (!TextUtils.isEmpty(item.thumb)) {
                                File thumb = new File(item.thumb);
                                if (FileUtil.isInvalidFile(thumb)) {
                                    item.thumb = "";
                                }
                            }
                        } catch (Exception e) {
                            item.thumb = "";
                        }
                    }
                    if (item.thumb.isEmpty()) {
                        item.thumb = jsonInfo.optString("projectThumb", "");
                    }
                }
                //name
                {
                    item.name = jsonInfo.optString("projectName");
                    item.lDuring = jsonInfo.optLong("recordDuring");
                    item.lastTime = jsonInfo.optLong("lastUpdateTime");
                    item.clipsCount = jsonInfo.optInt("clipsCount");
                    // Guarantees a non-null name for display code.
                    if (TextUtils.isEmpty(item.name)) {
                        item.name = "";
                    }
                }
                item.id = id++;
                item.file = projectFiles.get(index);

                if (item.type == TYPE_0 || item.type == TYPE_9 || item.type == TYPE_8 || item.type == TYPE_7 || item.type == TYPE_11 || item.type == TYPE_12 || item.type == TYPE_13 || item.type == TYPE_14) {
                    lstProjectItem.add(item);
                } else if (item.type == TYPE_TEMPLATE) {
                    lstTemplateItem.add(item);
                }
            }
        }

        // Assigning new lists means references obtained earlier from getItems keep the old
        // contents after a reload.
        this.projects = lstProjectItem;
        this.templates = lstTemplateItem;
        Logger2.i(!Logger2.disabled ? "210325t-MyProjectUtils-initData-lstTemplateItem.size()->" + lstTemplateItem.size() : "");
    }

    /**
     * Parsing happens before listeners are notified, so refresh callbacks see the new lists.
     */
    private void reload() {
        initData();
        for (Refreshable r : listeners)
            r.refresh();
    }

    /**
     * Duplicates are not checked, so a listener added twice is notified twice per change.
     */
    public void addListener(Refreshable r) {
        listeners.add(r);
    }

    public void release() {
    }

    /**
     * Both directories are resolved through MaterialPaths under the same "flowlog" key, one as a
     * template path and one as a directory path.
     */
    public String getTemplateDir() {
        return MaterialPaths.getTemplatePath("flowlog");
    }

    //refresh
    public boolean load() {
        // Rebuilds projectFiles from scratch: first the project directory listing, or an empty
        // list if it is missing, then the template directory listing appended.
        String path = getProjectDir();
        projectDir = new File(path);
        if (projectDir.exists()) {
            projectFiles = toFileList(projectDir.listFiles());
        } else {
            projectFiles = new ArrayList<>();
        }
        templateDir = new File(getTemplateDir());
        if (templateDir.exists()) {
            List<File> tmplist = toFileList(templateDir.listFiles());
            projectFiles.addAll(tmplist);
        }
        // Invalid files are dropped before parsing, because initData and readJson rely on indices
        // into this final list.
        FileUtil.removeInvalidFiles(this.projectFiles);
        reload();
        // Returns true in every case, even when neither directory exists.
        return true;
    }

    private JSONObject readJson(int index) {
        // Returns null when the index is past the end, the file is invalid, the content is empty,
        // or the JSON does not parse; initData treats all of these as triggers for the backup
        // restore.
        if (projectFiles == null || index >= projectFiles.size()) {
            return null;
        }
        File file = projectFiles.get(index);
        if (FileUtil.isInvalidFile(file)) {
            return null;
        }
        String content = FileUtil.readFile(file);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getProjectDir() {
        return MaterialPaths.getDirPath("flowlog");
    }

    private List<File> toFileList(File[] array) {
        List<File> files = new ArrayList<File>();
        // listFiles returns null for a missing or unreadable directory, and that yields an empty
        // list.
        if (array == null)
            return files;

        for (File file : array) {
            files.add(file);
            Logger.a(logTag, "arrayTOList:" + file.getName());
        }
        return files;
    }

    public void removeListener(Refreshable refresh) {
        if (listeners.contains(refresh)) {
            listeners.remove(refresh);
        }
    }

    /**
     * Returns "" when the index is out of range for the chosen list.
     */
    public String getProjectThumb(int index, boolean isTemplate) {
        MyProjectItem item = getProject(index, isTemplate);
        if (item != null) {
            return item.thumb;
        }
        return "";
    }


    /**
     * Same checks and result as readJson, but for a file given directly rather than an index into
     * projectFiles.
     */
    private JSONObject readJsonFile(File file) {
        if (FileUtil.isInvalidFile(file)) {
            return null;
        }
        String content = FileUtil.readFile(file);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getTemplateThumb(int index) {
        MyProjectItem item = getTemplate(index);
        if (item != null) {
            return item.thumb;
        }
        return "";
    }

    /**
     * Returns the live list, not a copy, so callers also see later in-place changes from
     * addProject and removeProject.
     */
    public List<MyProjectItem> getItems(boolean temp) {
        if (temp)
            return templates;
        else
            return projects;
    }

    /**
     * Out-of-range or negative positions return null instead of throwing.
     */
    public MyProjectItem getProject(int position, boolean temp) {
        if (temp)
            return getTemplate(position);
        if (projects == null || position < 0 || position >= projects.size())
            return null;
        return projects.get(position);
    }

    public MyProjectItem getTemplate(int position) {
        if (templates == null || position < 0 || position >= templates.size())
            return null;
        return templates.get(position);
    }

    /**
     * Registers or refreshes one file without rescanning. It requires a non-empty path to an
     * existing file, otherwise nothing happens and listeners are not notified.
     */
    public void addProject(String path) {
        if (TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        if (!file.exists())
            return;
        MyProjectItem item = new MyProjectItem();
        JSONObject jsonInfo = ProjectListManager.getInstance().readJsonFile(file);
        if (jsonInfo == null) {
            String filePath = file.getPath();
            String srcPath = filePath + ".backups";
            FileUtil.renameFile(srcPath, filePath);
            jsonInfo = ProjectListManager.getInstance().readJsonFile(file);
        }
        if (jsonInfo != null) {
            item.type = jsonInfo.optInt("materialType", TYPE_0);
            Logger2.i(Logger2.disabled ? "" : "210325t-MyProjectUtils-initData-01-item.type->" + item.type);
            // Parsing matches initData, but id is always 0 here and there is no filter on .backups
            // or .nv names.
            if (item.type == TYPE_0 || item.type == TYPE_TEMPLATE || item.type == TYPE_9 || item.type == TYPE_8 || item.type == TYPE_7 || item.type == TYPE_11 || item.type == TYPE_12 || item.type == TYPE_13 || item.type == TYPE_14) {
                {
                    item.thumb = jsonInfo.optString("customThumb", "");
                    if (item.thumb.isEmpty()) {
                        item.thumb = jsonInfo.optString("projectThumb3", "");
                        try {
                            if (!TextUtils.isEmpty(item.thumb)) {
                                File thumb = new File(item.thumb);
                                if (FileUtil.isInvalidFile(thumb)) {
                                    item.thumb = "";
                                }
                            }
                        } catch (Exception e) {
                            item.thumb = "";
                        }
                    }
                    if (item.thumb.isEmpty()) {
                        item.thumb = jsonInfo.optString("projectThumb2", "");
                        try {
                            if (!TextUtils.isEmpty(item.thumb)) {
                                File thumb = new File(item.thumb);
                                if (FileUtil.isInvalidFile(thumb)) {
                                    item.thumb = "";
                                }
                            }
                        } catch (Exception e) {
                            item.thumb = "";
                        }
                    }
                    if (item.thumb.isEmpty()) {
                        item.thumb = jsonInfo.optString("projectThumb", "");
                    }
                }

                {
                    item.name = jsonInfo.optString("projectName");
                    item.lDuring = jsonInfo.optLong("recordDuring");
                    item.lastTime = jsonInfo.optLong("lastUpdateTime");
                    item.clipsCount = jsonInfo.optInt("clipsCount");
                    if (TextUtils.isEmpty(item.name)) {
                        item.name = "";
                    }
                }

                item.id = 0;
                item.file = file;
                if (item.type == TYPE_0 || item.type == TYPE_9 || item.type == TYPE_8 || item.type == TYPE_7 || item.type == TYPE_11 || item.type == TYPE_12 || item.type == TYPE_13 || item.type == TYPE_14) {
                    // A file that is already known has its old entry, matched by absolute path,
                    // removed first, so re-adding moves it to the front without a duplicate. For
                    // example, a project at position 3 ends up at position 0.
                    if (projectFiles.contains(file)) {
                        int index = indexOfPath(projects, file.getAbsolutePath());
                        if (index != -1) {
                            projects.remove(index);
                        }
                        projects.add(0, item);
                    } else {
                        // A new file is also appended to projectFiles, so the removeIf below keeps
                        // its entry.
                        projects.add(0, item);
                        projectFiles.add(file);
                    }
                } else if (item.type == TYPE_TEMPLATE) {
                    if (projectFiles.contains(file)) {
                        int index = indexOfPath(templates, file.getAbsolutePath());
                        if (index != -1) {
                            templates.remove(index);
                        }
                        templates.add(0, item);
                    } else {
                        templates.add(0, item);
                        projectFiles.add(file);
                    }
                }
            } else if (item.type == TYPE_6 || item.type == TYPE_10 || item.type == TYPE_15) {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        FileUtil.removeInvalidFiles(this.projectFiles);
        // A draft opened in the editor was read into a new file and deleted: its entry goes with it.
        projects.removeIf(project -> !projectFiles.contains(project.file));
        templates.removeIf(project -> !projectFiles.contains(project.file));

        // An exception from one listener is printed and stops the remaining listeners from being
        // notified.
        try {
            if (listeners != null) {
                for (Refreshable r : listeners)
                    r.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Determines index of a item in list
     */
    private int indexOfPath(List<MyProjectItem> list, String path) {
        // Returns the first index whose file has the given absolute path, or -1 when there is no
        // match.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).file.getAbsolutePath(), path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Requires the file to still exist on disk; for a path that is already gone it returns early
     * without changing any list.
     */
    public void removeProject(boolean isTemp, String path) {
        if (TextUtils.isEmpty(path))
            return;
        File file = new File(path);
        if (!file.exists())
            return;

        if (projectFiles != null) {
            projectFiles.remove(file);
            FileUtil.removeInvalidFiles(projectFiles);
            // as in addProject: the entries of files gone from disk go with them
            projects.removeIf(project -> !projectFiles.contains(project.file));
            templates.removeIf(project -> !projectFiles.contains(project.file));
        }
        // The lookup by absolute path removes the entry from the list chosen by isTemp if the
        // removeIf step above left it in place.
        int index = indexOfPath(isTemp ? templates : projects, file.getAbsolutePath());
        if (index != -1) {
            if (isTemp) {
                templates.remove(index);
            } else {
                projects.remove(index);
            }
        }
        try {
            if (listeners != null) {
                for (Refreshable r : listeners)
                    r.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
