package com.dravavel.controlvehicular.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dravavel.controlvehicular.R;

/**
 * Screen that only inflates fragment_message.
 */
public class MessageFragment extends Fragment {

    public static String TAG = "MessageFragment";

    public MessageFragment() {
        // Required empty public constructor
    }

    /**
     * Retorna una nueva instancia del Fragment MessageFragment.
     *
     * @return Una nueva instancia de MessageFragment
     */
    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * Inflated with a null root, so layout attributes on the root of fragment_message are not
     * resolved against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Infla el layout del Fragment
        return inflater.inflate(R.layout.fragment_message, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only logs. Nothing is done to recover when the fragment has no host activity.
        if (getActivity() == null)
            Log.e("ERROR", "BUG. No hay contexto en Fragment MessageFragment.");
    }

}
