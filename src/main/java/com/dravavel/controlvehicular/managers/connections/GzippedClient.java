/*
 * Wraps another Retrofit Client and, when a response carries a Content-Encoding header equal to
 * gzip, replaces its body with the decompressed bytes. The URL, status, reason, headers and MIME
 * type are kept. RestClient places it around the OkHttp client, so the converter reads
 * uncompressed JSON.
 */
package com.dravavel.controlvehicular.managers.connections;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class GzippedClient implements Client {
    private Client wrappedClient;

    public GzippedClient(Client wrappedClient) {
        this.wrappedClient = wrappedClient;
    }

    @Override
    public Response execute(Request request) throws IOException {
        Response originalResponse = wrappedClient.execute(request);

        boolean isGZipped = false;
        for (Header header : originalResponse.getHeaders()) {
            // A 304 response is returned unchanged before any body handling.
            if (originalResponse.getStatus() == 304)
                return originalResponse;

            // Name and value are compared in lower case, so "GZIP" matches, but a value list such
            // as "gzip, deflate" does not.
            if (header.getName() != null && header.getName().toLowerCase().equals("content-encoding")) {
                if (header.getValue() != null && header.getValue().toLowerCase().equals("gzip")) {
                    isGZipped = true;
                    break;
                }
            }
        }

        if (isGZipped) {
            InputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new BufferedInputStream(new GZIPInputStream(originalResponse.getBody().in()));
                out = new ByteArrayOutputStream();
                int b;
                // The whole decompressed body is read into memory one byte at a time through the
                // buffer.
                while ((b = in.read()) != -1)
                    out.write(b);

                TypedByteArray newBody = new TypedByteArray(originalResponse.getBody().mimeType(), out.toByteArray());
                originalResponse = new Response(originalResponse.getUrl(), originalResponse.getStatus(),
                        originalResponse.getReason(), originalResponse.getHeaders(), newBody);
            } finally {
                // Closing the buffered stream also closes the gzip and original body streams, even
                // when decompression throws an IOException that then reaches the caller.
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
        }
        return originalResponse;
    }
}
