/*
 * Serializes play, pause, stop and seek requests for a playlist and reports playback status back
 * as promises. All Players whose playlist has the same engine id share one PlayerBody from the
 * static bodies map, each under its own source string. A request is queued in the body. If its
 * queue was empty, onStatusChanged runs at once; otherwise the request waits for the next playlist
 * event, which arrives through EventHandler, statusDeferred and StateCallback. Draining runs only
 * the last entry, seeks before commands. Only an event that finds both queues empty updates the
 * cached status and resolves the promises of each attached Player.
 */
package com.qihoo.qmev3.biz;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.qmeengine.core.engine;
import com.qihoo.qmeengine.core.playlist;
import com.qihoo.qmeengine.core.playlist_event_slot;
import com.qihoo.qmev3.deferred.DeferredTask;
import com.qihoo.qmev3.deferred.Promise;
import com.qihoo.qme.util.AssertUtil;
import app.util.debug.ThreadGuard;

import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 播放相关的操作
 */
public class Player {

    /**
     * Static map keyed by playlist.engine().id(). find() looks bodies up here, and create() stores
     * a new body under that id when none is there yet.
     */
    private static Map<String, PlayerBody> bodies = new HashMap<>();
    /**
     * Shared with every other Player on the same engine id; release() sets it to null.
     */
    private PlayerBody body;
    /**
     * Key of this Player in the body's attached map. It must be non-empty and unique per engine
     * id.
     */
    private String source;
    /**
     * Each Player holds its own promises, and every call returns the same one. notifyStatus
     * resolves them for every attached Player at once; seekResult is resolved when its seek is issued.
     */
    private Promise<Integer> playResult = Promise.create((Integer) null);
    private Promise<Integer> pauseResult = Promise.create((Integer) null);
    private Promise<Integer> stopResult = Promise.create((Integer) null);
    private Promise<Integer> seekResult = Promise.create((Integer) null);
    private Promise<Pair<Integer, Long>> positionResult = Promise.create((Pair<Integer, Long>) null);

    /**
     * 一次seek的请求记录
     */
    private class SeekRequest {
        Player player;
        /**
         * Position handed to playlist.seek; resume picks play() or pause() right after the seek.
         */
        int position;
        boolean resume;
    }

    private class Request2 {
        Player player;
        Command command;
    }

    /**
     * 命令
     */
    enum Command {
        play,
        pause,
        stop
    }

    /**
     * Player实现需要playlist的一些内部信息，这个类就是保存这些信息的
     */
    static class PlayerBody {
        /**
         * Event code for the manual trigger from enqueueCommand and enqueueSeek. The queue that
         * was just filled is non-empty, so onStatusChanged drains it and returns before reaching
         * the eventCode switch, which has no case for this value anyway.
         */
        private static final int RESET_CODE = -65535;
        /**
         * 命令列表
         */
        private Deque<Request2> commands = new LinkedList<>();
        /**
         * seek position
         */
        private Deque<SeekRequest> seeks = new LinkedList<>();
        /**
         * 播放列表
         */
        private playlist playlist;

        /**
         * 状态改变的后事处理
         */
        private Promise<Integer> statusDeferred;

        /**
         * position and status are copied from the playlist only when an event finds both queues
         * empty, so isPlaying, getPosition and similar reads can lag while requests drain.
         */
        private long position;

        private int status;
        private playlist_event_slot.handler eventHandler = new EventHandler();

        private class EventHandler extends playlist_event_slot.handler {

            @Override
            public void handle(playlist playlist, playlist.event event) {
                // The status is read before event.delete() releases the event's native object, and
                // only that int goes on to statusDeferred.
                int status = event.getStatus();
                event.delete();
                statusDeferred.resolve(new Integer(status));
            }
        }

        /**
         * Maps each source string to its Player; notifyStatus resolves promises on every entry
         * here.
         */
        private HashMap<String, Player> attached = new HashMap<>();

        /**
         * Subscribes to the playlist and connects statusDeferred's progress callback to
         * onStatusChanged, so each event status reaches it.
         */
        PlayerBody(playlist playlist) {
            this.playlist = playlist;
            this.playlist.on().add(eventHandler);

            this.statusDeferred = Promise.create((Integer) null);
            this.statusDeferred.progress(new StateCallback(this));
        }


        void detach() {
            // Removes the handler and drops this body from bodies.
            this.playlist.on().remove(eventHandler);
            // Removal goes by value because the body keeps no copy of its engine id; a later
            // create() for that engine builds a new body.
            bodies.values().remove(this);
        }

        /**
         * The body stays in bodies even after its last source is removed; only detach() takes it
         * out.
         */
        void removeSource(Player player) {
            if (attached.get(player.getSource()) != null) {
                attached.remove(player.getSource());
            }
        }

        void addSource(Player player) {
            if (attached.get(player.getSource()) == null) {
                attached.put(player.getSource(), player);
            }
        }

        Player findSource(String from) {
            return attached.get(from);
        }

        boolean hasSource(String from) {
            return attached.get(from) != null;
        }


        /**
         * 状态回调
         */
        void onStatusChanged(final int eventCode) {
            ThreadGuard.checkThread();

            // Seeks take precedence, and any queued commands wait for the next event. Example:
            // seeks to 100 and then 500 with resume false, queued before an event, give only
            // seek(500) and pause(), and the Player that asked for 500 gets 500 on its seekResult.
            if (!seeks.isEmpty()) {
                // 只取最后一次的seek请求
                SeekRequest request = this.seeks.getLast();
                // 先清空队列
                seeks.clear();

                playlist.seek(request.position);
                if (request.resume) {
                    playlist.play();
                } else {
                    playlist.pause();
                }
                // seekResult is resolved as soon as the calls are issued, not on a later playlist
                // event.
                request.player.seekResult.resolve(Integer.valueOf(request.position));

                // 直接返回，避免后续的命令干扰seek过程
                return;
            }

            if (!commands.isEmpty()) {
                // 关键点，使用最后的command，而不是递归
                Request2 request = commands.getLast();
                // 清空队列命令，避免出现这个情况！播放 --> 暂停 --> 播放！ --> 期待的是播放
                commands.clear();
                // This pass neither refreshes position and status nor notifies anyone; the
                // playlist's next event does that.
                switch (request.command) {
                    case play:
                        playlist.play();
                        break;
                    case pause:
                        playlist.pause();
                        break;
                    case stop:
                        playlist.stop();
                        break;
                }

                return;
            }

            position = playlist.position();
            status = playlist.status();

            // Event codes -1, 0, 10, 11, 12, 21 and 999 notify with the playlist's current status,
            // not the event code. Codes 1, 2, 20, RESET_CODE and any other code only refresh the
            // cached values.
            switch (eventCode) {
                case -1:
                    notifyStatus(status);
                    break;
                case 0:
                    notifyStatus(status);
                    break;
                case 1:
                case 2:
                    //do nothing
                    break;
                case 20:
                    break;
                case 21: // stopped
                    notifyStatus(status);
                    break;
                case 999:
                    notifyStatus(status);
                    break;
                default:
                    switch (eventCode) {
                        case 10:
                        case 11: // playing
                            notifyStatus(status);
                            break;
                        case 12:
                            notifyStatus(status);
                            break;
                    }
                    break;
            }
        }

        /**
         * 播放状态通知
         */
        void notifyStatus(int statusCode) {
            // For each attached Player, status 0 or 21 resolves stopResult, 12 resolves
            // pauseResult and 11 resolves playResult. Every status also resolves positionResult
            // with (status, cached position). Example: status 12 at position 3000 gives
            // pauseResult 12 and positionResult (12, 3000).
            for (Map.Entry<String, Player> entry : attached.entrySet()) {
                Player player = entry.getValue();
                switch (statusCode) {
                    case 0:
                        player.stopResult.resolve(Integer.valueOf(statusCode));
                        break;
                    case 21:
                        player.stopResult.resolve(Integer.valueOf(statusCode));
                        break;
                    case 12:
                        player.pauseResult.resolve(Integer.valueOf(statusCode));
                        break;
                    case 11:
                        player.playResult.resolve(Integer.valueOf(statusCode));
                        break;
                }
                Pair<Integer, Long> pair = new Pair<>(statusCode, position);
                player.positionResult.resolve(pair);
            }
        }


        /**
         * 加入新的命令
         */
        void enqueueCommand(Request2 request) {
            // A size above 1 means earlier commands are still waiting, so this one waits too, and
            // the next event runs only the newest. If a seek is pending, the manual trigger runs
            // the seek and leaves the commands queued.
            commands.addLast(request);
            // 当从无命令 --> 有命令时，需要手动触发一次状态改变
            if (commands.size() == 1) {
                // 传递RESET_CODE,避免这个请求被拖延(需要参与seek&pause&play重新组织命令流)
                onStatusChanged(RESET_CODE);
            }
        }

        /**
         * 加入seek请求
         */
        void enqueueSeek(SeekRequest request) {
            seeks.addLast(request);

            // 当从无seek请求 --> 有seek请求时，需要手动触发一次状态改变
            if (seeks.size() == 1) {
                // 传递RESET_CODE,避免这个请求被拖延(需要参与seek&pause&play重新组织命令流)
                onStatusChanged(RESET_CODE);
            }
        }
    }

    private Player(PlayerBody body, String source) {
        AssertUtil.checkNotNull(body, "实现body不能为null");
        AssertUtil.check(!TextUtils.isEmpty(source), "请指定申请播放器来源");
        this.body = body;
        this.source = source;
        this.body.addSource(this);
    }

    public engine getEngine() {
        return getPlaylist().engine();
    }

    protected String getSource() {
        return source;
    }

    /**
     * Returns the same promise on every call; it is resolved again on each notifyStatus pass.
     */
    public DeferredTask<Pair<Integer, Long>> getPositionEvents() {
        ThreadGuard.checkThread();
        return positionResult;
    }

    /**
     * 暂停操作
     */
    public DeferredTask<Integer> pause() {
        ThreadGuard.checkThread();
        Request2 request = new Request2();
        request.player = this;
        request.command = Command.pause;
        body.enqueueCommand(request);

        // This is resolved when a status of 12 is notified, not when the request is queued.
        return pauseResult;
    }

    /**
     * 当前是否暂停
     */
    public boolean isPaused() {
        return body.status == 12;
    }

    /**
     * 继续播放
     */
    public DeferredTask<Integer> play() {
        ThreadGuard.checkThread();
        Request2 request = new Request2();
        request.player = this;
        request.command = Command.play;
        body.enqueueCommand(request);

        return playResult;
    }

    /**
     * 当前是否正在播放
     */
    public boolean isPlaying() {
        return body.status == 11;
    }

    /**
     * 获取播放列表
     */
    public playlist getPlaylist() {
        AssertUtil.checkNotNull(body, "实现body不能为null");
        return body.playlist;
    }

    /**
     * 获取播放位置
     */
    public long getPosition() {
        return body.position;
    }

    public  int getState() {
        return body.status;
    }

    /**
     * 停止播放
     */
    public DeferredTask<Integer> stop() {
        ThreadGuard.checkThread();
        Request2 request = new Request2();
        request.player = this;
        request.command = Command.stop;
        body.enqueueCommand(request);

        return stopResult;
    }

    /**
     * 检测当前是否已经停止
     */
    public boolean isStopped() {
        return body.status == 21;
    }


    public static boolean exists(playlist playlist, String from) {
        Player player = find(playlist, from);
        return player != null;
    }

    /**
     * Lookup is by engine id, so a playlist whose engine already has a body shares that body and
     * the playlist stored when the body was made.
     */
    public static Player find(playlist playlist, String from) {
        String id = playlist.engine().id();
        PlayerBody body = bodies.get(id);
        return (null != body) ? body.findSource(from) : null;
    }

    /**
     * Only detaches this source. The body and its playlist listener stay, and later calls on this
     * Player find body null.
     */
    public void release() {
        ThreadGuard.checkThread();
        AssertUtil.checkNotNull(body, "实现body不能为null");
        body.removeSource(this);
        body = null;
    }

    /**
     * 播放列表： playlist
     */
    public static Player create(playlist playlist, String from) throws IllegalArgumentException {
        ThreadGuard.checkThread();
        // Source strings must be unique among live Players of the same engine id.
        if (exists(playlist, from)) {
            throw new IllegalArgumentException("from相同！为方便维护，每个请求player的UI需要指定不同的from请求player！");
        }

        String id = playlist.engine().id();
        PlayerBody body = bodies.get(id);
        if (body == null) {
            body = new PlayerBody(playlist);
            bodies.put(id, body);
        }
        return new Player(body, from);
    }

    /**
     * 解除播放列表的事件监听
     *
     * 如果没有停止就调用：则抛异常
     */
    public void start() {
        // Once the stopped check passes, the listener is removed.
        ThreadGuard.checkThread();
        AssertUtil.check(isStopped(), "媒体播放器必须先停止");
        body.detach();
    }

    /**
     * 刷新当前画面: seeks to the current position, playing on if it was playing. The returned task
     * is the caller's own, to chain what follows the refresh.
     */
    public DeferredTask<Integer> refresh() {
        seek((int) getPosition(), isPlaying());
        return Promise.create((Integer) null);
    }

    /**
     * 检测当前状态是否是0
     */
    public boolean isIdle() {
        return body.status == 0;
    }


    /**
     * 跳转进度
     */
    public DeferredTask<Integer> seek(int position, boolean resume) {
        ThreadGuard.checkThread();
        SeekRequest request = new SeekRequest();
        request.player = this;
        request.position = position;
        request.resume = resume;
        // Only the newest queued seek runs, and its requester's seekResult resolves with that
        // position.
        body.enqueueSeek(request);

        return seekResult;
    }


}
