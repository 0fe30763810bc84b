package com.dravavel.controlvehicular.model;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentFull {
    // FULL DOCUMENT

    public String apiId;
    // Full id
    public String id;
    // Delivery document id
    public String identregadocumento;
    // Route document id, can be null
    public String idrutadocumento;
    // Vehicle class id
    public String idclasevehiculo;
    // Modality id
    public String idmodalidad;
    // Document version
    public String versiondocumento;
    // Form id
    public String idFormulario;
    // Document status
    public String estado;
    public String estadoEnvio;
    public String changedData;
    // Document field description
    private List<DocumentField> campoFormulario = new ArrayList<>();

    /**
     * Jackson names this property campoFormulario from the getter but campoformulario from the
     * setter, so the two accessors map to different JSON keys.
     */
    public List<DocumentField> getcampoFormulario() {
        return campoFormulario;
    }

    /**
     * Stores the given list itself; passing null makes the getter return null.
     */
    public void setcampoformulario(List<DocumentField> campoFormulario) {
        this.campoFormulario = campoFormulario;
    }
}
