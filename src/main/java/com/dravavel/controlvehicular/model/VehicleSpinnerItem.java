package com.dravavel.controlvehicular.model;

/**
 * A vehicle with its internal number, district, base and carrier (table Vehicle).
 */
public class VehicleSpinnerItem {

    private String id;
    private String descripcion;
    private String interno;
    private String idDistrito;
    private String idBase;
    private String idTransportista;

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

    public String getInterno() {
        return interno;
    }

    public void setInterno(String interno) {
        this.interno = interno;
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

    public String getIdTransportista() {
        return idTransportista;
    }

    public void setIdTransportista(String idTransportista) {
        this.idTransportista = idTransportista;
    }

    /**
     * Spinners and lists show the description.
     */
    @Override
    public String toString() {
        return descripcion;
    }
}
