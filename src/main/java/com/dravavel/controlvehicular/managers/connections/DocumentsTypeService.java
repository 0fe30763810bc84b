/*
 * Declares the Retrofit 1 endpoints for forms, form parameters, document submission, search,
 * document state and vehicle updates; RestClient builds the implementation. No method takes a
 * Callback, so each call runs synchronously on the calling thread and returns the converted
 * response body.
 */
package com.dravavel.controlvehicular.managers.connections;

import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.model.FilterSearchResult;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.model.ParametrosFormulario;
import com.dravavel.controlvehicular.model.SearchVehicleStateFilter;
import com.dravavel.controlvehicular.model.rest.DocumentByPatenteRequest;
import com.dravavel.controlvehicular.model.rest.DocumentScannerResponse;
import com.dravavel.controlvehicular.model.rest.DocumentState;
import com.dravavel.controlvehicular.model.rest.PersistenceResponse;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface DocumentsTypeService {

    /**
     * DocumentsTypeRequest passes 0 as the id, which gives a GET to /Formularios/0.
     */
    @GET("/Formularios/{id}")
    List<Formularios> getFormularios(@Path("id") long id);

    @POST("/Formularios/idV2")
    List<ParametrosFormulario> getParametrosFormularios(@Body long id);

    /**
     * Returns the raw Retrofit Response, unlike the V2 variant below, whose body is converted to
     * PersistenceResponse.
     */
    @POST("/Formularios/formularioV2")
    Response sendNewDocument(@Body DocumentFull[] document);

    @POST("/Formularios/formulario_v2v2")
    PersistenceResponse sendNewDocumentV2(@Body DocumentFull[] document);

    @POST("/Formularios/filterV2")
    FilterSearchResult postSearch(@Body SearchVehicleStateFilter filters);

    @POST("/Formularios/states")
    DocumentState getDocumentState(@Body DocumentState state);

    @POST("/Formularios/GetInfoDocumentoByScanner")
    DocumentScannerResponse getDocumentsByPatente(@Body DocumentByPatenteRequest request);

    /**
     * The last-update string read from preferences is sent as the request body.
     */
    @POST("/Formularios/vehiclesV2")
    List<ParametrosFormulario> getVehiclesUpdate(@Body String lastUpdate);
}
