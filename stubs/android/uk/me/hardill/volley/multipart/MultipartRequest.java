// Stand-in for uk.me.hardill.volley:multipart-request (not served here): a multipart/form-data POST on Volley.
package uk.me.hardill.volley.multipart;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MultipartRequest extends Request<NetworkResponse> {
    private final String boundary = UUID.randomUUID().toString();
    private final Map<String, String> headers;
    private final Response.Listener<NetworkResponse> listener;
    private final List<Part> parts = new ArrayList<>();

    public MultipartRequest(String url, Map<String, String> headers, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    public void addPart(Part part) {
        parts.add(part);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Part part : parts) {
            body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name + "\"" + part.header() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            body.writeBytes(part.data());
            body.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        body.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return body.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    public abstract static class Part {
        final String name;

        Part(String name) {
            this.name = name;
        }

        abstract String header();

        abstract byte[] data();
    }

    public static class FormPart extends Part {
        private final String value;

        public FormPart(String name, String value) {
            super(name);
            this.value = value;
        }

        String header() {
            return "";
        }

        byte[] data() {
            return value.getBytes(StandardCharsets.UTF_8);
        }
    }

    public static class FilePart extends Part {
        private final String contentType;
        private final String fileName;
        private final byte[] data;

        public FilePart(String name, String contentType, String fileName, byte[] data) {
            super(name);
            this.contentType = contentType;
            this.fileName = fileName;
            this.data = data;
        }

        String header() {
            return "; filename=\"" + fileName + "\"\r\nContent-Type: " + contentType;
        }

        byte[] data() {
            return data;
        }
    }
}
