/*
 * Response model holding upload signing values as plain strings: access id, expiry, signature,
 * policy, directory, host, bucket and endpoint.
 */
package com.milelia.gameplatform.model;

import com.calnelor.baselib.model.BaseModel;

public class OssSignModel extends BaseModel {
    public String accessid;
    public String expire;
    public String signature;
    public String policy;
    public String dir;
    public String host;
    public String bucketName;
    public String endpoint;
}
