/*
 * A single callback a view implements to receive the BaseModel of a successful request.
 */
package com.milelia.gameplatform.view;

import com.calnelor.baselib.model.BaseModel;

public interface IBaseView {
    /**
     * 请求成功
     */
    void RequestSuccess(BaseModel model);
}
