/*
 * First onboarding page: once the image view is bound, initData loads the first onboarding
 * drawable into it through Glide. There are no clickable widgets, so onClick does nothing.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvavo.loseweightin30days.weightlossforgirl.R;

public class IntroOneFragment extends BaseFragment {

    private ImageView imageView;

    public IntroOneFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro_one;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Glide.with on the attached context ties the load to that context's lifecycle.
        Glide.with(context).load(R.drawable.img_onboarding_1).into(imageView);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View parent) {
        imageView = parent.findViewById(R.id.img_fragment_intro_once_des);
    }

    @Override
    public void onClick(View v) {

    }
}
