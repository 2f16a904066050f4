/*
 * Shows the project list, or the draft list when draft mode is on, from the shared
 * ProjectListManager, and swaps to an empty-state panel when that list has no items. onViewCreated
 * binds the views and builds the ProjectAdapter with item and menu handlers, then registers the
 * fragment with the manager so refresh() redraws the list; onDestroy removes it. Deleting a
 * project clears its files, its manager entry and the stored counts, and is also triggered by a
 * NameEvent from EventBus. Names are written into each project file's JSON, with ensureProjectName
 * adding a suffix and a counter that keep them distinct from names already in the list.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.badlogic.utils.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.helper.AnalyticsHelper;
import com.media.editor.mainedit.ProjectListManager;
import com.media.editor.mainedit.MyProjectItem;
import com.media.editor.mainedit.Refreshable;
import com.media.editor.material.MaterialPaths;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.material.helper.DraftCleaner;
import com.media.editor.util.TextFitUtil;
import com.media.editor.util.FileUtil;
import com.media.editor.util.LanguageUtil;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.PrefHelper;
import com.media.editor.util.ConfirmDialog;
import com.media.editor.util.EditDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListFragment extends Fragment implements Refreshable, View.OnClickListener {
    private static final String TAG = "@cme" ;
    private View rootView;
    private ProjectAdapter adapter;
    private RecyclerView projectList;
    private LinearLayout emptyLayout;
    private Button startButton;
    private TextView hintText;
    private TextView hintTitleText;
    public static boolean isEnabled = true;
    /**
     * Selects which of the manager's two lists every call here reads and changes.
     */
    boolean isDraftMode = false;
    ProjectAdapter.OnMenuClickListener menuClickListener;
    private long lastClickTime;
    EditDialog editDialog;
    ConfirmDialog confirmDialog;
    private boolean isAttached = false;
    /**
     * Names of the current list, rebuilt at each ensureProjectName call and searched by
     * makeUniqueName.
     */
    private List<String> existingNames = new ArrayList<>();
    private String uniqueName = "";
    /**
     * Counter appended by makeUniqueName; it starts at 1 and is put back to 1 after each naming.
     */
    private int suffixIndex = 1;

    public void setOnMenuClickListener(ProjectAdapter.OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void enableDraftMode() {
        isDraftMode = true;
    }

    final void ensureProjectName(File projectFile) {
        if (FileUtil.isNotExist(projectFile)) {
            return;
        }
        String jsonStr = FileUtil.readFile(projectFile);
        List<MyProjectItem> projectItems = ProjectListManager.getInstance().getItems(isDraftMode);
        existingNames.clear();
        for (MyProjectItem item : projectItems) {
            existingNames.add(item.name);
        }
        try {
            JSONObject object;
            if (TextUtils.isEmpty(jsonStr)) {
                object = new JSONObject();
            } else {
                object = new JSONObject(jsonStr);
            }
            // The name falls back from the stored projectName to the last update time formatted as
            // yyyyMMdd-HH:mm, then to the unnamed-project string.
            String projectName = object.optString("projectName");
            if (TextUtils.isEmpty(projectName)) {
                long lastUpdateTime = object.optLong("lastUpdateTime");
                if (lastUpdateTime > 0) {
                    projectName = Tools.formatDate(lastUpdateTime, "yyyyMMdd-HH:mm");
                }
            }
            if (TextUtils.isEmpty(projectName)) {
                projectName = AssetUtils.getString(R.string.unnamed_project);
            }
            String projectSuffix = AssetUtils.getString(R.string.transcript_project);
            try {
                // A name that already holds the suffix is cut at its first underscore before the
                // suffix is added again, so suffixes do not pile up. With suffix S, "Trip" becomes
                // "TripS1", or "TripS2" if "TripS1" is taken, and "Trip_S1" also goes back to
                // "TripS1".
                if (projectName.contains(projectSuffix)) {
                    projectName = makeUniqueName(projectName.split("_")[0] + projectSuffix);
                } else {
                    projectName = makeUniqueName(projectName + projectSuffix);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset so the next call counts from 1 again.
            suffixIndex = 1;
            object.put("projectName", projectName);
            FileUtil.writeFile(projectFile, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Appends an increasing number until the name is not used by another project.
    private String makeUniqueName(String baseName) {
        // Recursion raises the shared suffixIndex by one for each taken name, so the result
        // carries the first free number at or above the current index.
        String entityName = baseName + suffixIndex;
        if (existingNames.contains(entityName)) {
            suffixIndex++;
            uniqueName = makeUniqueName(baseName);
        } else {
            uniqueName = entityName;
        }
        return uniqueName;
    }

    /**
     * draftMode true gives a draft list. The mode is set on the instance, and the arguments bundle
     * stays empty.
     */
    public static ProjectListFragment newInstance(boolean draftMode) {
        Bundle args = new Bundle();
        ProjectListFragment fragment = new ProjectListFragment();
        if (draftMode) {
            fragment.enableDraftMode();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The inflated view is kept and handed back again whenever the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_myproject, container, false);
        }
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startButton = view.findViewById(R.id.btnLogin);
        projectList = view.findViewById(R.id.project_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        projectList.setLayoutManager(layoutManager);
        projectList.setHasFixedSize(true);
        emptyLayout = view.findViewById(R.id.homepage_empty);
        hintText = view.findViewById(R.id.tvHint);
        hintTitleText = view.findViewById(R.id.tvHintTitle);
        setupAdapter();
        // Registered only after setupAdapter has created the adapter, because refresh() uses it.
        ProjectListManager.getInstance().addListener(this);
        // For Spanish, the start button text is fitted to 180 dp.
        if (LanguageUtil.getLanguageCode().equals(LanguageUtil.SPANISH.getLanguage())) {
            TextFitUtil.fitTextToDpWidth(startButton,
                    AssetUtils.getString(R.string.start_create), 180);
        }
    }

    private void updateEmptyState() {
        // An empty list shows the empty panel; otherwise the list replaces it.
        if (ProjectListManager.getInstance().getItems(isDraftMode).size() == 0) {
            showEmptyState();
        } else {
            emptyLayout.setVisibility(View.GONE);
            projectList.setVisibility(View.VISIBLE);
        }
    }

    private void setupAdapter() {
        // Runs after the views are bound in onViewCreated; the empty check here and
        // updateEmptyState at the end both depend on them.
        if (ProjectListManager.getInstance().getItems(isDraftMode).size() <= 0) {
            showEmptyState();
        }
        adapter = new ProjectAdapter(getActivity());
        if (isDraftMode) {
            adapter.enableDraftMode();
        }
        projectList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ProjectListItemClickListener(this));
        adapter.setOnMenuClickListener(new ProjectActionListener(this));
        updateEmptyState();
    }

    private void showEmptyState() {
        projectList.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(AssetUtils.getString(R.string.create_first_project));
        hintTitleText.setVisibility(View.VISIBLE);
        hintTitleText.setText(AssetUtils.getString(R.string.draft_empty));
        startButton.setText(AssetUtils.getString(R.string.start_create));
        // Draft mode hides the start button and sets no click handlers here, so only the project
        // list starts a new project from its empty panel.
        if (isDraftMode) {
            startButton.setVisibility(View.GONE);
        } else {
            startButton.setOnClickListener(this);
            emptyLayout.setOnClickListener(this);
        }
    }

    private void clearAllProjects() {
        ProjectListManager.getInstance().release();
        updateEmptyState();
    }

    final void removeProject(String projectPath) {
        // An empty path does nothing.
        if (!TextUtils.isEmpty(projectPath)) {
            // Reverse-play files and the manager entry are dropped before the project file itself
            // is deleted.
            ReversePlayHelper.deleteReverseFiles(projectPath);
            ProjectListManager.getInstance().removeProject(isDraftMode, projectPath);
            FileUtil.deleteFile(projectPath);
            // For a .txt project the matching folder under txtProjectDir is deleted too:
            // "/a/b/trip.txt" gives the name "trip".
            if (!TextUtils.isEmpty(projectPath) && projectPath.endsWith(".txt")) {
                int index = projectPath.lastIndexOf(File.separator);
                if (index != -1) {
                    String projectName = projectPath.substring(index + 1, projectPath.lastIndexOf("."));
                    FileUtil.deleteFile(MaterialPaths.txtProjectDir + projectName);
                }
            }
            DraftCleaner.clean(projectPath);
            PrefHelper.putValue(getContext(), "KEY_NEED_SHOW_PROJECT_SIGN", false);
            // Stores the combined count of projects and drafts after the removal.
            PrefHelper.putValue(getContext(), "KEY_LAST_PROJECT_SIZE",
                    ProjectListManager.getInstance().getItems(false).size() +
                            ProjectListManager.getInstance().getItems(true).size());
            updateEmptyState();
        }
    }

    @Override
    public void refresh() {
        // Called through the Refreshable registration; redraws the adapter and re-checks the empty
        // state.
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    final void writeProjectName(File projectFile, String projectName) {
        // Writes the given name as it is, without the suffix and uniqueness step of
        // ensureProjectName; a missing file or an empty name returns without writing.
        if (FileUtil.isNotExist(projectFile) || TextUtils.isEmpty(projectName)) {
            return;
        }
        String jsonStr = FileUtil.readFile(projectFile);
        try {
            JSONObject object;
            if (TextUtils.isEmpty(jsonStr)) {
                object = new JSONObject();
            } else {
                object = new JSONObject(jsonStr);
            }
            object.put("projectName", projectName);
            FileUtil.writeFile(projectFile, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a click only when more than interval ms have passed since the last accepted one,
     * using elapsedRealtime, which does not jump with wall-clock changes. Rejected clicks do not
     * reset the window: with 500, clicks at 1000, 1300 and 1600 ms pass, fail and pass.
     */
    public synchronized boolean isClickAllowed(long interval) {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime > interval) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Acts only on the start button and the empty panel; other views that route here, such as
        // the root, are ignored.
        if (view.getId() == startButton.getId() || view.getId() == emptyLayout.getId()) {
            if (!isClickAllowed(500)) {
                return;
            }
            // The event posted depends on the mode; both modes then report the start-edit click
            // and a draft-creation click with type 0 unless reports are disabled.
            if (isDraftMode) {
                common.event.EventBusHelper.post(new EventbusEvents.CountEvent());
            } else {
                common.event.EventBusHelper.post(new EventbusEvents.IndexEvent());
            }
            if (!(MediaApplication.isReportDisabled())) {
                AnalyticsHelper.reportEvent(MediaApplication.getAppContext(), "qhme_myproject_start_edit_click");
            }
            if (!(MediaApplication.isReportDisabled())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "0");
                AnalyticsHelper.reportEventWithParams(getContext(), "qhme_draft_creation_click", map);
            }
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so a NameEvent can delete a project during that
        // whole span.
        common.event.EventBusHelper.register(this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        isAttached = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.i("wjw02", "Fragment_MyProject-onResume-" + isDraftMode);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.i("wjw02", "Fragment_MyProject-onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the Refreshable registration made in onViewCreated.
        ProjectListManager.getInstance().removeListener(this);
        common.event.EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.NameEvent e) {
        if (e != null) {
            // The event's name is treated as the project path and removed from disk and from the
            // list.
            removeProject(e.name);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttached = false;
    }
}
