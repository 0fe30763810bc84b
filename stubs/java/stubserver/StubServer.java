package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Small stand-in for the app's REST server, for local runs and tests. It answers only the calls
 * the app makes under /api/, computing every answer from a JSON data file (versions, users,
 * employees, fleet, forms, a few past documents) and from the documents posted to it, which are
 * kept in memory. Plain JDK HTTP server plus Gson; JSON, UTF-8, never gzipped.
 */
public class StubServer {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final int QUARTER_DAYS = 90;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    private final List<JsonObject> documents = new ArrayList<>();
    private HttpServer server;

    public StubServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        // Past documents from the data file are the starting content of the document store.
        for (JsonElement doc : arr(data, "documents")) {
            documents.add(doc.getAsJsonObject().deepCopy());
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        StubServer stub = new StubServer(Paths.get(args.length > 1 ? args[1] : "stubs/data.json"));
        stub.start(port);
        System.out.println("Stub server on " + stub.url());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The live data; changes made by tests apply to the next request. */
    public JsonObject data() {
        return data;
    }

    /** The live document store: past documents from the data file, then every accepted post. */
    public List<JsonObject> documents() {
        return documents;
    }

    //region HTTP
    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), body);
            if (answer == null) {
                status = 404;
                answer = status(404, "No encontrado");
            }
        } catch (Exception e) {
            status = 500;
            answer = status(500, e.toString());
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonElement route(String method, String path, String body) {
        if (!path.startsWith("/api/")) {
            return null;
        }
        String p = path.substring("/api/".length());
        JsonElement in = body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body);
        if (method.equals("GET")) {
            return p.startsWith("Formularios/") ? forms(p.substring("Formularios/".length())) : null;
        }
        if (!method.equals("POST")) {
            return null;
        }
        switch (p) {
            case "CheckVersion": return checkVersion(in.getAsJsonObject());
            case "UserLogin": return userLogin(in.getAsJsonObject());
            case "AssociateEmployee": return employeesOfUser(in.getAsJsonObject());
            case "UserLoginByDni": return loginByDni(in.getAsJsonObject());
            case "Formularios/idV2": return coreData();
            case "Formularios/formulario_v2v2": return storeDocument(in);
            case "Formularios/states": return documentState(in.getAsJsonObject());
            case "Formularios/filterV2": return vehicleState(in.getAsJsonObject());
            case "Formularios/GetInfoDocumentoByScanner": return documentsByPlate(in.getAsJsonObject());
            case "Formularios/vehiclesV2": return vehiclesSince(in);
            default: return null;
        }
    }
    //endregion

    //region Users
    /** 200 at or above the latest version, 401 (optional update) at or above the minimum, else 400. */
    private JsonObject checkVersion(JsonObject req) {
        JsonObject v = data.getAsJsonObject("versions").getAsJsonObject(str(req, "appId"));
        if (v == null) {
            return status(404, "Aplicación desconocida");
        }
        int version = Integer.parseInt(str(req, "version").trim());
        if (version >= v.get("latest").getAsInt()) {
            return status(200, "OK");
        }
        if (version >= v.get("minimum").getAsInt()) {
            return status(401, "Hay una nueva versión disponible");
        }
        return status(400, "Debe actualizar la aplicación");
    }

    private JsonObject userLogin(JsonObject req) {
        JsonObject user = find(arr(data, "users"), "userName", str(req, "userName"));
        JsonObject res = new JsonObject();
        if (user != null && str(user, "password").equals(str(req, "password"))) {
            res.add("response", status(200, "OK"));
            JsonObject u = new JsonObject();
            u.addProperty("userName", str(user, "userName"));
            res.add("user", u);
        } else {
            res.add("response", status(401, str(data, "loginErrorMessage")));
        }
        return res;
    }

    private JsonObject employeesOfUser(JsonObject req) {
        JsonObject user = find(arr(data, "users"), "userName", str(req, "userName"));
        JsonArray list = new JsonArray();
        if (user != null) {
            for (JsonElement id : arr(user, "employees")) {
                list.add(employee(find(arr(data, "employees"), "id", id.getAsString())));
            }
        }
        return employees(list);
    }

    /** Employees with that DNI; an empty company id matches every company (the app then asks). */
    private JsonObject loginByDni(JsonObject req) {
        String dni = str(req, "dni");
        String company = str(req, "idEmpresa");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(data, "employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (dni != null && dni.trim().equals(str(emp, "dni"))
                    && (blank(company) || company.trim().equals(str(emp, "empresa")))) {
                list.add(employee(emp));
            }
        }
        return employees(list);
    }

    private JsonObject employees(JsonArray list) {
        JsonObject res = new JsonObject();
        res.add("empleados", list);
        return res;
    }

    /** Empleado JSON: {"id", "empresa": {"id", "nombre"}}. */
    private JsonObject employee(JsonObject emp) {
        JsonObject company = find(arr(data, "companies"), "id", str(emp, "empresa"));
        JsonObject empresa = new JsonObject();
        empresa.addProperty("id", company.get("id").getAsInt());
        empresa.addProperty("nombre", str(company, "nombre"));
        JsonObject res = new JsonObject();
        res.addProperty("id", emp.get("id").getAsInt());
        res.add("empresa", empresa);
        return res;
    }
    //endregion

    //region Forms and fleet
    /** Form types ("0" = all) with parameter defaults filled and modality/class ids expanded. */
    private JsonArray forms(String id) {
        JsonArray res = new JsonArray();
        for (JsonElement f : arr(data, "forms")) {
            JsonObject form = f.getAsJsonObject().deepCopy();
            if (!id.equals("0") && !id.equals(str(form, "id"))) {
                continue;
            }
            JsonArray modalities = new JsonArray();
            for (JsonElement m : arr(form, "modalidades")) {
                modalities.add(modality(m.getAsJsonObject()));
            }
            form.add("modalidades", modalities);
            for (JsonElement pe : arr(form, "parametros")) {
                JsonObject p = pe.getAsJsonObject();
                fillParameter(p, str(form, "id"));
                if (p.has("modalidades")) {
                    JsonArray list = new JsonArray();
                    for (JsonElement mid : arr(p, "modalidades")) {
                        list.add(modality(find(arr(form, "modalidades"), "id", mid.getAsString())));
                    }
                    p.add("modalidades", list);
                }
                if (p.has("clasevehiculo")) {
                    p.add("clasevehiculo", vehicleClass(find(arr(data, "vehicleClasses"), "id", str(p, "clasevehiculo"))));
                }
            }
            res.add(form);
        }
        return res;
    }

    private void fillParameter(JsonObject p, String docType) {
        String[][] defaults = {{"pordefault", ""}, {"largo", "0"}, {"obligatorio", "false"}, {"orden", "0"},
                {"precision", "0"}, {"repeticion", "1"}, {"tipodocumento", docType}};
        for (String[] d : defaults) {
            if (!p.has(d[0])) {
                p.addProperty(d[0], d[1]);
            }
        }
    }

    /** Modalidades JSON: id, codigo, descripcion, baja. */
    private JsonObject modality(JsonObject m) {
        JsonObject res = new JsonObject();
        res.addProperty("id", str(m, "id"));
        res.addProperty("codigo", str(m, "codigo"));
        res.addProperty("descripcion", str(m, "descripcion"));
        res.addProperty("baja", "false");
        return res;
    }

    /** ClaseVehiculo JSON: id, codigo, descripcion, baja, lineaId (base), empresaId (district). */
    private JsonObject vehicleClass(JsonObject c) {
        JsonObject res = new JsonObject();
        res.addProperty("id", str(c, "id"));
        res.addProperty("codigo", str(c, "codigo"));
        res.addProperty("descripcion", str(c, "descripcion"));
        res.addProperty("baja", "false");
        res.addProperty("lineaId", str(c, "base"));
        res.addProperty("empresaId", districtOfBase(str(c, "base")));
        return res;
    }

    /** The fleet as the app's core-data entries, each spinnerlist id joined with ';'. */
    private JsonArray coreData() {
        JsonArray res = new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(data, "districts")) {
            items.add(item(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "descripcion")));
        }
        res.add(coreEntry("901", "Distrito", "1", items));
        items = new JsonArray();
        for (JsonElement e : arr(data, "bases")) {
            JsonObject b = e.getAsJsonObject();
            items.add(item(str(b, "district") + ";" + str(b, "id"), str(b, "descripcion")));
        }
        res.add(coreEntry("902", "Base", "2", items));
        res.add(vehicles(null));
        items = new JsonArray();
        for (JsonElement e : arr(data, "carriers")) {
            JsonObject c = e.getAsJsonObject();
            items.add(item(carrierKey(str(c, "id")), str(c, "descripcion")));
        }
        res.add(coreEntry("904", "Transportista", "4", items));
        items = new JsonArray();
        for (JsonElement e : arr(data, "employees")) {
            JsonObject emp = e.getAsJsonObject();
            JsonObject it = item(carrierKey(str(emp, "carrier")) + ";" + str(emp, "id"), str(emp, "nombre"));
            it.addProperty("esTecnico", emp.get("esTecnico").getAsInt());
            it.addProperty("esChofer", emp.get("esChofer").getAsInt());
            items.add(it);
        }
        res.add(coreEntry("905", "empleados", "5", items));
        items = new JsonArray();
        for (JsonElement e : arr(data, "vehicleClasses")) {
            JsonObject c = e.getAsJsonObject();
            items.add(item(baseKey(str(c, "base")) + ";" + str(c, "id"), str(c, "descripcion")));
        }
        res.add(coreEntry("906", "ClaseVehiculos", "6", items));
        items = new JsonArray();
        for (JsonElement e : arr(data, "modalities")) {
            JsonObject m = e.getAsJsonObject();
            items.add(item(baseKey(str(m, "base")) + ";" + str(m, "id"), str(m, "descripcion")));
        }
        res.add(coreEntry("907", "Modalidades", "7", items));
        return res;
    }

    /** The "Vehiculos" entry with the vehicles registered on or after the given day (all for null). */
    private JsonObject vehicles(LocalDate since) {
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(data, "vehicles")) {
            JsonObject v = e.getAsJsonObject();
            if (since != null && LocalDate.parse(str(v, "alta")).isBefore(since)) {
                continue;
            }
            JsonObject it = item(carrierKey(str(v, "carrier")) + ";" + str(v, "id"), str(v, "descripcion"));
            it.addProperty("interno", str(v, "interno"));
            it.addProperty("esSubVehiculo", str(v, "esSubVehiculo"));
            it.addProperty("subVehiculo", str(v, "subVehiculo"));
            it.addProperty("idTransportista", str(v, "carrier"));
            items.add(it);
        }
        return coreEntry("903", "Vehiculos", "3", items);
    }

    /** Body: a JSON string "dd/MM/yyyy" (the app's last update) or null. */
    private JsonArray vehiclesSince(JsonElement body) {
        String day = body.isJsonNull() ? null : body.getAsString();
        JsonArray res = new JsonArray();
        res.add(vehicles(blank(day) ? null : LocalDate.parse(day.trim(), DAY)));
        return res;
    }

    private JsonObject coreEntry(String id, String nombre, String orden, JsonArray items) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("nombre", nombre);
        p.addProperty("tipodato", "listamobile");
        p.addProperty("orden", orden);
        fillParameter(p, "0");
        p.add("spinnerlist", items);
        return p;
    }

    private JsonObject item(String id, String descripcion) {
        JsonObject it = new JsonObject();
        it.addProperty("id", id);
        it.addProperty("descripcion", descripcion);
        return it;
    }

    private String districtOfBase(String baseId) {
        return str(find(arr(data, "bases"), "id", baseId), "district");
    }

    private String baseKey(String baseId) {
        return districtOfBase(baseId) + ";" + baseId;
    }

    private String carrierKey(String carrierId) {
        return baseKey(str(find(arr(data, "carriers"), "id", carrierId), "base")) + ";" + carrierId;
    }
    //endregion

    //region Documents
    /** Body: an array with one DocumentFull. Rejected with 403 when its form version is not current. */
    private JsonObject storeDocument(JsonElement body) {
        JsonObject doc = (body.isJsonArray() ? body.getAsJsonArray().get(0) : body).getAsJsonObject().deepCopy();
        JsonObject form = find(arr(data, "forms"), "id", str(doc, "idFormulario"));
        String current = form == null ? null : (str(form, "versiondocumento") == null ? "-1" : str(form, "versiondocumento"));
        JsonObject res = new JsonObject();
        if (current == null || !current.equals(str(doc, "versiondocumento"))) {
            res.addProperty("id", 0);
            res.add("response", status(403, "La versión del formulario está desactualizada"));
            return res;
        }
        int id = 0;
        for (JsonObject d : documents) {
            id = Math.max(id, Integer.parseInt(str(d, "apiId")));
        }
        id++;
        doc.addProperty("apiId", String.valueOf(id));
        doc.addProperty("fechaCarga", LocalDateTime.now().format(STAMP));
        documents.add(doc);
        res.addProperty("id", id);
        res.add("response", status(200, "OK"));
        return res;
    }

    private JsonObject documentState(JsonObject req) {
        JsonObject doc = find(documents, "apiId", str(req, "id"));
        JsonObject res = new JsonObject();
        res.addProperty("id", str(req, "id"));
        if (doc == null) {
            res.add("estado", JsonNull.INSTANCE);
            res.add("response", status(404, "Documento inexistente"));
        } else {
            res.addProperty("estado", field(doc, "Estado"));
            res.add("response", status(200, "OK"));
        }
        return res;
    }

    /** FilterSearchResult for a plate and form type, from the stored documents of that plate. */
    private JsonObject vehicleState(JsonObject req) {
        String type = str(req, "tipodocumentoid");
        List<JsonObject> all = documentsOfPlate(str(req, "patente"));
        List<JsonObject> ofType = new ArrayList<>();
        for (JsonObject d : all) {
            if (type != null && type.equals(str(d, "idFormulario"))) {
                ofType.add(d);
            }
        }
        JsonObject last = ofType.isEmpty() ? null : ofType.get(0);
        String state = last == null ? null : field(last, "Estado");
        String label = blank(state) ? "SIN INFORMACION" : state.trim().toUpperCase();
        String color = blank(state) ? "FFA07A"
                : data.getAsJsonObject("stateColors").has(label) ? str(data.getAsJsonObject("stateColors"), label) : "DDA0DD";

        JsonObject res = new JsonObject();
        res.addProperty("estado", label);
        res.addProperty("lblestadoanterior", label);
        res.addProperty("colorlblestadoanterio", color);

        LocalDateTime since = LocalDateTime.now().minusDays(QUARTER_DAYS);
        LocalDateTime lastDate = last == null ? null : LocalDateTime.parse(str(last, "fechaCarga"), STAMP);
        boolean quarterDone = lastDate != null && lastDate.isAfter(since);
        res.addProperty("lbltrimestral", quarterDone ? "REALIZADO " + lastDate.format(DAY) : "PENDIENTE");
        res.addProperty("colorlbltrimestral", quarterDone ? "#90EE90" : "#DC143C");

        boolean random = false;
        for (JsonElement plate : arr(data, "randomInspection")) {
            random |= plate.getAsString().equalsIgnoreCase(str(req, "patente").trim());
        }
        res.addProperty("lblaleatorio", random ? "SELECCIONADO" : "NO SELECCIONADO");
        res.addProperty("colorlblaleatorio", random ? "#DC143C" : "#90EE90");

        JsonArray events = new JsonArray();
        for (JsonObject d : all.subList(0, Math.min(3, all.size()))) {
            JsonObject ev = new JsonObject();
            ev.addProperty("fecha", str(d, "fechaCarga"));
            ev.addProperty("evento", formName(d));
            ev.addProperty("estado", field(d, "Estado"));
            events.add(ev);
        }
        res.add("ultimostreseventos", events.size() > 0 ? events : JsonNull.INSTANCE);

        // Checklist (bool) parameters answered "false" in the last document of this type.
        if (last == null) {
            res.add("paramDesviosIds", JsonNull.INSTANCE);
        } else {
            List<String> ids = new ArrayList<>();
            for (JsonElement fe : fields(last)) {
                JsonObject f = fe.getAsJsonObject();
                JsonObject param = f.has("parametro") && f.get("parametro").isJsonObject() ? f.getAsJsonObject("parametro") : null;
                if ("bool".equals(str(f, "datatypecampo")) && "false".equalsIgnoreCase(value(f))
                        && param != null && str(param, "id") != null) {
                    ids.add(str(param, "id"));
                }
            }
            res.addProperty("paramDesviosIds", String.join(",", ids));
        }
        return res;
    }

    /** DocumentScannerResponse: {"docs": [DocumentByScanner], "response"}. */
    private JsonObject documentsByPlate(JsonObject req) {
        JsonArray docs = new JsonArray();
        for (JsonObject d : documentsOfPlate(str(req, "patente"))) {
            JsonObject it = new JsonObject();
            it.addProperty("id", str(d, "apiId"));
            it.addProperty("tipoDocumento", formName(d));
            it.addProperty("asunto", field(d, "Descripcion"));
            it.addProperty("fechaCarga", str(d, "fechaCarga"));
            it.addProperty("fechaVencimiento", isoDay(field(d, "vencimiento")));
            it.addProperty("estado", field(d, "Estado"));
            String comment = null;
            for (JsonElement fe : fields(d)) {
                if (comment == null && "multitext".equals(str(fe.getAsJsonObject(), "datatypecampo"))
                        && !blank(value(fe.getAsJsonObject()))) {
                    comment = value(fe.getAsJsonObject());
                }
            }
            it.addProperty("comentario", comment);
            it.addProperty("transportista", field(d, "transportista"));
            docs.add(it);
        }
        JsonObject res = new JsonObject();
        res.add("docs", docs);
        res.add("response", status(200, "OK"));
        return res;
    }

    /** Documents whose "vehiculos" field is the plate (any case), newest first. */
    private List<JsonObject> documentsOfPlate(String plate) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject d : documents) {
            String v = field(d, "vehiculos");
            if (plate != null && v != null && v.trim().equalsIgnoreCase(plate.trim())) {
                res.add(d);
            }
        }
        res.sort(Comparator.comparing((JsonObject d) -> str(d, "fechaCarga"))
                .thenComparing(d -> Integer.parseInt(str(d, "apiId"))).reversed());
        return res;
    }

    private String formName(JsonObject doc) {
        JsonObject form = find(arr(data, "forms"), "id", str(doc, "idFormulario"));
        return form == null ? str(doc, "idFormulario") : str(form, "nombre");
    }

    /** The app's getter writes "campoFormulario", its setter reads "campoformulario": accept both. */
    private JsonArray fields(JsonObject doc) {
        return doc.has("campoFormulario") && doc.get("campoFormulario").isJsonArray() ? doc.getAsJsonArray("campoFormulario") : arr(doc, "campoformulario");
    }

    /** Text of the first field with that name (any case), or null. */
    private String field(JsonObject doc, String name) {
        for (JsonElement fe : fields(doc)) {
            if (name.equalsIgnoreCase(str(fe.getAsJsonObject(), "nombrecampo"))) {
                return value(fe.getAsJsonObject());
            }
        }
        return null;
    }

    /** A field's text: "valor" when set, else "objectocampo" (base64 string or byte array) as UTF-8. */
    private String value(JsonObject f) {
        if (str(f, "valor") != null) {
            return str(f, "valor");
        }
        JsonElement o = f.get("objectocampo");
        if (o == null || o.isJsonNull()) {
            return null;
        }
        if (o.isJsonArray()) {
            byte[] bytes = new byte[o.getAsJsonArray().size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = o.getAsJsonArray().get(i).getAsByte();
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
        try {
            return new String(Base64.getMimeDecoder().decode(o.getAsString()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return o.getAsString();
        }
    }

    /** "dd/MM/yyyy..." as "yyyy-MM-dd"; other text as it is; null stays null. */
    private String isoDay(String day) {
        if (blank(day)) {
            return null;
        }
        try {
            return LocalDate.parse(day.trim().substring(0, Math.min(10, day.trim().length())), DAY).toString();
        } catch (RuntimeException e) {
            return day;
        }
    }
    //endregion

    //region JSON helpers
    private JsonObject status(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("Codigo", code);
        r.addProperty("Mensaje", message);
        return r;
    }

    private static String str(JsonObject o, String key) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
    //endregion
}
