/* Stand-in for the JShare library (cn.jiguang.share), which is not served: only the members this app calls. */
package cn.jiguang.share.android.api;

public class ShareParams {

    int mShareType;
    String mTitle;
    String mText;
    String mUrl;
    String mImageUrl;
    String mImagePath;

    public void setShareType(int shareType) {
        mShareType = shareType;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }
}
