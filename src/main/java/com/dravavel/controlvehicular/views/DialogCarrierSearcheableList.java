/*
 * Carrier picker on the shared searchable list: a tapped CarrierSpinnerItem reaches the callback
 * as its description, its id and its district id, so the id argument is the carrier's and extra is
 * the district's.
 */
package com.dravavel.controlvehicular.views;

import androidx.fragment.app.FragmentActivity;

import com.dravavel.controlvehicular.model.CarrierSpinnerItem;

import java.util.ArrayList;

/**
 * Carrier picker. Reports (description, carrier id, the carrier's district id).
 */
public class DialogCarrierSearcheableList extends DialogSearcheableList<CarrierSpinnerItem> {

    public DialogCarrierSearcheableList(FragmentActivity ctx, ArrayList<CarrierSpinnerItem> list) {
        super(ctx, list);
    }

    @Override
    protected void pick(CarrierSpinnerItem item, DialogCallback cb) {
        cb.getResults(item.getDescripcion(), item.getId(), item.getIdDistrito());
    }

}
