/*
 * Builds the document-entry screen: onCreateView fills the title and description from docType,
 * sets up a two-page ViewPager with a dot indicator and a page counter, and hooks the send button
 * to a confirmation dialog held by the host MainActivity. The inner adapter makes the pages as
 * child fragments from the docType and value lists that newInstance stored. Confirming the dialog
 * dismisses it and calls MainActivity.sendDocument, so the host activity must be a MainActivity.
 * Resume and pause are reported to LTApplication.
 */
package com.dravavel.controlvehicular.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.model.BaseSpinnerItem;
import com.dravavel.controlvehicular.model.CarrierSpinnerItem;
import com.dravavel.controlvehicular.model.DistrictSpinnerItem;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.model.VehicleSpinnerItem;
import com.dravavel.controlvehicular.utils.Utils;
import com.dravavel.controlvehicular.views.AlertDialogConfirmation;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * Two-page form for one Formularios: page 0 holds header choices, page 1 the document fields.
 * docType and the value lists are set only through newInstance. Without docType, as when the system
 * recreates the pager, the view is the blank layout.
 */
public class NewDocumentPager extends Fragment {

    /**
     * A new adapter is made on each onCreateView; it serves pages through the child fragment
     * manager, so the pages belong to this fragment.
     */
    private DocumentPagerAdapter adapterViewPager;
    public Formularios docType;
    private TextView tvTituloDoc, tvDescripcionDoc, tvPageCount;
    private ArrayList<VehicleSpinnerItem> valuesForVehicle;
    private ArrayList<CarrierSpinnerItem> valuesForCarrier;
    private ArrayList<DistrictSpinnerItem> valuesForDistrict;
    private ArrayList<BaseSpinnerItem> valuesForBase;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Nothing else is set up in this branch, so the view fields below stay null and there is
        // no send button.
        if (docType == null) return inflater.inflate(R.layout.fragment_blanck, container, false);
        rootView = inflater.inflate(R.layout.fragment_form_pager, container, false);
        // Asks the activity to rebuild its options menu now that this screen is showing.
        getActivity().invalidateOptionsMenu();
        tvTituloDoc = rootView.findViewById(R.id.tv_titulo_doc);
        tvTituloDoc.setText(docType.getNombre());

        tvDescripcionDoc = rootView.findViewById(R.id.tv_descripcion_doc);
        tvDescripcionDoc.setText(docType.getDescripcion());

        tvPageCount = rootView.findViewById(R.id.tv_page);
        // The counter is 1-based while ViewPager positions are 0-based; onPageSelected keeps them
        // in step, e.g. position 1 shows "2 de 2".
        tvPageCount.setText("1 de 2");

        ViewPager vpPager = rootView.findViewById(R.id.vpPager);

        adapterViewPager = new DocumentPagerAdapter(LTApplication.mContext, getChildFragmentManager());

        CircleIndicator indicator = rootView.findViewById(R.id.indicator);
        vpPager.setAdapter(adapterViewPager);
        indicator.setViewPager(vpPager);
        // With only two pages, a limit of 2 keeps both page fragments alive, so entries on one
        // page survive swiping to the other.
        vpPager.setOffscreenPageLimit(2);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int page) {
                tvPageCount.setText((page + 1) + " de 2");
            }
        });
        rootView.findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the user confirms; the dialog is kept in MainActivity.dialogPop
                // so this callback can dismiss it before sending.
                View.OnClickListener onConfirm = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).dialogPop.dismiss();
                        ((MainActivity) getActivity()).sendDocument();
                    }
                };
                ((MainActivity) getActivity()).dialogPop = new AlertDialogConfirmation(getActivity(), Utils.getString(R.string.title_send_document_success), Utils.getString(R.string.body_question_send), AlertDialogConfirmation.TYPE_QUESTION, onConfirm);
                (((MainActivity) getActivity()).dialogPop).show(getFragmentManager(), "TAG");
            }
        });
        return rootView;
    }

    /**
     * The lists are stored by reference, so later changes the caller makes to them are seen by the
     * pages built from them.
     */
    public static NewDocumentPager newInstance(Formularios docType, ArrayList<DistrictSpinnerItem> valuesForDistrict, ArrayList<VehicleSpinnerItem> valuesForVehicle, ArrayList<CarrierSpinnerItem> valuesForCarrier) {
        NewDocumentPager fragment = new NewDocumentPager();
        fragment.docType = docType;
        fragment.valuesForDistrict = valuesForDistrict;
        fragment.valuesForVehicle = valuesForVehicle;
        fragment.valuesForCarrier = valuesForCarrier;
        return fragment;
    }

    /**
     * The adapter is an inner class, not static, so getItem reads the enclosing fragment's docType
     * and lists at the moment a page is built. FragmentPagerAdapter calls getItem only when the
     * child fragment manager holds no fragment for that position.
     */
    public class DocumentPagerAdapter extends FragmentPagerAdapter {
        private int NUM_ITEMS = 2;
        Context ctxt;

        public DocumentPagerAdapter(Context ctxt, FragmentManager fm) {
            super(fm);
            this.ctxt = ctxt;
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return NewDocumentHeaderPagerFragment.newInstance(docType, valuesForDistrict, valuesForVehicle, valuesForCarrier, null);
                case 1:
                    return NewDocumentFieldsPageFragment.newInstance(docType, "", "", "");
                // getCount keeps the pager from asking for any position other than 0 or 1.
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are 0-based, so the first page is "Page 0".
            return "Page " + position;
        }

    }

    public void onResume() {
        super.onResume();
        // This only logs when the fragment is detached; the LTApplication call below runs either
        // way.
        if (getActivity() == null) {
            Log.e("ERROR", "BUG. No hay contexto en Fragment NewDocumentPager.");
        }
        LTApplication.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with activityResumed in onResume, so LTApplication sees each pause of this screen.
        LTApplication.activityPaused();
    }
}
