/*
 * Shows the available languages as radio buttons, each checked according to its entry's status
 * flag. Tapping a button marks the tapped language as selected and every other one as not
 * selected, then reports the chosen code to the listener. The status flags are kept in the entity
 * list that the caller passes in, so the caller sees the new selection in that same list.
 * setListener must be called before the first tap.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.model.LanguageEntity;
import com.telvavo.loseweightin30days.weightlossforgirl.util.AppPrefs;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    private ArrayList<LanguageEntity> languages;
    private Context context;
    private OnLanguageSelectedListener listener;

    public LanguageAdapter(Context context, ArrayList<LanguageEntity> items) {
        this.context = context;
        this.languages = items;
    }

    public void setListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LanguageEntity language = languages.get(position);
        holder.radioButton.setText(language.getLanguageName());
        // The checked state comes only from the model, so a recycled button shows this row's
        // status and not the state of the row it last held.
        holder.radioButton.setChecked(language.getStatus());
    }


    @Override
    public int getItemCount() {
        return languages.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.radioLanguage);
            // The click handler is attached once for each holder, not on each bind, so it reads
            // the row position at click time to find the entry now shown.
            radioButton.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // The code starts as the stored preference. The loop then replaces it, because the
            // tapped entry always matches its own code.
            String languageCode = AppPrefs.getLanguageCode(context);
            for (LanguageEntity entity : languages) {
                // Entries are compared by language code, so every entry that shares the tapped
                // code becomes selected and all others are cleared. For example, tapping "fr" in
                // [en, fr, de] leaves only fr true.
                if (entity.getLanguageCode().equals(languages.get(getAdapterPosition()).getLanguageCode())) {
                    entity.setStatus(true);
                    languageCode = entity.getLanguageCode();
                } else {
                    entity.setStatus(false);
                }
            }
            // The listener must be set before a tap, because it is called here without a check.
            listener.onLanguageSelected(languageCode);
        }
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String languageCode);
    }
}
