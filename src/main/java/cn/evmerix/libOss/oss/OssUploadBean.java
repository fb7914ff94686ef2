/*
 * Immutable holder of one stored image's path, made by the constructor or by Gson from the upload
 * answer.
 */
package cn.evmerix.libOss.oss;

/**
 * One uploaded image: ossPath is the URL the backend serves it from.
 */
public class OssUploadBean {
    private String ossPath;

    public OssUploadBean(String ossPath) {
        this.ossPath = ossPath;
    }

    public String getOssPath() {
        return ossPath;
    }
}
