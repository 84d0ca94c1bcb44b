/* Stand-in for the JMessage IM library (cn.jpush.im), which is not served: only the members this app calls. */
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.io.File;
import java.io.FileNotFoundException;

public class FileContent extends MessageContent {

    private final String mLocalPath;
    private final String mFileName;
    private final long mFileSize;

    public FileContent(File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        mLocalPath = file.getAbsolutePath();
        mFileName = file.getName();
        mFileSize = file.length();
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    public String getFileName() {
        return mFileName;
    }

    public long getFileSize() {
        return mFileSize;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.file;
    }
}
