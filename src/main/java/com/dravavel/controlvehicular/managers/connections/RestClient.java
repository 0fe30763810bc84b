/*
 * Builds a Retrofit 1 RestAdapter and exposes one service proxy for each API interface. A request
 * goes from a proxy through the interceptor, which adds the JSON, key, gzip and employee headers,
 * then through GzippedClient and an OkHttp client with fixed timeouts. Responses return along the
 * same path and are converted by JacksonConverter.
 */
package com.dravavel.controlvehicular.managers.connections;

import android.content.Context;
import android.util.Log;

import com.dravavel.controlvehicular.controller.UserController;
import com.dravavel.controlvehicular.model.Empleado;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

public class RestClient {
    /**
     * Timeouts in seconds: connect and write wait up to 60, and reads up to 100.
     */
    private static final int TIMEOUT = 60;
    private static final int TIMEOUTREAD = 100;

    /** The server's address; runs and tests point it elsewhere with the controlvehicular.api.url property. */
    public static String endpoint() {
        return System.getProperty("controlvehicular.api.url", "https://mobile-api.example:8081/api/");
    }
    private RequestInterceptor mRequestInterceptor;
    public RestAdapter mRestAdapter;
    private Context mContext;
    public DocumentsTypeService formulariosService = null;
    public ProfileService profileService = null;
    public UserService userService = null;

    public RestClient(Context context) {
        mContext = context;
        // Runs for every request, so the employee header follows whichever employee UserController
        // holds at call time; it is added only for a non-null employee with a positive id.
        mRequestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Accept", "application/json");
                request.addHeader("content-type", "application/json");
                request.addHeader("ApiKey", "YOUR_API_KEY");
                // Requesting gzip is what gives GzippedClient compressed bodies to unpack.
                request.addHeader("Accept-Encoding", "gzip");
                Empleado empleado = UserController.getInstance().getEmployee();
                if (empleado != null) {
                    if (empleado.getId() > 0) {
                        Log.e("ERROR", "idEmpleado: " + empleado.getId());
                        request.addHeader("idEmpleado", String.valueOf(empleado.getId()));
                    }
                }
            }
        };

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(TIMEOUTREAD, TimeUnit.SECONDS);

        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(endpoint())
                .setConverter(new JacksonConverter())
                .setRequestInterceptor(mRequestInterceptor)
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        // Returning the RetrofitError itself makes synchronous calls throw it
                        // unchanged, so callers see RetrofitError or catch it as Exception.
                        return cause;
                    }
                })
                .setClient(new GzippedClient(new OkClient(okHttpClient)))
                .build();

        // The proxies are created once here; LTApplication.restClient exposes them to the request
        // classes.
        formulariosService = mRestAdapter.create(DocumentsTypeService.class);
        profileService = mRestAdapter.create(ProfileService.class);
        userService = mRestAdapter.create(UserService.class);
    }
}
