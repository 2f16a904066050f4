/*
 * Click listener that calls startSpeed(false) on the HomeFragment given at construction, on every
 * click of its view.
 */
package com.media.editor.mainedit;

import android.view.View;

class HostClickListener implements View.OnClickListener {
        final HomeFragment host;

        HostClickListener(HomeFragment mainActivity) {
            this.host = mainActivity;
        }

        @Override
        public void onClick(View v) {

            host.startSpeed(false);

        }
    }
