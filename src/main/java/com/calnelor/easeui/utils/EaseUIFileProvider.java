/*
 * A FileProvider subclass with no added behaviour of its own.
 */
package com.calnelor.easeui.utils;

import androidx.core.content.FileProvider;

public class EaseUIFileProvider extends FileProvider {
}
