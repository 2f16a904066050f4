package com.google.firebase.inappmessaging;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase In-App Messaging (com.google.firebase.inappmessaging, not served): keeps the listeners and the suppressed flag. No campaign is fetched, so no message comes.
 */
public class FirebaseInAppMessaging {
    private static final FirebaseInAppMessaging instance = new FirebaseInAppMessaging();

    private final List<FirebaseInAppMessagingClickListener> clickListeners = new ArrayList<>();
    private final List<FirebaseInAppMessagingImpressionListener> impressionListeners = new ArrayList<>();
    private boolean suppressed;

    public static FirebaseInAppMessaging getInstance() {
        return instance;
    }

    public void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }

    public void addImpressionListener(FirebaseInAppMessagingImpressionListener listener) {
        impressionListeners.add(listener);
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        this.suppressed = Boolean.TRUE.equals(suppressed);
    }
}
