package com.dravavel.controlvehicular.model;

/**
 * A base (depot) of a district (table Base); id "-1" is the "Todos" pseudo item. The carrier,
 * employee and vehicle items build on it, as they belong to a district too.
 */
public class BaseSpinnerItem {

    private String id;
    private String descripcion;
    private String idDistrito;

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

    /**
     * Spinners and lists show the description.
     */
    @Override
    public String toString() {
        return descripcion;
    }
}
