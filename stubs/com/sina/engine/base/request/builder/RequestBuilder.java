// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// the settings of one request, set fluently; TaskRunner.execute runs it.
package com.sina.engine.base.request.builder;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;

import java.io.IOException;

/**
 * How a request model becomes HTTP (the contract with the app's request models, read by
 * com.sina.engine.base.request.TaskRunner): the engine calls the model's public no-arg methods
 * getServerUrl() and getRequestAction() by reflection; the URL is setUrl's value when set, else
 * getServerUrl(); the parameters are action=getRequestAction() followed by every non-null field of
 * the model (declared in its class and its superclasses, base class first; static, transient and
 * synthetic fields skipped, and the fields named serverUrl and requestAction skipped), under the
 * field's name, URL-encoded in UTF-8. GET sends them as the query, POST as a form body.
 */
public class RequestBuilder {

    /** Does the HTTP call of a request in place of the engine's own HttpURLConnection call. */
    public interface Fetcher {

        /**
         * @param params the URL-encoded parameters (query string or form body)
         * @return the reply body
         */
        String fetch(String url, HttpTypeEnum httpType, String params, int timeoutMillis) throws IOException;
    }

    private HttpTypeEnum httpType = HttpTypeEnum.get;
    private ReturnDataClassTypeEnum returnType = ReturnDataClassTypeEnum.object;
    private Class<?> returnClass;
    private String url;
    private boolean readCache = true;
    private boolean writeCache = true;
    private boolean cacheOnly;
    private boolean networkEnabled = true;
    private boolean refresh;
    private boolean parseResult = true;
    private int timeout = 15000;
    private Fetcher fetcher;

    public RequestBuilder setHttpType(HttpTypeEnum httpType) {
        this.httpType = httpType;
        return this;
    }

    /** true sends a POST, false a GET. */
    public RequestBuilder setPost(boolean post) {
        return setHttpType(post ? HttpTypeEnum.post : HttpTypeEnum.get);
    }

    public RequestBuilder setReturnDataClassType(ReturnDataClassTypeEnum returnType) {
        this.returnType = returnType;
        return this;
    }

    public RequestBuilder setReturnDataType(ReturnDataClassTypeEnum returnType) {
        return setReturnDataClassType(returnType);
    }

    public RequestBuilder setReturnType(ReturnDataClassTypeEnum returnType) {
        return setReturnDataClassType(returnType);
    }

    /** The model class the reply's data is parsed into; none leaves the return model null. */
    public RequestBuilder setReturnModelClass(Class<?> returnClass) {
        this.returnClass = returnClass;
        return this;
    }

    public RequestBuilder setReturnClass(Class<?> returnClass) {
        return setReturnModelClass(returnClass);
    }

    public RequestBuilder setReturnDataClass(Class<?> returnClass) {
        return setReturnModelClass(returnClass);
    }

    public RequestBuilder setModelClass(Class<?> returnClass) {
        return setReturnModelClass(returnClass);
    }

    /** Replaces the request model's server URL. */
    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setRequestDomain(String url) {
        return setUrl(url);
    }

    /** Whether the cache hook's load runs first when the caller does not ask for a refresh. */
    public RequestBuilder setReadCache(boolean readCache) {
        this.readCache = readCache;
        return this;
    }

    public RequestBuilder setUseCache(boolean readCache) {
        return setReadCache(readCache);
    }

    public RequestBuilder setLoadCache(boolean readCache) {
        return setReadCache(readCache);
    }

    public RequestBuilder setLoadFromDb(boolean readCache) {
        return setReadCache(readCache);
    }

    public RequestBuilder setNeedReadCache(boolean readCache) {
        return setReadCache(readCache);
    }

    public RequestBuilder setReadCacheFirst(boolean readCache) {
        return setReadCache(readCache);
    }

    /** Whether the cache hook's save runs for a successful network result. */
    public RequestBuilder setWriteCache(boolean writeCache) {
        this.writeCache = writeCache;
        return this;
    }

    public RequestBuilder setSaveCache(boolean writeCache) {
        return setWriteCache(writeCache);
    }

    public RequestBuilder setSaveToDb(boolean writeCache) {
        return setWriteCache(writeCache);
    }

    public RequestBuilder setSaveResult(boolean writeCache) {
        return setWriteCache(writeCache);
    }

    public RequestBuilder setUpdateCache(boolean writeCache) {
        return setWriteCache(writeCache);
    }

    public RequestBuilder setSaveMemory(boolean writeCache) {
        return setWriteCache(writeCache);
    }

    /** Reading and writing the cache together. */
    public RequestBuilder setCacheEnabled(boolean cache) {
        return setReadCache(cache).setWriteCache(cache);
    }

    public RequestBuilder setCacheable(boolean cache) {
        return setCacheEnabled(cache);
    }

    public RequestBuilder setCache(boolean cache) {
        return setCacheEnabled(cache);
    }

    public RequestBuilder setNeedCache(boolean cache) {
        return setCacheEnabled(cache);
    }

    /** Only the cache hook's load, no network (unless the caller asks for a refresh). */
    public RequestBuilder setCacheOnly(boolean cacheOnly) {
        this.cacheOnly = cacheOnly;
        return this;
    }

    public RequestBuilder setReadCacheOnly(boolean cacheOnly) {
        return setCacheOnly(cacheOnly);
    }

    public RequestBuilder setNetworkEnabled(boolean networkEnabled) {
        this.networkEnabled = networkEnabled;
        return this;
    }

    /** Always go to the network, as the caller's refresh argument does. */
    public RequestBuilder setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }

    /** Whether the reply's data is parsed into the return class. */
    public RequestBuilder setParseResult(boolean parseResult) {
        this.parseResult = parseResult;
        return this;
    }

    public RequestBuilder setParseEnabled(boolean parseResult) {
        return setParseResult(parseResult);
    }

    /** Connect and read timeout in milliseconds. */
    public RequestBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public RequestBuilder setFetcher(Fetcher fetcher) {
        this.fetcher = fetcher;
        return this;
    }

    // Accepted and without effect here: this engine always runs off the main thread and delivers
    // on it, keeps no timed or keyed cache of its own (the cache is the hooks), never asks the
    // caller to refresh, and sends plain unsigned, unencrypted, uncompressed requests once.

    public RequestBuilder setAsync(boolean async) {
        return this;
    }

    public RequestBuilder setMainThreadCallback(boolean mainThread) {
        return this;
    }

    public RequestBuilder setCallbackOnMainThread(boolean mainThread) {
        return setMainThreadCallback(mainThread);
    }

    public RequestBuilder setCacheTime(long seconds) {
        return this;
    }

    public RequestBuilder setCacheSeconds(long seconds) {
        return setCacheTime(seconds);
    }

    public RequestBuilder setCacheKey(String cacheKey) {
        return this;
    }

    public RequestBuilder setSaveFile(boolean saveFile) {
        return this;
    }

    public RequestBuilder setNeedDeleteCache(boolean deleteCache) {
        return this;
    }

    public RequestBuilder setAutoRefresh(boolean autoRefresh) {
        return this;
    }

    public RequestBuilder setNeedLogin(boolean needLogin) {
        return this;
    }

    public RequestBuilder setShowLoading(boolean showLoading) {
        return this;
    }

    public RequestBuilder setGzip(boolean gzip) {
        return this;
    }

    public RequestBuilder setSign(boolean sign) {
        return this;
    }

    public RequestBuilder setSignEnabled(boolean sign) {
        return setSign(sign);
    }

    public RequestBuilder setEncrypt(boolean encrypt) {
        return this;
    }

    public RequestBuilder setEncrypted(boolean encrypt) {
        return setEncrypt(encrypt);
    }

    public RequestBuilder setAssociate(boolean associate) {
        return this;
    }

    public RequestBuilder setRetryEnabled(boolean retry) {
        return this;
    }

    public RequestBuilder setRequestCode(int requestCode) {
        return this;
    }

    public RequestBuilder setRequestTag(String requestTag) {
        return this;
    }

    public RequestBuilder setRequestConfig(Object requestConfig) {
        return this;
    }

    public HttpTypeEnum getHttpType() {
        return httpType;
    }

    public ReturnDataClassTypeEnum getReturnType() {
        return returnType;
    }

    public Class<?> getReturnClass() {
        return returnClass;
    }

    public String getUrl() {
        return url;
    }

    public boolean isReadCache() {
        return readCache;
    }

    public boolean isWriteCache() {
        return writeCache;
    }

    /** Whether the network is asked: never when cache-only or network-disabled, unless refresh. */
    public boolean isNetwork(boolean refresh) {
        return isRefresh(refresh) || (networkEnabled && !cacheOnly);
    }

    /** The caller's refresh argument or setRefresh(true). */
    public boolean isRefresh(boolean refresh) {
        return refresh || this.refresh;
    }

    public boolean isParseResult() {
        return parseResult;
    }

    public int getTimeout() {
        return timeout;
    }

    public Fetcher getFetcher() {
        return fetcher;
    }
}
