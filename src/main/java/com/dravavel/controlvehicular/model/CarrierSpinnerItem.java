package com.dravavel.controlvehicular.model;

/**
 * A carrier of a district and base (table Carrier).
 */
public class CarrierSpinnerItem {

    private String id;
    private String descripcion;
    private String idDistrito;
    private String idBase;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getIdDistrito() {
        return idDistrito;
    }

    public void setIdDistrito(String idDistrito) {
        this.idDistrito = idDistrito;
    }

    public String getIdBase() {
        return idBase;
    }

    public void setIdBase(String idBase) {
        this.idBase = idBase;
    }

    /**
     * Spinners and lists show the description.
     */
    @Override
    public String toString() {
        return descripcion;
    }
}
