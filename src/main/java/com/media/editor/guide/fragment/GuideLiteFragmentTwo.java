/*
 * Second and last page of the guide, built like the first: it inflates fragment_guide_edit2, loops
 * the g3 and g4 Lottie animations, and wires two buttons in onViewCreated. The OK button closes
 * the guide through DragClickListener. The tutorial button closes the guide when guideView is set,
 * logs an event with the attached Context, and routes to a tutorial list.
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
import com.media.editor.fragment.FragmentRouter;
import com.media.editor.material.fragment.TutorialListFragment;
import com.media.editor.util.AssetUtils;
import com.media.editor.util.EventLogger;

/**
 * Description:  第二页
 */
public class GuideLiteFragmentTwo extends GuideLiteFragment{
    private LottieAnimationView editAnimation;
    private LottieAnimationView dragAnimation;
    private TextView okButton,tutorialButton;
    /**
     * Set in onAttach and cleared in onDetach; the tutorial click handler reads it for event
     * logging.
     */
    private Context context;
    /**
     * The fragment manager recreates fragments through a public no-argument constructor, so
     * nothing is passed in here; guideView arrives through setGuideView instead.
     */
    public GuideLiteFragmentTwo() {
    }

    /**
     * Loops the g3 animation forever; editAnimation must already be bound by
     * onViewCreated.
     */
    private void playEditAnimation(){
        editAnimation.setAnimation("guide_lite/g3/data.json");
        editAnimation.setImageAssetsFolder("guide_lite/g3/images/");
        editAnimation.setRepeatCount(LottieDrawable.INFINITE);
        editAnimation.setVisibility(View.VISIBLE);
        editAnimation.addAnimatorListener(new TwoEditAnimationListener(this) );
        editAnimation.playAnimation();
    }

    /**
     * Same as playEditAnimation but with the g4 assets and a TwoDragAnimationListener.
     */
    private void playDragAnimation(){

        dragAnimation.setAnimation("guide_lite/g4/data.json");
        dragAnimation.setImageAssetsFolder("guide_lite/g4/images/");
        dragAnimation.setRepeatCount(LottieDrawable.INFINITE);
        dragAnimation.setVisibility(View.VISIBLE);
        dragAnimation.addAnimatorListener(new TwoDragAnimationListener(this) );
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
        View view = inflater.inflate(R.layout.fragment_guide_edit2, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound before the play calls at the end of this method, which use them unchecked.
        editAnimation = view.findViewById(R.id.lottieEdit);
        dragAnimation = view.findViewById(R.id.lottieDrag);
        okButton = view.findViewById(R.id.tvOk);
        okButton.setOnClickListener(new DragClickListener(this));

        tutorialButton = view.findViewById(R.id.tutorial);
        tutorialButton.setText(AssetUtils.getString(R.string.more_tutorial));
        // The guide is closed only when guideView is set, but the event is logged and the
        // TutorialListFragment created with "video" is shown in either case.
        tutorialButton.setOnClickListener(v->{
            if(this.guideView != null){
                guideView.closeGuide();
            }
            EventLogger.logEvent(context, "ve_video_help_more");
            FragmentRouter.showFragment(TutorialListFragment.newInstance("video"),0,0,0,0);
        });
        playEditAnimation();
        playDragAnimation();
    }

}
