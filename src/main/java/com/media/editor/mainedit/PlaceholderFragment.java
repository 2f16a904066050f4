/*
 * An empty Fragment subclass that adds nothing to Fragment.
 */
package com.media.editor.mainedit;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment  {
}
