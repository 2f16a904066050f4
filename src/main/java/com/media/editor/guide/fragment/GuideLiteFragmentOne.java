/*
 * First page of the guide. It inflates fragment_guide_edit1, then binds two Lottie views and a
 * next button in onViewCreated and starts both animations looping there. Tapping next goes through
 * NextClickListener, which asks the shared guideView to show the second page. The Context captured
 * in onAttach is dropped again in onDetach.
 */
package com.media.editor.guide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.media.editor.R;

/**
 * Description:  第一页
 */
public class GuideLiteFragmentOne extends GuideLiteFragment{
    private LottieAnimationView editAnimation;
    private LottieAnimationView dragAnimation;
    private TextView nextButton;
    /**
     * Non-null only between onAttach and onDetach.
     */
    private Context context;


    /**
     * Loops the g1 animation forever; editAnimation must already be bound by
     * onViewCreated.
     */
    private void playEditAnimation(){
        editAnimation.setAnimation("guide_lite/g1/data.json");
        editAnimation.setImageAssetsFolder("guide_lite/g1/images/");
        editAnimation.setRepeatCount(LottieDrawable.INFINITE);
        editAnimation.setVisibility(View.VISIBLE);
        // A new listener object is attached each time this runs, and it runs once for each created
        // view.
        editAnimation.addAnimatorListener(new OneEditAnimationListener(this) );
        editAnimation.playAnimation();
    }

    /**
     * Mirrors playEditAnimation with the g2 assets and a OneDragAnimationListener; dragAnimation
     * must already be bound by onViewCreated.
     */
    private void playDragAnimation(){
        
        dragAnimation.setAnimation("guide_lite/g2/data.json");
        dragAnimation.setImageAssetsFolder("guide_lite/g2/images/");
        dragAnimation.setRepeatCount(LottieDrawable.INFINITE);
        dragAnimation.setVisibility(View.VISIBLE);
        dragAnimation.addAnimatorListener(new OneDragAnimationListener(this) );
        dragAnimation.playAnimation();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_edit1, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the Context.
        this.context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must come before the play calls below, which use the fields without null
        // checks; a layout lacking any of these ids would fail with a NullPointerException.
        editAnimation = view.findViewById(R.id.lottieEdit);
        dragAnimation = view.findViewById(R.id.lottieDrag);
        nextButton = view.findViewById(R.id.tvNext);
        nextButton.setOnClickListener(new NextClickListener(this));
        playEditAnimation();
        playDragAnimation();
    }


}
