/*
 * Shows a list of scanned documents that is handed in through the constructor, with a header
 * naming the vehicle plate and the carrier. On every resume, initialize looks up the views through
 * the host activity and then shows either the list or an empty panel. showRecycler fills the
 * header texts, sets a one-column vertical layout and attaches a new adapter over the list. The
 * list and plate live only in fields set by the two-argument constructor, so an instance built any
 * other way always shows the empty panel.
 */
package com.dravavel.controlvehicular.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.DocumentByScanner;
import com.dravavel.controlvehicular.views.MyDocumentsByScannerAdapter;

import java.util.List;

public class MyDocumentsByScannerFragment extends Fragment {
    private RecyclerView mRecyclerDocuments;
    private RelativeLayout mRelativeEmpty;
    private MyDocumentsByScannerAdapter mAdapter;
    private DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
    private TableLayout mDocumentsTable;
    private RelativeLayout mRelativeHeader;
    private TextView mTxtVehicleInfo;
    private TextView mTxtCarrierInfo;
    private String mPatente;
    private List<DocumentByScanner> mDocuments;

    /**
     * Used when the system recreates the fragment. It has no list, so it shows the empty state.
     */
    public MyDocumentsByScannerFragment() {
    }

    /**
     * The given list reference is stored as is, so changes the caller makes to it later are seen
     * at the next resume.
     */
    public MyDocumentsByScannerFragment(List<DocumentByScanner> documents, String patente) {
        mPatente = patente;
        mDocuments = documents;
    }


    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        // Passing false means this fragment contributes no items to the options menu.
        setHasOptionsMenu(false);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_documents, container, false);
    }

    /**
     * Called from onResume, after onCreateView has inflated the layout; the views are looked up in
     * the host activity's view hierarchy, not in this fragment's own view.
     */
    public void initialize(){
        mRecyclerDocuments = (RecyclerView) getActivity().findViewById(R.id.recyclerDocuments);
        mRelativeEmpty = (RelativeLayout) getActivity().findViewById(R.id.relativeEmptyDocuments);
        mRelativeHeader = (RelativeLayout) getActivity().findViewById(R.id.relative_header);

        // Both texts are searched only inside the header layout.
        mTxtVehicleInfo = mRelativeHeader.findViewById(R.id.txtVehicleInfo);
        mTxtCarrierInfo = mRelativeHeader.findViewById(R.id.txtCarrierInfo);

        // A null list and an empty list both lead to the empty panel, and showRecycler relies on
        // this check because it reads element 0.
        if (mDocuments != null && mDocuments.size() > 0)
            showRecycler();
        else
            showEmpty();

    }

    private void showEmpty(){
        // The header is hidden too, because its texts are only filled in when there are documents.
        mRelativeHeader.setVisibility(View.GONE);
        mRecyclerDocuments.setVisibility(View.GONE);
        mRelativeEmpty.setVisibility(View.VISIBLE);
    }

    private void showRecycler(){
        mRelativeEmpty.setVisibility(View.GONE);
        mRecyclerDocuments.setVisibility(View.VISIBLE);

        mRecyclerDocuments.setHasFixedSize(true);
        // The label string and the plate are joined with no separator added, so with a label
        // "Vehicle: " and plate "AB1234" the text is "Vehicle: AB1234".
        mTxtVehicleInfo.setText(getString(R.string.vehicle_title) + mPatente);
        // Only the first document's carrier is shown, whatever the others hold.
        mTxtCarrierInfo.setText(getString(R.string.carrier_title) + mDocuments.get(0).getTransportista());

        mRelativeHeader.setVisibility(View.VISIBLE);
        // A single span in vertical orientation lays the items out as one column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerDocuments.setLayoutManager(layoutManager);

        mAdapter = new MyDocumentsByScannerAdapter(mDocuments, getActivity());
        mRecyclerDocuments.setAdapter(mAdapter);

        mAdapter.mCallBack = new MyDocumentsByScannerAdapter.IDocCallBack() {
            @Override
            public void callbackCall(DocumentByScanner document, View view) {
                // Item clicks have no action
            }
        };
    }

    @Override
    public void onResume(){
        super.onResume();
        // This only writes a log line, and initialize runs on every resume either way, building a
        // new adapter each time.
        if (getActivity() == null)
            Log.e("ERROR", "BUG. No hay contexto en Fragment MyDocumentsFragment.");
        initialize();
    }
}
