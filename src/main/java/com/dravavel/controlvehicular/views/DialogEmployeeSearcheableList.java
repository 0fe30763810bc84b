/*
 * Employee picker on the shared searchable list: a tapped EmployeeSpinnerItem reaches the callback
 * as its description and its id, with null as the third argument for every pick.
 */
package com.dravavel.controlvehicular.views;

import androidx.fragment.app.FragmentActivity;

import com.dravavel.controlvehicular.model.EmployeeSpinnerItem;

import java.util.ArrayList;

/**
 * Employee picker. Reports (description, employee id, null).
 */
public class DialogEmployeeSearcheableList extends DialogSearcheableList<EmployeeSpinnerItem> {

    public DialogEmployeeSearcheableList(FragmentActivity ctx, ArrayList<EmployeeSpinnerItem> list) {
        super(ctx, list);
    }

    @Override
    protected void pick(EmployeeSpinnerItem item, DialogCallback cb) {
        cb.getResults(item.getDescripcion(), item.getId(), null);
    }
}
