/*
 * Onboarding page that shows one image: initViews looks up the ImageView, and initData then loads
 * the drawable into it with Glide, so initData depends on initViews having run first.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;

public class IntroTwoFragment extends BaseFragment {
    private ImageView introImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro_two;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Glide.with(context).load(R.drawable.img_onboarding_2).into(introImage);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        introImage = rootView.findViewById(R.id.img_fragment_intro_two_des);
    }

    /**
     * No clickable views are wired up here, so clicks are ignored.
     */
    @Override
    public void onClick(View view) {

    }
}
