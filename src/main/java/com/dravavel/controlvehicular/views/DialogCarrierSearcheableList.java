package com.dravavel.controlvehicular.views;

import androidx.fragment.app.FragmentActivity;

import com.dravavel.controlvehicular.model.CarrierSpinnerItem;

import java.util.ArrayList;

/**
 * Carrier picker. Reports (description, carrier id, the carrier's district id). The header page
 * reloads its carrier list from the third argument even on a cancel.
 */
public class DialogCarrierSearcheableList extends DialogSearcheableList<CarrierSpinnerItem> {

    /**
     * The district shared by every carrier of the list, or null when they differ (the list of all
     * carriers).
     */
    private String listDistrictId;

    public DialogCarrierSearcheableList(FragmentActivity ctx, ArrayList<CarrierSpinnerItem> list) {
        super(ctx, list);
        if (list != null && !list.isEmpty()) {
            listDistrictId = list.get(0).getIdDistrito();
            for (CarrierSpinnerItem item : list) {
                if (listDistrictId == null || !listDistrictId.equals(item.getIdDistrito())) {
                    listDistrictId = null;
                    break;
                }
            }
        }
    }

    @Override
    protected void pick(CarrierSpinnerItem item, DialogCallback cb) {
        cb.getResults(item.getDescripcion(), item.getId(), item.getIdDistrito());
    }

    /**
     * A cancel passes the list's own district, so the reloaded list is the one that was shown.
     */
    @Override
    protected void cancel(DialogCallback cb) {
        cb.getResults(null, null, listDistrictId);
    }
}
