/*
 * Language chooser that lists nine fixed language codes in a vertical RecyclerView. Each row shows
 * the language's name in that language and is flagged when its code matches the one stored in
 * AppPrefs. Tapping a row passes the code to the LanguageListener and dismisses the dialog. The
 * constructor only builds a centered, full-width window with a transparent background, so the
 * caller must set the listener and call show(). The dialog stays cancelable, so the back key can
 * close it without a selection.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.adapter.LanguageAdapter;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;
import com.telvavo.loseweightin30days.weightlossforgirl.model.LanguageEntity;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RecyclerView languageList;
    private LanguageListener listener;

    public LanguageDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.fragment_change_language);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
        setCancelable(true);
        initList();
        populateLanguages();
    }

    private void initList() {
        languageList = findViewById(R.id.rcLanguage);
        // The list's size does not depend on its contents, which suits a list filled once with
        // nine rows.
        languageList.setHasFixedSize(true);
        languageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    private void populateLanguages() {
        String[] languageCodes = {"en", "de", "es", "fr", "hi", "ja", "ko", "pt", "vi"};
        ArrayList<LanguageEntity> languages = new ArrayList<>();
        for (String code : languageCodes) {
            // A Locale made from a bare language code names itself, so getDisplayLanguage(locale)
            // gives, for example, "Deutsch" for "de" rather than a name in the device language.
            Locale locale = new Locale(code);
            // The current language is found by exact string equality with the stored code, so only
            // a stored value identical to one of these nine codes flags a row. getLanguageCode
            // must not return null here.
            languages.add(new LanguageEntity(locale.getDisplayLanguage(locale), code, AppPrefs.getLanguageCode(context).equals(code)));
        }

        LanguageAdapter adapter = new LanguageAdapter(context, languages);
        adapter.setListener(new LanguageAdapter.OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(String languageCode) {
                // The listener has to be set before any row is tapped. It receives the code before
                // the dialog is dismissed.
                listener.onLanguageSelected(languageCode);
                dismiss();
            }
        });
        languageList.setAdapter(adapter);


    }

    @Override
    public void onClick(View v) {

    }

    public void setListener(LanguageListener listener) {
        this.listener = listener;
    }

    public interface LanguageListener {

        void onLanguageSelected(String language);
    }
}
