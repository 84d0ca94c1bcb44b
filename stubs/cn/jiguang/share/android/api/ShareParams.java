/* Stand-in for the JShare library (cn.jiguang.share), which is not served: only the members this app calls. */
package cn.jiguang.share.android.api;

/** Only the type and the url decide whether a share is well formed; the rest goes to the share sheet. */
public class ShareParams {

    int mShareType;
    String mUrl;

    public void setShareType(int shareType) {
        mShareType = shareType;
    }

    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
    }
}
