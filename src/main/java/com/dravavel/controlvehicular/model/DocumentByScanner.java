/*
 * Jackson 1.x fills this holder for each document listed for a scanned vehicle, skipping keys that
 * have no field. All eight fields are text, so dates, state and carrier are kept exactly as sent,
 * with no parsing or checking here.
 */
package com.dravavel.controlvehicular.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A stored document of a scanned vehicle. The dates arrive as "yyyy-MM-dd..." text;
 * fechaVencimiento may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentByScanner {

    private String id;
    private String tipoDocumento;
    private String asunto;
    /**
     * The load date as sent: its first ten characters, 4 + 1 + 2 + 1 + 2 for year, dash, month,
     * dash, day, are the day part, so substring(0, 10) keeps only the date.
     */
    private String fechaCarga;
    /**
     * Unlike fechaCarga this may be null, so any date handling must test for null before cutting
     * or parsing it.
     */
    private String fechaVencimiento;
    /**
     * The state stays the server's own text; no set of allowed values is checked here.
     */
    private String estado;
    private String comentario;
    private String transportista;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getAsunto() {
        return asunto;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public String getFechaCarga() {
        return fechaCarga;
    }

    public void setFechaCarga(String fechaCarga) {
        this.fechaCarga = fechaCarga;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getTransportista() {
        return transportista;
    }

    public void setTransportista(String transportista) {
        this.transportista = transportista;
    }
}
