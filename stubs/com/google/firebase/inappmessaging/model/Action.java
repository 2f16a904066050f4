package com.google.firebase.inappmessaging.model;

/**
 * Stand-in for Firebase In-App Messaging (com.google.firebase.inappmessaging, not served): the button action of an in-app message.
 */
public class Action {
    private final String actionUrl;

    public Action(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
