package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One past event of a vehicle: its date, the form name and its state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VehiclesEventsMobile {

    private String fecha;
    private String evento;
    private String estado;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getEvento() {
        return evento;
    }

    public void setEvento(String evento) {
        this.evento = evento;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
