/*
 * Holder for one modality, filled by Jackson 1.x through the setters, with unknown keys skipped.
 * It has seven text fields and no logic beyond toString, which gives spinner labels.
 */
package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A modality of a form or of a form parameter; id "-1" is "Todos".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Modalidades {

    private String id;
    private String codigo;
    private String descripcion;
    private String baja;
    /**
     * Jackson 1.x takes property names from the getters, so getLineaid and getEmpresaid bind the
     * all-lower-case keys "lineaid" and "empresaid", unlike ClaseVehiculo's lineaId and empresaId.
     */
    private String lineaid;
    private String empresaid;
    private String docTypeId;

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

    public String getLineaid() {
        return lineaid;
    }

    public void setLineaid(String lineaid) {
        this.lineaid = lineaid;
    }

    public String getEmpresaid() {
        return empresaid;
    }

    public void setEmpresaid(String empresaid) {
        this.empresaid = empresaid;
    }

    public String getDocTypeId() {
        return docTypeId;
    }

    public void setDocTypeId(String docTypeId) {
        this.docTypeId = docTypeId;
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
