package com.media.editor.material.helper;

import com.media.editor.helper.ClickThrottle;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;

import common.TaskPoster;

/**
 * 贴纸播放控制器。
 *
 * 在贴纸的时间范围内控制播放器的预览播放：
 * - 控制预览区域的时间范围与播放器的同步
 * - 处理最大循环次数的限制
 */
public class StickerPlaybackController {

  /** 底层播放器适配器，用于控制实际视频播放 */
  PlayerLayoutControler player;

  /** 当前正在预览的贴纸数据 */
  public BaseSticker sticker;

  /** 当前播放域的起始时间（ms） */
  long startTime;

  /** 当前播放域的结束时间（ms） */
  private long endTime;

  /** 底层播放器的总时长（ms），用于判断边界 */
  private long playerDuration;

  /** 当前播放状态：true 表示正在播放 */
  private boolean playing = false;

  /** 外部指定的跳转目标时间（ms），-1 表示未指定 */
  long seekTarget = -1;

  /** 播放完成后的回调监听 */
  PlaybackListener listener;

  /**
   * 控制器是否处于"激活"状态。
   *
   * 只有 active = true 时，才会开始播放。
   */
  public boolean active = false;

  /** 控制器是否处于"暂停"状态 */
  public boolean paused = false;

  /**
   * 循环结束后是否跳转到 seekTarget。
   */
  public boolean seekEnabled = true;

  /**
   * 最大重复播放次数。
   *
   * -1 表示无限循环，没有次数上限。
   * 大于 0 表示播完指定次数后自动停止。
   */
  public int repeatTotal = -1;

  /** 剩余可重复播放次数 */
  private int remaining = repeatTotal;

  private boolean autoRestart;

  public StickerPlaybackController(boolean repeat) {
    this.autoRestart = repeat;
  }

  /**
   * 判断当前控制器是否满足播放条件。
   *
   * 三个条件缺一不可：
   * 1. player 已绑定（播放器适配器就绪）
   * 2. sticker 不为空（有贴纸数据）
   * 3. active = true（该贴纸处于激活状态）
   */
  private boolean canPlay() {
    return player != null && sticker != null && active;
  }

  /**
   * 启动播放：根据 sticker 的时间域初始化播放。
   *
   * 步骤：
   * 1. 读取贴纸的 startTime 和 duration，计算 endTime
   * 2. 读取播放器总时长 playerDuration
   * 3. 若外部没指定 seekTarget，就用 startTime 作为起始位置
   * 4. 暂停播放器并跳转到 startTime
   * 5. 延迟 200ms 后执行 PlayStartRunnable
   */
  private void startPlayback() {
    if (!active) return;
    // playing is set before the canPlay() check. If that check fails, playing stays true and the
    // next play() takes the stop-and-restart path.
    playing = true;

    if (!canPlay()) return;

    startTime = sticker.getStartTime();
    // For example, start 1000 and duration 3000 give endTime 4000.
    endTime = sticker.getDuration() + startTime;
    playerDuration = player.getDuration();

    // A target set by playFrom() is kept. Only an unset value (below 0) defaults to startTime.
    if (seekTarget < 0) {
      seekTarget = startTime;
    }

    // Pause and seek first, so the delayed start begins from startTime.
    player.dealStartPause();
    player.seekTo(startTime);

    PlayStartRunnable runnable = new PlayStartRunnable(this);
    TaskPoster.postDelayed(runnable, 200);
  }

  /**
   * 重置所有状态。
   */
  private void reset() {
    playing = false;
    startTime = 0;
    endTime = 0;
    seekTarget = -1;
    playerDuration = 0;

    active = false;
    paused = false;
    seekEnabled = true;
    repeatTotal = -1;
    // remaining is copied after repeatTotal is reset, so both end at -1.
    remaining = repeatTotal;
  }

  /**
   * 开始播放。
   *
   * 使用 ClickThrottle 节流，1000ms 内不重复触发播放逻辑。
   *
   * 如果当前已在播放中，先停止再重新开始。
   */
  public void play() {
    if (!canPlay()) return;

    boolean throttled = ClickThrottle.getInstance()
        .tryAcquire(1000);
    if (!throttled) return;

    if (!playing) {
      startPlayback();
    } else {
      stopPlayback();
      enable();
      startPlayback();
    }
  }

  /**
   * 同步播放位置到起始点。
   *
   * 播放器位置与 startTime 相差超过 50ms 时，跳转到 startTime。
   */
  public void syncSeek() {
    if (!canPlay()) return;
    if (player.isClickPlay) return;

    long current = player.getCurrentTime();
    // For example, current 1080 and startTime 1000 give diff 80, which causes a seek.
    long diff = Math.abs(current - startTime);

    if (diff > 50) {
      player.seekTo(startTime);
    }
  }

  /**
   * 延迟 100ms 后执行 StartPlayRunnable。
   */
  public void postStart() {
    if (!canPlay()) return;
    StartPlayRunnable runnable = new StartPlayRunnable(this);
    TaskPoster.postDelayed(runnable, 100);
  }

  /**
   * 暂停播放。
   *
   * 与 stopPlayback() 的区别：
   * - pause：播放器停在当前位置，不重置
   * - stopPlayback：还会重置所有状态（时间、active 等）
   */
  public void pausePlayback() {
    // Clearing active makes canPlay() fail until enable() is called again.
    active = false;
    playing = false;

    if (player == null) return;
    player.dealStartPause();
  }

  /**
   * 停止播放并重置所有状态。
   *
   * 步骤：
   * 1. 重置 active/playing 标志
   * 2. 调用 reset() 清空所有缓存状态
   * 3. 暂停播放器
   * 4. 延迟 10ms 后执行 PendingSeekRunnable
   */
  public void stopPlayback() {
    active = false;
    playing = false;
    // reset() clears seekTarget before the delayed runnable runs. listener is not cleared.
    reset();

    if (player == null) return;
    player.dealStartPause();
    PendingSeekRunnable runnable = new PendingSeekRunnable(this);
    TaskPoster.postDelayed(runnable, 10);
  }

  /**
   * 激活控制器，允许开始播放响应。
   */
  public void enable() {
    active = true;
    // remaining is taken from repeatTotal here, so set repeatTotal before calling enable().
    remaining = repeatTotal;
  }

  /**
   * 只检查播放条件，不做其他操作。
   */
  public void checkReady() {
    if (!canPlay()) return;
  }

  /**
   * 返回当前是否正在播放。
   */
  public boolean isPlaying() {
    return playing;
  }

  /** 设置要预览的贴纸数据 */
  public void setSticker(BaseSticker sticker) {
    this.sticker = sticker;
  }

  /** 设置底层播放器适配器 */
  public void setPlayer(PlayerLayoutControler player) {
    this.player = player;
  }

  /**
   * 等同于 stopWithCallback(true, listener)。
   *
   * @param listener 播放结束后的回调
   */
  public void stop(PlaybackListener listener) {
    stopWithCallback(true, listener);
  }

  /**
   * 暂停播放器，延迟 60ms 后执行 SeekRunnable。
   *
   * @param seekOnStart 传给 SeekRunnable 的跳转标志
   * @param listener   播放结束后的回调
   */
  public void stopWithCallback(boolean seekOnStart, PlaybackListener listener) {
    active = false;
    playing = false;

    if (player == null) return;
    player.dealStartPause();
    SeekRunnable runnable = new SeekRunnable(this, seekOnStart, listener);
    TaskPoster.postDelayed(runnable, 60);
  }

  /**
   * 延迟 100ms 后让播放器开始播放。
   */
  public void schedulePlayStart(int status) {
    if (!canPlay()) return;
    PlayStartTask task = new PlayStartTask(this);
    TaskPoster.postDelayed(task, 100);
  }

  /**
   * 播放进度更新回调。
   *
   * - 播放进度接近或超过 endTime 时触发
   * - 若 repeatTotal != -1：累计次数，播完指定次数后停止
   * - 若 repeatTotal == -1：无限循环（播完重置到 startTime 继续播放）
   */
  public void onPlayProgress(int status, long position) {
    if (!canPlay()) return;
    // endTime stays 0 until startPlayback() has read the sticker, and returns to 0 after reset().
    if (endTime <= 0) return;

    // 提前 40ms 判断是否到达边界
    long checkTime = position + 40L;
    // Also triggers when the position is before startTime. For example, endTime 4000 and position
    // 3960 give checkTime 4000, which triggers.
    if (checkTime >= endTime || checkTime >= playerDuration || checkTime < startTime) {
      // Each boundary hit counts one completed loop; if loops remain, playback seeks back to
      // startTime.
      if (repeatTotal != -1 && --remaining <= 0) {
        // Because pausePlayback() clears active, later progress calls stop at canPlay().
        pausePlayback();
        SeekAndNotifyTask task = new SeekAndNotifyTask(this);
        TaskPoster.postDelayed(task, 100);
      } else {
        // 无限循环：重置到 startTime 继续播放
        playing = false;
        player.seekTo(startTime);
        player.dealStartPause();
        playing = true;
        player.dealStartPlay();
      }
    }
  }

  /**
   * 从指定时间点开始预览播放。
   *
   * @param position 指定播放起始时间（ms），不大于 0 时从 startTime 开始
   * @param listener 播放结束后的回调
   */
  public void playFrom(long position, PlaybackListener listener) {
    if (position > 0) {
      // 提前 40ms
      seekTarget = position - 40;
    }

    this.listener = listener;
    // The listener is stored even if startPlayback() returns early because active is false.
    startPlayback();
  }

  /**
   * 播放结束回调接口。
   */
  public interface PlaybackListener {
    void onStart(long position);

    /** 播放结束时回调，参数为 seekTarget */
    void onEnd(long position);
  }
}
