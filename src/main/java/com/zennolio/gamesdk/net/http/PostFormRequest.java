/*
 * A request built from a ParamsBean plus a list of file inputs. setMethod sets the HTTP method and
 * returns this, so build can be chained after it.
 */
package com.zennolio.gamesdk.net.http;

import java.util.List;

/**
 * 表单请求
 */
public class PostFormRequest extends XxHttpRequest {
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        super(paramsBean);
        this.files = files;
    }

    public PostFormRequest setMethod(int method) {
        this.method = method;
        return this;
    }
}
