/*
 * Jackson-mapped bean that reads and writes one JSON object whose known keys become String fields,
 * two untyped Object values and lists of ParametrosFormulario, Estado and Modalidades. Keys with
 * no matching property are caught by setAdditionalProperty into a map and written back out by
 * getAdditionalProperties, so a read followed by a write keeps them. On output, null values are
 * left out and the listed keys come first in the order given by the class annotation. The public
 * int unSend is mapped as an ordinary JSON property alongside the rest.
 */
package com.dravavel.controlvehicular.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonPropertyOrder;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Keys missing from this list, such as aplicaraempleado, aplicaravehiculo, aplicaratransportista,
 * versiondocumento and unSend, are written after the listed ones, and entries from the
 * extra-properties map come last.
 */
@JsonPropertyOrder({"id", "nombre", "descripcion", "primeraviso", "requerirpresentacion", "requerirvencimiento", "ocultaclasevehiculo", "ocultamodalidad", "ocultadescripcion", "ocultaestado", "ocultafechacierre", "ocultafechapresentacion", "ocultafechavencimiento", "segundoaviso", "strategy", "template", "parametros", "estados", "modalidades", "diasAlVencimiento"})
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class Formularios {

    // Each key is named on the field and again on its getter and setter; when renaming a key,
    // change all three annotations together so they stay one property.
    @JsonProperty("id")
    private String id;
    @JsonProperty("nombre")
    private String nombre;
    @JsonProperty("descripcion")
    private String descripcion;
    // These values are Strings even where the JSON may hold numbers or booleans; Jackson reads a
    // scalar JSON value for such a key as its text, so 5 becomes "5" and callers convert it
    // themselves.
    @JsonProperty("primeraviso")
    private String primeraviso;
    @JsonProperty("requerirpresentacion")
    private String requerirpresentacion;
    @JsonProperty("requerirvencimiento")
    private String requerirvencimiento;
    @JsonProperty("ocultaclasevehiculo")
    private String ocultaclasevehiculo;
    @JsonProperty("ocultamodalidad")
    private String ocultamodalidad;
    @JsonProperty("ocultadescripcion")
    private String ocultadescripcion;
    @JsonProperty("ocultaestado")
    private String ocultaestado;
    @JsonProperty("ocultafechacierre")
    private String ocultafechacierre;
    @JsonProperty("ocultafechapresentacion")
    private String ocultafechapresentacion;
    @JsonProperty("ocultafechavencimiento")
    private String ocultafechavencimiento;
    @JsonProperty("aplicaraempleado")
    private String aplicaraempleado;
    @JsonProperty("aplicaravehiculo")
    private String aplicaravehiculo;
    @JsonProperty("aplicaratransportista")
    private String aplicaratransportista;
    @JsonProperty("segundoaviso")
    private String segundoaviso;
    @JsonProperty("versiondocumento")
    private String versiondocumento;
    // Declared as Object, so Jackson fills it with whatever the JSON holds: a Map for an object, a
    // List for an array, or a scalar such as a String or number; callers must check the type
    // before casting.
    @JsonProperty("strategy")
    private Object strategy;
    @JsonProperty("template")
    private Object template;
    // Left null until the JSON supplies the key, so an absent list stays null rather than empty
    // and, under NON_NULL, is also left out when written.
    @JsonProperty("parametros")
    private List<ParametrosFormulario> parametros = null;
    @JsonProperty("estados")
    private List<Estado> estados = null;
    @JsonProperty("modalidades")
    private List<Modalidades> modalidades = null;
    @JsonProperty("diasAlVencimiento")
    private String diasAlVencimiento;
    // Ignored as a field so it is not written as a nested additionalProperties object; its
    // contents are reached only through the any-getter and any-setter below.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // Public and unannotated, so Jackson maps it by its field name unSend; as a primitive it
    // defaults to 0 when the key is absent, and NON_NULL never drops it from output.
    public int unSend;

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("nombre")
    public String getNombre() {
        return nombre;
    }

    @JsonProperty("nombre")
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @JsonProperty("descripcion")
    public String getDescripcion() {
        return descripcion;
    }

    @JsonProperty("descripcion")
    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    @JsonProperty("primeraviso")
    public String getPrimeraviso() {
        return primeraviso;
    }

    @JsonProperty("primeraviso")
    public void setPrimeraviso(String primeraviso) {
        this.primeraviso = primeraviso;
    }

    @JsonProperty("requerirpresentacion")
    public String getRequerirpresentacion() {
        return requerirpresentacion;
    }

    @JsonProperty("requerirpresentacion")
    public void setRequerirpresentacion(String requerirpresentacion) {
        this.requerirpresentacion = requerirpresentacion;
    }

    @JsonProperty("requerirvencimiento")
    public String getRequerirvencimiento() {
        return requerirvencimiento;
    }

    @JsonProperty("requerirvencimiento")
    public void setRequerirvencimiento(String requerirvencimiento) {
        this.requerirvencimiento = requerirvencimiento;
    }

    @JsonProperty("ocultaclasevehiculo")
    public String getOcultaclasevehiculo() {
        return ocultaclasevehiculo;
    }

    @JsonProperty("ocultaclasevehiculo")
    public void setOcultaclasevehiculo(String ocultaclasevehiculo) {
        this.ocultaclasevehiculo = ocultaclasevehiculo;
    }

    @JsonProperty("ocultamodalidad")
    public String getOcultamodalidad() {
        return ocultamodalidad;
    }

    @JsonProperty("ocultamodalidad")
    public void setOcultamodalidad(String ocultamodalidad) {
        this.ocultamodalidad = ocultamodalidad;
    }

    @JsonProperty("ocultadescripcion")
    public String getOcultadescripcion() {
        return ocultadescripcion;
    }

    @JsonProperty("ocultadescripcion")
    public void setOcultadescripcion(String ocultadescripcion) {
        this.ocultadescripcion = ocultadescripcion;
    }

    @JsonProperty("ocultaestado")
    public String getOcultaestado() {
        return ocultaestado;
    }

    @JsonProperty("ocultaestado")
    public void setOcultaestado(String ocultaestado) {
        this.ocultaestado = ocultaestado;
    }

    @JsonProperty("ocultafechacierre")
    public String getOcultafechacierre() {
        return ocultafechacierre;
    }

    @JsonProperty("ocultafechacierre")
    public void setOcultafechacierre(String ocultafechacierre) {
        this.ocultafechacierre = ocultafechacierre;
    }

    @JsonProperty("ocultafechapresentacion")
    public String getOcultafechapresentacion() {
        return ocultafechapresentacion;
    }

    @JsonProperty("ocultafechapresentacion")
    public void setOcultafechapresentacion(String ocultafechapresentacion) {
        this.ocultafechapresentacion = ocultafechapresentacion;
    }

    @JsonProperty("ocultafechavencimiento")
    public String getOcultafechavencimiento() {
        return ocultafechavencimiento;
    }

    @JsonProperty("ocultafechavencimiento")
    public void setOcultafechavencimiento(String ocultafechavencimiento) {
        this.ocultafechavencimiento = ocultafechavencimiento;
    }

    @JsonProperty("aplicaraempleado")
    public String getAplicaraempleado() {
        return aplicaraempleado;
    }

    @JsonProperty("aplicaraempleado")
    public void setAplicaraempleado(String aplicaraempleado) {
        this.aplicaraempleado = aplicaraempleado;
    }

    @JsonProperty("aplicaravehiculo")
    public String getAplicaravehiculo() {
        return aplicaravehiculo;
    }

    @JsonProperty("aplicaravehiculo")
    public void setAplicaravehiculo(String aplicaravehiculo) {
        this.aplicaravehiculo = aplicaravehiculo;
    }

    @JsonProperty("aplicaratransportista")
    public String getAplicaratransportista() {
        return aplicaratransportista;
    }

    @JsonProperty("aplicaratransportista")
    public void setAplicaratransportista(String aplicaratransportista) {
        this.aplicaratransportista = aplicaratransportista;
    }

    @JsonProperty("segundoaviso")
    public String getSegundoaviso() {
        return segundoaviso;
    }

    @JsonProperty("segundoaviso")
    public void setSegundoaviso(String segundoaviso) {
        this.segundoaviso = segundoaviso;
    }

    @JsonProperty("versiondocumento")
    public String getVersiondocumento() {
        return versiondocumento;
    }

    @JsonProperty("versiondocumento")
    public void setVersiondocumento(String versiondocumento) {
        this.versiondocumento = versiondocumento;
    }

    @JsonProperty("strategy")
    public Object getStrategy() {
        return strategy;
    }

    @JsonProperty("strategy")
    public void setStrategy(Object strategy) {
        this.strategy = strategy;
    }

    @JsonProperty("template")
    public Object getTemplate() {
        return template;
    }

    @JsonProperty("template")
    public void setTemplate(Object template) {
        this.template = template;
    }

    @JsonProperty("parametros")
    public List<ParametrosFormulario> getParametros() {
        return parametros;
    }

    @JsonProperty("parametros")
    public void setParametros(List<ParametrosFormulario> parametros) {
        this.parametros = parametros;
    }

    // These accessors appear in a different order from the annotation, which lists estados before
    // modalidades; output follows the annotation.
    @JsonProperty("modalidades")
    public List<Modalidades> getModalidades() {
        return modalidades;
    }

    @JsonProperty("modalidades")
    public void setModalidades(List<Modalidades> modalidades) {
        this.modalidades = modalidades;
    }

    @JsonProperty("estados")
    public List<Estado> getEstados() {
        return estados;
    }

    @JsonProperty("estados")
    public void setEstados(List<Estado> estados) {
        this.estados = estados;
    }

    @JsonProperty("diasAlVencimiento")
    public String getDiasAlVencimiento() {
        return diasAlVencimiento;
    }

    @JsonProperty("diasAlVencimiento")
    public void setDiasAlVencimiento(String diasAlVencimiento) {
        this.diasAlVencimiento = diasAlVencimiento;
    }

    // Returns the live map, not a copy, so entries a caller adds or removes change what is written
    // for this object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once per JSON key that matches no declared property. A repeated key
    // replaces the earlier value, and HashMap keeps no key order, so these keys may be written
    // back in a different order than they were read.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
