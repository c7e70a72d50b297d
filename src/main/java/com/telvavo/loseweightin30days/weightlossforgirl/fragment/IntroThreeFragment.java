/*
 * Third onboarding page: once the image view is bound, initData loads the third onboarding
 * drawable into it through Glide. No widget gets a click listener, so the onClick override does
 * nothing.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;

public class IntroThreeFragment extends BaseFragment {
    private ImageView imageView;

    public IntroThreeFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro_three;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs after initViews, so imageView is already bound here.
        Glide.with(context).load(R.drawable.img_onboarding_3).into(imageView);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View parent) {
        imageView = parent.findViewById(R.id.img_fragment_intro_three_des);
    }

    @Override
    public void onClick(View v) {

    }
}
