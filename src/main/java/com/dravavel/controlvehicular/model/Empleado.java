package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Logged employee. An id of 0 means no session, and a positive id is sent as the idEmpleado
 * header.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Empleado {

    private int id;
    private Empresa empresa;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
}
