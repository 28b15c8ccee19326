/*
 * Adds nothing to FileProvider; as its own subclass it can be registered as a separate provider.
 */
package com.milelia.gameplatform.utils.update;

import androidx.core.content.FileProvider;

public class MNUpdateApkFileProvider extends FileProvider {
}
