package com.dravavel.controlvehicular.model;

/**
 * A carrier of a district and base (table Carrier).
 */
public class CarrierSpinnerItem extends BaseSpinnerItem {

    private String idBase;

    public void setIdBase(String idBase) {
        this.idBase = idBase;
    }
}
