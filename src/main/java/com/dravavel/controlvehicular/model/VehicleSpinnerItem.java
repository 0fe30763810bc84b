package com.dravavel.controlvehicular.model;

/**
 * A vehicle with its internal number, district, base and carrier (table Vehicle).
 */
public class VehicleSpinnerItem extends BaseSpinnerItem {

    private String interno;
    private String idBase;
    private String idTransportista;

    public void setInterno(String interno) {
        this.interno = interno;
    }

    public String getIdBase() {
        return idBase;
    }

    public void setIdBase(String idBase) {
        this.idBase = idBase;
    }

    public void setIdTransportista(String idTransportista) {
        this.idTransportista = idTransportista;
    }
}
