package com.milelia.gameplatform.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileSizeUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void write(File file, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    @Test
    public void sizeOfAFolderInTheRequestedUnit() throws IOException {
        File dir = folder.newFolder("cache");
        File sub = new File(dir, "sub");
        sub.mkdirs();
        write(new File(dir, "a"), 1024 * 1024);
        write(new File(sub, "b"), 512 * 1024);

        assertEquals(1.5, FileSizeUtils.getFileSize(dir.getAbsolutePath(), FileSizeUtils.SIZETYPE_MB), 0.0);
        assertEquals(1536.0, FileSizeUtils.getFileSize(dir.getAbsolutePath(), FileSizeUtils.SIZETYPE_KB), 0.0);
        assertEquals(524288.0, FileSizeUtils.getFileSize(new File(sub, "b").getAbsolutePath(), FileSizeUtils.SIZETYPE_B), 0.0);
        assertEquals(0.0, FileSizeUtils.getFileSize(new File(dir, "missing").getAbsolutePath(), 3), 0.0);
    }

    @Test
    public void roundsToTwoDecimals() throws IOException {
        File file = folder.newFile("odd");
        write(file, 1000);
        assertEquals(0.98, FileSizeUtils.getFileSize(file.getAbsolutePath(), FileSizeUtils.SIZETYPE_KB), 0.0);
    }
}
