/*
 * Queues filter property updates and applies them in order, one at a time, through a chain of
 * promise tasks that moves between the UI and background schedules. enqueue records the track, the
 * properties, the current filter id and the filter object, and the first entry in an empty queue
 * starts the chain. applyRequest may send a request once through a player refresh and back before
 * applying it with the plugin's action. It then records the request as current, so pollRequest
 * drops it and picks the next one. The request being handled stays at the head of the queue, so
 * isIdle is true only when nothing is pending or in flight.
 */
package app.editor.tool;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.timeline.element.Element2;
import app.timeline.element.ElementFinder;

import app.util.debug.ThreadGuard;

import com.qihoo.qme.plugins.FilterPlugin;
import com.qihoo.qme.plugins.Plugin;
import com.qihoo.qme.plugins.PluginRegistry;
import com.qihoo.qmeengine.core.filter;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qmev3.deferred.Schedule;

import java.util.Deque;
import java.util.LinkedList;
import java.util.Properties;

public class FilterTool
    extends Tool {

    private String filterId;

    /**
     * Created lazily by getFilter and cached until setFilterId deletes it.
     */
    private filter filterInstance = null;

    /**
     * filterId is captured when the request is queued, so a later setFilterId does not change
     * requests already pending. rendered is set once the request has been sent through render.
     */
    class FilterRequest {
        Properties properties;
        Element2 track;
        String filterId;
        filter filter;
        boolean rendered;
    }

    /**
     * addLast adds at the tail, so the oldest request is the next one peeked. current is the request
     * that was handled last.
     */
    private Deque<FilterRequest> pending = new LinkedList<>();
    private FilterRequest current = null;

    public FilterTool(ToolRegistry registry) {
        super(registry);
        setToolName("tool.filter");
    }

    /**
     * Reached from applyRequest when a request needs one render pass first. The request stays at
     * the head of pending in the meantime.
     */
    private void scheduleRequest(FilterRequest requst) {
        if (ThreadGuard.isUiThread()) {
            renderRequest(requst);
            return;
        }
        Promise.schedule(Schedule.UI,
                new FilterStartTask(this, requst)).resolve(requst);
    }

    /**
     * Advances the queue. Both branches end in finishRequest(pollRequest()) on the UI side,
     * through FilterDispatchTask when called from another thread.
     */
    private void processNext() {
        if (ThreadGuard.isUiThread()) {
            finishRequest(pollRequest());
            return;
        }

        Promise.schedule(Schedule.UI,
            new FilterDispatchTask(this)).resolve(null);
    }

    /**
     * UI thread only. A non-null current means the head entry was the one just handled, so it is
     * dropped. Following entries that the newest request on the same filter object replaces are
     * skipped. An empty queue clears current and ends the chain.
     */
    final FilterRequest pollRequest() {
        ThreadGuard.checkThread();
        if (pending.isEmpty()) {
            current = null;
            return null;
        }

        if (current != null) {
            pending.removeFirst();
        }

        FilterRequest next = null;
        if (!pending.isEmpty()) {
            next = pending.peek();
            // Example: pending [A, B, C], all on filter f, with current A. A is removed, then B is
            // skipped because C is newer on the same filter, so C is returned. If C used a
            // different filter, B would be returned.
            while (current != null && next != pending.peekLast() &&
                    next.filter == pending.peekLast().filter) {
                pending.removeFirst();
                next = pending.peek();
            }
        }
        // Clearing current here means the next enqueue's poll keeps its head instead of removing
        // it.
        if (next == null) {
            current = null;
        }
        return next;
    }

    public String getFilterId() {
        return filterId;
    }

    public boolean isIdle() {
        return pending.isEmpty();
    }

    /**
     * Expects filterId to be set. The filter is resolved once, from the plugin for filterId and
     * the node of the element selected at that moment, and it stays cached through later selection
     * changes. With no selection or no matching FilterPlugin it returns null, and the next call
     * tries again.
     */
    public filter getFilter() {
        if (filterInstance == null) {
            if (!filterId.isEmpty()) {
                Element2 track = getUiState();
                if (track != null) {
                    Plugin plugin = PluginRegistry.getInstance().findByFilterName(filterId);
                    if (plugin != null && plugin instanceof FilterPlugin) {
                        FilterPlugin f = (FilterPlugin)plugin;
                        if (f != null) {
                            filterInstance = f.findOrCreateFilter(
                                    ElementFinder.findNode(
                                            getEngine(),
                                            track.id()
                                    ),
                                    filterId
                            );
                        }
                    }
                }
            }
        }
        return filterInstance;
    }

    public void submit(Element2 track, Properties properties) {
        enqueue(track, properties);
    }

    /**
     * Deletes the cached filter so the next getFilter builds one for the new id. Requests already
     * queued keep the filter reference they captured.
     */
    public void setFilterId(String filterId) {
        this.filterId = filterId;
        if (filterInstance != null) {
            filterInstance.delete();
            filterInstance = null;
        }
    }

    /**
     * A null request, which is what pollRequest returns on an empty queue, ends the chain. Both
     * branches run applyRequest on the background schedule; the off-UI branch first passes the
     * request through FilterNotifyTask on the UI schedule.
     */
    void finishRequest(FilterRequest request) {
        if (request == null) {
            return;
        }
        if (!ThreadGuard.isUiThread()) {
            Promise.schedule(Schedule.UI,
                new FilterNotifyTask(this))
                    .then(Schedule.BACKGROUND,
                        new FilterRunTask(this))
                    .resolve(request);
            return;
        }
        Promise.schedule(Schedule.BACKGROUND,
                new FilterReplayTask(this))
                .resolve(request);
    }

    public void applyToFragment(Fragment fragment, Object... args) {
        Element2 track = getUiState();
        if (track == null) {
            return;
        }
        applyToFragmentTrack(fragment, track, args);
    }

    public void applyToFragmentTrack(Fragment fragment, Element2 track, Object... args) {
        ThreadGuard.checkThread();
        com.qihoo.qme.util.AssertUtil.check(!TextUtils.isEmpty(filterId),
                "id不能为空");
        Plugin plugin = PluginRegistry.getInstance().findByFilterName(filterId);
        if (plugin != null && plugin instanceof FilterPlugin) {
            FilterPlugin f = (FilterPlugin)plugin;
            f.apply(fragment, filterId, track, args);
        }
    }

    /**
     * When the refresh finishes, FilterApplyTask sends the same request to finishRequest, so
     * applyRequest sees it again with rendered set.
     */
    void renderRequest(FilterRequest request) {
        ThreadGuard.checkThread();

        getPlayer().refresh().onDone(
                new FilterApplyTask(this, request))
                .resolve(0);
    }

    public void submitTrack(Element2 track) {
        ThreadGuard.checkThread();
        // If the track has no properties for the current filter id, nothing is queued.
        Properties properties = track.getProperties(filterId);
        if (properties == null) {
            return;
        }
        enqueue(track, properties);
    }

    public void enqueue(Element2 track, Properties properties) {
        ThreadGuard.checkThread();
        FilterRequest request = new FilterRequest();
        request.track = track;
        request.filterId = getFilterId();
        request.properties = properties;
        // This may be null; applyRequest then skips the request and moves the queue on.
        request.filter = getFilter();
        pending.addLast(request);
        // A size of 1 means the queue was empty and no chain is running. Otherwise the running
        // chain reaches this request later through pollRequest.
        if (pending.size() == 1) {
            processNext();
        }
    }

    /**
     * running is -1 when nothing was done, 0 when the action was applied and 1 when the plugin
     * supports the id and the request was not rendered yet. In case 1 the request goes back once
     * through render and finish, and the next pass applies it and advances the queue.
     */
    void applyRequest(FilterRequest request) {
        int running = -1;
        Plugin plugin =
                PluginRegistry.getInstance().findByFilterName(request.filterId);
        if (plugin != null &&
            plugin.getType() == Plugin.Type.FILTER) {
            do {
                Element2 track = request.track;
                filter instance = request.filter;
                if (track == null || instance == null ||
                    !instance.valid()) {
                    break;
                }
                FilterPlugin.FilterAction action =
                        ((FilterPlugin) plugin).getAction(instance.uri());
                if (action == null || !action.validate(track, request.properties, instance)) {
                    break;
                }
                // supports is checked only while rendered is false, so each request takes the
                // render detour at most once.
                if (!request.rendered && plugin.supports(request.filterId)) {
                    request.rendered = true;
                    running = 1;
                    break;
                }
                running = 0;
                FilterPlugin.setEnabled(instance,
                    action.apply(track, request.properties, instance));
            } while(false);
        }
        if (running == 1) {
            scheduleRequest(request);
            return;
        }
        // Marking the request as current lets the pollRequest reached through processNext remove
        // it from the head.
        current = request;
        processNext();
    }
}
