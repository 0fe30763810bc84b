/*
 * Plain id and description pair for one district. It has no JSON annotations and is built through
 * its setters; toString supplies the spinner label.
 */
package com.dravavel.controlvehicular.model;

/**
 * A district (table District).
 */
public class DistrictSpinnerItem {

    private String id;
    private String descripcion;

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

    /**
     * Spinners and lists show the description.
     */
    @Override
    public String toString() {
        // Gives null when descripcion was never set.
        return descripcion;
    }
}
