/*
 * Shows the detail page for one MediaBean. newInstance puts the bean in the argument bundle and
 * onCreate reads it back. onCreateView builds the root view once, adds a video or image child
 * fragment into fragmentContainer, and sets the select icon from the bean's selected flag. The
 * fragment stays on the event bus from onCreate to onDestroy, so a successful SaveEvent for an
 * equal bean can resync the selection and the icon.
 */
package com.media.editor.effect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;
import com.media.editor.event.EventbusEvents;
import com.media.editor.scan.MediaBean;

import common.event.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaDetailFragment extends Fragment
{
    /**
     * Bundle key that newInstance writes and onCreate reads with the same value.
     */
    public static final String ARG_MEDIA_BEAN="mediaBean";

    private Fragment detailFragment;
    private FragmentManager childFragmentManager;
    MediaBean mediaBean;
    private View rootView;
    private LinearLayout selectContainer;
    private ImageView selectImageView;
    private TextView selectTextView;
    SelectChildBaseFragment listener;

    public static MediaDetailFragment newInstance(MediaBean mediaBean){
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDIA_BEAN,mediaBean);
        MediaDetailFragment fragment = new MediaDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SelectChildBaseFragment listener)
    {
        this.listener = listener;
    }

    /**
     * 更新选中按钮图标
     */
    private void updateSelectIcon(boolean isSelected){
        selectImageView.setImageResource(isSelected ? R.drawable.icon_resource_select_detail_button_select :
                R.drawable.icon_resource_select_detail_button_unselect);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        Bundle bundle = getArguments();
        // Without arguments mediaBean stays null, and onCreateView then adds no child fragment and
        // leaves the icon unset.
        if (bundle != null){
            mediaBean = (MediaBean) bundle.getSerializable(ARG_MEDIA_BEAN);
        }
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The root view is cached, so a later onCreateView returns the same view without adding a
        // second child fragment.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.layout_fragment_media_detail, container, false);
            rootView.setOnClickListener(new RootViewClickListener(this));
            selectContainer = rootView.findViewById(R.id.selectContainer);
            selectImageView = selectContainer.findViewById(R.id.selectImageView);
            selectTextView = selectContainer.findViewById(R.id.selectTextView);
            selectContainer.setOnClickListener(new ItemSelectListener(this));

            if (mediaBean != null){
                // Drafts also open in the video detail fragment; every other bean goes to the
                // image fragment.
                if (mediaBean.isVideo() || mediaBean.isDraft()) {
                    detailFragment = VideoDetailFragment.newInstance(mediaBean);
                } else {
                    detailFragment = MediaDetailImageFragment.newInstance(mediaBean);
                }
                FragmentTransaction ft = childFragmentManager.beginTransaction();
                // The child's simple class name is used as its tag in the child fragment manager.
                ft.add(R.id.fragmentContainer, detailFragment, detailFragment.getClass().getSimpleName());
                ft.commit();
                updateSelectIcon(mediaBean.isSelected());
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventbusEvents.SaveEvent event){
        // A page updates only when the save succeeded, carries a bean, the page is still attached,
        // and that bean equals this page's bean.
        if (event != null && event.success){
            if (event.media != null && isAdded()){
                if (event.media.equals(mediaBean)){
                    // Copies the selection state from the saved bean before the icon is redrawn
                    // from it.
                    mediaBean.synSelect(event.media);
                    updateSelectIcon(mediaBean.isSelected());
                }
            }
        }
    }

    /**
     * 释放详情子页面
     */
    public void releaseDetailFragment(){
        // Calls the child's onDestroy directly and clears the reference, so a second call does
        // nothing.
        if (detailFragment != null){
            detailFragment.onDestroy();
            detailFragment = null;
        }
    }
}
