/*
 * Retrofit 1 endpoints for login by user, login by DNI, app version checks and employee
 * association. Each method posts its argument as the body and blocks until the converted response
 * returns. RestClient creates the proxy, and LoginRequest, LoginWithDniRequest and UserRequest
 * call it.
 */
package com.dravavel.controlvehicular.managers.connections;

import com.dravavel.controlvehicular.api.request.LoginWithDniRequestParam;
import com.dravavel.controlvehicular.api.response.AsocciateEmployeeResponse;
import com.dravavel.controlvehicular.api.response.LoginResponse;
import com.dravavel.controlvehicular.model.User;
import com.dravavel.controlvehicular.model.rest.CheckVersionRequest;
import com.dravavel.controlvehicular.model.rest.GenericResponse;

import retrofit.http.Body;
import retrofit.http.POST;

public interface UserService {

    @POST("/UserLogin")
    LoginResponse login(@Body User user);

    @POST("/UserLoginByDni")
    AsocciateEmployeeResponse loginWithDni(@Body LoginWithDniRequestParam userLogin);

    @POST("/CheckVersion")
    GenericResponse checkAppVersion(@Body CheckVersionRequest request);

    @POST("/AssociateEmployee")
    AsocciateEmployeeResponse getEmployeeByUser(@Body User user);
}
