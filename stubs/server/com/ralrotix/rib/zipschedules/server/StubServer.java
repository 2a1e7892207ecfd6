// Stand-in for the app's backend, which can't be had here: a small working replacement that the tests
// and the start run start in-process on 127.0.0.1. Each action does its real work on an in-memory store
// loaded from a JSON seed that the caller hands in.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app posts every action to {@code <base>/<restPath>/m<Bean>.<method>} with the JSON body
 * {@code {"queryParamHash":{..},"objectHash":{..},"selectedObjectHash":{..}}}; the reply is the envelope
 * that FNHttpResponse reads: {@code {"responseMsg":{"isError":..,"message":..},
 * "responseResult":{"result":{"data":..,..}},"customErrorCode":..}}.
 */
public class StubServer {
    /** An action of the app, e.g. "AjaxBean_emailMobLogin". */
    public interface Action {
        Reply handle(ActionRequest request);
    }

    /** A refused request: the envelope says isError with this message (or an HTTP status of its own). */
    public static class ActionError extends RuntimeException {
        final int httpStatus;

        public ActionError(String message) {
            this(message, 200);
        }

        public ActionError(String message, int httpStatus) {
            super(message);
            this.httpStatus = httpStatus;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The data of one page id of FNPageLoadBean_getData (the reply's data holds it under that id). */
    public interface PageData {
        Object load(ActionRequest request);
    }

    /** A web page of the server (not an action), e.g. a sign-in page that the device's browser loads. */
    public interface Page {
        void handle(HttpExchange exchange) throws IOException;
    }

    private final HttpServer http;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final Map<String, PageData> pageData = new HashMap<>();
    public final Store store;
    /** The seed's CDN files ("cdn": {path: file}) and their listener (serveCdn). */
    private final JsonObject cdnFiles;
    private CdnServer cdn;
    /** Each handled action, in order, for the tests. */
    public final List<String> calls = new ArrayList<>();

    /** Starts on 127.0.0.1 and the given port (0: any free one) with the seed's records. */
    public StubServer(int port, String seedJson) throws IOException {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        store = new Store(seed);
        cdnFiles = seed.getAsJsonObject("cdn");
        new AuthActions(this).register();
        new AccountActions(this).register();
        new ShellActions(this).register();
        new SupportActions(this).register();
        new MainActions(this).register();
        new ChatActions(this).register();
        new CloudActions(this).register();
        new EmployeeActions(this).register();
        new ScheduleActions(this).register();
        new MessageActions(this).register();
        new ProfileActions(this).register();
        new RequestActions(this).register();
        new TimeOffActions(this).register();
        register("FNPageLoadBean_getData", this::pageData);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void register(String actionId, Action action) {
        actions.put(actionId, action);
    }

    /** FNPageLoadBean_getData loads a page's data by its id ("id"); each group registers the ids it serves. */
    public void registerPageData(String pageId, PageData data) {
        pageData.put(pageId, data);
    }

    private Reply pageData(ActionRequest request) {
        String pageId = request.required("id");
        PageData data = pageData.get(pageId);
        if (data == null) throw new ActionError("Unknown page " + pageId, 404);
        return Reply.data(Map.of(pageId, data.load(request)));
    }

    /** Serves the page at the exact path, e.g. "/sso/". */
    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /** The base URL the app's config (envUrl) points at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/sso/";
    }

    /** Also serves the seed's CDN files (CdnServer) on 127.0.0.1 and the port of the app's CDN setting, until stop(). */
    public void serveCdn(int port) throws IOException {
        cdn = new CdnServer(this, cdnFiles, port);
    }

    public void stop() {
        http.stop(0);
        if (cdn != null) cdn.stop();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Page page = pages.get(path);
        if (page != null) {
            synchronized (this) {
                calls.add(path);
                page.handle(exchange);
            }
            return;
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        // "mBean.method" names the action "Bean_method"; a stream path (instream, outstream) may name it in the actionID header.
        String actionId = last.startsWith("m") && last.contains(".") ? last.substring(1).replace('.', '_')
                : headers.getOrDefault("actionid", last);
        int status = 200;
        String body;
        byte[] stream = null;
        synchronized (this) {
            calls.add(actionId);
            Action action = actions.get(actionId);
            try (InputStream in = exchange.getRequestBody()) {
                if (action == null) throw new ActionError("Unknown action " + actionId, 404);
                // A service of the server that is out (seed table outages [{action, httpStatus, message}]) answers with its status.
                JsonObject outage = store.first("outages", o -> actionId.equals(Store.text(o, "action")));
                if (outage != null) throw new ActionError(Store.text(outage, "message"), outage.get("httpStatus").getAsInt());
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                JsonObject json = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                Reply reply = action.handle(new ActionRequest(actionId, json, headers));
                body = GSON.toJson(reply.envelope());
                stream = reply.stream;
                if (reply.cookie != null) exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
            } catch (ActionError e) {
                status = e.httpStatus;
                body = GSON.toJson(Reply.error(e.getMessage()).envelope());
            }
        }
        byte[] bytes = stream != null ? stream : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", stream != null ? "application/octet-stream" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** What an action answers: the result's data, other keys of the result, and the envelope's flags. */
    public static class Reply {
        final Map<String, Object> result = new LinkedHashMap<>();
        boolean isError;
        String message;
        int customErrorCode;
        boolean doLogOut;
        String cookie;
        byte[] stream;

        public static Reply data(Object data) {
            Reply reply = new Reply();
            reply.result.put("data", data);
            return reply;
        }

        public static Reply error(String message) {
            Reply reply = new Reply();
            reply.isError = true;
            reply.message = message;
            return reply;
        }

        /** A stream reply: the bytes alone, without the envelope (e.g. a file downloaded). */
        public static Reply stream(byte[] bytes) {
            Reply reply = new Reply();
            reply.stream = bytes;
            return reply;
        }

        public Reply put(String key, Object value) {
            result.put(key, value);
            return this;
        }

        public Reply message(String message) {
            this.message = message;
            return this;
        }

        public Reply customErrorCode(int code) {
            this.customErrorCode = code;
            return this;
        }

        /** Tells the device to log out (and reset its data). */
        public Reply doLogOut() {
            this.doLogOut = true;
            return this;
        }

        /** A cookie the reply sets (Set-Cookie). */
        public Reply cookie(String cookie) {
            this.cookie = cookie;
            return this;
        }

        Map<String, Object> envelope() {
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("isError", isError);
            msg.put("message", message);
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("responseMsg", msg);
            env.put("responseResult", Map.of("result", result));
            env.put("customErrorCode", customErrorCode);
            env.put("doLogOut", doLogOut);
            return env;
        }
    }
}
