package com.dravavel.controlvehicular.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dravavel.controlvehicular.R;

/**
 * Title and message with an accept button that runs onAccept; the listener must dismiss the
 * dialog itself. Type 2 is a question and also has a cancel button that only dismisses. Type 3 is
 * an error: accept only, with the title in the error color.
 */
public class AlertDialogConfirmation extends DialogFragment {

    public static final int TYPE_QUESTION = 2;
    public static final int TYPE_ERROR = 3;

    private Context context;
    private String title;
    private String message;
    private int type;
    private View.OnClickListener onAccept;

    public AlertDialogConfirmation(Context context, String title, String message, int type, View.OnClickListener onAccept) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.type = type;
        this.onAccept = onAccept;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.dialog_confirmation, container, false);

        TextView tvTitle = rootView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        if (type == TYPE_ERROR) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.state_bad));
        }

        ((TextView) rootView.findViewById(R.id.tv_dialog_message)).setText(message);

        rootView.findViewById(R.id.button_accept).setOnClickListener(onAccept);

        View cancel = rootView.findViewById(R.id.button_cancel);
        if (type == TYPE_QUESTION) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
        }
        return rootView;
    }
}
