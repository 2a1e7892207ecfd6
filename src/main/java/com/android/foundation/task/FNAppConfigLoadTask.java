package com.android.foundation.task;

import com.android.foundation.FNApplication;
import com.android.foundation.FNApplicationHelper;
import com.android.foundation.entity.AppConfigObj;
import com.android.foundation.entity.DeveloperInfo;
import com.android.foundation.exception.FNExceptionUtil;
import com.android.foundation.executor.FNAsyncTask;
import com.android.foundation.helper.IAppUrlLoadTaskCallback;
import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.HttpResultType;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.function.Supplier;

/**
 * Loads a configuration file in the background and hands it to the callback on the main thread.
 * The file is fetched from the config server; when that fails, a local copy is read if the task
 * allows it (by default R.bool.readLocalConfigOnImgServerFail).
 *
 * @param <T> the type the callback receives
 */
public class FNAppConfigLoadTask<T> {
    private final IAppUrlLoadTaskCallback<T> callback;
    private final boolean showProgress;
    private final boolean readLocalOnFail;

    public FNAppConfigLoadTask(IAppUrlLoadTaskCallback<T> callback) {
        this(callback, true);
    }

    public FNAppConfigLoadTask(IAppUrlLoadTaskCallback<T> callback, boolean showProgress) {
        this(callback, showProgress, FNApplicationHelper.application().loadLocalConfigOnImgServerFail());
    }

    public FNAppConfigLoadTask(IAppUrlLoadTaskCallback<T> callback, boolean showProgress, boolean readLocalOnFail) {
        this.callback = callback;
        this.showProgress = showProgress;
        this.readLocalOnFail = readLocalOnFail;
    }

    /**
     * Loads the app configs (ArrayList of AppConfigObj): from the config server when
     * R.bool.loadSSOConfig is set, otherwise from the asset named by R.string.ssoConfigFileName.
     * When nothing is found, the list holds the application's default config, if it has one.
     */
    public void loadAppUrlConfig() {
        FNApplication app = FNApplicationHelper.application();
        Type type = app.appConfigType(true);
        start(() -> {
            boolean fromServer = app.loadSSOConfig();
            ArrayList<AppConfigObj> configs = fromServer ? fetch(app.ssoConfigUrl(), type) : null;
            if (configs == null && (!fromServer || readLocalOnFail))
                configs = FNFileUtil.assetFileToObject(app.ssoConfigFileName(), type);
            AppConfigObj defaultConfig = app.defaultAppConfig();
            if (FNObjectUtil.isEmpty(configs) && defaultConfig != null) {
                configs = new ArrayList<>();
                configs.add(defaultConfig);
            }
            return withStoredConfig(configs, app.appConfigObj());
        });
    }

    /**
     * The stored config (the app's server setting) takes the place of the entry of its environment
     * (same envVersionId), so the list points where the setting points; a stored config without a
     * name takes the entry's name, by which the list matches configs.
     */
    private static ArrayList<AppConfigObj> withStoredConfig(ArrayList<AppConfigObj> configs, AppConfigObj stored) {
        if (configs == null || stored == null)
            return configs;
        for (int i = 0; i < configs.size(); i++) {
            AppConfigObj config = configs.get(i);
            if (config != stored && FNObjectUtil.isNonEmptyStr(config.envVersionId) && config.envVersionId.equals(stored.envVersionId)) {
                if (FNObjectUtil.isEmptyStr(stored.envName))
                    stored.envName = config.envName;
                configs.set(i, stored);
            }
        }
        return configs;
    }

    /**
     * Loads the developer list (ArrayList of DeveloperInfo): from the config server when
     * R.bool.loadSSOConfig is set, keeping a copy in FNApplication.mobDeveloperFile(); that copy is
     * read when the server fails or is not used.
     */
    public void loadMobDeveloperFile() {
        FNApplication app = FNApplicationHelper.application();
        Type type = new TypeToken<ArrayList<DeveloperInfo>>() {
        }.getType();
        start(() -> {
            File localCopy = app.mobDeveloperFile();
            boolean fromServer = app.loadSSOConfig();
            ArrayList<DeveloperInfo> developers = fromServer ? fetch(app.mobDeveloperFileUrl(), type) : null;
            if (developers != null)
                FNFileUtil.writeJsonFile(developers, localCopy.getAbsolutePath());
            else if (!fromServer || readLocalOnFail)
                developers = FNFileUtil.fileToObject(localCopy.getAbsolutePath(), type);
            return developers;
        });
    }

    /**
     * Loads one config file from the url, or from the asset fileName when the server fails.
     */
    public void loadConfig(String url, Type type, String fileName) {
        start(() -> {
            Object config = fetch(url, type);
            if (config == null && readLocalOnFail && FNObjectUtil.isNonEmptyStr(fileName))
                config = FNFileUtil.assetFileToObject(fileName, type);
            return config;
        });
    }

    private void start(Supplier<Object> loader) {
        FNAsyncTask.start(new FNAsyncTask.IAsyncTaskCallback() {
            @Override
            public Object onExecute(Object... params) {
                return loader.get();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void postExecute(Object result) {
                if (callback != null)
                    callback.onAppUrlLoadTaskComplete((T) result);
            }
        }, showProgress);
    }

    /**
     * @return the JSON at the url as the type, or null when the url is empty or the request fails
     */
    @SuppressWarnings("unchecked")
    private static <R> R fetch(String url, Type type) {
        if (FNObjectUtil.isEmptyStr(url))
            return null;
        try {
            FNHttpRequest request = FNHttpUtil.initGetRequest("loadConfigFile", new FNHttpUrl(url, null));
            request.setResultType(HttpResultType.JSON_DEF);
            FNHttpResponse response = new FNHttpClient(request).doRequest(request.requestMethod());
            if (response.isError())
                return null;
            response.deserializeResult(type, null);
            return (R) response.resultObject();
        } catch (Exception e) {
            FNExceptionUtil.logException(e);
            return null;
        }
    }
}
