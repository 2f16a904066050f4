/*
 * Copies each builder value into a package-visible final field of a new config at build; no value
 * is checked, so unset ones stay null.
 */
package com.qihoo.livecloud.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the video-cloud SDK's configuration: the app's ids and options, built once.
 */
public class QHVCSdkConfig {
    final Context context;
    final String appId;
    final String appVersion;
    final String machineId;
    final String userId;
    final Map<String, Object> options;
    final DebugUtils debugUtils;

    private QHVCSdkConfig(Builder b) {
        context = b.context;
        appId = b.appId;
        appVersion = b.appVersion;
        machineId = b.machineId;
        userId = b.userId;
        options = b.options;
        debugUtils = b.debugUtils;
    }

    public static class Builder {
        private final Context context;
        private String appId;
        private String appVersion;
        private String machineId;
        private String userId;
        private Map<String, Object> options;
        private DebugUtils debugUtils;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setMachineId(String machineId) {
            this.machineId = machineId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOptions(Map<String, Object> options) {
            this.options = options;
            return this;
        }

        public Builder setDebugUtils(DebugUtils debugUtils) {
            this.debugUtils = debugUtils;
            return this;
        }

        public QHVCSdkConfig build() {
            return new QHVCSdkConfig(this);
        }
    }
}
