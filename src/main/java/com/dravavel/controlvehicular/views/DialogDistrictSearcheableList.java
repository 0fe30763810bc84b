/*
 * District picker on the shared searchable list: a tapped DistrictSpinnerItem reaches the callback
 * as its description and its id, and the third argument is null for every pick.
 */
package com.dravavel.controlvehicular.views;

import androidx.fragment.app.FragmentActivity;

import com.dravavel.controlvehicular.model.DistrictSpinnerItem;

import java.util.ArrayList;

/**
 * District picker. Reports (description, district id, null).
 */
public class DialogDistrictSearcheableList extends DialogSearcheableList<DistrictSpinnerItem> {

    public DialogDistrictSearcheableList(FragmentActivity ctx, ArrayList<DistrictSpinnerItem> list) {
        super(ctx, list);
    }

    @Override
    protected void pick(DistrictSpinnerItem item, DialogCallback cb) {
        cb.getResults(item.getDescripcion(), item.getId(), null);
    }
}
