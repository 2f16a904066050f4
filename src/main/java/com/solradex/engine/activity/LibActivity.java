package com.solradex.engine.activity;

import android.app.Activity;

/**
 * Base of the framework's plain activities (GPActivity).
 */
public abstract class LibActivity extends Activity {
}
