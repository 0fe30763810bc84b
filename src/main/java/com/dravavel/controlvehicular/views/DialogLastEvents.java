/*
 * Dialog fragment that lists vehicle events: onCreateView inflates a title-less layout, appends
 * one two-line row per event to its container, and wires the accept button to dismiss the dialog.
 */
package com.dravavel.controlvehicular.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.model.VehiclesEventsMobile;

import java.util.List;

/**
 * Shows the vehicle's last events from the state check: one row per event with its form name on
 * top and its date and state below, in the order received.
 */
public class DialogLastEvents extends DialogFragment {

    private FragmentActivity activity;
    private List<VehiclesEventsMobile> events;

    /**
     * The list is kept as given and read only when the view is built, so it must be non-null by
     * then, since onCreateView iterates it.
     */
    public DialogLastEvents(FragmentActivity activity, List<VehiclesEventsMobile> events) {
        this.activity = activity;
        this.events = events;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, so this
        // call stays ahead of the view being returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.dialog_last_events, container, false);
        ViewGroup list = rootView.findViewById(R.id.ll_last_events);

        for (VehiclesEventsMobile event : events) {
            // Inflating against list without attaching gives the row the container's layout
            // params; addView below attaches it, which keeps the events in order.
            View row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, list, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(event.getEvento());
            ((TextView) row.findViewById(android.R.id.text2)).setText(event.getFecha() + "  " + event.getEstado());
            list.addView(row);
        }

        rootView.findViewById(R.id.button_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }
}
