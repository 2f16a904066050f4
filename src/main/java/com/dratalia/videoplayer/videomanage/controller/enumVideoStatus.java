package com.dratalia.videoplayer.videomanage.controller;

/**
 * What the player's controller shows.
 */
public enum enumVideoStatus {
    evsDefault,
    evsHide,
    evsShowPlay,
    evsShowPause,
    evsShowShare,
    evsShowNetData
}
