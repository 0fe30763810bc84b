/*
 * Shows every document stored in the local database as a one-column list, or an empty panel when
 * there are none. On each resume, initialize looks up the two views through the host activity,
 * re-reads the documents through retrieveDocuments, and then runs either showEmpty or
 * showRecycler. showRecycler builds a new adapter over the freshly read list. Because the read
 * happens on every resume, documents saved elsewhere appear when the user comes back to this
 * screen.
 */
package com.dravavel.controlvehicular.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.views.MyDocumentsAdapter;

import java.util.List;

public class MyDocumentsFragment extends Fragment {
    private RecyclerView mRecyclerDocuments;
    private RelativeLayout mRelativeEmpty;
    private MyDocumentsAdapter mAdapter;
    private List<DocumentFull> mDocuments;
    /**
     * The helper is built when the field is initialized, using LTApplication.mContext rather than
     * the fragment's own context.
     */
    private DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
    private TableLayout mDocumentsTable;

    /**
     * No arguments are needed, because the fragment loads its own data from the database.
     */
    public static MyDocumentsFragment newInstance() {
        return new MyDocumentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_documents, container, false);
    }

    public void initialize(){
        // The views are looked up in the host activity's view hierarchy, which already contains
        // the layout inflated in onCreateView by the time onResume calls this method.
        mRecyclerDocuments = (RecyclerView) getActivity().findViewById(R.id.recyclerDocuments);
        mRelativeEmpty = (RelativeLayout) getActivity().findViewById(R.id.relativeEmptyDocuments);

        retrieveDocuments();

        // A null or empty result from the database leads to the empty panel.
        if (mDocuments != null && mDocuments.size() > 0)
            showRecycler();
        else
            showEmpty();

    }

    /**
     * This screen has no header, so only the list and the empty panel are toggled.
     */
    private void showEmpty(){
        mRecyclerDocuments.setVisibility(View.GONE);
        mRelativeEmpty.setVisibility(View.VISIBLE);
    }

    private void showRecycler(){
        mRelativeEmpty.setVisibility(View.GONE);
        mRecyclerDocuments.setVisibility(View.VISIBLE);

        mRecyclerDocuments.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerDocuments.setLayoutManager(layoutManager);

        // A new adapter replaces the previous one on every resume, so it always reflects the
        // latest read.
        mAdapter = new MyDocumentsAdapter(mDocuments, getContext());
        mRecyclerDocuments.setAdapter(mAdapter);

        mAdapter.mCallBack = new MyDocumentsAdapter.IDocCallBack() {
            @Override
            public void callbackCall(DocumentFull documento, View view) {
                // Item clicks have no action
            }
        };
    }

    private void retrieveDocuments(){
        // The whole list is replaced on each call, and the null and empty checks in initialize
        // decide what is shown.
        mDocuments = db.getAllDocuments();
    }

    @Override
    public void onResume(){
        super.onResume();
        if (getActivity() == null)
            Log.e("ERROR", "BUG. No hay contexto en Fragment MyDocumentsFragment.");
        initialize();
    }
}
