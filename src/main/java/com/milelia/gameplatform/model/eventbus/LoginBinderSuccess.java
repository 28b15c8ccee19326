/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.milelia.gameplatform.model.eventbus;

public class LoginBinderSuccess {
}
