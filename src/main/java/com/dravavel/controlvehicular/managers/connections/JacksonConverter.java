/*
 * Turns Retrofit request and response bodies into model objects and back, using one shared Jackson
 * ObjectMapper. fromBody resolves Retrofit's reflected type to a JavaType, reads the stream and
 * closes it in every case. toBody serializes an object to a byte array tagged as UTF-8 JSON.
 */
package com.dravavel.controlvehicular.managers.connections;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit converter over Jackson 1.x, so the org.codehaus.jackson annotations of the models
 * apply. Unknown keys are skipped, and generic types such as List<Formularios> are read whole.
 */
public class JacksonConverter implements Converter {

    /**
     * This content type is set on every body that toBody produces.
     */
    private static final String MIME_TYPE = "application/json; charset=UTF-8";
    private final ObjectMapper mapper;

    public JacksonConverter() {
        mapper = new ObjectMapper();
        // With this turned off, a field the server adds does not fail the whole response; the
        // model classes also carry ignoreUnknown.
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        InputStream in = null;
        try {
            // constructType keeps the generic arguments of the reflected Type, so a list of models
            // is read as model objects and not as plain maps.
            JavaType javaType = mapper.getTypeFactory().constructType(type);
            in = body.in();
            return mapper.readValue(in, javaType);
        } catch (IOException e) {
            // Wrapping the error in ConversionException lets Retrofit report a parse or read
            // failure as a conversion error.
            throw new ConversionException(e);
        } finally {
            // in is still null when body.in() threw, so only an opened stream is closed; an error
            // on close is dropped so it cannot replace the result or the first error.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray(MIME_TYPE, mapper.writeValueAsBytes(object));
        } catch (IOException e) {
            // toBody declares no checked exception, so a serialization failure is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }
}
