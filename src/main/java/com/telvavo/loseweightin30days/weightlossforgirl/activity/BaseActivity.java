package com.telvavo.loseweightin30days.weightlossforgirl.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sets the screen's layout, then lets the screen find its views and load its data.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so the views initViews looks up exist; loadData runs last, once
        // they are found.
        setContentView(getLayoutResource());
        initViews();
        loadData();
    }

    protected abstract int getLayoutResource();

    protected abstract void initViews();

    protected abstract void loadData();
}
