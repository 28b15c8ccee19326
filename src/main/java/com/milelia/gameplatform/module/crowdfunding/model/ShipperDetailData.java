/*
 * One shipment entry: carrier name, tracking number and carrier code, all strings.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class ShipperDetailData {

    /**
     * express : 快递
     * delivery_number : 4564343
     * shipper_code : shunfeng
     */

    public String express;
    public String delivery_number;
    public String shipper_code;
}
