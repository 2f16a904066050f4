package com.media.editor.fragment;

import androidx.fragment.app.Fragment;

/**
 * 支持按键事件处理的基础 Fragment
 */
public abstract class BaseEditFragment extends Fragment implements KeyEventHandler {

}
