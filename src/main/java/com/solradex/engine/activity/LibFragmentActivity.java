package com.solradex.engine.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the framework's fragment activities (GPFragmentActivity).
 */
public abstract class LibFragmentActivity extends FragmentActivity {
}
