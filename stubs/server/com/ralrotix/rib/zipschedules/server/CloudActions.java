// Part of the stand-in server (see StubServer): the organization's document library and the cloud files
// (library files and attachments) that the app uploads, downloads and deletes.
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Records (seed tables) read here besides the ones of AuthActions:
 * <ul>
 * <li>customers: cloudAdaptor (GOOGLE_DRIVE, DROPBOX, AMAZON) and cloudAccessToken: the organization's
 * connected cloud storage; without both the library is "not connected";</li>
 * <li>libCategories [{primaryKey, customerPk, textDescription, isActive, type (Corporate, Site, All)}];</li>
 * <li>documents [{primaryKey, customerPk, sitePk (Site entries), description, type, eoLkLibCategory,
 * eoFile: {primaryKey, fileId, fileName, mimeType, type, storageType, isArchive, isUnencrypted, createdAt}}]
 * (the app's EOLibrary);</li>
 * <li>files [{primaryKey, fileId, customerPk, createdBy (custUser), fileName, mimeType, type, storageType,
 * isArchive, isUnencrypted, createdAt, content (Base64 of the file's bytes), entityName, headerPK, mid}].</li>
 * </ul>
 * Written here: documents, files.
 */
class CloudActions {
    static final String UPLOAD = "HWCloudFileActionBean_uploadFile";
    static final String DOWNLOAD = "HWCloudFileActionBean_downloadFile";
    static final String DELETE = "HWCloudFileActionBean_deleteFile";
    private static final String CORPORATE = "Corporate";
    private static final String SITE = "Site";

    private final StubServer server;
    private final Store store;

    CloudActions(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.register("RIBRedBookBean_getLibraries", this::libraries);
        server.register("EOCustConceptLibrary_updateObject", this::updateLibrary);
        server.register("EOSiteLibrary_updateObject", this::updateLibrary);
        // The stream paths (rest/auth/instream, rest/auth/outstream) name the action in the actionID header.
        server.register(UPLOAD, this::upload);
        server.register(DOWNLOAD, this::download);
        server.register(DELETE, this::delete);
    }

    // ---- library ----

    /** BNELibraries: the organization's cloud, its categories and the entries the caller sees (corporate ones and those of the selected site). */
    private StubServer.Reply libraries(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject customer = customer(caller);
        long customerPk = customer.get("primaryKey").getAsLong();
        Long sitePk = selectedSite(req);
        JsonObject result = new JsonObject();
        result.addProperty("cloudAdaptor", Store.text(customer, "cloudAdaptor"));
        result.addProperty("accessToken", Store.text(customer, "cloudAccessToken"));
        JsonArray categories = new JsonArray();
        for (JsonObject c : store.find("libCategories", c -> c.get("customerPk").getAsLong() == customerPk)) {
            JsonObject category = c.deepCopy();
            category.remove("customerPk");
            categories.add(category);
        }
        result.add("libCategoryArray", categories);
        JsonArray libraries = new JsonArray();
        for (JsonObject d : store.find("documents", d -> d.get("customerPk").getAsLong() == customerPk
                && (CORPORATE.equals(Store.text(d, "type")) || sitePk != null && d.has("sitePk") && d.get("sitePk").getAsLong() == sitePk))) {
            libraries.add(library(d, caller));
        }
        result.add("liabraryArray", libraries);
        result.add("tagsArray", new JsonArray());
        int archive = store.find("files", f -> f.get("customerPk").getAsLong() == customerPk && AccountActions.bool(f, "isArchive")).size();
        int all = store.find("files", f -> f.get("customerPk").getAsLong() == customerPk).size();
        result.addProperty("archiveFilesCount", archive);
        result.addProperty("nonArchiveFilesCount", all - archive);
        return StubServer.Reply.data(result);
    }

    /** EOCustConceptLibrary_updateObject / EOSiteLibrary_updateObject: the entry's description, category and file name. */
    private StubServer.Reply updateLibrary(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject document = document(caller, Long.parseLong(req.required("headerID")));
        checkCorporate(caller, document);
        long categoryPk = Long.parseLong(req.required("eoLkLibCategory"));
        JsonObject category = store.byKey("libCategories", categoryPk);
        if (category == null || category.get("customerPk").getAsLong() != document.get("customerPk").getAsLong())
            throw new StubServer.ActionError("Unknown category");
        document.addProperty("eoLkLibCategory", categoryPk);
        document.addProperty("description", req.param("description"));
        JsonObject eoFile = req.object.getAsJsonObject("eoFile");
        String fileName = eoFile == null ? null : Store.text(eoFile, "fileName");
        if (fileName == null || fileName.isBlank() || fileName.matches(".*[\\\\/:*?\"<>|].*"))
            throw new StubServer.ActionError("Incorrect file name");
        document.getAsJsonObject("eoFile").addProperty("fileName", fileName);
        JsonObject file = store.byKey("files", document.getAsJsonObject("eoFile").get("primaryKey").getAsLong());
        if (file != null) file.addProperty("fileName", fileName);
        return StubServer.Reply.data(library(document, caller));
    }

    // ---- files ----

    /**
     * Keeps the file sent (eoFile, fileData: its data URL, or its Base64 text) in the organization's cloud.
     * A library upload (isLibrary) adds an entry to the category, or with isUpdate replaces the file of entry
     * headerID; another upload is an attachment of its owner (entityName with headerID, or mid).
     */
    private StubServer.Reply upload(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject customer = customer(caller);
        if (Store.text(customer, "cloudAdaptor") == null || Store.text(customer, "cloudAccessToken") == null)
            throw new StubServer.ActionError("Cloud storage is not connected");
        JsonObject eoFile = req.object.getAsJsonObject("eoFile");
        String data = req.required("fileData");
        if (eoFile == null || Store.text(eoFile, "fileName") == null) throw new StubServer.ActionError("eoFile is required");

        JsonObject document = null;
        boolean isLibrary = Boolean.parseBoolean(req.param("isLibrary"));
        boolean isUpdate = Boolean.parseBoolean(req.param("isUpdate"));
        if (isLibrary && isUpdate) {
            document = document(caller, Long.parseLong(req.required("headerID")));
            checkCorporate(caller, document);
        } else if (isLibrary) {
            boolean corporate = Boolean.parseBoolean(req.param("isCorp"));
            if (corporate && !AccountActions.bool(caller, "isOwner")) throw new StubServer.ActionError("Not authorized");
            long categoryPk = Long.parseLong(req.required("eoLkLibCategory"));
            JsonObject category = store.byKey("libCategories", categoryPk);
            if (category == null || category.get("customerPk").getAsLong() != customer.get("primaryKey").getAsLong())
                throw new StubServer.ActionError("Unknown category");
        }

        JsonObject file = new JsonObject();
        file.addProperty("customerPk", customer.get("primaryKey").getAsLong());
        file.add("createdBy", caller.get("primaryKey"));
        for (String key : new String[]{"fileName", "mimeType", "type", "isArchive", "isUnencrypted"})
            if (eoFile.has(key)) file.add(key, eoFile.get(key));
        file.addProperty("storageType", Store.text(customer, "cloudAdaptor"));
        file.addProperty("createdAt", Store.now());
        // A data URL ("data:<mime>;base64,<text>") or plain Base64 text: the bytes are kept.
        String base64 = data.startsWith("data:") ? data.substring(data.indexOf(',') + 1) : data;
        file.addProperty("content", Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(base64)));
        if (!isLibrary) {
            if (req.param("entityName") != null) file.addProperty("entityName", req.param("entityName"));
            if (req.param("headerID") != null) file.addProperty("headerPK", Long.parseLong(req.param("headerID")));
            if (req.param("mid") != null) file.addProperty("mid", req.param("mid"));
        }
        store.insert("files", file);
        file.addProperty("fileId", "cloud-" + file.get("primaryKey").getAsLong());

        if (isLibrary && isUpdate) {
            // The entry's old file leaves the cloud.
            JsonObject old = store.byKey("files", document.getAsJsonObject("eoFile").get("primaryKey").getAsLong());
            if (old != null) store.delete("files", old);
            document.add("eoFile", fileEntity(file));
        } else if (isLibrary) {
            document = new JsonObject();
            document.addProperty("customerPk", customer.get("primaryKey").getAsLong());
            boolean corporate = Boolean.parseBoolean(req.param("isCorp"));
            document.addProperty("type", corporate ? CORPORATE : SITE);
            Long sitePk = selectedSite(req);
            if (!corporate && sitePk != null) document.addProperty("sitePk", sitePk);
            document.addProperty("eoLkLibCategory", Long.parseLong(req.required("eoLkLibCategory")));
            document.addProperty("description", req.param("description"));
            document.add("eoFile", fileEntity(file));
            store.insert("documents", document);
        }
        JsonObject stored = fileEntity(file);
        stored.addProperty("canDeleteFile", true);
        return StubServer.Reply.data(stored);
    }

    /** The file's content: its data URL when it was sent encoded, else its bytes. */
    private StubServer.Reply download(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject file = file(caller, req);
        byte[] bytes = Base64.getDecoder().decode(Store.text(file, "content"));
        if (AccountActions.bool(file, "isUnencrypted")) return StubServer.Reply.stream(bytes);
        String dataUrl = "data:" + Store.text(file, "mimeType") + ";base64," + Store.text(file, "content");
        return StubServer.Reply.stream(dataUrl.getBytes(StandardCharsets.UTF_8));
    }

    /** Removes the file from the cloud; a library delete (isLibrary, headerID) removes its entry too. */
    private StubServer.Reply delete(ActionRequest req) {
        JsonObject caller = AuthActions.caller(store, req);
        JsonObject file = file(caller, req);
        if (Boolean.parseBoolean(req.param("isLibrary"))) {
            JsonObject document = document(caller, Long.parseLong(req.required("headerID")));
            checkCorporate(caller, document);
            store.delete("documents", document);
        } else if (!AccountActions.bool(caller, "isOwner") && file.get("createdBy").getAsLong() != caller.get("primaryKey").getAsLong()) {
            throw new StubServer.ActionError("Not authorized");
        }
        store.delete("files", file);
        return StubServer.Reply.data(null);
    }

    // ---- helpers ----

    private JsonObject customer(JsonObject caller) {
        return store.byKey("customers", caller.get("customerPk").getAsLong());
    }

    private static Long selectedSite(ActionRequest req) {
        JsonElement e = req.selected.get("ssPK");
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    /** The caller's organization's entry. */
    private JsonObject document(JsonObject caller, long primaryKey) {
        JsonObject document = store.byKey("documents", primaryKey);
        if (document == null || document.get("customerPk").getAsLong() != caller.get("customerPk").getAsLong())
            throw new StubServer.ActionError("The document no longer exists");
        return document;
    }

    /** Corporate entries are the owner's to change. */
    private static void checkCorporate(JsonObject caller, JsonObject document) {
        if (CORPORATE.equals(Store.text(document, "type")) && !AccountActions.bool(caller, "isOwner"))
            throw new StubServer.ActionError("Not authorized");
    }

    /** The caller's organization's file the request's eoFile names (its primaryKey). */
    private JsonObject file(JsonObject caller, ActionRequest req) {
        JsonObject eoFile = req.object.getAsJsonObject("eoFile");
        JsonObject file = eoFile == null || !eoFile.has("primaryKey") ? null : store.byKey("files", eoFile.get("primaryKey").getAsLong());
        if (file == null || file.get("customerPk").getAsLong() != caller.get("customerPk").getAsLong())
            throw new StubServer.ActionError("The file no longer exists");
        return file;
    }

    /** EOLibrary of an entry; its file can be deleted by the owner, and site files by anyone. */
    private static JsonObject library(JsonObject document, JsonObject caller) {
        JsonObject library = document.deepCopy();
        library.remove("customerPk");
        library.remove("sitePk");
        library.getAsJsonObject("eoFile").addProperty("canDeleteFile",
                AccountActions.bool(caller, "isOwner") || !CORPORATE.equals(Store.text(document, "type")));
        return library;
    }

    /** EOFile of a stored file (without its content). */
    private static JsonObject fileEntity(JsonObject file) {
        JsonObject entity = new JsonObject();
        for (String key : new String[]{"primaryKey", "fileId", "fileName", "mimeType", "type", "storageType", "isArchive", "isUnencrypted", "createdAt"})
            if (file.has(key)) entity.add(key, file.get(key));
        return entity;
    }
}
