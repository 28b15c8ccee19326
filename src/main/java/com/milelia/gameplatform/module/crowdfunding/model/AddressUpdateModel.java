/*
 * Empty class with no fields or methods, and it does not extend BaseModel.
 */
package com.milelia.gameplatform.module.crowdfunding.model;

public class AddressUpdateModel {
}
