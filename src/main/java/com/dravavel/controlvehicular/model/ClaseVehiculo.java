/*
 * Plain holder for one vehicle class: Jackson 1.x fills it through the setters and skips keys that
 * have no field. The only logic is toString, which gives spinner labels.
 */
package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Vehicle class of a form parameter, or a row of table VehicleClass; id "-1" is "Todos".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaseVehiculo {

    /**
     * Every field is text, ids included, so the "-1" entry is a string compare; a key the JSON
     * omits leaves its field null.
     */
    private String id;
    private String codigo;
    private String descripcion;
    private String baja;
    private String lineaId;
    private String empresaId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getBaja() {
        return baja;
    }

    public void setBaja(String baja) {
        this.baja = baja;
    }

    public String getLineaId() {
        return lineaId;
    }

    public void setLineaId(String lineaId) {
        this.lineaId = lineaId;
    }

    public String getEmpresaId() {
        return empresaId;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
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
