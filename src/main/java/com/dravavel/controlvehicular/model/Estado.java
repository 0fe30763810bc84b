package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A state a form can be set to; the state spinner shows and sends its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Estado {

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
        return descripcion;
    }
}
