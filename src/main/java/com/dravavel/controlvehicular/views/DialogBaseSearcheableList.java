/*
 * Base picker on the shared searchable list: picking a BaseSpinnerItem reports its description,
 * its id and its district id to the callback, in that order, so a caller gets both the base and
 * its district.
 */
package com.dravavel.controlvehicular.views;

import androidx.fragment.app.FragmentActivity;

import com.dravavel.controlvehicular.model.BaseSpinnerItem;

import java.util.ArrayList;

/**
 * Base (depot) picker. Reports (description, base id, district id).
 */
public class DialogBaseSearcheableList extends DialogSearcheableList<BaseSpinnerItem> {

    public DialogBaseSearcheableList(FragmentActivity ctx, ArrayList<BaseSpinnerItem> list) {
        super(ctx, list);
    }

    @Override
    protected void pick(BaseSpinnerItem item, DialogCallback cb) {
        cb.getResults(item.getDescripcion(), item.getId(), item.getIdDistrito());
    }
}
