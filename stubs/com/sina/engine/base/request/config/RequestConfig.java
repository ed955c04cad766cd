// Stand-in for the outside request/cache/db engine (com.sina.engine.base, served by no registry):
// the request settings under a second name; its setters return RequestConfig.
package com.sina.engine.base.request.config;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;

public class RequestConfig extends RequestBuilder {

    @Override
    public RequestConfig setHttpType(HttpTypeEnum httpType) {
        return (RequestConfig) super.setHttpType(httpType);
    }

    @Override
    public RequestConfig setReadCache(boolean readCache) {
        return (RequestConfig) super.setReadCache(readCache);
    }

    @Override
    public RequestConfig setSaveCache(boolean writeCache) {
        return (RequestConfig) super.setSaveCache(writeCache);
    }

    @Override
    public RequestConfig setEncrypt(boolean encrypt) {
        return (RequestConfig) super.setEncrypt(encrypt);
    }

    @Override
    public RequestConfig setReturnDataClassType(ReturnDataClassTypeEnum returnType) {
        return (RequestConfig) super.setReturnDataClassType(returnType);
    }

    @Override
    public RequestConfig setReturnModelClass(Class<?> returnClass) {
        return (RequestConfig) super.setReturnModelClass(returnClass);
    }
}
