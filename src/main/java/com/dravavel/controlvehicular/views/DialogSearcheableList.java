package com.dravavel.controlvehicular.views;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dravavel.controlvehicular.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker shared by the district, base, vehicle, carrier and employee dialogs. Each item is shown by
 * its toString (the description), and typing keeps the items whose text contains the typed text,
 * ignoring case. A pick reports the item through pick to the callback set with setCallBack; a
 * cancel reports nothing.
 */
public abstract class DialogSearcheableList<T> extends DialogFragment {

    private FragmentActivity ctx;
    private List<T> items;
    private ArrayAdapter<T> adapter;
    private DialogCallback callback;

    /**
     * A null list shows an empty picker. The list is copied, so the caller's list is not changed.
     */
    public DialogSearcheableList(FragmentActivity ctx, ArrayList<T> list) {
        this.ctx = ctx;
        this.items = list != null ? new ArrayList<T>(list) : new ArrayList<T>();
    }

    public DialogSearcheableList<T> setCallBack(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Reports the picked item to cb with the arguments its caller reads.
     */
    protected abstract void pick(T item, DialogCallback cb);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.dialog_searcheable_list, container, false);

        // The adapter holds its own list, which the filter empties and refills.
        adapter = new ArrayAdapter<T>(ctx, android.R.layout.simple_list_item_1, new ArrayList<T>(items));

        ListView listView = rootView.findViewById(R.id.lv_search_items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    pick(adapter.getItem(position), callback);
                }
                dismiss();
            }
        });

        EditText searchBox = rootView.findViewById(R.id.et_search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        return rootView;
    }

    private void filter(String text) {
        String query = text.toLowerCase();
        adapter.setNotifyOnChange(false);
        adapter.clear();
        for (T item : items) {
            // An item without a description only matches the empty search.
            String label = item.toString();
            if (label == null ? query.isEmpty() : label.toLowerCase().contains(query)) {
                adapter.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
