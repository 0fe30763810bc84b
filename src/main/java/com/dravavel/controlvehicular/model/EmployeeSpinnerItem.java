package com.dravavel.controlvehicular.model;

/**
 * An employee of a district and base (table Employee).
 */
public class EmployeeSpinnerItem extends BaseSpinnerItem {

    private String idBase;

    public void setIdBase(String idBase) {
        this.idBase = idBase;
    }
}
