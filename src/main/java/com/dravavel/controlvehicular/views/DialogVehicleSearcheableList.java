package com.dravavel.controlvehicular.views;

import androidx.fragment.app.FragmentActivity;

import com.dravavel.controlvehicular.model.VehicleSpinnerItem;

import java.util.ArrayList;

/**
 * Vehicle picker. Reports (description, the vehicle's district id, the vehicle's base id); the
 * header page back-fills district and base from them.
 */
public class DialogVehicleSearcheableList extends DialogSearcheableList<VehicleSpinnerItem> {

    public DialogVehicleSearcheableList(FragmentActivity ctx, ArrayList<VehicleSpinnerItem> list) {
        super(ctx, list);
    }

    @Override
    protected void pick(VehicleSpinnerItem item, DialogCallback cb) {
        cb.getResults(item.getDescripcion(), item.getIdDistrito(), item.getIdBase());
    }
}
