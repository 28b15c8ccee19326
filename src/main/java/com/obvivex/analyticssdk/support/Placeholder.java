/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.obvivex.analyticssdk.support;

class Placeholder {

    Placeholder() {}
}
