/*
 * Base for fragments that inflate the layout id a subclass returns and then set the new view up in
 * two steps, initViews to bind widgets and then initData to fill them, on every view creation. It
 * keeps the attached Context for subclasses and makes each subclass the click listener for its own
 * widgets.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;

    public BaseFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only set from onAttach, so context is null before the fragment is attached; subclasses
        // first use it in initViews and initData.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected abstract int getLayoutId();


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs first so that initData can use widgets that are already bound.
        initViews(savedInstanceState, view);
        initData(savedInstanceState);
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews(Bundle savedInstanceState, View parent);
}
