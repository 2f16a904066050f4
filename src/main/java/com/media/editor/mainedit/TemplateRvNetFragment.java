/*
 * Shows a two-column grid that holds a single full-width footer row, and lets a host fade that
 * list in and out. setup supplies the host and a ready callback. When the host is a
 * TemplateFragment, onViewCreated passes its scroll host to the list for outer flings.
 * onViewCreated applies whatever hidden holds at that moment; a call to setVisible before the view
 * exists returns without storing its value.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.badlogic.utils.Logger2;
import com.media.editor.R;
import com.media.editor.base.BaseContextFragment;
import com.media.editor.template.TemplateFragment;
import com.media.editor.video.template.TemplateVpFragment;

public class TemplateRvNetFragment extends BaseFragment implements TemplateVpFragment.ISetTemplateVpFragment {
    /**
     * 宿主
     */
    private BaseContextFragment host;
    private Context context;
    /**
     * 就绪回调
     */
    private Runnable readyCallback;
    private Handler handler = new Handler(Looper.getMainLooper());
    private TMRecycleView recyclerView;
    /**
     * 外层布局
     */
    private ViewGroup container;
    private GridLayoutManager layoutManager;
    private TemplateVpFragment vpFragment;
    private FooterAdapter adapter;

    /**
     * Holds the last value passed to setVisible after the view exists; onViewCreated applies it
     * again.
     */
    boolean hidden = false;

    public void fling(int velocityX, int velocityY) {
        // Needs onViewCreated to have run, because recyclerView is set there.
        recyclerView.fling(velocityX, velocityY);
    }

    /**
     * Hiding only sets alpha to 0, so the list keeps its space in the layout. Showing restores
     * alpha 1 and also forces VISIBLE.
     */
    public void setVisible(boolean hidden) {
        Logger2.i("wjw02", "MainTemplateRVNetFragment-setVisible-mark-01->" + hidden);
        if (recyclerView == null) {
            return;
        }
        this.hidden = hidden;
        if (hidden) {
            recyclerView.setAlpha(0F);
        } else {
            recyclerView.setAlpha(1F);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_idea, container, false);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (ViewGroup) view;
        container.setTag(this);
        this.context = view.getContext();
        recyclerView = view.findViewById(R.id.grid_view);
        // Outer flings go to the TemplateFragment's scroll host. Any other host, or a host that
        // setup has not yet provided, leaves this unset.
        if (host instanceof TemplateFragment) {
            recyclerView.setOutFling(((TemplateFragment) host).getScrollHost());
        }
        // Two spans; FooterAdapter's span lookup gives its single row both of them.
        layoutManager = new GridLayoutManager(this.context, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FooterAdapter();
        recyclerView.setAdapter(adapter);
        initViews();
        // Applies the stored flag now that recyclerView exists.
        setVisible(hidden);
    }

    @Override
    public void setTemplateVpFragment(TemplateVpFragment vpFragment) {
        this.vpFragment = vpFragment;
    }

    public void setup(BaseContextFragment host, Runnable callback) {
        this.host = host;
        this.readyCallback = callback;
    }

    private void initViews() {
    }

    /**
     * Always exactly one row, of type 1, which FullSpanLookup stretches across both columns.
     */
    class FooterAdapter extends RecyclerView.Adapter<FooterAdapter.FooterViewHolder> {
        private static final int VIEW_TYPE_FOOTER = 1;
        private LayoutInflater inflater;

        public FooterAdapter() {
            // Built in onViewCreated, after context is set, which the inflater needs.
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager manager2 = recyclerView.getLayoutManager();
            if (manager2 instanceof GridLayoutManager) {
                GridLayoutManager manager = (GridLayoutManager) manager2;
                // Set only for a GridLayoutManager. onViewCreated installs one before calling
                // setAdapter, so the lookup is in place when this runs.
                manager.setSpanSizeLookup(new FullSpanLookup(this, manager));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE_FOOTER;
        }

        public void update() {
            this.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(FooterViewHolder holder, int position) {
            holder.position = position;
        }

        @Override
        public FooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the footer layout, whatever viewType is passed in.
            View view = inflater.inflate(R.layout.common_list_foot_refresh, parent, false);
            FooterViewHolder holder = new FooterViewHolder(view, viewType);
            return holder;
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public int position;

            public FooterViewHolder(View view, int viewType) {
                super(view);
            }
        }
    }
}
